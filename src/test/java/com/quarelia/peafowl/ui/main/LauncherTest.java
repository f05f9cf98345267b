/*
 * Starts the app from MainActivity and checks that it forwards to HomePageActivity and finishes.
 * It then switches the home shell's bottom tabs and checks which fragment is showing after each
 * switch. shown picks the fragment in the id_content container that is not hidden, so tabs are
 * expected to be swapped by hiding and showing; if several are visible it returns the last one.
 * Tapping the reserve tab while logged out leads to the login screen instead of a fragment.
 */
package com.quarelia.peafowl.ui.main;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.testing.BackendTest;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.discover.fragment.DiscoverFragment;
import com.quarelia.peafowl.ui.homepage.fragments.HomePageFragment;
import com.quarelia.peafowl.ui.message.MessageFragment;
import com.quarelia.peafowl.ui.userpage.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LauncherTest extends BackendTest {

    private Fragment shown(HomePageActivity home) {
        Fragment visible = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.id_content && !f.isHidden()) {
                visible = f;
            }
        }
        return visible;
    }

    /**
     * Idles the main looper after the click so the fragment transaction commits before shown looks
     * at the fragments.
     */
    private void click(HomePageActivity home, int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherOpensHomeShellWhoseFourTabsSwitch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());

        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class, next).setup();
        HomePageActivity home = controller.get();
        // The shell stores itself in the static mHomeInstance once it is created.
        assertEquals(home, HomePageActivity.mHomeInstance);
        assertTrue(shown(home) instanceof HomePageFragment);

        click(home, R.id.common_nav_discover_btn);
        assertTrue(shown(home) instanceof DiscoverFragment);
        click(home, R.id.common_nav_message_btn);
        assertTrue(shown(home) instanceof MessageFragment);
        click(home, R.id.common_nav_mine_btn);
        assertTrue(shown(home) instanceof MineFragment);
        click(home, R.id.common_nav_main_btn);
        assertTrue(shown(home) instanceof HomePageFragment);
        // After the other tabs hid it, the home fragment's own view is visible again.
        assertEquals(View.VISIBLE, shown(home).getView().getVisibility());

        click(home, R.id.common_nav_reserve_btn);
        assertEquals(LoginAndRegisterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
