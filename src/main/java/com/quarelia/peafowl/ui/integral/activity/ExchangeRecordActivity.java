/*
 * Shows a user's point-exchange records on two tabs: not yet exchanged (convertStatus "0") and
 * exchanged ("1"). Each tab has its own list view, data list, adapter, page counter, page total
 * and empty-state placeholder. onCreate loads page 1 of the "0" tab; the "1" tab loads only on its
 * first tap. When scrolling stops, the next page loads while pages remain. successRecord sorts
 * each response by the convertStatus it was requested with, appends it to that tab's data, then
 * redraws the tab shown by calling onClick, whose code also serves real taps.
 */
package com.quarelia.peafowl.ui.integral.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.integral.IntegralExchangRecordBean;
import com.quarelia.peafowl.data.model.integral.IntegralExchangeBean;
import com.quarelia.peafowl.data.model.integral.IntegralInfoBean;
import com.quarelia.peafowl.presenter.integral.IntegralPresenter;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.integral.adapter.ExchangeRecordAdapter;
import com.quarelia.peafowl.ui.integral.interfaceview.IntegralView;
import com.quarelia.peafowl.ui.salon.SalonListActivity;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExchangeRecordActivity extends CommonNavActivity implements View.OnClickListener,IntegralView {
    private LinearLayout mLlNotExchangeBtn;  //未兑换记录
    private TextView mTxtNotExchange;  //未兑换记录
    private TextView mTxtNotExchangeLine; //未兑换记录小画面划线
    private LinearLayout mLlExchangBtn; //兑换记录
    private TextView mTxtExchange;  //兑换记录
    private TextView mTxtExchangeLine;  //兑换记录小画面划线
    private ListView mLstNotExchangeRecord;
    private ListView mLstExchangeRecord;
    /**
     * Stays null until the first non-empty exchanged page arrives. Both null and empty mean the
     * placeholder is shown.
     */
    private ArrayList<IntegralExchangRecordBean> datasExchange;
    private ArrayList<IntegralExchangRecordBean> datasNotExchange;
    /**
     * The convertStatus a page was asked with, not isExchange or status, decides which tab the
     * page belongs to.
     */
    private boolean isExchange = true; //是否点击兑换记录按钮
    private IntegralPresenter presenter;
    //总页数
    private int totalPageExchange;
    private int totalPageNotExchange;
    //当前页
    private int currentPageExchange = 1;
    private int currentPageNotExchange = 1;
    private ExchangeRecordAdapter adapter;
    private ExchangeRecordAdapter exchangePecordAdapter;
    private LinearLayout mLlExchangeDefaltIcon;//兑换记录默认背景
    private LinearLayout mLlNotExchangeDefaltIcon; //未兑换记录默认背景
    /**
     * Tab currently shown. Set in onClick and compared in successRecord to decide whether to
     * redraw.
     */
    private String status = "0"; //兑换状态状态 0 未兑换，1已兑换
    /**
     * Only the first tap on the exchanged tab requests data; later taps just show or hide its
     * placeholder.
     */
    private boolean isFirstClick = true;
    /**
     * False until the first successRecord, which shows the not-exchanged placeholder once before
     * the data is applied.
     */
    private boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_exchange);
        initView();
        // Must be created before requestData, which calls the presenter.
        presenter = new IntegralPresenter(this,this);
        requestData("0",currentPageNotExchange);
    }

    /**
     * The page number is sent as a string under "p"; the same map comes back in the result's
     * params, which is how successRecord tells the tabs apart.
     */
    private void requestData( String convertStatus,int page) {
        Map map = new HashMap();
        map.put("convertStatus",convertStatus);
        map.put("p",""+page);
        map.put("appCustomerId",AppConfig.getTicket());
        presenter.loadExchangeRecord(map);
    }


    private void initView() {
        setTitleContent(getString(R.string.exchange_record));
        showGoBackButton();

        mLlNotExchangeBtn = (LinearLayout) findViewById(R.id.ll_integral_exchange_not_recoed);
        mLlNotExchangeBtn.setOnClickListener(this);
        mTxtNotExchange = (TextView) findViewById(R.id.txt_integral_exchange_not_recoed);
        mTxtNotExchangeLine = (TextView) findViewById(R.id.txt_integral_exchange_not_recoed_line);
        mLlExchangBtn = (LinearLayout) findViewById(R.id.ll_integral_exchange_recoed);
        mLlExchangBtn.setOnClickListener(this);
        mTxtExchange = (TextView) findViewById(R.id.txt_integral_exchange_recoed);
        mTxtExchangeLine = (TextView) findViewById(R.id.txt_integral_exchange_recoed_line);

        mLstExchangeRecord = (ListView) findViewById(R.id.lst_integral_exchange_record);
        //滚动监听 加载
        mLstExchangeRecord.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires whenever scrolling comes to rest, not only at the list's end. With
                // totalPageExchange = 3, the first two stops load pages 2 and 3, and later stops
                // load nothing.
                if(currentPageExchange < totalPageExchange) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        currentPageExchange++;
                        requestData("1",currentPageExchange);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        mLstNotExchangeRecord = (ListView) findViewById(R.id.lst_integral_exchange_not_record);
        mLstNotExchangeRecord.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (currentPageNotExchange < totalPageNotExchange) {
                    if(scrollState == SCROLL_STATE_IDLE) {
                        currentPageNotExchange++;
                        requestData("0",currentPageNotExchange);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        mLlExchangeDefaltIcon = (LinearLayout) findViewById(R.id.ll_exchange_defalt_icon);
        mLlNotExchangeDefaltIcon = (LinearLayout) findViewById(R.id.ll_not_exchange_defalt_icon);
    }


    @Override
    public void onClick(View v) {
        // Handles real taps and is also called from successRecord to redraw the shown tab after
        // data changes.
        switch (v.getId()) {
            //未兑换记录按钮
            case R.id.ll_integral_exchange_not_recoed:
                status = "0";
                mTxtNotExchange.setTextColor(getResources().getColor(R.color.c2));
                mTxtNotExchangeLine.setVisibility(View.VISIBLE);
                mTxtExchange.setTextColor(getResources().getColor(R.color.c4));
                mTxtExchangeLine.setVisibility(View.GONE);
                mLstExchangeRecord.setVisibility(View.GONE);
                mLstNotExchangeRecord.setVisibility(View.VISIBLE);
                mLlExchangeDefaltIcon.setVisibility(View.GONE);
                if(datasNotExchange == null || datasNotExchange.size() <= 0){
                    mLlNotExchangeDefaltIcon.setVisibility(View.VISIBLE);
                }else{
                    mLlNotExchangeDefaltIcon.setVisibility(View.GONE);
                }
                break;
            //兑换记录按钮
            case R.id.ll_integral_exchange_recoed:
                status = "1";
                // The first tap requests page 1 and leaves the placeholder as it is until the
                // response arrives.
                if(isFirstClick){
                    requestData("1",currentPageExchange);
                    isFirstClick = false;
                }else if(datasExchange == null || datasExchange.size() <= 0){
                    mLlExchangeDefaltIcon.setVisibility(View.VISIBLE);
                }else{
                    mLlExchangeDefaltIcon.setVisibility(View.GONE);
                }
                mLlNotExchangeDefaltIcon.setVisibility(View.GONE);
                mTxtExchange.setTextColor(getResources().getColor(R.color.c2));
                mTxtExchangeLine.setVisibility(View.VISIBLE);
                mTxtNotExchange.setTextColor(getResources().getColor(R.color.c4));
                mTxtNotExchangeLine.setVisibility(View.GONE);
                mLstNotExchangeRecord.setVisibility(View.GONE);
                mLstExchangeRecord.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void success(IntegralInfoBean pojo) {
    }

    @Override
    public void success(Pager<IntegralExchangeBean> result) {
    }

    @Override
    public void success(BackResult<JsonObject> result) {
    }

    @Override
    public void successRecord(Pager<IntegralExchangRecordBean> result) {
        // onDestroy nulls the views, so a response arriving after the screen is gone stops here.
        if (mLstNotExchangeRecord == null) {
            return;
        }
        // Runs only on the first response; if that page has data, the branch below hides the
        // placeholder and shows the list again.
        if(!isFirst && mLlNotExchangeDefaltIcon != null){
            mLlNotExchangeDefaltIcon.setVisibility(View.VISIBLE);
            mLstNotExchangeRecord.setVisibility(View.GONE);
            isFirst = true;
        }
        if (result != null) {
            // Taken from the request map echoed in the result, not from the current tab.
            String convertStatus = (String) result.getParams().get("convertStatus");
            int total = result.getTotalItems();
            int pageSize = result.getPageSize();
            // Rounds up to whole pages: 25 items of 10 per page gives 2 + 1 = 3, 20 items gives
            // exactly 2, and a page size of 0 gives 0 instead of dividing by zero.
            int totalPages = pageSize == 0 ? 0 : total % pageSize == 0 ? total / pageSize : total / pageSize + 1;
            if ("0".equals(convertStatus)) {
                totalPageNotExchange = totalPages;
            } else {
                if ("1".equals(convertStatus)) {
                    totalPageExchange = totalPages;
                }
            }
            ArrayList<IntegralExchangRecordBean> datas = result.getResult();
            if ("0".equals(convertStatus)) {
                // An empty page changes neither the list nor the placeholder.
                if (datas.size() > 0) {
                    mLlNotExchangeDefaltIcon.setVisibility(View.GONE);
                    // The first data page creates the list, the adapter and the more-button
                    // handler. Later pages append to that list and notify the adapter.
                    if (datasNotExchange == null) {
                        mLlNotExchangeDefaltIcon.setVisibility(View.GONE);
                        mLstNotExchangeRecord.setVisibility(View.VISIBLE);
                        datasNotExchange = new ArrayList<IntegralExchangRecordBean>();
                        datasNotExchange.addAll(datas);
                        adapter = new ExchangeRecordAdapter(this, datasNotExchange);
                        mLstNotExchangeRecord.setAdapter(adapter);
                        adapter.setOnClickMoreBtnListener(new ExchangeRecordAdapter.OnClickMoreBtnListener() {
                            @Override
                            public void onClickMoreBtn(String storeIds) {
                                Intent intent = new Intent(ExchangeRecordActivity.this, SalonListActivity.class);
                                intent.putExtra("storeIds", storeIds);
                                startActivity(intent);
                            }
                        });
                    } else {
                        datasNotExchange.addAll(datas);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                // Any convertStatus other than "0" lands in the exchanged list, though only "1"
                // sets its page total above.
                if (datas.size() > 0) {
                    mLlExchangeDefaltIcon.setVisibility(View.GONE);
                    if (datasExchange == null) {
                        datasExchange = new ArrayList<IntegralExchangRecordBean>();
                        datasExchange.addAll(datas);
                        exchangePecordAdapter = new ExchangeRecordAdapter(this, datasExchange);
                        mLstExchangeRecord.setAdapter(exchangePecordAdapter);
                    } else {
                        datasExchange.addAll(datas);
                        exchangePecordAdapter.notifyDataSetChanged();
                    }
                }
            }
            // A page of the tab not shown went to its own list; the tab shown is drawn again.
            if (!convertStatus.equals(status)) {
                onClick("0".equals(status) ? mLlNotExchangeBtn : mLlExchangBtn);
            }
        }else{
            // A null result shows the busy toast and changes no list.
            ToastUtils.showToast(R.string.system_isbusy);
        }
    }

    @Override
    public void failed() {
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page name for analytics, opened here and closed under the same name in onPause.
        MobclickAgent.onPageStart("积分兑换记录界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("积分兑换记录界面");
    }

    @Override
    protected void onDestroy() {
        // The fields are nulled so that a late successRecord sees a null list view and returns
        // early.
        setContentView(R.layout.empty_layout);
        mLlNotExchangeBtn = null;
        mTxtNotExchange = null;
        mTxtNotExchangeLine = null;
        mLlExchangBtn = null;
        mTxtExchange = null;
        mTxtExchangeLine = null;
        mLstNotExchangeRecord = null;
        mLstExchangeRecord = null;
        datasExchange = null;
        datasNotExchange = null;
        mLlExchangeDefaltIcon = null;
        mLlNotExchangeDefaltIcon = null;
        adapter = null;
        exchangePecordAdapter = null;
        System.gc();
        super.onDestroy();
    }
}
