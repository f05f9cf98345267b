/*
 * Changes the account's phone number in two steps: request an SMS verification code for a new
 * number, then submit number and code. Both steps first pass the number through checkPhoneStatus,
 * which shows its own toast on rejection. AccountPresenter sends the requests and reports back
 * through the AccountContract callbacks. On success the new number is stored, the keyboard hidden
 * and the screen closed; server codes are turned into messages by checkVerifyStatus and failed.
 */
package com.quarelia.peafowl.ui.userpage;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.ImageToast;
import com.quarelia.peafowl.common.InputValidator;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.view.GetVerifyCodeButton;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.userpage.account.AccountPresenter;
import com.quarelia.peafowl.ui.userpage.contract.AccountContract;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改用户手机
 * 
 */
public class ModifyPhoneActivity extends CommonNavActivity implements View.OnClickListener, AccountContract.View {
	private EditText phoneEd, verifyCodeEd;
	private GetVerifyCodeButton getVerifyCodeBtn;
	private AccountPresenter presenter;
	/**
	 * Kept so updatePhoneSuccess can take its window token to hide the keyboard.
	 */
	private View mView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = LayoutInflater.from(this).inflate(R.layout.modify_phone_lay, null);
		setContentView(mView);
		initView();
	}
	
	private void initView(){
		presenter = new AccountPresenter(this,this);
		showGoBackButton();
		setTitleContent("");
		phoneEd = (EditText)findViewById(R.id.phone_num);
		verifyCodeEd = (EditText)findViewById(R.id.verify_code);
		findViewById(R.id.submit_btn).setOnClickListener(this);
		getVerifyCodeBtn = (GetVerifyCodeButton)findViewById(R.id.get_verify_code);
		getVerifyCodeBtn.setOnClickListener(this);
	}
	
	/**
	 * 修改用户号码
	 */
	public void modifyPhoneNum(){
		String phoneNum = phoneEd.getText().toString();
		String verifyCode = verifyCodeEd.getText().toString();
		if(checkPhoneStatus(phoneNum)){
			// Only the trimmed length is checked (at least 6 characters); the untrimmed text is
			// what gets sent.
			if(verifyCode.trim().length()<6){
				ToastUtils.showTextToast("验证码格式不正确");
				return;
			}
			HashMap<String,String> map=new HashMap<String,String>();
			map.put("phone",phoneNum);
			map.put("verifyCode",verifyCode);
			// The login ticket identifies whose number is changed.
			map.put("appUserId",AppConfig.getTicket());
			presenter.updatePhone(map);
		}
	}
	
	/**
	 * 获取验证码
	 **/
	public void getVerifyCode(){
		String phoneNum = phoneEd.getText().toString();
		if(checkPhoneStatus(phoneNum)){
			// The 60-second countdown, ticking each second, starts before the request is sent and
			// runs whatever the reply.
			getVerifyCodeBtn.startTick(60 * 1000, 1000);
			Map<String,String> map=new HashMap<String,String>();
			map.put("phone",phoneNum);
			map.put("source", "update_app_phone");
			map.put("userType", "0");
			presenter.getVerifyCode(map);
		}
	}
	
	/**
	 * 判断手机号码格式
	 * @param phone
	 */
	private boolean checkPhoneStatus(String phone){
		boolean isClearPhone = false;
		// 验证手机是否合法
		if (InputValidator.isMobileNumber(phone)) {
			isClearPhone = true;
		} else {
			// An empty field and a malformed number get different messages.
			if (phone.length() == 0) {
				ToastUtils.showToast(R.string.customer_phone_not_null);
			} else {
				ToastUtils.showToast(R.string.customer_phone_error);
			}
		}
		return isClearPhone;
	}
	
	
	/**
	 * 隐藏键盘
	 * @param token
	 */
	private void hideKeyboard(IBinder token) {
		// A null token is ignored, for example when the view is not attached to a window.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void updatePhoneSuccess() {
		// Stores the field's text as it is when the reply arrives.
		AppConfig.setPhone(phoneEd.getText()+"");
		hideKeyboard(mView.getWindowToken());
		ImageToast.showIconToast(R.drawable.prompt_success_icon,R.string.modify_phone_num_success);
		finish();
	}

	@Override
	public void getVerifyCodeSuccess(String code) {
		checkVerifyStatus(code);
	}
	
	/**
	 * 错误信息
	 * @param code
	 */
	public void checkVerifyStatus(String code) {
		int tip = 0;
		// The code must be numeric or parseInt throws. 8100 returns with no toast; any unlisted
		// code shows the busy message.
		switch (Integer.parseInt(code)) {
			case 9000:
				tip = R.string.net_link_exception;
				break;
			case 8007:
				tip = R.string.customer_code_register_exist;
				break;
			case 8100:
				return;
			case 8005://验证码已过期
				tip = R.string.customer_code_timeout;
				break;
			case 8002:// 手机号不存在
				tip = R.string.customer_phone_not_exist;
				break;
			case 8009:
				tip = R.string.customer_lock;// 该账号已被锁定
				break;
			case 8000:
				tip = R.string.net_link_exception;
				break;
			case 8010:
				tip = R.string.verify_code_error;// 验证码错误
				break;
			default:
				tip = R.string.system_isbusy;// 系统忙，请稍后再试
				break;
		}
		ToastUtils.showLongToast(tip);
	}

	@Override
	public void failed(String code) {
		int tip = 0;
		// An empty code is read as 7000, the network message. Example: "" gives 7000 and
		// net_link_exception, "8010" the wrong-code message, and "1234" the busy message.
		switch (Integer.parseInt(code.length() == 0 ? "7000" : code)) {
			case 7000:
				tip = R.string.net_link_exception;
				break;
			case 8007:
				tip = R.string.customer_code_register_exist;
				break;
			case 8010:
				tip = R.string.verify_code_error;// 验证码错误
				break;
			default:
				tip = R.string.system_isbusy;// 系统忙，请稍后再试
				break;
		}
		ToastUtils.showLongToast(tip);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.submit_btn:
			modifyPhoneNum();
			break;
		case R.id.get_verify_code:
			getVerifyCode();
			break;
		}
	}
}
