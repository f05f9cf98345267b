/*
 * Lets a newly registered user bind a membership card by typing an account string, with the cards
 * from the card_list extra listed above the form. Submission goes through BindingCardPresenter,
 * which reports back through bindingCardSuccess or bindingCardFail. The exp value in the returned
 * map decides the outcome. Successful paths show a toast and then replace this screen with
 * AddNickNameActivity, as does the cancel button.
 */
package com.quarelia.peafowl.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.ImageToast;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.model.vipcard.VipCardBean;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.common.view.FullyLinearLayoutManager;
import com.quarelia.peafowl.ui.customer.adapter.BindingCardsAdapter;
import com.quarelia.peafowl.ui.userpage.AddNickNameActivity;
import com.quarelia.peafowl.ui.vipcard.presenter.BindingCardPresenter;
import com.quarelia.peafowl.ui.vipcard.contract.BindingCardContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RegisterBindingActivity extends CommonNavActivity
        implements View.OnClickListener, BindingCardContract.View {

    private static final int BINDING_FAIL = 3;

    private EditText mOwnerEt;
    /**
     * Set by bindingSuccess and read by setNickName to add the has_bill extra; on the exp "-2"
     * path it is read without being reset.
     */
    private boolean hasBill;
    private BindingCardPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_binding_lay);
        initView();
    }

    private void initView() {

        @SuppressWarnings("unchecked")
        ArrayList<VipCardBean> list = (ArrayList<VipCardBean>)
                getIntent().getSerializableExtra("card_list");
        mPresenter = new BindingCardPresenter(this, this);

        setTitleContent("绑卡引导");
        findViewById(R.id.cancel_txt).setOnClickListener(this);
        mOwnerEt = (EditText)findViewById(R.id.card_owner);
        findViewById(R.id.submit_btn).setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.card_list);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new BindingCardsAdapter(this, list));
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if(imm.isActive()) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void submitRequest() {
        hideSoftInput();
        String ownerStr = mOwnerEt.getText().toString();
        // Only an exactly empty string is rejected; input made of spaces passes through to the
        // request.
        if ("".equals(ownerStr)) {
            ToastUtils.showTextToast("账号不能为空！");
        } else {
            Map<String, String> parmas = new HashMap<>();
            parmas.put("queryStr", ownerStr);
            parmas.put("appUserPhone", AppConfig.getPhone());
            // The user id parameter is filled from AppConfig.getTicket, not from a separate id
            // field.
            parmas.put("appUserId", AppConfig.getTicket());
            mPresenter.bindVipCard(parmas);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_txt:
                // Cancel skips binding and goes straight to the nickname screen, finishing this
                // one so Back does not return here.
                startActivity(new Intent(this, AddNickNameActivity.class));
                finish();
                break;
            case R.id.submit_btn:
                submitRequest();
                break;
            default:
                break;
        }
    }

    private void bindingSuccess(Map<String, String> resultMap) {
        boolean hasCoupon = false;
        hasBill = false;
        // A flag counts only when its key is present with the value "1". For example, coup "1" and
        // bill "0" gives the two-line coupon toast and no has_bill extra.
        if (resultMap.containsKey("coup")) {
            String coupon = resultMap.get("coup");
            if ("1".equals(coupon)) {
                hasCoupon = true;
            }
        }
        if (resultMap.containsKey("bill")) {
            String bill = resultMap.get("bill");
            if ("1".equals(bill)) {
                hasBill = true;
            }
        }
        if (hasCoupon) {
            ImageToast.showIconTextToast(R.drawable.prompt_success_icon,R.string.binding_success_prompt,R.string.binding_success_prompt2);
        } else {
            ImageToast.showIconToast(R.drawable.prompt_success_icon,R.string.binding_success_prompt);
        }
        setNickName();
    }

    private void setNickName() {
        Intent intent = new Intent(RegisterBindingActivity.this, AddNickNameActivity.class);
        if (hasBill) {
            intent.putExtra("has_bill", true);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void getVerifyCodeSuccess(String resultMap) {
        // add nothing
    }

    @Override
    public void getVerifyCodeFail(String msg) {
        // add nothing
    }

    @Override
    public void bindingCardSuccess(BackResult<Map<String, String>> result) {
        String code = result.getCode();
        // Non-success codes, a missing exp key and exp values other than "1", "-2" and "-5" all
        // end here with nothing shown and the screen left open.
        if (AppConstant.BACK_CODE_SUCCESS.value.equals(code)) {
            Map<String, String> resultMap = result.getData();
            if (resultMap.containsKey("exp")) {
                String exp = resultMap.get("exp");
                if ("1".equals(exp)) {
                    bindingSuccess(resultMap);
                } else if ("-2".equals(exp)) {
                    // For exp "-2" the same success toast is shown but the coup and bill checks
                    // are skipped, so no coupon line appears.
                    ImageToast.showIconToast(R.drawable.prompt_success_icon,R.string.binding_success_prompt);
                    setNickName();
                } else if ("-5".equals(exp)) {
                    // For exp "-5" only the not-exist message is shown, and the screen stays open
                    // for another try.
                    ToastUtils.showToast(R.string.member_not_exist);
                }
            }
        }
    }

    @Override
    public void bindingCardFail(String msg) {
        // The presenter's message is ignored; every failure shows the same centred network-error
        // toast.
        ToastUtils.showLongToastAt(R.string.net_link_exception, Gravity.CENTER);
    }
}
