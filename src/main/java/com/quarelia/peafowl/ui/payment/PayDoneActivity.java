/*
 * Shows the outcome of a payment, based on the "type", "billingNo" and "companyId" extras of the
 * launching intent. On success it shows the success icon and asks CouponStatusPresenter for coupon
 * status by billing number, and success() gets the result back. On failure it shows the failure
 * icon and restyles the button. The button opens StaffCommentActivity after a success and
 * otherwise acts as back. Every back exit through onBackPressed also opens MyOrderListActivity.
 */
package com.quarelia.peafowl.ui.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.data.model.coupon.CouponBean;
import com.quarelia.peafowl.ui.comment.StaffCommentActivity;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.order.MyOrderListActivity;
import com.quarelia.peafowl.ui.payment.coupon.CouponStatusPresenter;
import com.quarelia.peafowl.ui.payment.contract.PayDoneContract;
import com.quarelia.peafowl.ui.payment.dialog.CouponGetDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class PayDoneActivity extends CommonNavActivity implements View.OnClickListener, PayDoneContract.View {

    /**
     * Values expected in the "type" extra; initView and onClick compare mType against these two.
     */
    public static final int PAY_SUCCESS = 1;
    public static final int PAY_FAILED = 2;

    private int mType;
    private String mBillingNo;
    private String mCompanyId;
    private CouponStatusPresenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_done_lay);
        initView();

    }

    private void initView() {
        setTitleContent("支付结果");
        showGoBackButton();

        Intent intent = getIntent();
        // A missing extra defaults to 1, so a launch without "type" is handled as PAY_SUCCESS.
        mType = intent.getIntExtra("type", 1);
        mBillingNo = intent.getStringExtra("billingNo");
        mCompanyId = intent.getStringExtra("companyId");

        ImageView imageView = (ImageView) findViewById(R.id.prompt_img);
        Button jumpCommentBtn = (Button) findViewById(R.id.submit_btn);
        jumpCommentBtn.setOnClickListener(this);


        // A type other than 1 or 2 matches neither branch: no icon is set, no coupon lookup runs,
        // and the button takes the back path in onClick.
        if (PAY_SUCCESS == mType){

            imageView.setImageResource(R.drawable.pay_success_icon);
            getCouponInfo();

        }else if (PAY_FAILED == mType){
            imageView.setImageResource(R.drawable.pay_failed_icon);
            jumpCommentBtn.setText("再次支付");
            jumpCommentBtn.setBackgroundResource(R.drawable.btn_orange_selector);

        }

    }

    /**
     * 获取优惠券信息
     */
    private void getCouponInfo(){
        // The presenter is created only on the success path, so mPresenter stays null for other
        // types.
        mPresenter = new CouponStatusPresenter(this,this);
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("billingNo",mBillingNo);
        mPresenter.loadCouponStatus(map);
    }


    /**
     * 跳到评论页面
     */
    private void jumpToComment(){
        Intent intent = new Intent(this,StaffCommentActivity.class);
        intent.putExtra("billingNo",mBillingNo);
        intent.putExtra("companyId",mCompanyId);
        startActivity(intent);
        // finish() removes this page from the back stack, so leaving the comment screen does not
        // return to this result page.
        finish();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit_btn:
                if (PAY_SUCCESS == mType){
                    jumpToComment();
                }else {
                    // Failed or unknown types use the button as back, which also opens the order
                    // list.
                    onBackPressed();
                }

                break;
            case R.id.common_btn_go_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and then the order list is started on top.
        super.onBackPressed();
        startActivity(new Intent(this, MyOrderListActivity.class));
    }

    @Override
    public void success(ArrayList<CouponBean> dataList) {
        // A null or empty list shows nothing. Three coupons, for example, open the dialog with the
        // text "3".
        if ((dataList != null) && (dataList.size() > 0)){
            new CouponGetDialog(this, String.valueOf(dataList.size())).show();

        }
    }

    /**
     * A failed coupon lookup is ignored silently, with no message to the user.
     */
    @Override
    public void failed() {

    }
}
