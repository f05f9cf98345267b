/*
 * Drives the nickname screen through inputs it rejects, one after another, and compares each toast
 * with the expected message. A second user already named 小雨点 is added before login, so the last,
 * well-formed name is refused by the backend. After every attempt the user's stored nickName is
 * still "" and the screen has not finished.
 */
package com.quarelia.peafowl.ui.userpage;

import com.google.gson.JsonObject;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.ui.customer.AccountScreens;

import org.junit.Test;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * InputValidator's nickname codes as the nickname screen shows them, and the backend's "nickname taken" (8007);
 * the nickname stays unset until one passes.
 */
public class NicknameCodesTest extends AccountScreens {

    @Test
    public void nicknameScreenShowsEachNicknameCode() {
        JsonObject other = backend.addUser("13700000001", "");
        other.addProperty("nickName", "小雨点");
        JsonObject user = login(PHONE, "secret12");
        AddNickNameActivity screen = start(AddNickNameActivity.class);

        submit(screen, "");
        assertEquals(string(R.string.usercenter_info_hint_nick), toast());
        submit(screen, "   ");
        assertEquals(string(R.string.customer_nickname_all_space), toast());
        submit(screen, "雨");
        assertEquals(string(R.string.customer_nickname_length_error), toast());
        submit(screen, "小 雨点");
        assertEquals(string(R.string.customer_nickname_notcontains_space), toast());
        submit(screen, "雨点!");
        // This message is compared as literal text rather than through a string resource.
        assertEquals("昵称不能有特殊字符！", toast());
        submit(screen, "小雨点");
        assertEquals(string(R.string.customer_nickname_exist), toast());

        assertEquals("", Store.text(user, "nickName"));
        assertFalse(screen.isFinishing());
    }

    /**
     * Types the name, then presses the title bar's right-hand text, which submits it.
     */
    private void submit(AddNickNameActivity screen, String nickName) {
        type(screen, R.id.usercenter_addnickname_txt, nickName);
        click(screen.findViewById(R.id.common_text_right));
    }
}
