/*
 * Lists the items of one payment. It reads a GeneralPayBean serialized under the "object" extra,
 * copies its consume list into a new ArrayList, and binds that list to a ListView through
 * OrderItemAdaper. It reports page start and end to Umeng analytics around onResume and onPause,
 * and it drops its view and data references on destroy.
 */
package com.quarelia.peafowl.ui.payment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.data.model.payment.GeneralPayBean;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.payment.adapter.OrderItemAdaper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class PayItemListActivity extends CommonNavActivity {
    private ListView itemListView;
    private OrderItemAdaper adapter;
    private ArrayList<GeneralPayBean.ConsumeListBean> dataSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_item_list_layout);
        setTitleContent("消费项目");
        showGoBackButton();

        GeneralPayBean bean;
        Intent intent = getIntent();
        // The "object" extra must hold a GeneralPayBean. A null bean or a null consume list would
        // throw in the loop below.
        bean = (GeneralPayBean) intent.getSerializableExtra("object");

        dataSource = new ArrayList<>();
        // The copy gives the adapter its own list object, though the item beans inside it are
        // shared with the bean.
        for (int i = 0; i < bean.getConsumeList().size(); i++) {
            dataSource.add(bean.getConsumeList().get(i));
        }
        adapter = new OrderItemAdaper(this, dataSource);
        itemListView = (ListView) findViewById(R.id.pay_item_list_view);
        itemListView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onPause report start and end under the same page name, so analytics can
        // pair them.
        MobclickAgent.onPageStart("支付项目列表");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("支付项目列表");

    }

    @Override
    protected void onDestroy() {
        // An empty layout is swapped in before the fields are cleared, which detaches the list
        // view from the window.
        setContentView(R.layout.empty_layout);
        itemListView = null;
        adapter = null;
        dataSource = null;
        super.onDestroy();
    }
}
