/*
 * Shows the settings screen and routes each tapped row to its action: opening help, opening the
 * login- or payment-password screens (or the login screen when no account is logged in), clearing
 * the image cache, checking for an update, or logging out. onCreate wires each clickable row to
 * onClick, which switches on the view id. The logout row is visible only when AppConfig holds a
 * ticket, and logging out posts an event on the default EventBus before closing the screen. Page
 * start and end are reported to analytics in onResume and onPause.
 */
package com.quarelia.peafowl.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.data.model.common.CommonModel;
import com.quarelia.peafowl.ui.appupgrade.presenter.AppUpgradePresenter;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.payment.PayPasswordSettingActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能说明:设置页面
 */
public class SettingActivity extends CommonNavActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_setting);
        setTitleContent(getResources().getString(R.string.my_setting_txt_title));
        findViewById(R.id.common_btn_go_back).setVisibility(View.VISIBLE);

        // A non-null ticket is taken as a signed-in session; without one the logout row is GONE,
        // so the listener registered on it below cannot be reached by a tap.
        if(AppConfig.getTicket() !=null){
            findViewById(R.id.usercenter_logout).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.usercenter_logout).setVisibility(View.GONE);
        }

        findViewById(R.id.help_lay).setOnClickListener(this);
        findViewById(R.id.modify_login_pwd).setOnClickListener(this);
        findViewById(R.id.modify_pay_pwd).setOnClickListener(this);
        findViewById(R.id.usercenter_update).setOnClickListener(this);
        findViewById(R.id.usercenter_clear_btn).setOnClickListener(this);
        findViewById(R.id.usercenter_logout).setOnClickListener(this);
    }

    /**
     * Shared fallback for both password rows when AccountManager reports no login; it opens the
     * login screen on top of this one without finishing it.
     */
    private void jumpToLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginAndRegisterActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.help_lay:
                startActivity((new Intent(this, HelpPageActivity.class)));
                break;
            case R.id.modify_login_pwd://修改密码
                // Login state is checked at tap time rather than in onCreate, so a login completed
                // after this screen opened is honoured.
                if(AccountManager.isLoggedIn()) {
                    startActivity((new Intent(this, ModifyLoginPwdActivity.class)));
                }else{
                    jumpToLogin();
                }
                break;
            case R.id.modify_pay_pwd://修改密码
                if(AccountManager.isLoggedIn()) {
                    startActivity((new Intent(this      , PayPasswordSettingActivity.class)));
                }else{
                    jumpToLogin();
                }
                break;
            case R.id.usercenter_clear_btn://清除缓存
                // Deletion runs on the main thread inside onClick, so the toast appears only after
                // the whole cache tree has been walked.
                clearCache();
                ToastUtils.showToast(R.string.my_setting_txt_clear_complete);
                break;
            case R.id.usercenter_update://检测更新
                new AppUpgradePresenter(this).checkUpdate(true);
                break;
            case R.id.usercenter_logout:
                // The empty CommonModel posted after logout acts as a signal to whatever
                // subscribers are registered on the default bus; finish() then closes the settings
                // screen.
                AccountManager.logout(this);
                EventBus.getDefault().post(new CommonModel());
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * @Description: 清除缓存
     */
    private void clearCache() {
        File mCatchFile = Glide.getPhotoCacheDir(this);
        deleteFile(mCatchFile);
    }

    /**
     * Walks the tree depth-first: a directory recurses into each child and a plain file is
     * deleted. Directories themselves are never deleted, so the cache folder and its subfolders
     * remain, emptied.
     */
    private void deleteFile(File API) {
        if (API.isDirectory()) {
            File[] files = API.listFiles();
            for (File file : files) {
                deleteFile(file);
            }
        } else {
            //删除文件
            API.delete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same page name so analytics can pair
        // the two events.
        MobclickAgent.onPageStart("个人设置界面"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人设置界面");
    }

    @Override
    protected void onDestroy() {
        // The view tree is replaced with an empty layout before the base class tears the activity
        // down.
        this.setContentView(R.layout.empty_layout);
        super.onDestroy();
    }
}
