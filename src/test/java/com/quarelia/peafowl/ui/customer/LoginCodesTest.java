/*
 * Checks that the login screen gives distinct toasts for an unknown phone, a wrong password, a
 * locked account, a missing or wrong SMS code, and a register code asked for a phone that already
 * has a user. Each test seeds one user through backend.addUser with the SHA-1 digest of
 * "secret12", starts LoginAndRegisterActivity and reads toast() after each tap. The failed logins
 * leave nobody logged in and the screen open.
 */
package com.quarelia.peafowl.ui.customer;

import com.google.gson.JsonObject;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.util.DigestUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The 8xxx codes the login screen tells apart, each as the backend answers it and the screen shows it; the screen
 * stays open and nobody is logged in.
 */
public class LoginCodesTest extends AccountScreens {

    @Test
    public void passwordLoginTellsUnknownPhoneWrongPasswordAndLockedAccountApart() {
        // The user is stored with the digest of "secret12", so typing "secret12" gets past the
        // password step and "secret13" does not.
        JsonObject user = backend.addUser(PHONE, DigestUtil.digest("secret12", "SHA-1"));
        LoginAndRegisterActivity login = start(LoginAndRegisterActivity.class);

        // No user has this phone, so the unknown-phone message comes before any password check.
        logIn(login, "13900000009", "secret12");
        assertEquals(string(R.string.customer_phone_not_exist), toast());
        logIn(login, PHONE, "secret13");
        assertEquals(string(R.string.customer_pwd_error), toast());
        // The status is changed on the object addUser returned, and the next login, with the right
        // password, gets the lock message.
        user.addProperty("status", "1");
        logIn(login, PHONE, "secret12");
        assertEquals(string(R.string.customer_lock), toast());

        assertFalse(AccountManager.isLoggedIn());
        // A failed login must not finish the activity, so the user can try again on the same
        // screen.
        assertFalse(login.isFinishing());
    }

    @Test
    public void codeLoginTellsMissingAndWrongCodeApart() {
        backend.addUser(PHONE, DigestUtil.digest("secret12", "SHA-1"));
        LoginAndRegisterActivity login = start(LoginAndRegisterActivity.class);
        // Switches to the code form, whose phone and code fields are used next.
        click(login.findViewById(R.id.switch_login_type));
        type(login, R.id.login_phone, PHONE);

        // No code has been requested yet, so any code is answered with the timeout message rather
        // than the wrong-code one.
        type(login, R.id.login_verify_code, "123456");
        click(login.findViewById(R.id.login_submit));
        assertEquals(string(R.string.customer_code_timeout), toast());

        click(login.findViewById(R.id.get_login_verify_code));
        // smsCode finds the stored smsCodes row for this phone whose source is "quickLogin" and
        // fails the test if there is none.
        String sent = smsCode(PHONE, "quickLogin");
        // Picks a code that always differs from the sent one: "654321" when the sent code is
        // "123456", otherwise "123456".
        type(login, R.id.login_verify_code, sent.equals("123456") ? "654321" : "123456");
        click(login.findViewById(R.id.login_submit));
        assertEquals(string(R.string.verify_code_error), toast());

        assertFalse(AccountManager.isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerCodeForARegisteredPhoneIsRefused() {
        backend.addUser(PHONE, DigestUtil.digest("secret12", "SHA-1"));
        LoginAndRegisterActivity login = start(LoginAndRegisterActivity.class);
        // The tap on action_name brings up the register fields typed into next.
        click(login.findViewById(R.id.action_name));
        type(login, R.id.register_phone, PHONE);
        click(login.findViewById(R.id.register_verifycode_btn));

        assertEquals(string(R.string.customer_code_register_exist), toast());
        // No smsCodes row exists for the phone, so the refusal comes before any code is stored or
        // sent.
        assertEquals(0, store().findAll("smsCodes", "phone", PHONE).size());
    }

    /**
     * Both fields are overwritten on every call, so nothing from the previous attempt carries
     * over.
     */
    private void logIn(LoginAndRegisterActivity login, String phone, String password) {
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_pwd, password);
        click(login.findViewById(R.id.login_submit));
    }
}
