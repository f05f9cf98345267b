/*
 * Lets the user enter a nickname and pick a sex. Sex starts as female, matching the initially
 * selected icon, and the two layouts switch customerSex and the highlight. The random button asks
 * the presenter for a nickname for the current sex and fills the field on success. Submit checks
 * the text locally, percent-encodes it into a JSON "customer" string and sends it; the submit view
 * stays unclickable until a check fails or the presenter answers. On a success code the nickname
 * is stored and the screen finishes; the back key is consumed, and onDestroy broadcasts when
 * opened with has_bill.
 */
package com.quarelia.peafowl.ui.userpage;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.InputValidator;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.presenter.user.AddNickNamePresenter;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.userpage.contract.AddNickNameContract;
import com.google.gson.JsonPrimitive;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 填写昵称
 */
public class AddNickNameActivity extends CommonNavActivity implements View.OnClickListener, AddNickNameContract.View {
	/**资源管理*/
	private Resources res;
	/**昵称控件*/
	private EditText nickNameTxt;
	/**随机昵称按钮*/
	private Button randomBtn;
	/**提交按钮*/
	private TextView mTxtSubmit;
	/**
	 * Built with this activity as its view, so its results arrive in the four AddNickNameContract
	 * callbacks below.
	 */
	private AddNickNamePresenter addNickNamePresenter;
	
	private ImageView maleIcon;
	private ImageView femaleIcon;
	private TextView maleStTxt;
	private TextView femaleStTxt;
	/**用户性别*/
	private String customerSex = AppConstant.FEMALE_USER.value;
	/**
	 * Read from the "has_bill" extra; only decides whether onDestroy sends the bill broadcast.
	 */
	private boolean hasBill = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_addnickname_main);
		hasBill = getIntent().getBooleanExtra("has_bill", false);
		initResource();
		initView();
	}

	
	
	
	private void initResource(){
		res = getResources();
		addNickNamePresenter =new AddNickNamePresenter(this,this);
	}
	
	private void initView(){
		setTitleContent(res.getString(R.string.usercenter_info_title_addnickname));
		nickNameTxt = (EditText) findViewById(R.id.usercenter_addnickname_txt);

		// The field is prefilled with the stored account name whenever one exists.
		if(!TextUtils.isEmpty(AppConfig.getAccountName())){
			nickNameTxt.setText(AppConfig.getAccountName());
		}
		
		randomBtn = (Button) findViewById(R.id.usercenter_addnickname_btn_random);
		randomBtn.setOnClickListener(this);
		mTxtSubmit = (TextView) findViewById(R.id.common_text_right);
		mTxtSubmit.setText("");
		mTxtSubmit.setVisibility(View.VISIBLE);
		mTxtSubmit.setOnClickListener(this);
		
		//性别选择
		findViewById(R.id.male_layout).setOnClickListener(this);
		findViewById(R.id.female_layout).setOnClickListener(this);
		maleIcon = (ImageView) findViewById(R.id.male_img);
		
		
		// Initial icons match the female default of customerSex.
		maleIcon.setSelected(false);
		maleStTxt = (TextView) findViewById(R.id.male_txt);
		
		
		femaleIcon = (ImageView) findViewById(R.id.female_img);
		femaleIcon.setSelected(true);
		femaleStTxt = (TextView) findViewById(R.id.female_txt);
	}
	
	/***
	 * 修改昵称
	 */
	private void setNickName(){
		// Blocked against repeat submits; each validation return and the catch turn it back on,
		// and a successful send waits for a presenter callback.
		mTxtSubmit.setClickable(false);
		String nickName = nickNameTxt.getText().toString();
		JSONObject customer = new JSONObject();
		try {
			if (!TextUtils.isEmpty(nickName)) {
				// Code 0 means valid; each listed negative code shows its own message and stops
				// before any request is made.
				switch (InputValidator.checkNickNameStrict(nickName)) {
					// 验证通过
					case 0:
						// The nickname is percent-encoded before it goes into the JSON object.
						String encodeStr = Uri.encode(nickName, "utf-8");
						customer.put("nickName", encodeStr);
						break;
					// 全是空格
					case -22:
						ToastUtils.showToast(R.string.customer_nickname_all_space);
						mTxtSubmit.setClickable(true);
						return;
					// 长度非法
					case -23:
						ToastUtils.showToast(R.string.customer_nickname_length_error);
						mTxtSubmit.setClickable(true);
						return;
					// 包含空格
					case -41:
						ToastUtils.showToast(R.string.customer_nickname_notcontains_space);
						mTxtSubmit.setClickable(true);
						return;
					// 包含特殊字符
					case -40:
						ToastUtils.showTextToast("昵称不能有特殊字符！");
						mTxtSubmit.setClickable(true);
						return;
					default:
				}
				// Sex, ticket and user type join the nickname, and the whole object is sent as one
				// "customer" string value.
				customer.put("sex", customerSex);
				customer.put("customerId", AppConfig.getTicket());
				customer.put("userType", AppConfig.getUserType());
				Map<String,String> map =new HashMap<String,String>();
				map.put("customer", customer.toString());
				addNickNamePresenter.submitNickName(map);
			} else {
				ToastUtils.showToast(R.string.usercenter_info_hint_nick);
				mTxtSubmit.setClickable(true);
			}
		} catch (Exception e) {
			mTxtSubmit.setClickable(true);
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onClick(View v) {
		Map<String,String> map;
		switch (v.getId()) {
			// 提交
			case R.id.common_text_right:
				setNickName();
				break;
			case R.id.usercenter_addnickname_btn_random:
				map =new HashMap<String,String>();
				map.put("sex", customerSex);
				// The random nickname request carries the sex currently selected.
				addNickNamePresenter.fetchRandomNickName(map);
				break;
			case R.id.male_layout:
				// The selected side gets a selected icon and colour c3, the other side c4; the
				// female case mirrors this.
				customerSex = AppConstant.MALE_USER.value;
				maleIcon.setSelected(true);
				femaleIcon.setSelected(false);
				maleStTxt.setTextColor(getResources().getColor(R.color.c3));
				femaleStTxt.setTextColor(getResources().getColor(R.color.c4));
				break;
			case R.id.female_layout:
				customerSex = AppConstant.FEMALE_USER.value;
				maleIcon.setSelected(false);
				femaleIcon.setSelected(true);
				maleStTxt.setTextColor(getResources().getColor(R.color.c4));
				femaleStTxt.setTextColor(getResources().getColor(R.color.c3));
				break;
			default:
				break;
		}
	}




	@Override
	public void setNickNameSuccess(String code) {
		// Re-enabled for every reply code, so a failed save can be retried.
		mTxtSubmit.setClickable(true);
		// 昵称设置成功
		if (AppConstant.BACK_CODE_SUCCESS.value.equals(code)) {
			// Stores the field's plain text, not the encoded form that was sent.
			AppConfig.setNickName(nickNameTxt.getText().toString());
			finish();
		} else if(AppConstant.BACK_CODE_TIMEOUT.value.equals(code)){
			ToastUtils.showToast(R.string.net_link_exception);
		} else if(AppConstant.BACK_CUSTOMER_CUSTOMEREXIST.value.equals(code)){
			ToastUtils.showToast(R.string.customer_nickname_exist);
		} else{
			ToastUtils.showToast(R.string.system_isbusy);
		}
	}




	@Override
	public void setNickNameFailed(String code) {
		ToastUtils.showToast(R.string.net_link_exception);
		mTxtSubmit.setClickable(true);
	}




	@Override
	public void getRandomNickNameSuccess(String code, JsonPrimitive jsonElement) {
		//获取随机昵称成功
		if (AppConstant.BACK_CODE_SUCCESS.value.equals(code)) {
			// Only fills the field; the user still has to press submit.
			nickNameTxt.setText(jsonElement.getAsString());
		} else if(AppConstant.BACK_CODE_TIMEOUT.value.equals(code)){
			ToastUtils.showToast(R.string.net_link_exception);
		} else{
			ToastUtils.showToast(R.string.system_isbusy);
		}
	}




	@Override
	public void getRandomNickNameFailed(String code) {
		ToastUtils.showToast(R.string.net_link_exception);
	}



	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back is consumed (returns true) and only shows the hint, so this screen cannot be left
		// with the back key; other keys go to the superclass.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			
			ToastUtils.showToast(R.string.usercenter_info_hint_nick);
		} else {
			 flag = super.onKeyDown(keyCode,event);
		}
		
		return flag;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are paired in onResume and onPause for the analytics page name.
		MobclickAgent.onPageStart("设置昵称界面");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("设置昵称界面");
	}
	@Override
	protected void onDestroy() {
		// Sent before super.onDestroy, only when the screen was opened with has_bill true.
		if(hasBill){
			sendBroadcast(new Intent("GET_BILL_INFO_ACTION"));
		}
		super.onDestroy();
	}








}
