/*
 * Lets the signed-in user edit their nickname, sex, birthday and avatar, and submit them. onCreate
 * builds the views and then asks UserInfoPresenter to load the profile for the ticket that
 * initViews read. The presenter reports back through the UserInfoCallback methods, which either
 * fill the form or handle the outcome of a save. An avatar is picked through CameraActivity,
 * decoded and size-checked in onActivityResult, and uploaded by UploadAvatarTask; the returned URL
 * is kept in avatarUrl for the next submit. submitInfo validates the nickname, packs the fields
 * into one JSON string and hands it to the presenter, keeping the submit button disabled until a
 * result arrives or an early return happens.
 */
package com.quarelia.peafowl.ui.setting;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.presenter.userinfo.UserInfoPresenter;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.BackgroundTask;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.InputValidator;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.util.ImageUploader;
import com.quarelia.peafowl.thridpart.camera.CameraActivity;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.common.BaseActivity2;
import com.quarelia.peafowl.ui.common.LoginRedirector;
import com.quarelia.peafowl.ui.main.HomePageActivity;
import com.quarelia.peafowl.ui.setting.view.UserInfoCallback;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity2 implements OnClickListener,UserInfoCallback{
	private TextView submitButton;
	private EditText nickEdit;
	private RelativeLayout selectorLayout;
	private ImageButton albumButton;
	private ImageButton cameraButton;
	private ImageView headImage;
	private RadioGroup sexGroup;
	private RadioButton femaleRadio;
	private RadioButton maleRadio;
	private TextView birthdayText;
	/**
	 * Set to the current date each time the birthday dialog is built, which gives the picker its
	 * starting value.
	 */
	private Calendar calendar;
	
	/**
	 * 昵称格式错误
	 */
	private final static int NICK_FORMAT_ERROR=-40;
	/**
	 * 昵称空格错误
	 */
	private final static int NICK_SPACE_ERROR=-41;
	/**
	 * 昵称空字符错误
	 */
	private final static int NICK_BLANK_ERROR=-22;
	/**
	 * 昵称长度错误
	 */
	private final static int NICK_LENGTH_ERROR=-21;
	
	/**
	 * 无请求码
	 */
	private final int noneRequestCode=0;
	/**
	 * 相册请求码
	 */
	private final int albumRequestCode=1001;
	
	/**
	 * 相机请求码
	 */
	private final int cameraRequestCode=1002;
	
	/**
	 * 提示
	 */
	private  LoadingDialog2 progressHud;
	
	private UserInfoPresenter presenter ;
	
	/**
	 * 昵称
	 */
	private String nickName;
	
	/**
	 * 性别
	 */
	private String sex;
	
	
	/**
	 * Filled from AppConfig.getTicket in initViews and used both as the load target and as
	 * customerId in the submitted JSON.
	 */
	private String customerId=null;
	
	
	/**
	 * Set only by a successful avatar upload. submitInfo sends it as imgUrl only when it is
	 * non-empty and not the literal string "null".
	 */
	private String avatarUrl;
	

	/**
	 *生日对话框 
	 */
	private static final int BIRTHDAY_DIALOG=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_info_layout);
		setTitleText(getResources().getString(R.string.usercenter_info_title));
		progressHud=new LoadingDialog2(this);
		presenter=new UserInfoPresenter(this,this);
		initViews();
		// initViews must run before this line because it sets customerId, which becomes targetId
		// here.
		Map<String, String> paramMap=new HashMap<String, String>();
		paramMap.put("targetId", customerId);
		presenter.loadUserInfo(paramMap);
	}
	
	
	
	private void initViews(){
		showGoBackButton();
		customerId=AppConfig.getTicket();
		selectorLayout=(RelativeLayout)findViewById(R.id.userinfo_layout_open_selector);
		// Returning true consumes every touch on the selector overlay, so taps do not reach the
		// form underneath.
		selectorLayout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		albumButton=(ImageButton)findViewById(R.id.userinfo_btn_images_selector);
		cameraButton=(ImageButton)findViewById(R.id.userinfo_btn_camera_selector);
		headImage=(ImageView)findViewById(R.id.userinfo_img_head);
		submitButton=(TextView)findViewById(R.id.common_btn_submit);
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setOnClickListener(this);
		nickEdit=(EditText)findViewById(R.id.userinfo_nick);
		sexGroup=(RadioGroup)findViewById(R.id.usercenter_info_radio_group);
		birthdayText=(TextView)findViewById(R.id.usercenter_info_brithday);
		
		Drawable d=null;
		femaleRadio=(RadioButton)findViewById(R.id.sex_female);
		// setCompoundDrawables needs explicit bounds, so each radio gets its own drawable, fetched
		// separately and sized to an x60-by-x60 square.
		d=getResources().getDrawable(R.drawable.usercenter_radio_sex_selector);
		d.setBounds(0, 0, (int)getResources().getDimension(R.dimen.x60),(int) getResources().getDimension(R.dimen.x60));
		femaleRadio.setCompoundDrawables(d, null, null, null);
		maleRadio=(RadioButton)findViewById(R.id.sex_male);
		d=getResources().getDrawable(R.drawable.usercenter_radio_sex_selector);
		d.setBounds(0, 0, (int)getResources().getDimension(R.dimen.x60),(int) getResources().getDimension(R.dimen.x60));
		maleRadio.setCompoundDrawables(d, null, null, null);
		
		sexGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked button's tag becomes the sex value sent on submit. This also runs
				// when onInfoLoaded checks a radio in code.
				RadioButton radio=(RadioButton)findViewById(checkedId);
			    String tag=radio.getTag().toString();
			    sex=tag;
			}
			});
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		switch (id) {
		case BIRTHDAY_DIALOG:
			calendar=Calendar.getInstance();
			dialog=new DatePickerDialog(this,new OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker datepicker, int year, int month, int day) {
					// DatePicker months are zero-based, hence month+1. The parts are not
					// zero-padded, so day 9 of month index 2 is written as year-3-9.
					String birthday=year+"-"+(month+1)+"-"+day;
					birthdayText.setText(birthday);
				}
			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			break;

		default:
			break;
		}
		return dialog;
	}
	
	/**
	 * 提交资料
	 */
	private void submitInfo(){
		// The button stays unclickable while a request is in flight. Each early return below, the
		// catch block and onSubmitResult make it clickable again.
		submitButton.setClickable(false);
		nickName=nickEdit.getText().toString();
		String birthday=birthdayText.getText().toString();
		
		JSONObject json =new JSONObject();
		try {
			if(nickName!=null&&nickName.length()>0){
				int nickNameValue=InputValidator.checkNickName(nickName);
				// checkNickName returns 0 for a valid nickname or one of the four negative codes.
				// Each of those codes shows its own toast and aborts the submit.
				switch (nickNameValue) {
				case NICK_BLANK_ERROR:
					ToastUtils.showToast(R.string.customer_nickname_all_space);
					submitButton.setClickable(true);
					return;
				case NICK_LENGTH_ERROR:
					ToastUtils.showToast(R.string.customer_nickname_length_error);
					submitButton.setClickable(true);
					return;
				case NICK_SPACE_ERROR:
					ToastUtils.showToast(R.string.customer_nickname_notcontains_space);
					submitButton.setClickable(true);
					return;
				case NICK_FORMAT_ERROR:
					ToastUtils.showToast(R.string.customer_input_format_error);
					submitButton.setClickable(true);
					return;
				case 0: // 昵称校验通过
					json.put("nickName", nickName);
				default:
					break;
				}
				
				// sex comes from the radio tag or the loaded profile. birthday is the displayed
				// text, last set by onInfoLoaded or the picker.
				json.put("sex", sex);
				json.put("birthDay",birthday);
				json.put("customerId", customerId);
				json.put("userType", AppConfig.userType);
				if(avatarUrl!=null&&avatarUrl.length()>0&&!"null".equals(avatarUrl)){
					json.put("imgUrl", avatarUrl);
				}
				Map<String, String> paramMap=new HashMap<String, String>();
				// The whole customer record travels as one JSON string under a single "customer"
				// parameter.
				paramMap.put("customer", json.toString());
				presenter.updateUserInfo(paramMap);
				
			}else{
				ToastUtils.showToast(R.string.usercenter_info_hint_nick);
				submitButton.setClickable(true);
			}
		} catch (Exception e) {
			// Any failure while building the JSON re-enables the button so the user can try again.
			submitButton.setClickable(true);
			e.printStackTrace();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.common_btn_submit:
			submitInfo();
			break;
		case R.id.userinfo_img_head: //隐藏键盘
				// Hides the soft keyboard before showing the overlay for choosing an avatar
				// source.
				InputMethodManager imm =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				if(imm.isActive()){
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				}
				selectorLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.usercenter_info_brithday:
			showDialog(BIRTHDAY_DIALOG);
			break;
		case R.id.userinfo_btn_images_selector:  //相册
			albumButton.setImageResource(R.drawable.beauty_btn_images_clicked);
			// Album and camera both launch CameraActivity; only the "opt" extra and the request
			// code differ. The request code tells onActivityResult which branch returned, and
			// zoomType passes the avatar image type.
			Intent intent = new Intent();
			intent.setClass(this, CameraActivity.class);
			intent.putExtra("opt", "selector");
			intent.putExtra("zoomType", AppConstant.IMAGE_TYPE_ZOOM_AVATAR.value);
			startActivityForResult(intent,albumRequestCode);
			break;
			
		case R.id.userinfo_btn_camera_selector:  //拍照
			cameraButton.setImageResource(R.drawable.beauty_btn_images_clicked);
			intent =new Intent();
			intent.setClass(this, CameraActivity.class);
			intent.putExtra("opt", "camera");
			intent.putExtra("zoomType", AppConstant.IMAGE_TYPE_ZOOM_AVATAR.value);
			
			startActivityForResult(intent, cameraRequestCode);
			break;
		case R.id.userinfo_btn_close_selector:
			selectorLayout.setVisibility(View.GONE);
			break;
		default:
			// Any id not handled above goes to the base class's top bar click handling.
			super.navTopButtonClick(v);
			break;
		}
	}

	@Override
	public void onInfoLoaded(Map<String, String> data) {
		// A null map means the load failed, so only a network error toast is shown.
		if(data==null){
			ToastUtils.showToast(R.string.net_link_exception);
		}else{
			try {
				String avartet=data.get("customerImage");
				String nickname=data.get("nickName");
				String realname=data.get("name");
				String bd=data.get("birthDay");
				String s=data.get("sex");
				
				// Server fields may arrive as the literal string "null", so each one is checked
				// for null, empty and "null" before use.
				if(nickname!=null&&nickname.length()>0&&!"null".equals(nickname)){
					setTitleText(nickname);
				}
				
				// Loaded unconditionally; the default customer logo is passed as the placeholder
				// image.
				ImageLoader2.loadSmallBordered(avartet, UserInfoActivity.this,
						headImage, R.drawable.common_img_customer_logo_default,  
						R.color.salon_listitem_img_logoborder, R.dimen.x8);
				
				if(nickname!=null&&nickname.length()>0&&!"null".equals(nickname)){
					nickEdit.setText(nickname);
				}
				
				if(bd!=null&&bd.length()>0&&!"null".equals(bd)){
					birthdayText.setText(bd);
				}
				// A missing sex defaults to female. Any present value other than the female
				// constant checks the male radio.
				if(s!=null&&!s.equals("null")&&s.length()>0){
					sex=s;
					if(AppConstant.FEMALE_USER.value.equals(sex)){
						femaleRadio.setChecked(true);
					}else{
						maleRadio.setChecked(true);
					}
				}else{
					sex=AppConstant.FEMALE_USER.value;
					femaleRadio.setChecked(true);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
	}

	@Override
	public void onLoadFailed() {
		ToastUtils.showToast(R.string.get_data_exception);
	}

	@Override
	public void onSubmitResult(Map<String, String> data) {
		// Re-enabled first, so every outcome, including a null map, lets the user submit again.
		submitButton.setClickable(true);
		if(data==null){
			ToastUtils.showToast(R.string.net_link_exception);
		}else{
			String s=data.get("code");
			if(AppConstant.BACK_CODE_SUCCESS.value.equals(s)){
				ToastUtils.showToast(R.string.usercenter_info_modify_success);
				// On success the new nickname is cached locally, the user is sent to
				// HomePageActivity with extras selecting the mine fragment, and this screen
				// finishes.
				AppConfig.setNickName(nickName);
				LoginRedirector.setResultCode(Activity.RESULT_OK);
				Intent intent = new Intent();
				intent.setClass(this, HomePageActivity.class);
				intent.putExtra("fromActivity", UserInfoActivity.class.getName());
				intent.putExtra("fromFragment", "4");
				intent.putExtra("initalFragment", "mMineFragment");
				startActivity(intent);
				finish();
			}else if(AppConstant.BACK_CODE_TIMEOUT.value.equals(s)){
				ToastUtils.showToast(R.string.net_link_exception);
			}else if(AppConstant.BACK_CUSTOMER_CUSTOMEREXIST.value.equals(s)){
				ToastUtils.showToast(R.string.customer_nickname_exist);
			}else{
				ToastUtils.showToast(R.string.system_isbusy);
			}
		}
	}

	@Override
	public void onRequestStart(Map<String, String> data) {
		
		
	}

	@Override
	public void onRequestFinish(Map<String, String> data) {
		
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK leaves the overlay visible and changes nothing.
		if(resultCode==RESULT_OK){
			if(requestCode==albumRequestCode){
				selectorLayout.setVisibility(View.GONE);
				Bundle extras =data.getExtras();
				// Both sources return the image location as a URI string in the "data" extra. A
				// null or oversized bitmap is dropped without being uploaded.
				String uri=extras.getString("data");
				Bitmap image=decodeUri(Uri.parse(uri));
				if(isImageSizeValid(image)){
					new UploadAvatarTask().execute(image);
				}
			}else if(requestCode==cameraRequestCode){
				selectorLayout.setVisibility(View.GONE);
				Bundle extras =data.getExtras();
				String uri=extras.getString("data");
				Bitmap image=decodeUri(Uri.parse(uri));
				if(isImageSizeValid(image)){
					new UploadAvatarTask().execute(image);
				}
			}
		}
	}
	
	
	/**
	 * 上传头像异步
	 *
	 */
	class UploadAvatarTask extends BackgroundTask<Bitmap,String,String>{

		@Override
		protected void onPreExecute() {
			// Shows the loading dialog before doInBackground runs the upload.
			progressHud.show("正在上传");
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(Bitmap... params) {
			Bitmap host =params[0];
			// Returns the raw server response string produced by ImageUploader.
			return ImageUploader.upload(UserInfoActivity.this, host);
		}
		
		@Override
		protected void onPostExecute(String result) {
			if(progressHud!=null&&progressHud.isShowing()){
				progressHud.dismiss();
			}
			try {
				// A response counts as success only when its code field is the string 6000. Its
				// data field then becomes avatarUrl, is shown in the header image and is cached in
				// AppConfig. A null or non-JSON result throws, and the exception is only logged.
				JSONObject json =new JSONObject(result);
				String code=json.optString("code");
				if("6000".equals(code)) {
					avatarUrl=json.optString("data");
					Log.e("userInfoBitmap", avatarUrl);
					ImageLoader2.loadSmallBordered(avatarUrl, UserInfoActivity.this,
							 headImage, R.drawable.common_img_customer_logo_default, 
							 R.color.salon_listitem_img_logoborder,R.dimen.x8);
					AppConfig.setCustomerImage(avatarUrl);
				}
			} catch (Exception e) {
				
				Log.e("UserInfoActivity", "UpLoadImageTask网络请求异常", e);
			}
		}	
	}
	
	private Bitmap decodeUri(Uri uri){
		// Returns null when the URI cannot be opened or the stream cannot be decoded as an image.
		// The stream is closed in finally either way.
		Bitmap bitmap =null;
		try {
			InputStream in=getContentResolver().openInputStream(uri);
			try {
				bitmap=BitmapFactory.decodeStream(in);
			} finally {
				if(in!=null){
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 上传图片大小验证
	 * @param image
	 * @return
	 */
	public boolean isImageSizeValid(Bitmap image){
		// A null bitmap fails the check without showing a toast.
		if (image == null) {
			return false;
		}
		boolean isValid=true;
		// getByteCount measures decoded pixel memory, not file size. For example, a 1000×1000
		// ARGB_8888 bitmap counts 4,000,000 bytes whatever its compressed size.
		if (image.getByteCount()>=AppConfig.maxCacheSize) {
			ToastUtils.showToast(R.string.beauty_show_publish_image_too_large);
			isValid=false;
		} 
		return isValid;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name string.
		MobclickAgent.onPageStart("用户资料设置界面");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("用户资料设置界面");
	}

	@Override
	protected void onDestroy() {
		// Swaps in an empty layout and drops the view and helper references before
		// super.onDestroy.
		setContentView(R.layout.empty_layout);
		submitButton=null;
		nickEdit=null;
		selectorLayout=null;
		albumButton=null;
		cameraButton=null;
		headImage=null;
		sexGroup=null;
		femaleRadio=null;
		maleRadio=null;
		birthdayText=null;
		progressHud=null;
		calendar=null;
		super.onDestroy();
	}
	
	
}
