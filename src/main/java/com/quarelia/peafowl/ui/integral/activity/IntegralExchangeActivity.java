/*
 * Shows two tabbed, paged lists of items that can be bought with points: coupons under type "0"
 * and products under type "1". The user exchanges one after a confirmation dialog. Each tab keeps
 * its own page counter, page total, item list and adapter. requestData sends a type and page to
 * the presenter, and the paged reply arrives in success(Pager), which picks the tab by the type
 * echoed in the reply's params and appends the items. The exchange reply arrives in
 * success(BackResult), which updates the shown score, saves it under "IntegralScore" for the
 * calling screen and reloads the tab shown from page one.
 */
package com.quarelia.peafowl.ui.integral.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.quarelia.peafowl.common.util.SharedPrefUtils;
import com.quarelia.peafowl.data.model.integral.IntegralExchangRecordBean;
import com.quarelia.peafowl.data.model.integral.IntegralExchangeBean;
import com.quarelia.peafowl.data.model.integral.IntegralInfoBean;
import com.quarelia.peafowl.presenter.integral.IntegralPresenter;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.integral.adapter.ExchangeCouponAdapter;
import com.quarelia.peafowl.ui.integral.adapter.ExchangeProductAdapter;
import com.quarelia.peafowl.ui.integral.interfaceview.IntegralView;
import com.quarelia.peafowl.ui.salon.SalonListActivity;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IntegralExchangeActivity extends CommonNavActivity implements View.OnClickListener, IntegralView {
	private TextView mTxtIntegralCount;//用户积分
	private LinearLayout mLlExchangeCoupon;
	private TextView mTxtExchageCoupon;
   	private TextView mTxtExchageCouponLine;
   	private LinearLayout mLlExchageProduct;
   	private TextView mTxtExchageProduct;
   	private TextView mTxtExchageProductLine;
   	private ListView mLstExchangeCouponItem;//积分券
   	private ListView mLstExchangeProductItem;//积分商品

   	private IntegralPresenter presenter;

   	/**
   	 * Page last requested for the coupon tab, starting at 1; the scroll listener moves it on
   	 * before the page arrives, and a successful exchange on this tab puts it back to 1.
   	 */
   	private int currentCoupon = 1;
   	/**
   	 * Number of coupon pages, worked out from each coupon reply; it stays 0 until the first reply,
   	 * so scrolling asks for no further page before then.
   	 */
   	private int totalPageCoupon;
   	private int currentProduct = 1;
   	private int totalPageProduct;

   	/**
   	 * Items of all coupon pages loaded so far, shared with the coupon adapter; null means no page
   	 * has arrived since start or since the last exchange, and the next reply then builds a fresh
   	 * list and adapter.
   	 */
   	private ArrayList<IntegralExchangeBean>  datasCoupon;
   	private ArrayList<IntegralExchangeBean>  datasProduct;
   	private ExchangeCouponAdapter adapterCoupon;
   	private ExchangeProductAdapter adapterProduct;

   	private LinearLayout mLlDefaltTip;

   	/**
   	 * False until the product tab is first clicked; products are first requested then, not in
   	 * onCreate.
   	 */
   	private boolean isFirstClick;
   	/**
   	 * Score passed in by the caller under "score", shown beside the title.
   	 */
   	private String totalScore;

	/**
	 * False until the first page reply; that reply first shows the empty tip and hides the coupon
	 * list before its data decides what is visible.
	 */
	private boolean isFirst;

	/**
	 * Tab shown: "0" for coupons, "1" for products. onClick sets it; exchange replies and page
	 * replies for the other tab read it.
	 */
	private String status = "0";

   	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_integral);

		presenter = new IntegralPresenter(this,this);
		totalScore=getIntent().getStringExtra("score");
        initView();
        // Only coupons are loaded at start, matching the initial status "0".
        requestData("0",currentCoupon);
    }

	////===============================请求网络数据=========================////

	/**
	 * 公用请求方法
	 * page表示当前的第几页
	 */
	private void requestData(String status,int page) {

		// type picks coupons ("0") or products ("1") and p is the 1-based page number; the reply
		// carries these back in its params, which is how success(Pager) knows the tab.
		Map<String, String> pageMap = new HashMap<>();
		pageMap.put("type", status);
		pageMap.put("p", page + "");
		presenter.exchangeIntegral(pageMap);
	}

	////===============================界面初始化与事件处理===============////

	/**
	 * 界面初始化
	 */
	private void initView(){
		showGoBackButton();
		setTitleContent(getString(R.string.my_integral));
		mTxtIntegralCount= (TextView) findViewById(R.id.common_text_right);
		mTxtIntegralCount.setVisibility(View.VISIBLE);
		if(TextUtils.isEmpty(totalScore) || "null".equals(totalScore)){//为空时只显示积分标签
			mTxtIntegralCount.setText("" + getString(R.string.integral));
		}else{
			mTxtIntegralCount.setText(getString(R.string.integral) + totalScore);
		}
		mLlExchangeCoupon=(LinearLayout)findViewById(R.id.ll_mt_integral_exchange_coupon);
		mLlExchangeCoupon.setOnClickListener(this);
       mTxtExchageCoupon=(TextView)findViewById(R.id.txt_mt_integral_exchange_coupon);
       mTxtExchageCouponLine=(TextView)findViewById(R.id.txt_mt_integral_exchange_coupon_line);

       mLlExchageProduct=(LinearLayout)findViewById(R.id.ll_mt_integral_exchange_product);
       mLlExchageProduct.setOnClickListener(this);
       mTxtExchageProduct=(TextView)findViewById(R.id.txt_mt_integral_exchange_product);
       mTxtExchageProductLine=(TextView)findViewById(R.id.txt_mt_integral_exchange_product_line);

       mLstExchangeCouponItem=(ListView)findViewById(R.id.lst_integral_exchange_coupon_item);
		//滑动加载更多
       mLstExchangeCouponItem.setOnScrollListener(new AbsListView.OnScrollListener() {
   		
   		@Override
   		public void onScrollStateChanged(AbsListView view, int scrollState) {
   			// A page is fetched whenever a scroll comes to rest while the counter is below the
   			// page total, wherever the list is positioned; e.g. with 3 pages and counter 1, two
   			// rests request pages 2 and 3, and the next finds 3 < 3 false.
   			if( currentCoupon < totalPageCoupon){//加载更多
   				if (scrollState == SCROLL_STATE_IDLE) {
   					currentCoupon += 1;
					requestData("0",currentCoupon);
   	            }
   			}
   			
   		}
   		@Override
   		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
   		}
   	});
       
       mLstExchangeProductItem=(ListView)findViewById(R.id.lst_integral_exchange_product_item);
	       //滑动加载更多
	       mLstExchangeProductItem.setOnScrollListener(new AbsListView.OnScrollListener() {

		       @Override
		       public void onScrollStateChanged(AbsListView view, int scrollState) {
			       // Same rule for products, using the product counter and total.
			       if( currentProduct < totalPageProduct){//加载更多
				       if (scrollState == SCROLL_STATE_IDLE) {
					       currentProduct += 1;
					       requestData("1",currentProduct);
				       }
			       }

		       }
		       @Override
		       public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		       }
	       });

          mLlDefaltTip=(LinearLayout)findViewById(R.id.ll_defalt_icon);
	}

	/**
	 * 切换按钮事件
	 */
	@Override
	public void onClick(View v) {
		// Each tab click shows its own list, or the empty tip when it holds no items, colours its
		// label c2 and shows its underline, then greys the other label to c4 and hides the other
		// underline and list.
		switch(v.getId()){
			case R.id.ll_mt_integral_exchange_coupon:
				status = "0";
				if(datasCoupon != null && datasCoupon.size() > 0){
					mLlDefaltTip.setVisibility(View.GONE);
					mLstExchangeCouponItem.setVisibility(View.VISIBLE);
				}else{
					mLlDefaltTip.setVisibility(View.VISIBLE);
					mLstExchangeCouponItem.setVisibility(View.GONE);
				}

				mTxtExchageCoupon.setTextColor(getResources().getColor(R.color.c2));
				mTxtExchageCouponLine.setVisibility(View.VISIBLE);
				mTxtExchageProduct.setTextColor(getResources().getColor(R.color.c4));
				mTxtExchageProductLine.setVisibility(View.GONE);
				mLstExchangeProductItem.setVisibility(View.GONE);

				break;
			case R.id.ll_mt_integral_exchange_product:
				status = "1";
				// On the first click the product list's visibility is left for the reply to set.
				if(!isFirstClick){//首次点击时才请求
					requestData("1", currentProduct);
					isFirstClick = true;
				}else{
					if(datasProduct != null && datasProduct.size() > 0){
						mLlDefaltTip.setVisibility(View.GONE);
						mLstExchangeProductItem.setVisibility(View.VISIBLE);
					}else{
						mLlDefaltTip.setVisibility(View.VISIBLE);
						mLstExchangeProductItem.setVisibility(View.GONE);
					}
				}

				mTxtExchageProduct.setTextColor(getResources().getColor(R.color.c2));
				mTxtExchageProductLine.setVisibility(View.VISIBLE);
				mTxtExchageCoupon.setTextColor(getResources().getColor(R.color.c4));
				mTxtExchageCouponLine.setVisibility(View.GONE);
				mLstExchangeCouponItem.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	////===============================请求结果回调=========================////
	@Override
	public void success(IntegralInfoBean data) {

	}

	@Override
	public void success(Pager<IntegralExchangeBean> data) {
		// On the first page reply the empty tip is shown and the coupon list hidden, so a coupon
		// tab with no data shows the tip; the branches below override this when items arrive.
		if(!isFirst){
			if(mLlDefaltTip != null && mLstExchangeCouponItem != null){
				mLlDefaltTip.setVisibility(View.VISIBLE);
				mLstExchangeCouponItem.setVisibility(View.GONE);
				isFirst = true;
			}
		}
		if (data != null) {
			// The tab that asked for the page, which the user may have left meanwhile.
			String type = (String) data.getParams().get("type");
			int totalCount = data.getTotalItems();
			int pageSize = data.getPageSize();
			if("0".equals(type)){//优惠券数据回填
				// Page total is the ceiling of totalCount / pageSize; e.g. 25 items at 10 per page
				// gives 25 % 10 = 5, so 2 + 1 = 3 pages, while 20 items give exactly 2. A page
				// size of 0 gives 0 pages, which avoids dividing by zero and stops further
				// loading.
				if (pageSize == 0) {
					totalPageCoupon = 0;
				} else if (totalCount % pageSize != 0) {
					totalPageCoupon = totalCount / pageSize + 1;
				} else {
					totalPageCoupon = totalCount / pageSize;
				}
				ArrayList<IntegralExchangeBean> datas = data.getResult();
				// An empty page leaves any items already loaded in place but shows the empty tip
				// instead of the list.
				if(datas.size()>0){
					mLstExchangeCouponItem.setVisibility(View.VISIBLE);
					mLlDefaltTip.setVisibility(View.GONE);
					// The first page after start or after an exchange creates the list, the
					// adapter and its button listener; later pages are appended and the adapter
					// notified.
					if (datasCoupon == null) {
						datasCoupon = new ArrayList<>();
						datasCoupon.addAll(datas);
						adapterCoupon = new ExchangeCouponAdapter(this, datasCoupon);
						mLstExchangeCouponItem.setAdapter(adapterCoupon);
						adapterCoupon.setOnClickExchangeBtnListener(new ExchangeCouponAdapter.OnClickExchangeBtnListener() {
							@Override
							public void onClickMoreBtn(String storeIds) {
								// The more button opens the salon list, passing the item's
								// storeIds.
								Intent moreIntent = new Intent(IntegralExchangeActivity.this, SalonListActivity.class);
								moreIntent.putExtra("storeIds", storeIds);
								startActivity(moreIntent);
							}

							@Override
							public void onClickExchangeBtn(String ruleId, String needNum) {
								// Both tabs confirm through showTip, passing the rule id and the
								// points needed.
								showTip(ruleId, needNum, "0");
							}
						});
					} else {
						datasCoupon.addAll(datas);
						adapterCoupon.notifyDataSetChanged();
					}
				}else{
					mLstExchangeCouponItem.setVisibility(View.GONE);
					mLlDefaltTip.setVisibility(View.VISIBLE);
				}
			}else if("1".equals(type)){//积分商品数据回填
				// Same page arithmetic as for coupons, applied to the product total.
				if (pageSize == 0) {
					totalPageProduct = 0;
				} else if (totalCount % pageSize != 0) {
					totalPageProduct = totalCount / pageSize + 1;
				} else {
					totalPageProduct = totalCount / pageSize;
				}
				ArrayList<IntegralExchangeBean> datas = data.getResult();
				if(datas.size()>0){
					mLlDefaltTip.setVisibility(View.GONE);
					mLstExchangeProductItem.setVisibility(View.VISIBLE);
					if (datasProduct == null) {
						datasProduct = new ArrayList<>();
						datasProduct.addAll(datas);
						adapterProduct = new ExchangeProductAdapter(this, datasProduct);
						mLstExchangeProductItem.setAdapter(adapterProduct);
						adapterProduct.setOnClickExchangeBtnListener(new ExchangeProductAdapter.OnClickExchangeBtnListener() {
							@Override
							public void OnClickExchangeBtn(String ruleId, String needNum) {
								showTip(ruleId, needNum, "1");
							}
						});
					} else {
						datasProduct.addAll(datas);
						adapterProduct.notifyDataSetChanged();
					}
				}else{
					mLlDefaltTip.setVisibility(View.VISIBLE);
					mLstExchangeProductItem.setVisibility(View.GONE);
				}
			}
			// A page of the tab not shown went to its own list; the tab shown is drawn again.
			if (!type.equals(status)) {
				onClick("0".equals(status) ? mLlExchangeCoupon : mLlExchageProduct);
			}
		}else{
			ToastUtils.showToast(R.string.system_isbusy);
		}
	}

	/**
	 * Reply to an exchange sent from showTip: code "6000" means success and "7000" failure; any
	 * other code shows nothing.
	 */
	@Override
	public void success(BackResult<JsonObject> result) {
		if("6000".equals(result.getCode())){
			JsonObject data=result.getData();
			// On success data must hold msg and score, as both are read without checks.
			String msg=data.get("msg").getAsString();
			String score=data.get("score").getAsString();
			
			// Saved so MyIntegralActivity can show the new score in onActivityResult.
			SharedPrefUtils.putValue("IntegralScore", score);
            mTxtIntegralCount.setText(getString(R.string.integral) + score);

			ToastUtils.showTextToast(msg);

			// Only the tab shown is reloaded: its counter goes back to 1 and its list to null, so
			// the reply rebuilds that list from page one; the other tab keeps its older items.
			if("1".equals(status)){
				currentProduct = 1;
				datasProduct = null;
				requestData("1", currentProduct);
			}else if("0".equals(status)){
				currentCoupon = 1;
				datasCoupon = null;
				requestData("0", currentCoupon);
			}

		}else if("7000".equals(result.getCode())){//兑换失败，-1到-6时显示服务端返回的提示
			JsonObject data=result.getData();
			if(data != null){
				// Codes -1 to -6 show the server's msg; any other code, or a reply without data,
				// shows the generic failure text.
				int code = data.get("code").getAsInt();
				switch(code){
					case -1:
					case -2:
					case -3:
					case -4:
					case -5:
					case -6:
						String msg=data.get("msg").getAsString();
						ToastUtils.showTextToast(msg);
						break;
					default:
						ToastUtils.showToast(R.string.exchange_failed);
						break;
				}
			}else{
				ToastUtils.showToast(R.string.exchange_failed);
			}
		}

	}

	@Override
	public void successRecord(Pager<IntegralExchangRecordBean> result) {
	}

	@Override
	public void failed() {
		// Any failed request, page or exchange, shows this same toast; counters and lists are left
		// as they were.
		ToastUtils.showToast(R.string.get_data_exception);
	}

	/**兑换提示
	 * @param ruleId
	 * @param needNum
	 */
	public void showTip(final String ruleId, String needNum,String type){
	   	// Asks the user to confirm an exchange costing needNum points; the positive button sends
	   	// the rule id with the user's ticket, phone and display name, and the reply goes to
	   	// success(BackResult).
	   	AlertDialog dialog=new AlertDialog.Builder(this).create();
    	dialog.setTitle("您确认兑换吗?");
        dialog.setMessage("扣除"+needNum +"积分");
        dialog.setButton(AlertDialog.BUTTON_POSITIVE,getResources().getString(com.alibaba.mobileim.R.string.confirm), new DialogInterface.OnClickListener() {
        	 @Override
             public void onClick(DialogInterface dialog, int which) {
        		 	Map<String, String> paramsMap = new HashMap<>();
        		 	paramsMap.put("ruleId",ruleId);
				 	paramsMap.put("appCustomerId", AppConfig.getTicket());
				 	paramsMap.put("appUserPhone", AppConfig.getPhone());
        		 	String nickName = AppConfig.nickName;
				 	String nickname_save = (String)SharedPrefUtils.getValue("customerNickName","-1");
					String userName = AppConfig.accountName;
				 	// appUserName depends on nickName. When nickName is empty or the text "null", the
				 	// account name is used, or the value sent as appUserPhone if that is missing
				 	// too. Otherwise the saved nickname is used, which is "-1" when none was
				 	// saved.
				 	if (TextUtils.isEmpty(nickName)|| "null".equals(nickName)){
						if(!TextUtils.isEmpty(userName) && !"null".equals(userName)){
							paramsMap.put("appUserName", userName);
						}else{//用户名不存在，使用手机号
							paramsMap.put("appUserName", AppConfig.getPhone());
						}
					}else{
						paramsMap.put("appUserName", nickname_save);
					}
					 presenter.loadExchangeResult(paramsMap);
        	 }});

        // Cancel sends nothing; the dialog just closes.
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE,"取消", new DialogInterface.OnClickListener() {
       	 @Override
            public void onClick(DialogInterface dialog, int which) {
       		 
            }});
        
        dialog.show();
	}

	////=========================友盟统计=================////

	@Override
	public void onResume() {
		super.onResume();
		// Start and end use the same page name so the analytics pairs them.
		MobclickAgent.onPageStart("积分兑换界面"); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("积分兑换界面");
	}

	@Override
	protected void onDestroy(){
		//先切换为空布局，再释放视图和数据引用
		setContentView(R.layout.empty_layout);

		mTxtIntegralCount=null;
		mLlExchangeCoupon=null;
       	mTxtExchageCoupon=null;
       	mTxtExchageCouponLine=null;
       	mLlExchageProduct=null;
       	mTxtExchageProduct=null;
       	mTxtExchageProductLine=null;
       	mLstExchangeCouponItem=null;
       	mLstExchangeProductItem=null;
       	datasCoupon=null;
       	datasProduct=null;
       	mLlDefaltTip=null;

		super.onDestroy();
	}
}
