package com.quarelia.peafowl.ui.customer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.testing.BackendTest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the account tests do on the screens as a user would: tap, type, read, and read the SMS code the backend sent.
 */
public abstract class AccountScreens extends BackendTest {

    protected static final String PHONE = "13912345678";

    protected void click(View view) {
        assertEquals("not shown: " + view, View.VISIBLE, view.getVisibility());
        view.performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The code the backend's sms/sendverify sent to the phone for that source (what the user reads in the text message).
     */
    protected String smsCode(String phone, String source) {
        for (JsonObject row : store().findAll("smsCodes", "phone", phone)) {
            if (source.equals(Store.text(row, "source"))) {
                return Store.text(row, "code");
            }
        }
        throw new AssertionError("no " + source + " code sent to " + phone);
    }

    protected static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The text of the toast shown last (ToastUtils' and ImageToast's own views), or null.
     */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView content = (TextView) toast.getView().findViewById(R.id.content_text);
        if (content == null) {
            content = (TextView) toast.getView().findViewById(R.id.toast_content);
        }
        return content.getText().toString();
    }

    protected static String string(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }
}
