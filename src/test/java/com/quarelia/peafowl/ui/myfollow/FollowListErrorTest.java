/*
 * Robolectric tests of the fans list and the people tab of My follows, driven against the
 * replacement backend. In each test, one list route first fails through FAILING; the test then
 * restores the real routes, adds follow rows to the store, and taps the list or scrolls it to load
 * again. The follow helper writes follow rows straight into the store. tap sends a touch to the
 * list, and firstName lays the list out and reads the name shown in row 0. restoreRoutes runs
 * after every test so a failing route never carries over into the next test.
 */
package com.quarelia.peafowl.ui.myfollow;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.view.StateRecyclerView;
import com.quarelia.peafowl.testing.BackendTest;
import com.quarelia.peafowl.testing.Screens;
import com.quarelia.peafowl.ui.userpage.MineScreens;
import com.quarelia.peafowl.ui.userpage.MyFansActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.MineRoutes;
import backend.Reply;
import backend.Route;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The fans list and the people tab of My follows when the backend fails: the spinner stops, the list shows its
 * network error, and a tap on it loads again.
 */
public class FollowListErrorTest extends BackendTest {

    /**
     * Every call to the route answers with code "7003" instead of data; the tests install it on a
     * single path so that only that list's load fails.
     */
    private static final Route FAILING = call -> Reply.code("7003");

    @After
    public void restoreRoutes() {
        // Re-registers the real routes, which replaces any FAILING route a test installed.
        MineRoutes.register(backend);
    }

    /**
     * A follow row: fromId follows targetId. Type "1" and a fixed createTime are filled in so the
     * rows look like the ones the list reads.
     */
    private void follow(String fromId, String targetId) {
        JsonObject row = new JsonObject();
        row.addProperty("fromId", fromId);
        row.addProperty("targetId", targetId);
        row.addProperty("type", "1");
        row.addProperty("createTime", "2024-06-01 10:00:00");
        store().insert("follows", row);
    }

    private void tap(View view) {
        // Sends only an ACTION_UP, with equal down and event times, at (10, 10) straight to
        // onTouchEvent. The tests rely on the list reloading when it receives this event in its
        // error state; idle then lets the reload finish.
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    private static String firstName(RecyclerView list) {
        // Exact 480x1600 measure and layout so row 0 has a holder. The people-tab rows use the
        // same myfans_name id, so the helper serves both lists.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.myfans_name)).getText().toString();
    }

    @Test
    public void fansListStopsItsSpinnerOnErrorAndATapLoadsAgain() {
        login("13800000000", "123456");
        // The first load of the fans list hits the failing route.
        backend.route("fans/findlist", FAILING);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFansActivity.class);
        intent.putExtra("targetId", "1");
        MyFansActivity fans = start(MyFansActivity.class, intent);
        StateRecyclerView list = (StateRecyclerView) fans.findViewById(R.id.myfans_rv);
        // After the failed load, the pull-to-refresh spinner must be stopped and the list must be
        // in its network-error state.
        assertFalse(((SwipeRefreshLayout) fans.findViewById(R.id.my_swiperefreshlayout)).isRefreshing());
        assertTrue(list.isNetWorkError());

        // Restores the real routes and gives user 1 one fan (user 2) before the tap reloads the
        // list.
        MineRoutes.register(backend);
        follow("2", "1");
        tap(list);
        // One fan row plus the list's trailing item.
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 shows the name the backend holds for user 2, the new fan.
        assertEquals("小满", firstName(list));
        assertFalse(list.isNetWorkError());
    }

    @Test
    public void fansListShowsFansAfterAnEmptyLoadAndAsksForAFailedPageAgain() {
        login("13800000000", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFansActivity.class);
        intent.putExtra("targetId", "1");
        MyFansActivity fans = start(MyFansActivity.class, intent);
        StateRecyclerView list = (StateRecyclerView) fans.findViewById(R.id.myfans_rv);
        // With no fans, the first load shows the empty-state tip.
        assertEquals(View.VISIBLE, fans.findViewById(R.id.rl_my_fan_list_defalt_tip).getVisibility());

        // sixteen fans come: a pull shows the first fifteen
        for (int i = 0; i < 16; i++) {
            // Adds 16 new users with phones 13900000010 to 13900000025, and each one follows user
            // 1.
            follow(Store.text(backend.addUser("139000000" + (10 + i), ""), "id"), "1");
        }
        // A pull to refresh loads the first page of 15, which hides the tip and shows the list.
        MineScreens.pullToRefresh(fans.findViewById(R.id.my_swiperefreshlayout));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, fans.findViewById(R.id.rl_my_fan_list_defalt_tip).getVisibility());
        assertEquals(15 + 1, list.getAdapter().getItemCount());

        // the second page fails; the next scroll to the end asks for it again
        firstName(list); // lays the rows out, so a scroll can reach the end
        // With the route failing, the first scroll to the end fails to load page two. After the
        // routes are restored, the second scroll asks for the same page again: 16 fans plus the
        // trailing item shows the failed page was not skipped.
        backend.route("fans/findlist", FAILING);
        Screens.scrollToEnd(list);
        MineRoutes.register(backend);
        Screens.scrollToEnd(list);
        assertEquals(16 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void peopleTabStopsItsSpinnerOnErrorAndATapLoadsAgain() {
        login("13800000000", "123456");
        // The people tab reads follow/findlist, so only this route fails.
        backend.route("follow/findlist", FAILING);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFollowsActivity.class);
        intent.putExtra("fromId", "1");
        MyFollowsActivity follows = start(MyFollowsActivity.class, intent);
        ViewPager pager = (ViewPager) follows.findViewById(R.id.myfollow_view_pager);
        // The people tab is page 0 of the pager; its fragment view holds both the list and its
        // spinner.
        Fragment people = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        StateRecyclerView list = (StateRecyclerView) people.getView().findViewById(R.id.my_follow_rv);
        assertFalse(((SwipeRefreshLayout) people.getView().findViewById(R.id.my_swiperefreshlayout)).isRefreshing());
        assertTrue(list.isNetWorkError());

        MineRoutes.register(backend);
        // User 1 now follows user 2, so the reloaded people tab of fromId "1" shows user 2.
        follow("1", "2");
        tap(list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("小满", firstName(list));
        assertFalse(list.isNetWorkError());
    }
}
