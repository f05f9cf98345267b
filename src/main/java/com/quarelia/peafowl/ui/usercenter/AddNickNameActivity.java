/*
 * Lets the user choose a nickname and a sex, then saves them through NickNamePresenter. The
 * presenter reports back through the NickNameView callbacks. The sex field holds the current
 * choice, and both the random-name request and the save request read it. The submit control is
 * made unclickable when a submission starts and is made clickable again on every path that does
 * not close the screen. The back key is swallowed with a hint toast, and finish() is called only
 * after the save result reports success.
 */
package com.quarelia.peafowl.ui.usercenter;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelia.peafowl.presenter.usercenter.NickNamePresenter;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.InputValidator;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.ui.common.BaseActivity2;
import com.google.gson.JsonPrimitive;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddNickNameActivity extends BaseActivity2 implements OnClickListener, NickNameView{
	
	/**
	 * Matched against the value returned by InputValidator.checkNickName in submitNickName. Each
	 * non-zero code shown here maps to its own toast and stops the submission.
	 */
	private static final int CODE_VALID = 0;
	private static final int CODE_LENGTH_ERROR = -21;
	private static final int CODE_ALL_SPACE = -22;
	private static final int CODE_HAS_SPACE = -41;
	private static final int CODE_FORMAT_ERROR = -40;

	private Resources resources;
	/**
	 * Starts at the female value, which matches the initial icons set in initViews (female
	 * selected, male unselected). The male and female click handlers overwrite it.
	 */
	private String sex = AppConstant.FEMALE_USER.value;
	
	private EditText nickNameInput;
	private Button randomButton;
	private TextView submitButton; 
	
	private LinearLayout maleLayout;
	private TextView maleIcon;
	private TextView maleText;
	
	private LinearLayout femaleLayout;
	private TextView femaleIcon;
	private TextView femaleText;
	
	private NickNamePresenter presenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_addnickname_main);
		
		// initData must run first because initViews reads the resources field that initData fills.
		initData();
		initViews();
	}
	
	private void initData() {
		resources = getResources();
		presenter = new NickNamePresenter(this, this);
	}

	private void initViews() {
		setTitleText(resources.getString(R.string.usercenter_info_title_addnickname));
		this.nickNameInput = (EditText) findViewById(R.id.usercenter_addnickname_txt);
		this.randomButton = (Button) findViewById(R.id.usercenter_addnickname_btn_random);
		randomButton.setOnClickListener(this);
		this.submitButton = (TextView) findViewById(R.id.common_btn_submit);
		submitButton.setVisibility(View.VISIBLE);
		this.submitButton.setOnClickListener(this);
		
		this.maleLayout = (LinearLayout) findViewById(R.id.usercenter_addnickname_content_malelayout);
		this.maleIcon = (TextView) findViewById(R.id.usercenter_addnickname_content_maleimg);
		// These starting icons must agree with the default value of sex, or the screen would show
		// one choice while sending the other.
		maleIcon.setBackgroundResource(R.drawable.usercenter_addnickname_male_unselect);
		this.maleText = (TextView) findViewById(R.id.usercenter_addnickname_content_maletxt);
		
		this.femaleLayout = (LinearLayout) findViewById(R.id.usercenter_addnickname_content_femalelayout);
		this.femaleIcon = (TextView) findViewById(R.id.usercenter_addnickname_content_femaleimg);
		femaleIcon.setBackgroundResource(R.drawable.usercenter_addnickname_female_select);
		this.femaleText = (TextView) findViewById(R.id.usercenter_addnickname_content_femaletxt);
		
		maleLayout.setOnClickListener(this);
		femaleLayout.setOnClickListener(this);
	}
	

	/**
	 * Checks the typed nickname, then builds a JSON object with nickName, sex, customerId (taken
	 * from AppConfig.getTicket()) and userType. It sends that object as a single string under the
	 * key "customer". For example, a name rejected with CODE_LENGTH_ERROR shows the length toast,
	 * restores the button and returns without sending any request.
	 */
	private void submitNickName() {
		// Disabled before any check. Each early return and the catch block re-enable it. After
		// saveNickName it stays disabled until onSaveResult or onRequestError runs.
		submitButton.setClickable(false);
		String nickName = nickNameInput.getText().toString();
		JSONObject json = new JSONObject();
		try{
			// Empty input skips validation and goes to the else branch, which shows the nickname
			// hint.
			if (nickName != null && nickName.length() > 0) {//昵称非空
				
				int checkCode = InputValidator.checkNickName(nickName);
				switch (checkCode) {
				case CODE_VALID:
					json.put("nickName", nickName);
					break;
				case CODE_LENGTH_ERROR:
					ToastUtils.showToast(R.string.customer_nickname_length_error);
					submitButton.setClickable(true);
					return;
				case CODE_ALL_SPACE:
					ToastUtils.showToast(R.string.customer_nickname_all_space);
					submitButton.setClickable(true);
					return;
				case CODE_FORMAT_ERROR:
					ToastUtils.showToast(R.string.customer_input_format_error);
					submitButton.setClickable(true);
					return;
				case CODE_HAS_SPACE:
					ToastUtils.showToast(R.string.customer_nickname_notcontains_space);
					submitButton.setClickable(true);
					return;
				default:
					break;
				}
				
					json.put("sex", sex);
					json.put("customerId", AppConfig.getTicket());
					json.put("userType", AppConfig.getUserType());
					
					final Map<String, String> mapData = new HashMap<String, String>();
					// The whole JSON object is serialized into one string value instead of being
					// sent as separate form fields.
					mapData.put("customer", json.toString());
					presenter.saveNickName(mapData);
			} else {//昵称为空，提示输入
				ToastUtils.showToast(R.string.usercenter_info_hint_nick);
				submitButton.setClickable(true);
			}
		}catch (Exception e) {
			submitButton.setClickable(true);
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_btn_submit:
			submitNickName();
			break;
			
			// Asks for a random name for the sex selected now. The answer arrives in
			// onRandomNickName, which replaces the text in the input.
			case R.id.usercenter_addnickname_btn_random:
				final Map<String, String> mapData = new HashMap<String, String>();
				mapData.put("sex", sex);
				presenter.getRandomNickName(mapData);
				break;
				
			case R.id.usercenter_addnickname_content_malelayout:
				// Both icons and both text colors are updated on each tap, so exactly one option
				// looks selected.
				sex = AppConstant.MALE_USER.value;
				maleIcon.setBackgroundResource(R.drawable.usercenter_addnickname_male_select);
				maleText.setTextColor(getResources().getColor(R.color.usercenter_info_addnickname_txt_select));
				femaleIcon.setBackgroundResource(R.drawable.usercenter_addnickname_female_unselect);
				femaleText.setTextColor(getResources().getColor(R.color.usercenter_info_addnickname_txt_unselect));
			break;
			
			case R.id.usercenter_addnickname_content_femalelayout:
				sex = AppConstant.FEMALE_USER.value;
				maleIcon.setBackgroundResource(R.drawable.usercenter_addnickname_male_unselect);
				maleText.setTextColor(getResources().getColor(R.color.usercenter_info_addnickname_txt_unselect));
				femaleIcon.setBackgroundResource(R.drawable.usercenter_addnickname_female_select);
				femaleText.setTextColor(getResources().getColor(R.color.usercenter_info_addnickname_txt_select));
			break;

		default:
			break;
		}
	}

	//保存返回
	@Override
	public void onSaveResult(String jsonStr){
		// Success stores the input's text as read at callback time, then closes the screen. The
		// other branches re-enable submit so the user can try again.
		if(AppConstant.BACK_CODE_SUCCESS.value.equals(jsonStr)){
			AppConfig.setNickName(nickNameInput.getText().toString());
			finish();
		}else if(AppConstant.BACK_CODE_TIMEOUT.value.equals(jsonStr)){
			ToastUtils.showToast(R.string.net_link_exception);
			submitButton.setClickable(true);
		}else if(AppConstant.BACK_CUSTOMER_CUSTOMEREXIST.value.equals(jsonStr)){
			ToastUtils.showToast(R.string.customer_nickname_exist);
			submitButton.setClickable(true);
		}else{
			ToastUtils.showToast(R.string.system_isbusy);
			submitButton.setClickable(true);
		}
	}

	@Override
	public void onRequestError(String error) {
		ToastUtils.showToast(R.string.net_link_exception);
		submitButton.setClickable(true);
	}
	
	//返回昵称jsonStr
	@Override
	public void onRandomNickName(String responseCode, JsonPrimitive jsonStr){
		if(AppConstant.BACK_CODE_SUCCESS.value.equals(responseCode)){
			// The returned primitive is read with getAsString and overwrites whatever the user had
			// typed.
			nickNameInput.setText(jsonStr.getAsString());
		}else if(AppConstant.BACK_CODE_TIMEOUT.value.equals(responseCode)){
			// Unlike the save path, no button is re-enabled here because the random button is
			// never made unclickable.
			ToastUtils.showToast(R.string.net_link_exception);
		}else{
			ToastUtils.showToast(R.string.system_isbusy);
		}
	}

	@Override
	public void onNetError(String netError) {
		ToastUtils.showToast(R.string.net_link_exception);
	}
	
	//屏蔽返回键，提示先设置昵称
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only KEYCODE_BACK is consumed here. Every other key is passed to the superclass.
		boolean isConsume = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			ToastUtils.showToast(R.string.usercenter_info_hint_nick);
			isConsume = true;
			break;
		}
		
		if (!isConsume) {
			isConsume = super.onKeyDown(keyCode, event);
		}
		
		return isConsume;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause using the same string, so each resume/pause span counts
		// as one page visit.
		MobclickAgent.onPageStart("\u8bbe\u7f6e\u6635\u79f0\u754c\u9762"); //统计页面
	 }

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("\u8bbe\u7f6e\u6635\u79f0\u754c\u9762");
	}
	
	
	@Override
	protected void onDestroy() {
		// Swaps in an empty layout and clears every view reference before the superclass teardown.
		setContentView(R.layout.empty_layout);
		nickNameInput = null;
		randomButton = null;
		submitButton = null;
		maleLayout = null;
		maleIcon = null;
		maleText = null;
		femaleLayout = null;
		femaleIcon = null;
		femaleText = null;
		super.onDestroy();
	}

}
