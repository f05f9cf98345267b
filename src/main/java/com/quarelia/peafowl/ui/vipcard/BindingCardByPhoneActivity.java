/*
 * Binds a membership card by phone. The user enters the card owner, a phone number and an SMS
 * code. The code is requested through the presenter, and the form is checked and sent through it
 * too. The presenter answers through the BindingCardContract.View callbacks, which show either
 * toasts or a BindingCardResultDialog. The dialog's confirm opens MyCardActivity. A successful
 * binding records whether a bill and a coupon came with it, and onDestroy reads those flags after
 * the page closes.
 */
package com.quarelia.peafowl.ui.vipcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.InputValidator;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.view.GetVerifyCodeButton;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.vipcard.presenter.BindingCardPresenter;
import com.quarelia.peafowl.ui.vipcard.contract.BindingCardContract;

import java.util.HashMap;
import java.util.Map;

public class BindingCardByPhoneActivity extends CommonNavActivity implements View
        .OnClickListener, BindingCardResultDialog.ActionListener, BindingCardContract.View {
    private EditText mOwnerEt;
    private EditText mOwnerPhoneEditText;
    private EditText mVerifyCodeEt;
    private GetVerifyCodeButton mGetVerifyCodeBtn;
    private BindingCardPresenter mPresenter;

    /**
     * Type codes passed to BindingCardResultDialog. They must equal the dialog's own private
     * constants of the same names (1, 2, 3), because the dialog compares against those to pick its
     * layout.
     */
    private static final int ALREADY_BINDED    = 1;
    private static final int BINDING_SUCCESS   = 2;
    private static final int BINDING_FAIL      = 3;

    /**
     * These are only ever set to true, and only inside bindingSuccess. onDestroy reads them, so
     * they carry the bill and coupon outcome past finish().
     */
    private boolean hasBill = false;
    private boolean hasCoup = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binding_card_by_phone_lay);
        initView();
        mPresenter = new BindingCardPresenter(this, this);
    }

    private void initView(){
        showGoBackButton();
        setTitleContent("手机号验证绑卡");
        mOwnerEt            = (EditText)findViewById(R.id.card_owner);
        mOwnerPhoneEditText = (EditText)findViewById(R.id.card_owner_phone);
        mVerifyCodeEt       = (EditText)findViewById(R.id.verify_code);
        mGetVerifyCodeBtn   = (GetVerifyCodeButton)findViewById(R.id.get_verify_code);
        mGetVerifyCodeBtn.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    /**
     * The three fields are checked in order and the first failure stops with a single toast. The
     * owner check rejects only an exactly empty string, so a value of spaces passes. Valid values
     * go to the presenter under the keys of the bind request, with the app ticket as appUserId.
     */
    private void submitRequest(){
        String owner        = mOwnerEt.getText().toString();
        String ownerPhone   = mOwnerPhoneEditText.getText().toString();
        String verifyCode   = mVerifyCodeEt.getText().toString();

        if("".equals(owner)){
            ToastUtils.showTextToast("账号不能为空！");
            return;
        }

        if(!InputValidator.isMobileNumber(ownerPhone)){
            ToastUtils.showLongToast(R.string.input_correct_phone_num);
            return;
        }

        if("".equals(verifyCode)){
            ToastUtils.showTextToast("验证码不能为空！");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("queryStr",     owner);
        map.put("appUserPhone", ownerPhone);
        map.put("smsCode",      verifyCode);
        map.put("appUserId",    AppConfig.getTicket());
        mPresenter.bindVipCard(map);
    }

    /**
     * Only the phone number is checked here, so the owner and code fields may still be empty when
     * a code is requested.
     */
    public void getVerifyCode(){
        String ownerPhone   = mOwnerPhoneEditText.getText().toString();
        if(!InputValidator.isMobileNumber(ownerPhone)){
            ToastUtils.showLongToast(R.string.input_correct_phone_num);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("source",   "verify_code");
        map.put("phone",    ownerPhone);
        mPresenter.requestVerifyCode(map);
        // The countdown starts as soon as the request is handed to the presenter, before any
        // reply, so it also runs when the request later fails.
        mGetVerifyCodeBtn.startTick(60000, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_verify_code:
                getVerifyCode();
                break;
            case R.id.submit:
                submitRequest();
                break;
        }
    }

    /**
     * Called by the presenter with the server reply. Nothing is shown when the code is not the
     * success value or the data has no "exp" key. Otherwise exp picks the outcome: "1" goes to
     * bindingSuccess, "-2" shows the already-bound dialog, "-3" shows a failure dialog for a wrong
     * code, and any other value, for example "0", shows a failure dialog saying no member matched.
     */
    @Override
    public void bindingCardSuccess(BackResult<Map<String, String>> result) {
        String code  = result.getCode();
        if(AppConstant.BACK_CODE_SUCCESS.value.equals(code)){
            Map<String, String> map = result.getData();
            if(map.containsKey("exp")){
                String exp = map.get("exp");
                if("1".equals(exp)){
                    bindingSuccess(map);
                }else if("-2".equals(exp)){
                    BindingCardResultDialog dialog = new BindingCardResultDialog(BindingCardByPhoneActivity.this,
                            ALREADY_BINDED,
                            "账号已绑定，无需重复操作");
                    dialog.setActionListener(this);
                    dialog.show();
                }else if("-3".equals(exp)) {
                    BindingCardResultDialog dialog = new BindingCardResultDialog(BindingCardByPhoneActivity.this,
                            BINDING_FAIL,
                            "验证码错误!");
                    dialog.setActionListener(this);
                    dialog.show();
                }else{
                    BindingCardResultDialog dialog = new BindingCardResultDialog(BindingCardByPhoneActivity.this,
                        BINDING_FAIL,
                        "未匹配到符合条件的会员信息，可扫描门店会员二维码进行绑卡。");
                    dialog.setActionListener(this);
                    dialog.show();
                }
            }
        }
    }

    /**
     * Only the exact string "1" counts for coup and bill. Example: coup "1" and bill "0" give
     * hasCoup true and hasBill false, so the success dialog shows the coupon prompt. With bill "1"
     * the page closes without a dialog, whatever coup is.
     */
    private void bindingSuccess(Map<String, String> map){
        if(map.containsKey("coup") && "1".equals(map.get("coup"))){
            hasCoup = true;
        }

        if(map.containsKey("bill") && "1".equals(map.get("bill"))){
            hasBill = true;
        }

        if(hasBill){
            // 若有账单，则不显示提示，直接关闭页面，账单与优惠券的提示在 onDestroy 中处理
            finish();
        }else if(hasCoup){
            // 若没有账单，但有优惠券，弹出提示，告知用户这个情况，跳转至我的会员卡页面
            BindingCardResultDialog dialog = new BindingCardResultDialog(BindingCardByPhoneActivity.this,
                    BINDING_SUCCESS,
                    getString(R.string.binding_success_prompt2));
            dialog.setActionListener(this);
            dialog.show();
        }else {
            // 不符合以上情况，弹出成功提示框，跳转至会员卡页面
            BindingCardResultDialog dialog = new BindingCardResultDialog(BindingCardByPhoneActivity.this,
                    BINDING_SUCCESS,
                    "");
            dialog.setActionListener(this);
            dialog.show();
        }
    }

    /**
     * Every bind request failure gives the same centered network toast; msg is not shown.
     */
    @Override
    public void bindingCardFail(String msg) {
        // 绑卡失败，无弹框
        ToastUtils.showLongToastAt(R.string.net_link_exception, Gravity.CENTER);
    }

    /**
     * Codes 6000 and 8100 show nothing, which leaves the running countdown as the only feedback.
     * Any code not listed here falls back to the network toast.
     */
    @Override
    public void getVerifyCodeSuccess(String code) {
        if("6000".equals(code) || "8100".equals(code)){

        }else if("7003".equals(code)){
            ToastUtils.showLongToast(R.string.get_data_exception);
        }else if("8009".equals(code)){
            ToastUtils.showTextToast("用户冻结");
        }else if ("8007".equals(code)){
            ToastUtils.showTextToast("手机号不存在");
        }else if ("8002".equals(code)){
            ToastUtils.showTextToast("该用户不存在");
        }else {
            ToastUtils.showLongToastAt(R.string.net_link_exception, Gravity.CENTER);
        }
    }

    @Override
    public void getVerifyCodeFail(String msg) {
        ToastUtils.showLongToastAt(R.string.net_link_exception, Gravity.CENTER);
    }

    /**
     * Only the success dialog wires its confirm button, so this runs only after a successful
     * binding. finish() takes this page off the back stack, so going back from the card page skips
     * it.
     */
    @Override
    public void confirmAction() {
        startActivity(new Intent(BindingCardByPhoneActivity.this, MyCardActivity.class));
        finish();
    }

    /**
     * Runs on every destroy, not only after binding. Both flags stay false until bindingSuccess
     * sets them, so otherwise nothing is sent. The coupon toast appears only together with a bill,
     * because the coupon-only case was already reported in the dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 如果有获取账单，绑卡成功后，自动获取一次账单
        if(hasBill){
            sendBroadcast(new Intent("GET_BILL_INFO_ACTION"));
            if(hasCoup){
                ToastUtils.showToast(R.string.get_coupon_toast);
            }
        }
    }
}
