/*
 * Shows a titled list of message items for one company and opens a tapped item's link in a web
 * view. onCreate sets the layout, then initView connects a ListView to an adapter over the shared
 * mData list, then initData reads companyId and companyName from the launching intent and asks
 * CompanyMessagePresenter for the first page. The presenter answers through the
 * CompanyMessageContract.View callbacks, and only the detail callback does anything: it appends
 * the results to mData and refreshes the adapter.
 */
package com.quarelia.peafowl.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.common.CommonWebViewActivity;
import com.quarelia.peafowl.ui.message.presenter.CompanyMessagePresenter;
import com.quarelia.peafowl.ui.message.adapter.CompanyMessageDetailAdapter;
import com.quarelia.peafowl.ui.message.bean.CompanyMessageBean;
import com.quarelia.peafowl.ui.message.bean.CompanyMessageItemBean;
import com.quarelia.peafowl.ui.message.contract.CompanyMessageContract;

import java.util.ArrayList;
import java.util.HashMap;

public class CompanyMessageDetailActivity extends CommonNavActivity implements CompanyMessageContract.View {
    /**
     * The adapter is built over this same instance, so items are added to it in place and it is
     * never replaced or cleared here.
     */
    private ArrayList<CompanyMessageItemBean> mData = new ArrayList<>();

    private CompanyMessageDetailAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_message_detail_lay);
        // initView runs first so that mAdapter exists before the presenter can call back with
        // data.
        initView();
        initData();
    }

    private void initView() {
        ListView mList = (ListView) findViewById(R.id.message_detail_list);

        mAdapter = new CompanyMessageDetailAdapter(this, mData);
        mList.setAdapter(mAdapter);

        mList.setOnItemClickListener(new ItemClick());
    }

    private void initData() {
        String companyId = getIntent().getStringExtra("companyId");

        String companyName = getIntent().getStringExtra("companyName");
        setTitleContent(companyName);

        CompanyMessagePresenter mPresenter = new CompanyMessagePresenter(this, this);

        HashMap<String, String> map = new HashMap<>();
        map.put("appUserId", AppConfig.getTicket());
        // Only page 1 with up to 50 items is requested, and no later page is asked for, so at most
        // the first 50 messages are shown.
        map.put("pageNo", "1");
        map.put("pageSize", "50");
        map.put("companyId", companyId);
        mPresenter.loadCompanyMessageDetail(map);
    }

    @Override
    public void successCompanyMessage(ArrayList<CompanyMessageBean> result) {

    }

    @Override
    public void failed() {

    }

    @Override
    public void successCompanyMessageDetail(ArrayList<CompanyMessageItemBean> result) {
        // A null or empty result leaves the list as it was, and the screen stays empty with no
        // message shown.
        if (result != null && !result.isEmpty()) {
            mData.addAll(result);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void netWorkError() {

    }

    class ItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes mData directly, which holds because the adapter displays this same
            // list in the same order.
            String pageUrl = mData.get(position).getJumpUrl();
            Intent intent = new Intent(CompanyMessageDetailActivity.this, CommonWebViewActivity.class);

            Bundle bundle = new Bundle();
            bundle.putString("url", pageUrl);
            // The web page title is the item's company name, not the item's own text.
            bundle.putString("title", mData.get(position).getCompanyName());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
