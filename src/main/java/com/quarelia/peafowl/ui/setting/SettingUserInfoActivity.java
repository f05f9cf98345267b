/*
 * A settings hub for the user profile: after it shows the title and the back button,
 * settingUserinfoClick opens either the basic-info editor or the account security screen,
 * depending on which view was tapped.
 */
package com.quarelia.peafowl.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.ui.common.BaseActivity2;
import com.quarelia.peafowl.ui.userpage.UserInfoActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 设置用户资料界面
 *
 */
public class SettingUserInfoActivity extends BaseActivity2 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_setting_userinfo);
		setTitleText(getResources().getString(R.string.usercenter_title_personal_setting));
		findViewById(R.id.common_btn_go_back).setVisibility(View.VISIBLE);
	}

	/**
	 * 点击逻辑处理
	 * @param v
	 */
	public void settingUserinfoClick(View v){
		Intent intent = new Intent();
		// Dispatches on the tapped view's id; any other id does nothing.
		switch (v.getId()) {
		// 编辑基础资料
		case R.id.setting_userinfo_layout:
			intent.setClass(this, UserInfoActivity.class);
			startActivity(intent);
			break;
		// 修改帐户安全设置
		case R.id.setting_userinfo_modify:
			intent.setClass(this, AccountSettingActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The start and end calls use the same page name string so the analytics agent can pair
		// them.
		MobclickAgent.onPageStart("设置个人资料界面");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("设置个人资料界面");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
