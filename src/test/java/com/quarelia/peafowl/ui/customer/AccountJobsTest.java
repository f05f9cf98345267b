/*
 * Runs the account jobs as a user would, through the app's screens against the backend's Store:
 * registering, the password, SMS-code and WeChat logins, resetting and changing passwords, setting
 * a pay password, logging out, the help and update entries, and editing the profile and phone
 * number. Each test acts with the click, type and nextStarted helpers it inherits from
 * AccountScreens, reads the SMS code the backend issued for a phone and purpose through smsCode,
 * and then checks the user row in the Store together with what the app keeps locally: AppConfig's
 * ticket and phone, the settings file and the recent-phone history. The helpers at the end feed
 * WeChat's answers and wait on work the app does off the main thread.
 */
package com.quarelia.peafowl.ui.customer;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.android.wxapi.WXEntryActivity;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.util.DigestUtil;
import com.quarelia.peafowl.common.util.SharedPrefUtils;
import com.quarelia.peafowl.data.history.LoginHistoryDatabase;
import com.quarelia.peafowl.thridpart.camera.CameraActivity;
import com.quarelia.peafowl.ui.common.CommonWebViewActivity;
import com.quarelia.peafowl.ui.customer.adapter.AutoCompleteAdapter;
import com.quarelia.peafowl.ui.main.HomePageActivity;
import com.quarelia.peafowl.ui.payment.PayPasswordSettingActivity;
import com.quarelia.peafowl.ui.setting.HelpPageActivity;
import com.quarelia.peafowl.ui.setting.ModifyLoginPwdActivity;
import com.quarelia.peafowl.ui.setting.SettingActivity;
import com.quarelia.peafowl.ui.userpage.AddNickNameActivity;
import com.quarelia.peafowl.ui.userpage.ModifyPhoneActivity;
import com.quarelia.peafowl.ui.userpage.ModifyUserInfoActivity;
import com.quarelia.peafowl.ui.userpage.UserInfoActivity;
import com.quarelia.peafowl.ui.userpage.fragment.MineFragment;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import backend.AccountRoutes;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs, each tried as a user would, through the app's screens against the replacement backend.
 */
public class AccountJobsTest extends AccountScreens {

    /**
     * Registers a new phone from the Mine tab of the home screen, then picks a sex and a random
     * nickname on the screen that follows, and checks that Mine shows the user as logged in.
     */
    @Test
    public void registerFromMineThenSetNickname() {
        ActivityController<HomePageActivity> homeController = Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity home = homeController.get();
        click(home.findViewById(R.id.common_nav_mine_btn));
        MineFragment mine = shownMine(home);
        // Logged out, Mine shows its login button, and a tap on the head image opens the login
        // screen.
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.usercenter_login_btn).getVisibility());

        click(mine.getView().findViewById(R.id.img_head));
        LoginAndRegisterActivity login = start(LoginAndRegisterActivity.class, nextStarted(home, LoginAndRegisterActivity.class));
        // The action button switches the login screen to its register form.
        click(login.findViewById(R.id.action_name));
        type(login, R.id.register_phone, PHONE);
        click(login.findViewById(R.id.register_verifycode_btn));
        type(login, R.id.register_verifycode_text, smsCode(PHONE, "register"));
        type(login, R.id.register_pwd, "secret12");
        click(login.findViewById(R.id.register_submit_btn));

        JsonObject user = store().find("users", "phone", PHONE);
        assertNotNull(user);
        // Only the SHA-1 digest of the password reaches the backend's user row, and the login
        // ticket is the new user's id.
        assertEquals(DigestUtil.digest("secret12", "SHA-1"), Store.text(user, "password"));
        assertEquals(Store.text(user, "id"), AppConfig.getTicket());
        assertTrue(new LoginHistoryDatabase(login).getRecentPhones(5).contains(PHONE));
        assertTrue(login.isFinishing());

        AddNickNameActivity nick = start(AddNickNameActivity.class, nextStarted(login, AddNickNameActivity.class));
        click(nick.findViewById(R.id.male_layout));
        click(nick.findViewById(R.id.usercenter_addnickname_btn_random));
        String random = text(nick, R.id.usercenter_addnickname_txt);
        // The random nickname is read back from the screen, so the test only checks its shape: at
        // least two characters and no double quote.
        assertTrue(random, random.length() >= 2 && !random.contains("\""));
        click(nick.findViewById(R.id.common_text_right));
        // Saving writes the nickname and a sex of "1" for the male choice into the same user row.
        assertEquals(random, Store.text(user, "nickName"));
        assertEquals("1", Store.text(user, "sex"));
        assertTrue(nick.isFinishing());

        // Pausing and resuming the home screen is what makes Mine reload the user: the login
        // button goes away and the new nickname is shown.
        homeController.pause().resume();
        idle();
        assertEquals(View.GONE, mine.getView().findViewById(R.id.usercenter_login_btn).getVisibility());
        assertEquals(random, ((TextView) mine.getView().findViewById(R.id.txt_name)).getText().toString());
    }

    /**
     * Logs in by password after deleting the only recent phone from the drop-down, then checks the
     * ticket, the phone kept, the digest left out of the settings file and the new recent-phone
     * entry.
     */
    @Test
    public void logInByPasswordWithRecentPhones() {
        backend.addUser(PHONE, DigestUtil.digest("secret12", "SHA-1"));
        new LoginHistoryDatabase(RuntimeEnvironment.getApplication()).saveLoginHistory("13700000001", 5);

        LoginAndRegisterActivity login = start(LoginAndRegisterActivity.class);
        AutoCompleteTextView phone = (AutoCompleteTextView) login.findViewById(R.id.login_phone);
        AutoCompleteAdapter recent = (AutoCompleteAdapter) phone.getAdapter();
        // An empty prefix lists every saved phone, here the single one saved above.
        filter(recent, "");
        assertEquals(1, recent.getCount());
        View row = recent.getView(0, null, (ViewGroup) phone.getParent());
        assertEquals("13700000001", ((TextView) row.findViewById(R.id.simple_item_0)).getText().toString());
        // The row's second view deletes the entry: it leaves both the adapter and the history
        // database.
        click(row.findViewById(R.id.simple_item_1));
        assertEquals(0, recent.getCount());
        assertTrue(new LoginHistoryDatabase(login).getRecentPhones(5).isEmpty());

        phone.setText(PHONE);
        type(login, R.id.login_pwd, "secret12");
        click(login.findViewById(R.id.login_submit));

        // The success toast, the ticket set to the user's id and the stored phone together show
        // the password login went through.
        assertEquals(string(R.string.customer_login_success), toast());
        assertEquals(Store.text(store().find("users", "phone", PHONE), "id"), AppConfig.getTicket());
        assertEquals(PHONE, AppConfig.getPhone());
        // the password, which the app sends as its digest, is not kept in the settings file
        assertFalse(SharedPrefUtils.getAll(SharedPrefUtils.appContext).containsValue(DigestUtil.digest("secret12", "SHA-1")));
        // After the login the history holds the logged-in phone alone.
        assertEquals(Arrays.asList(PHONE), new LoginHistoryDatabase(login).getRecentPhones(5));
        assertTrue(login.isFinishing());
    }

    /**
     * Logs in with an SMS code sent for the quick-login purpose, after switching the screen to its
     * code form.
     */
    @Test
    public void logInBySmsCode() {
        JsonObject user = backend.addUser(PHONE, DigestUtil.digest("secret12", "SHA-1"));

        LoginAndRegisterActivity login = start(LoginAndRegisterActivity.class);
        click(login.findViewById(R.id.switch_login_type));
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_by_code_layout).getVisibility());
        type(login, R.id.login_phone, PHONE);
        click(login.findViewById(R.id.get_login_verify_code));
        type(login, R.id.login_verify_code, smsCode(PHONE, "quickLogin"));
        click(login.findViewById(R.id.login_submit));

        assertEquals(Store.text(user, "id"), AppConfig.getTicket());
        assertTrue(new LoginHistoryDatabase(login).getRecentPhones(5).contains(PHONE));
        assertTrue(login.isFinishing());
    }

    /**
     * Resets a forgotten password: the code step hands the phone on to the reset form, a failed
     * request is reported and retried, and the second try logs the user in and closes both
     * screens.
     */
    @Test
    public void forgotThenResetPassword() {
        JsonObject user = backend.addUser(PHONE, DigestUtil.digest("forgotten1", "SHA-1"));
        LoginAndRegisterActivity login = start(LoginAndRegisterActivity.class);
        click(login.findViewById(R.id.login_forget_pwd));

        ForgotAndResetPwdActivity forgot = start(ForgotAndResetPwdActivity.class, nextStarted(login, ForgotAndResetPwdActivity.class));
        type(forgot, R.id.forget_phone, PHONE);
        click(forgot.findViewById(R.id.forget_sendcode_btn));
        type(forgot, R.id.forget_verify_code, smsCode(PHONE, "forgetpwd"));
        click(forgot.findViewById(R.id.forget_submit_btn));

        // After the code is accepted the same screen keeps the phone and changes its title to the
        // reset form.
        assertEquals(PHONE, forgot.getPhoneNum());
        assertEquals(string(R.string.customer_reset_pwd_title), text(forgot, R.id.title_name));
        type(forgot, R.id.reset_pwd_txt, "remember2");
        type(forgot, R.id.reset_pwd_txt_check, "remember2");
        // an answer the app can't read fails the request: the user is told, and tries again
        backend.route("customer/resetpwd", call -> "down");
        try {
            click(forgot.findViewById(R.id.action_name));
        } finally {
            AccountRoutes.register(backend);
        }
        assertEquals(string(R.string.system_isbusy), toast());
        click(forgot.findViewById(R.id.action_name));

        // The new password's digest is stored, the ticket is the user's id, and both the reset and
        // login screens finish.
        assertEquals(DigestUtil.digest("remember2", "SHA-1"), Store.text(user, "password"));
        assertEquals(Store.text(user, "id"), AppConfig.getTicket());
        assertTrue(forgot.isFinishing());
        assertTrue(login.isFinishing());
    }

    /**
     * Binds a phone to a first WeChat login, rejecting a wrong code first, then logs out and shows
     * that the same openId logs straight in without the binding screen.
     */
    @Test
    public void weChatLoginBindsPhoneThenLogsInAtOnce() {
        LoginAndRegisterActivity login = start(LoginAndRegisterActivity.class);
        click(login.findViewById(R.id.wx_login_lay));
        // WeChat's part: its server knows the code it handed out, and its app answers the entry activity
        grantWeChatCode("wx-code-1", "openid-amy");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // The entry activity receives a successful auth response carrying the granted code and,
        // after the main looper idles, starts the binding screen.
        entry.onResp(authResponse("wx-code-1"));
        idle();

        WxBindingActivity binding = start(WxBindingActivity.class, nextStarted(entry, WxBindingActivity.class));
        type(binding, R.id.phone_text, PHONE);
        click(binding.findViewById(R.id.get_verify_code));
        String code = smsCode(PHONE, "quickLogin");
        // The wrong code is picked to differ from the real one: if the real code is 123456 the
        // test types 654321, otherwise 123456.
        type(binding, R.id.verify_code, code.equals("123456") ? "654321" : "123456");
        click(binding.findViewById(R.id.submit));
        assertEquals(string(R.string.verify_code_error), toast());
        // The wrong code gets the error toast and no user row is made for the phone.
        assertNull(store().find("users", "phone", PHONE));

        type(binding, R.id.verify_code, code);
        click(binding.findViewById(R.id.submit));
        JsonObject user = store().find("users", "phone", PHONE);
        // The right code creates the user with the WeChat openId stored on the row and logs them
        // in, closing both the binding and login screens.
        assertEquals("openid-amy", Store.text(user, "openId"));
        assertEquals(Store.text(user, "id"), AppConfig.getTicket());
        assertTrue(binding.isFinishing());
        assertTrue(login.isFinishing());

        AccountManager.logout(binding);
        click(start(LoginAndRegisterActivity.class).findViewById(R.id.wx_login_lay));
        grantWeChatCode("wx-code-2", "openid-amy");
        WXEntryActivity again = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        again.onResp(authResponse("wx-code-2"));
        idle();
        // With the openId already bound, the second code logs the same user in and the entry
        // activity starts no binding screen.
        assertEquals(Store.text(user, "id"), AppConfig.getTicket());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /**
     * Logging out from Settings clears the login state, the stored phone and the customerId
     * setting, and closes the screen.
     */
    @Test
    public void logOutFromSettings() {
        login(PHONE, "secret12");
        SettingActivity setting = start(SettingActivity.class);
        View logout = setting.findViewById(R.id.usercenter_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        click(logout);

        assertFalse(AccountManager.isLoggedIn());
        assertNull(AppConfig.getPhone());
        assertEquals("", SharedPrefUtils.getValue("customerId", ""));
        assertTrue(setting.isFinishing());
    }

    /**
     * Changes the login password with an SMS code for the forgetpwd purpose; the backend stores
     * the new digest and the app sends the user back to the login screen.
     */
    @Test
    public void changeLoginPassword() {
        JsonObject user = login(PHONE, "secret12");
        SettingActivity setting = start(SettingActivity.class);
        click(setting.findViewById(R.id.modify_login_pwd));

        ModifyLoginPwdActivity modify = start(ModifyLoginPwdActivity.class, nextStarted(setting, ModifyLoginPwdActivity.class));
        click(modify.findViewById(R.id.get_verify_code));
        type(modify, R.id.modify_kwd_verifycode, smsCode(PHONE, "forgetpwd"));
        type(modify, R.id.modify_kwd_new, "newsecret3");
        type(modify, R.id.modify_kwd_confirm, "newsecret3");
        click(modify.findViewById(R.id.btn_submit));

        assertEquals(DigestUtil.digest("newsecret3", "SHA-1"), Store.text(user, "password"));
        assertEquals(string(R.string.customer_reset_pwd_msg), toast());
        nextStarted(modify, LoginAndRegisterActivity.class);
        assertTrue(modify.isFinishing());
    }

    /**
     * Sets a pay password and then changes it, opening the settings screen twice from the same
     * intent.
     */
    @Test
    public void setThenChangePayPassword() {
        JsonObject user = login(PHONE, "secret12");
        SettingActivity setting = start(SettingActivity.class);
        click(setting.findViewById(R.id.modify_pay_pwd));
        Intent open = nextStarted(setting, PayPasswordSettingActivity.class);

        PayPasswordSettingActivity first = start(PayPasswordSettingActivity.class, open);
        setPayPassword(first, "246810");
        assertTrue(AccountRoutes.payPasswordMatches(user, "246810"));
        // The app keeps in its settings the same pay-password value the backend stored on the user
        // row.
        assertEquals(Store.text(user, "payPassword"), SharedPrefUtils.getValue("payPassword", ""));
        assertTrue(first.isFinishing());

        // The second visit replaces the first pay password; the backend now matches only the new
        // one, and the screen shows the setting-success toast.
        PayPasswordSettingActivity change = start(PayPasswordSettingActivity.class, open);
        setPayPassword(change, "135790");
        assertTrue(AccountRoutes.payPasswordMatches(user, "135790"));
        assertEquals(string(R.string.setting_success), toast());
        assertTrue(change.isFinishing());
    }

    /**
     * The how-to-reserve help entry opens the common web view with that help page's URL and title.
     */
    @Test
    public void helpPagesOpenInTheWebView() {
        SettingActivity setting = start(SettingActivity.class);
        click(setting.findViewById(R.id.help_lay));
        HelpPageActivity help = start(HelpPageActivity.class, nextStarted(setting, HelpPageActivity.class));
        click(help.findViewById(R.id.how_to_reserve));

        Intent page = nextStarted(help, CommonWebViewActivity.class);
        assertTrue(page.getStringExtra("url").contains("how_reserve.html"));
        assertEquals("如何预约发型师", page.getStringExtra("title"));
    }

    /**
     * With no release in the Store the update check reports the app as up to date; after a release
     * with a higher version code is inserted, the update dialog's title ends with its version
     * name.
     */
    @Test
    public void checkForUpdateFromSettings() {
        SettingActivity setting = start(SettingActivity.class);
        click(setting.findViewById(R.id.usercenter_update));
        assertEquals(string(R.string.app_update_latest), toast());

        JsonObject release = new JsonObject();
        release.addProperty("versionCode", 999);
        release.addProperty("versionName", "9.9.9");
        release.addProperty("description", "新的预约流程");
        release.addProperty("downloadUrl", "http://downloads.example/peafowl-9.9.9.apk");
        store().insert("appVersions", release);
        click(setting.findViewById(R.id.usercenter_update));
        assertEquals(string(R.string.app_update_title) + "9.9.9", text(setting, R.id.peaf_peaf_dialog_title_view));
    }

    /**
     * Edits the nickname, sex, birthday and avatar from the user info screen and checks both the
     * stored user row and the refreshed info screen.
     */
    @Test
    public void viewAndEditProfileWithNewAvatar() throws Exception {
        JsonObject user = login(PHONE, "secret12");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        click(home.findViewById(R.id.common_nav_mine_btn));
        click(shownMine(home).getView().findViewById(R.id.img_head));

        // A controller is kept for the info screen so it can be paused and resumed at the end to
        // reload the edited profile.
        ActivityController<UserInfoActivity> infoController =
                Robolectric.buildActivity(UserInfoActivity.class, nextStarted(home, UserInfoActivity.class)).setup();
        UserInfoActivity info = infoController.get();
        assertEquals(PHONE, text(info, R.id.user_phone_num));
        click(info.findViewById(R.id.edit_txt));
        ModifyUserInfoActivity edit = start(ModifyUserInfoActivity.class, nextStarted(info, ModifyUserInfoActivity.class));

        type(edit, R.id.userinfo_nick, "小雨点");
        click(edit.findViewById(R.id.sex_male));
        click(edit.findViewById(R.id.usercenter_info_brithday));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date picker's month is zero-based, so month 2 is March, and the stored birthday
        // reads 1990-3-7 with no zero padding.
        picker.updateDate(1990, 2, 7);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));

        click(edit.findViewById(R.id.userinfo_img_head));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.userinfo_layout_open_selector).getVisibility());
        click(edit.findViewById(R.id.userinfo_btn_camera_selector));
        ShadowActivity.IntentForResult forCamera = shadowOf(edit).getNextStartedActivityForResult();
        CameraActivity camera = start(CameraActivity.class, forCamera.intent);
        click(camera.findViewById(R.id.camera_btn_take));
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        shadowOf(edit).receiveResult(forCamera.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        // The avatar upload finishes off the main thread, so the loop sleeps between idles until
        // the customer image is a files/ URL, at most 500 rounds of 10 ms, about 5 s.
        for (int i = 0; i < 500 && !AppConfig.getCustomerImage().contains("/files/"); i++) {
            Thread.sleep(10);
            idle();
        }
        String avatar = AppConfig.getCustomerImage();
        assertTrue(avatar, avatar.startsWith(backend.baseUrl() + "files/"));

        // Saving sends the nickname, sex, birthday and uploaded avatar URL to the user row and
        // closes the edit screen.
        click(edit.findViewById(R.id.save_txt));
        assertEquals("小雨点", Store.text(user, "nickName"));
        assertEquals("1", Store.text(user, "sex"));
        assertEquals("1990-3-7", Store.text(user, "birthDay"));
        assertEquals(avatar, Store.text(user, "imgUrl"));
        assertTrue(edit.isFinishing());

        // Resuming the info screen reloads the user, so it shows the saved nickname, sex and
        // birthday.
        infoController.pause().resume();
        assertEquals("小雨点", text(info, R.id.user_nickname));
        assertEquals("男", text(info, R.id.user_sex));
        assertEquals("1990-3-7", text(info, R.id.user_brithday));
    }

    /**
     * Changes the phone with an SMS code sent to the new number for the update_app_phone purpose;
     * both the user row and the locally stored phone change.
     */
    @Test
    public void changePhone() {
        JsonObject user = login(PHONE, "secret12");
        UserInfoActivity info = start(UserInfoActivity.class);
        click(info.findViewById(R.id.user_phone_lay));
        ModifyPhoneActivity modify = start(ModifyPhoneActivity.class, nextStarted(info, ModifyPhoneActivity.class));

        type(modify, R.id.phone_num, "13698765432");
        click(modify.findViewById(R.id.get_verify_code));
        type(modify, R.id.verify_code, smsCode("13698765432", "update_app_phone"));
        click(modify.findViewById(R.id.submit_btn));

        assertEquals("13698765432", Store.text(user, "phone"));
        assertEquals("13698765432", AppConfig.getPhone());
        assertEquals(string(R.string.modify_phone_num_success), toast());
        assertTrue(modify.isFinishing());
    }

    // ---- helpers

    private void setPayPassword(PayPasswordSettingActivity screen, String password) {
        // The pay-password form asks for a code sent for the sms purpose and the same password
        // typed twice.
        click(screen.findViewById(R.id.get_verify_code));
        type(screen, R.id.vcode_input, smsCode(PHONE, "sms"));
        type(screen, R.id.pay_password_input, password);
        type(screen, R.id.pay_password_input_again, password);
        click(screen.findViewById(R.id.pay_password_submit_btn));
    }

    /**
     * Stores a wxCodes row pairing the code with an openId, so a later login that sends this code
     * can be matched to that openId.
     */
    private void grantWeChatCode(String code, String openId) {
        JsonObject grant = new JsonObject();
        grant.addProperty("code", code);
        grant.addProperty("openId", openId);
        store().insert("wxCodes", grant);
    }

    /**
     * A successful auth response with the given code; its state is the wx_state value found in the
     * app's settings, echoed back as WeChat returns the state of the request it answers.
     */
    private static SendAuth.Resp authResponse(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = (String) SharedPrefUtils.getValue("wx_state", "");
        return resp;
    }

    /**
     * Runs the adapter's filter as the drop-down would, waiting for its worker thread.
     */
    private void filter(AutoCompleteAdapter adapter, String prefix) {
        // A one-element array lets the anonymous listener mark the filter done, since a local
        // variable it captures must stay final.
        final boolean[] done = {false};
        adapter.getFilter().filter(prefix, new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                done[0] = true;
            }
        });
        // The filter runs on its own worker thread and reports back through the main looper, so
        // the loop sleeps and idles by turns, at most 500 rounds of 10 ms.
        for (int i = 0; i < 500 && !done[0]; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue("filter did not finish", done[0]);
    }

    /**
     * The home screen hides the fragments of tabs not chosen, so the visible Mine fragment is the
     * one that is not hidden.
     */
    private MineFragment shownMine(HomePageActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment && !f.isHidden()) {
                return (MineFragment) f;
            }
        }
        throw new AssertionError("Mine tab not shown");
    }
}
