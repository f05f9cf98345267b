/*
 * Tests what the Mine tab's header makes of the user summary: which name it shows, what AppConfig
 * keeps, and how the official account's header differs. Each test logs in, changes the stored user
 * row directly, then opens or refreshes the tab so the summary fetch sees the change. restart()
 * clears the ticket and nickname and restores them from saved preferences, to show what a new
 * start of the app would find.
 */
package com.quarelia.peafowl.ui.userpage.fragment;

import android.view.View;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.testing.BackendTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.quarelia.peafowl.ui.userpage.MineScreens.mine;
import static com.quarelia.peafowl.ui.userpage.MineScreens.mineTab;
import static com.quarelia.peafowl.ui.userpage.MineScreens.pullToRefresh;
import static com.quarelia.peafowl.ui.userpage.MineScreens.text;
import static org.junit.Assert.assertEquals;

/**
 * What the Mine tab makes of the summary customer/userpage sends: the name shown, what it keeps for the next start,
 * and the official account's header.
 */
public class MineSummaryTest extends BackendTest {

    /**
     * Opens a new home shell on its Mine tab each time it is called.
     */
    private static View tab() {
        return mine(mineTab().get()).getView();
    }

    /**
     * Leaves the session as a new start of the app finds it before restoring it from the saved preferences.
     */
    private static void restart() {
        AppConfig.setTicket(null);
        AppConfig.setNickName(null);
        AccountManager.restoreUserInfo();
    }

    @Test
    public void aNicknameChangedElsewhereIsShownAndRestoredOnTheNextStart() {
        login("13800000000", "123456");
        store().find("users", "id", "1").addProperty("nickName", "晓晓酱");
        assertEquals("晓晓酱", text(tab(), R.id.txt_name));

        restart();
        // After the restore, the ticket is "1" and the nickname is the one the tab just fetched.
        assertEquals("1", AppConfig.getTicket());
        assertEquals("晓晓酱", AppConfig.getNickName());
    }

    @Test
    public void withoutNicknameTheNameOrAnonymousIsShownAndNothingIsKept() {
        login("13800000000", "123456");
        View tab = tab();
        store().find("users", "id", "1").addProperty("nickName", "");
        pullToRefresh(tab.findViewById(R.id.my_swiperefreshlayout));
        // With the nickname empty, the user's name "林晓" is shown; with the name also empty, the
        // anonymous string is shown.
        assertEquals("林晓", text(tab, R.id.txt_name));

        store().find("users", "id", "1").addProperty("name", "");
        pullToRefresh(tab.findViewById(R.id.my_swiperefreshlayout));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.beauty_show_customer_anonymous), text(tab, R.id.txt_name));

        restart();
        // The empty values were not kept, so the restore still finds the login nickname "晓晓".
        assertEquals("晓晓", AppConfig.getNickName());
    }

    @Test
    public void theOfficialAccountShowsItsFollowsButNoFans() {
        login("13800000003", "123456");
        View tab = tab();
        assertEquals("孔雀造型官方", text(tab, R.id.txt_name));
        // The official account hides both the fans label and its count but still shows the follows
        // count.
        assertEquals(View.GONE, tab.findViewById(R.id.txt_fans).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.txt_fans_count).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.txt_like_count).getVisibility());
    }
}
