/*
 * Shows the coupons passed in the launching intent under "coupon_list" as a vertical list and
 * returns the one the user taps. onCreate sets the layout and binds couponList through ButterKnife
 * before initData runs, because initData attaches the adapter to that view. A tap marks only that
 * coupon as selected. It then puts the coupon's name, the coupon itself and the updated list into
 * the launching intent, sets RESULT_OK and finishes.
 */
package com.quarelia.peafowl.ui.payment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.view.StateRecyclerView;
import com.quarelia.peafowl.data.model.coupon.CouponBean;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.common.adapter.LoadMoreRecyclerAdapter;
import com.quarelia.peafowl.ui.coupon.adapter.MyCouponAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CouponPayActivity extends CommonNavActivity implements LoadMoreRecyclerAdapter.OnItemClickListener {

    /**
     * Backing list shared with the adapter. Selection flags are written into these same objects,
     * and the whole list goes back to the caller.
     */
    private ArrayList<CouponBean> datas = new ArrayList<>();

    @BindView(R.id.coupon_list)
    StateRecyclerView couponList;
    private LinearLayoutManager mRvLayoutManager;
    private MyCouponAdapter myCouponAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_coupon);
        ButterKnife.bind(this);
        setTitleContent("可用优惠券");
        showGoBackButton();
        initData();
    }

    private void initData() {
        // The extra must be present, because addAll on a null list throws NullPointerException.
        ArrayList<CouponBean> coupons = (ArrayList<CouponBean>) getIntent().getSerializableExtra("coupon_list");
        datas.addAll(coupons);
        myCouponAdapter = new MyCouponAdapter(this, datas, AppConstant.COUPON_TYPE_AVAILABLE.value);
        mRvLayoutManager = new LinearLayoutManager(this);
        mRvLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        couponList.setLayoutManager(mRvLayoutManager);
        couponList.setAdapter(myCouponAdapter);
        myCouponAdapter.setOnItemClickListener(this);
    }

    private void couponItemSelected(View view, int position) {
        setCheckboxStatus(position);
        CouponBean item = datas.get(position);
        // Reuses the launching intent as the result, so its original extras come back too. The
        // "coupon_list" entry is replaced by the list with the new selection.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putString("name",item.getName());
        bundle.putSerializable("coupon_item",item);
        bundle.putSerializable("coupon_list",datas);
        intent.putExtras(bundle);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * 设置选中状态
     * @param position
     */
    private void setCheckboxStatus(int position) {
        // Single-choice marking: with three coupons and position 1, item 1 becomes selected and
        // items 0 and 2 are cleared.
        int size = datas.size();
        for(int i=0;i<size;i++){
            CouponBean item = datas.get(i);
            if(i == position){
                item.setIsSelected(true);
            }else {
                item.setIsSelected(false);
            }
        }
        // Redraws the list so the new flags show, even though finish() follows at once.
        myCouponAdapter.notifyDataSetChanged();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd so the analytics pair the two
        // calls.
        MobclickAgent.onPageStart("优惠券支付");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("优惠券支付");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    //Implement of Recycler onItemClickListener
    @Override
    public void onItemClick(View view, int position) {
        // The clicked view is forwarded but not used; only the position picks the coupon.
        couponItemSelected(view, position);
    }
}
