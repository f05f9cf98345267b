/*
 * Shows a paged carousel of recommended stylists and lets the user step through batches of
 * recommendations and act on a stylist. getRecommendData sends the page request through the
 * presenter and disables the change button until successRecommendStaff or failed enables it again.
 * A successful reply with items fills the carousel and, on page 1 or before any count is known,
 * recomputes maxPage. An error code or an empty result hides the whole view. Tapping change cycles
 * mCurrentPage from 1 up to maxPage and back to 1, and the adapter's callbacks open the location,
 * reservation or stylist screens.
 */
package com.quarelia.peafowl.ui.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.model.homepage.RecommendResultBean;
import com.quarelia.peafowl.data.model.homepage.RecommendStaffBean;
import com.quarelia.peafowl.data.model.reserve.ChooseStylistBean;
import com.quarelia.peafowl.presenter.homepage.HomeRecommendStaffPresenter;
import com.quarelia.peafowl.thridpart.cusvp.AutoScrollViewPager;
import com.quarelia.peafowl.ui.stylist.ScalePageTransformer;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.homepage.adapter.HomePageRecommendAdapter;
import com.quarelia.peafowl.ui.homepage.contract.HomeRecommendStaffContract;
import com.quarelia.peafowl.ui.reserve.CustomerReserveActivity;
import com.quarelia.peafowl.ui.salon.SalonPositionActivity;
import com.quarelia.peafowl.ui.stylist.activity.StaffIndexActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 推荐的发型师自定义布局
 */

public class HomeRecommendStaffView extends LinearLayout implements View.OnClickListener, HomePageRecommendAdapter.OnActionClick, HomeRecommendStaffContract.View {
    private AutoScrollViewPager autoScrollViewPager;
    private Context mContext;
    private TextView mChangeRecommendTv;
    private HomeRecommendStaffPresenter mPresenter;
    /**
     * Page sent with the last request, starting at 1; onClick moves it and getRecommendData stores
     * it.
     */
    private int mCurrentPage = 1;
    /**
     * Page count derived from the reply totals. It stays 0 until a successful reply with items
     * arrives, which keeps paging at page 1.
     */
    private int maxPage = 0;
    public HomeRecommendStaffView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public HomeRecommendStaffView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }
    private void initView(){
        mPresenter=new HomeRecommendStaffPresenter(this);
        LayoutInflater.from(mContext).inflate(R.layout.home_reccomend_staff_view_lay,this,true);
        autoScrollViewPager=(AutoScrollViewPager)findViewById(R.id.fancyCoverFlow);
        autoScrollViewPager.setPageTransformer(true,new ScalePageTransformer());
        autoScrollViewPager.setCycle(true);
        autoScrollViewPager.setSlideBorderMode(1);
        autoScrollViewPager.setAutoScrollDurationFactor(10.0);
        mChangeRecommendTv=(TextView)findViewById(R.id.change_recommend_staff);
        mChangeRecommendTv.setOnClickListener(this);
        // Touches anywhere on the page container are passed to the pager, so swipes outside the
        // pager's own bounds still move it.
        findViewById(R.id.page_container).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return autoScrollViewPager.dispatchTouchEvent(motionEvent);
            }
        });
    }

    /**
     *  获取推荐的员工数据
     */
    public void getRecommendData(int currentPage){
        mCurrentPage = currentPage;
        // The button stays blocked until the reply arrives, so repeated taps cannot stack
        // requests.
        mChangeRecommendTv.setClickable(false);
        Map<String,String> params = new HashMap<>();
        params.put("baseCategoryId","39");
        params.put("pageNo",String.valueOf(currentPage));
        // The user id is added only when a ticket is held; otherwise the request goes without it.
        if (AppConfig.getTicket() != null) {
            params.put("appUserId", AppConfig.getTicket());  //应用用户ID
        }
        mPresenter.requestRecommendStaff(params);
    }

    /**
     * 填充数据到图片轮播图
     * @param bean 推荐结果
     */
    public void initGallerData(RecommendResultBean bean){
        HomePageRecommendAdapter adapter=new HomePageRecommendAdapter(mContext,bean.getResult());
        adapter.setOnActionClickListener(this);
        autoScrollViewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one built.
        autoScrollViewPager.setOffscreenPageLimit(3);
        int resultCount = adapter.getCount();
        // The carousel starts in the middle: 5 results open at index 2, and 4 results also open at
        // index 2.
        autoScrollViewPager.setCurrentItem(resultCount/2);
    }

    @Override
    public void successRecommendStaff(BackResult<RecommendResultBean> result) {
        // Re-enabled before any check, so an error code still lets the user tap again.
        mChangeRecommendTv.setClickable(true);
        if (AppConstant.BACK_CODE_SUCCESS.value.equals(result.getCode())) {
            RecommendResultBean bean = result.getData();
            if (bean == null ||bean.getTotalItems()==0) {
                setVisibility(View.GONE);
            }else{
                setVisibility(View.VISIBLE);
                // Recomputed only on page 1 or before the first count, so later pages reuse the
                // stored value.
                if (maxPage == 0 || mCurrentPage == 1) { //当前最大页数
                    int maxItems = bean.getPageSize(); //返回条目数
                    int recordCounts = bean.getTotalItems(); //总记录数
                    // A remainder under 3 is dropped and a larger one adds a page. 25 items with
                    // page size 10 leave 5 over and give 3 pages; 21 items leave 1 over and give 2
                    // pages.
                    maxPage = (recordCounts % maxItems) < 3 ? (recordCounts / maxItems) : (recordCounts / maxItems + 1); //最大页数
                }
                initGallerData(result.getData());
            }
        }else{
            setVisibility(View.GONE);
        }
    }

    @Override
    public void failed() {
        mChangeRecommendTv.setClickable(true);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.change_recommend_staff) {
            // With maxPage 3, taps go 1, 2, 3, 1; while maxPage is 0, every tap requests page 1.
            if (mCurrentPage < maxPage) {
                mCurrentPage++;
            } else {
                mCurrentPage = 1;
            }
            getRecommendData(mCurrentPage);
        }
    }

    @Override
    public void onLocationClick(RecommendStaffBean bean) {
        String lat = bean.getLat();
        String lng = bean.getLongitude();
        // Both coordinates must be present. They are parsed as doubles, so a non-numeric value
        // throws.
        if (lat != null && lng != null) {
            Intent intent = new Intent(mContext, SalonPositionActivity.class);
            intent.putExtra("lat", Double.parseDouble(lat));
            intent.putExtra("longitude", Double.parseDouble(lng));
            intent.putExtra("storeName", bean.getStoreName());
            intent.putExtra("address", bean.getAddress());
            mContext.startActivity(intent);
        } else {
            ToastUtils.showToast(R.string.salon_no_address);
        }
    }

    @Override
    public void onReserveClick(RecommendStaffBean bean) {
        // A logged-in user gets the stylist copied into a ChooseStylistBean for the reservation
        // screen. Anyone else goes to login, which is given the class name of the hosting context.
        if (AccountManager.isLoggedIn()) {
            ChooseStylistBean chooseStylistBean = new ChooseStylistBean();
            chooseStylistBean.setStaffId(bean.getStaffId());
            chooseStylistBean.setStaffPhoto(bean.getStaffPhoto());
            chooseStylistBean.setNickName(bean.getNickName());
            chooseStylistBean.setCompanyId(bean.getCompanyId());
            chooseStylistBean.setStoreId(bean.getStoreId());
            chooseStylistBean.setStoreName(bean.getStoreName());
            chooseStylistBean.setPositionName(bean.getPositionName());
            Intent intent = new Intent(mContext, CustomerReserveActivity.class);
            intent.putExtra("staffInfo", chooseStylistBean);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(mContext, LoginAndRegisterActivity.class);
            intent.putExtra("fromActivity", mContext.getClass().getName());
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onStaffClick(RecommendStaffBean bean) {
        // Only the staff id is passed to the stylist page.
        Intent jumpStaffIndex = new Intent(mContext, StaffIndexActivity.class);
        Bundle data = new Bundle();
        data.putString("staffId", bean.getStaffId());
        jumpStaffIndex.putExtras(data);
        mContext.startActivity(jumpStaffIndex);
    }
}
