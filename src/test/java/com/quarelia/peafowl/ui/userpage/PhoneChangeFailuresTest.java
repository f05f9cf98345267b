package com.quarelia.peafowl.ui.userpage;

import com.google.gson.JsonObject;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.ui.customer.AccountScreens;

import org.junit.Test;

import backend.AccountRoutes;
import backend.Call;
import backend.Route;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * How the phone change screen shows its failures: a phone already registered, a wrong code, and a code request that
 * fails on the way (AccountPresenter reports that one as an empty code).
 */
public class PhoneChangeFailuresTest extends AccountScreens {

    private static final String NEW_PHONE = "13698765432";

    @Test
    public void phoneChangeShowsTakenPhoneWrongCodeAndFailedRequest() {
        JsonObject user = login(PHONE, "secret12");
        backend.addUser("13700000001", "");
        ModifyPhoneActivity screen = start(ModifyPhoneActivity.class);

        type(screen, R.id.phone_num, "13700000001");
        click(screen.findViewById(R.id.get_verify_code));
        assertEquals(string(R.string.customer_code_register_exist), toast());

        type(screen, R.id.phone_num, NEW_PHONE);
        click(screen.findViewById(R.id.get_verify_code));
        String sent = smsCode(NEW_PHONE, "update_app_phone");
        type(screen, R.id.verify_code, sent.equals("123456") ? "654321" : "123456");
        click(screen.findViewById(R.id.submit_btn));
        assertEquals(string(R.string.verify_code_error), toast());

        // an answer the app can't read, as from a broken connection
        backend.route("sms/sendverify", new Route() {
            @Override
            public Object handle(Call call) {
                return new JsonObject();
            }
        });
        try {
            click(screen.findViewById(R.id.get_verify_code));
        } finally {
            AccountRoutes.register(backend);
        }
        assertEquals(string(R.string.net_link_exception), toast());

        assertEquals(PHONE, Store.text(user, "phone"));
        assertFalse(screen.isFinishing());
    }
}
