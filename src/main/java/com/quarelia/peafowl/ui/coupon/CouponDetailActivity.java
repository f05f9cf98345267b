/*
 * Shows the details of one coupon whose request parameters come from the data of the launching
 * Intent. onCreate binds the views and stores that URI, and every onResume calls setData, which
 * either asks CouponPresenter for the detail or opens the login screen. The answer arrives in
 * successCouponDetail, which passes the bean to setCouponDetail to fill the texts and choose which
 * blocks are visible. The list callback of the shared contract is ignored here.
 */
package com.quarelia.peafowl.ui.coupon;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.view.BaseFrameLayout;
import com.quarelia.peafowl.data.model.coupon.CouponBean;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.coupon.presenter.CouponPresenter;
import com.quarelia.peafowl.ui.coupon.contract.CouponContract;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class CouponDetailActivity extends CommonNavActivity implements BaseFrameLayout.OnNetWorkViewClickListener, CouponContract.View {

    @BindView(R.id.txt_vip_card_date)
    TextView txtVipCardDate;
    @BindView(R.id.txt_range)
    TextView txtRange;
    @BindView(R.id.txt_project)
    TextView txtProject;
    @BindView(R.id.coupon_no_lay)
    LinearLayout couponNoLay;
    @BindView(R.id.txt_coupon_no)
    TextView txtCouponNo;
    @BindView(R.id.coupon_owner_lay)
    LinearLayout couponOwnerLay;
    @BindView(R.id.coupon_status_lay)
    LinearLayout couponStatusLay;
    @BindView(R.id.coupon_owner_name)
    TextView couponOwnerName;
    @BindView(R.id.txt_coupon_name)
    TextView txtCouponName;
    @BindView(R.id.txt_coupon_price)
    TextView txtCouponPrice;
    @BindView(R.id.coupon_status)
    TextView couponStatus;

    /**
     * Read in onCreate before the first onResume; setData calls toString on it each time, so the
     * screen must be started with an Intent that carries data.
     */
    private Uri uri;
    private boolean mLoginRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_coupon);
        ButterKnife.bind(this);
        initTopBar();
        initData();
    }

    private void initTopBar() {
        initStatusView();
        setTitleContent("优惠券详情");
        showGoBackButton();
    }

    private void initData() {
        uri = getIntent().getData();
    }

    /**
     * Fills the views from one coupon. Both dates keep only the text before the first space, and
     * if either date is empty both stay empty, so the date line then shows only the separator.
     */
    private void setCouponDetail(CouponBean data) {
        String startTime = "";
        String endTime = "";
        if (!TextUtils.isEmpty(data.getActivityStart()) && !TextUtils.isEmpty(data.getActivityEnd())) {
            startTime = data.getActivityStart().split(" ")[0];
            endTime = data.getActivityEnd().split(" ")[0];
        }
        txtVipCardDate.setText(startTime + " 至 " + endTime);
        String useStoreNames = data.getUseStoreNames();
        // A null or empty store list shows the all-stores label; the project text below uses its
        // own all-projects label in the same way.
        if (useStoreNames != null && useStoreNames.length() > 0) {
            txtRange.setText(useStoreNames);
        } else {
            txtRange.setText("所有门店");
        }

        String applyProject = data.getApplyProject();
        if (TextUtils.isEmpty(applyProject)) {
            txtProject.setText("所有项目");
        } else {
            txtProject.setText(applyProject);
        }

        txtCouponNo.setText(data.getCouponNo());
        txtCouponName.setText(data.getName());
        txtCouponPrice.setText(getResources().getString(R.string.money_unit_symbol) + data.getCouponPrice());
        //当 targetPhone 与用户自身手机号码不同时，显示券主人信息和券状态信息，不显示券号
        String type = data.getMarketingType();
        String s = data.getTargetPhone();
        // Owner and status are shown only when all three hold: marketing type "1", a non-empty
        // target phone, and a target phone different from the phone in AppConfig.
        if ("1".equals(type) && !TextUtils.isEmpty(s) && !s.equals(AppConfig.getPhone())) {
            couponNoLay.setVisibility(View.GONE);
            couponOwnerLay.setVisibility(View.VISIBLE);

            couponOwnerName.setText(s);

            couponStatusLay.setVisibility(View.VISIBLE);
            //优惠券状态： 0：未使用 1：已使用
            if ("0".equals(data.getStatus())) {
                couponStatus.setText("未使用");
            } else {
                couponStatus.setText("已使用");
            }
        } else {
            // Inside this branch, type "1" with a non-empty different phone is already excluded,
            // so the number is hidden only for type "1" with an empty target phone; any other
            // type, or a target phone equal to the user's, shows it.
            if ("1".equals(type) && (TextUtils.isEmpty(s) || !s.equals(AppConfig.getPhone()))) {
                couponNoLay.setVisibility(View.GONE);
            } else {
                couponNoLay.setVisibility(View.VISIBLE);
            }
            couponOwnerLay.setVisibility(View.GONE);
            couponStatusLay.setVisibility(View.GONE);
        }
    }

    /**
     * Logged-out users are sent to login. Because onResume calls this, coming back after logging
     * in sends the request; coming back without a login closes this screen.
     */
    private void setData() {
        if (AccountManager.isLoggedIn()) {
            HashMap<String, String> params = AccountManager.parseQueryParams(uri.toString());
            // A new presenter is built on each call, and because onResume calls setData, the
            // detail is fetched again every time the screen returns to the foreground.
            CouponPresenter presenter = new CouponPresenter(this, this);
            presenter.loadCouponDetail(params);
        } else {
            if (mLoginRequested) {
                finish();
                return;
            }
            mLoginRequested = true;
            Intent intent = new Intent();
            intent.setClass(this, LoginAndRegisterActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start here and the page end in onPause bracket the time the page is visible for
        // Umeng analytics.
        MobclickAgent.onPageStart("优惠券详情");
        setData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("优惠券详情");
    }

    /**
     * This screen only asks for a detail, so list results are not used.
     */
    @Override
    public void success(BackResult<Pager<CouponBean>> result) {
        // ignore
    }

    @Override
    public void failed() {
        statusLayout.hideNetWorkErrView();
    }

    @Override
    public void successCouponDetail(BackResult<CouponBean> result) {
        statusLayout.hideNetWorkErrView();
        // On a non-success code only a toast appears, and the views keep whatever they held
        // before.
        if (AppConstant.BACK_CODE_SUCCESS.value.equals(result.getCode())) {
            CouponBean data = result.getData();
            setCouponDetail(data);
        } else {
            ToastUtils.showToast(R.string.net_link_exception);
        }
    }

    @Override
    public void retry() {
        // Retrying goes through setData, so the login check runs again before the request is
        // resent.
        setData();
    }

    @Override
    public void netWorkError() {
        statusLayout.showNetWorksView();
    }
}
