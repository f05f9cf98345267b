/*
 * Drives the register form of LoginAndRegisterActivity, opened with login_type "register", through
 * one bad input after another and reads the toast each attempt leaves. The phone field is set once
 * and then changed only where the phone itself is under test, while submit replaces just the
 * password. At the end no users row exists for PHONE and AccountManager reports nobody logged in.
 */
package com.quarelia.peafowl.ui.customer;

import android.content.Intent;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * InputValidator's phone and password codes as the register screen shows them; nothing reaches the backend until
 * every field passes.
 */
public class InputCodesTest extends AccountScreens {

    @Test
    public void registerShowsEachPhoneAndPasswordCode() {
        LoginAndRegisterActivity screen = start(LoginAndRegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginAndRegisterActivity.class).putExtra("login_type", "register"));

        // The phone field has not been typed into yet, so asking for a code fails on the phone
        // before anything else.
        click(screen.findViewById(R.id.register_verifycode_btn));
        assertEquals(string(R.string.customer_phone_not_null), toast());

        // each empty field stops the form on its own
        type(screen, R.id.register_phone, PHONE);
        // A valid phone with an empty password gets the form-wide not-null message rather than a
        // password-specific one.
        submit(screen, "");
        assertEquals(string(R.string.customer_register_not_null), toast());

        // Ten digits, one short of PHONE, with a password that would otherwise pass, so only the
        // phone check can fail.
        type(screen, R.id.register_phone, "1391234567");
        submit(screen, "secret12");
        assertEquals(string(R.string.customer_phone_error), toast());

        type(screen, R.id.register_phone, PHONE);
        submit(screen, "sec ret12");
        assertEquals(string(R.string.customer_pwd_contains_space), toast());
        // "sec12" has five characters and the next one has seventeen; the same message covers
        // both, so the test only shows that each end of the range is refused.
        submit(screen, "sec12");
        assertEquals(string(R.string.customer_pwd_length_error), toast());
        submit(screen, "secret1234567890x");
        assertEquals(string(R.string.customer_pwd_length_error), toast());

        // Every submission above failed, and the store holds no user for the phone.
        assertNull(store().find("users", "phone", PHONE));
        assertFalse(AccountManager.isLoggedIn());
    }

    /**
     * The phone field keeps whatever was typed last; click asserts the button is visible and idles
     * until the tap's work is done.
     */
    private void submit(LoginAndRegisterActivity screen, String password) {
        type(screen, R.id.register_pwd, password);
        click(screen.findViewById(R.id.register_submit_btn));
    }
}
