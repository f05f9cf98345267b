/*
 * Shows the user's point total and a paged list of point records, and opens the exchange and
 * exchange record screens. requestData asks the presenter for one page and notes it in
 * loadingPage. success(IntegralInfoBean) then records that page as loaded, recomputes the page
 * total, updates the total and appends the items. Scrolling to rest requests the next page when
 * none is pending and pages remain. After the exchange screen returns, the score it saved under
 * "IntegralScore" replaces the shown total.
 */
package com.quarelia.peafowl.ui.integral.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.util.SharedPrefUtils;
import com.quarelia.peafowl.data.model.integral.IntegralExchangRecordBean;
import com.quarelia.peafowl.data.model.integral.IntegralExchangeBean;
import com.quarelia.peafowl.data.model.integral.IntegralInfoBean;
import com.quarelia.peafowl.presenter.integral.IntegralPresenter;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.integral.adapter.IntegralDetailAdapter;
import com.quarelia.peafowl.ui.integral.interfaceview.IntegralView;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyIntegralActivity extends CommonNavActivity implements View.OnClickListener,IntegralView {
    private TextView mTxtMyIntegralCount;
    private LinearLayout mLlIntegralExchangeBtn;//积分兑换按钮
    private LinearLayout mLlExchangeRecordBtn;//兑换记录按钮
    private TextView mTxtTitle;//标题名称
    private RelativeLayout mRlBack;//返回按钮
    private ListView mLstGetIntegralDetail;
    private ArrayList<IntegralInfoBean.Records.RecordItem> datas;
    private IntegralPresenter presenter;
    private IntegralDetailAdapter adapter;
    /**
     * Last page received, starting at 1 before any reply.
     */
    private int currentPage = 1;
    /**
     * Page count from the last reply; 0 before any reply, which blocks scroll loading.
     */
    private int totalPage;
    /**
     * Page whose reply is pending, or 0 when none; set by requestData and cleared by both
     * success(IntegralInfoBean) and failed.
     */
    private int loadingPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_my);

        initView();
        presenter =new IntegralPresenter(this,this);
        requestData(currentPage);
    }

	/**
	 * 请求积分详细数据
	 * @param page 请求第几页的数据
	 */
	private void requestData(int page) {
		Map<String, String> pageMap=new HashMap<>();
		// The user's ticket says whose records are fetched; p is the 1-based page.
		pageMap.put("appCustomerId", AppConfig.getTicket());
		pageMap.put("p", page+"");
		// Marking the page pending blocks further scroll requests until a reply or failure clears
		// it.
		loadingPage = page;
		presenter.loadIntegralInfo(pageMap);
	}

    private void initView() {
        //标题栏
        mTxtTitle = (TextView)findViewById(R.id.common_txt_title);
        mTxtTitle.setText(getString(R.string.my_integral));
        mRlBack = (RelativeLayout)findViewById(R.id.common_btn_go_back);
        mRlBack.setVisibility(View.VISIBLE);
        mRlBack.setOnClickListener(this);
        mTxtMyIntegralCount=(TextView)findViewById(R.id.txt_my_integral_count);
        mLlIntegralExchangeBtn=(LinearLayout)findViewById(R.id.ll_integral_exchange);
        mLlIntegralExchangeBtn.setOnClickListener(this);
        mLlExchangeRecordBtn=(LinearLayout)findViewById(R.id.ll_exchange_record);
        mLlExchangeRecordBtn.setOnClickListener(this);
        mLstGetIntegralDetail=(ListView)findViewById(R.id.lst_get_integral_detail);
       //滑动加载更多
        mLstGetIntegralDetail.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//加载更多
				if( currentPage < totalPage && loadingPage == 0){
					if (scrollState == SCROLL_STATE_IDLE ) {
						// The page after the last one loaded is requested; the counter moves on
						// when it arrives. Loading happens whenever a scroll comes to rest while
						// pages remain and none is pending, wherever the list is positioned.
						requestData(currentPage + 1);
		            }
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_btn_go_back:
                finish();
                break;
            case R.id.ll_integral_exchange:
                Intent integralChangeIntent=new Intent(MyIntegralActivity.this,IntegralExchangeActivity.class);
                // The shown total is passed as text for the exchange screen's title; request code
                // 1 brings control back to onActivityResult.
                integralChangeIntent.putExtra("score",mTxtMyIntegralCount.getText().toString());
                startActivityForResult(integralChangeIntent,1);
                break;
            case R.id.ll_exchange_record:
                Intent exchangeRecordIntent=new Intent(MyIntegralActivity.this,ExchangeRecordActivity.class);
                startActivity(exchangeRecordIntent);
                break;
            default:
                break;
        }
    }

    ////===============================请求结果回调=========================////
    @Override
    public void success(IntegralInfoBean result) {
        // The pending page is read and cleared first, so even a null reply unblocks scrolling;
        // e.g. after requestData(2) a reply sets currentPage to 2.
        int loadedPage = loadingPage;
        loadingPage = 0;
        if (result != null) {
            if (loadedPage > 0) {
                currentPage = loadedPage;
            }
            int totalScore= result.getTotalScore();
            mTxtMyIntegralCount.setText(totalScore+"");

            IntegralInfoBean.Records recordsData=result.getRecords();
            int pageSize = recordsData.getPageSize();
            int totalCount = recordsData.getTotalCount();
            // Ceiling division: 45 records at 20 per page gives 45 % 20 = 5, so 2 + 1 = 3 pages,
            // while 40 gives exactly 2. A page size of 0 gives 0 pages and avoids dividing by
            // zero.
            if (pageSize == 0) {
                totalPage = 0;
            } else if (totalCount % pageSize == 0) {
                totalPage = totalCount / pageSize;
            } else {
                totalPage = totalCount / pageSize + 1;
            }
            ArrayList<IntegralInfoBean.Records.RecordItem> data = recordsData.getItems();

            // An empty page leaves the list unchanged; otherwise the first page builds the list
            // and adapter and later pages are appended.
            if(data.size()>0){
                if (datas == null) {
                    datas = new ArrayList<>();
                    datas.addAll(data);
                    adapter = new IntegralDetailAdapter(this,datas);
                    mLstGetIntegralDetail.setAdapter(adapter);
                } else {
                    for(int i=0;i<data.size();i++){
                        datas.add(data.get(i));
                    }
                    adapter.notifyDataSetChanged();
                }
            }

        } else {
            ToastUtils.showToast(R.string.system_isbusy);
        }

    }

    @Override
    public void success(Pager<IntegralExchangeBean> result) {
    }

    @Override
    public void success(BackResult<JsonObject> result) {
    }

    @Override
    public void successRecord(Pager<IntegralExchangRecordBean> result) {
    }

    @Override
    public void failed() {
        // Clearing the pending page lets the next scroll ask for currentPage + 1 again, since
        // currentPage did not move.
        loadingPage = 0;
        ToastUtils.showToast(R.string.get_data_exception);
    }

    ////=========================友盟统计=================////
    @Override
    public void onResume() {
        super.onResume();
        // Start and end use the same page name so the analytics pairs them.
        MobclickAgent.onPageStart("我的积分界面"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的积分界面");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request or result code; once the exchange screen has saved "IntegralScore",
        // that value replaces the shown total, otherwise the total stays as loaded.
        if(SharedPrefUtils.contains("IntegralScore")){
            CharSequence score= (CharSequence) SharedPrefUtils.getValue("IntegralScore", "");
            mTxtMyIntegralCount.setText(score);
        }
    }

    @Override
    protected void onDestroy() {
        //先切换为空布局，再释放视图和数据引用
        setContentView(R.layout.empty_layout);

        mTxtTitle=null;
        mRlBack=null;
        mTxtMyIntegralCount=null;
        mLlIntegralExchangeBtn=null;//积分兑换按钮
        mLlExchangeRecordBtn=null;//兑换记录按钮
        mLstGetIntegralDetail=null;
        datas=null;
        adapter=null;
        super.onDestroy();
    }
}
