/*
 * Opens HomePageActivity on the discover page and checks what the circle tabs' post rows draw,
 * working from the seeded posts plus blogs rows some tests insert into the store. The rows are
 * found through CircleScreens helpers such as list, circleTab and row, and inserted rows are
 * looked up by the id idOf reads from them. The tests cover the like icon and count color for
 * logged-in and logged-out users, the follow button, the extras handed to TransmitActivity on
 * share, and what a reused row view shows. The last test checks that the tabs are children of
 * BeautyMainFragment and that login, city and EventBus events reach a tab that was never shown.
 */
package com.quarelia.peafowl.ui.discover;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.data.model.common.CommonModel;
import com.quarelia.peafowl.data.model.discover.BrautyHotCircleBean;
import com.quarelia.peafowl.testing.BackendTest;
import com.quarelia.peafowl.ui.discover.activity.TransmitActivity;
import com.quarelia.peafowl.ui.discover.adapter.BeautyHotCirclrAdapter;
import com.quarelia.peafowl.ui.discover.fragment.BeautyMainFragment;
import com.quarelia.peafowl.ui.homepage.fragments.HomePageFragment;
import com.quarelia.peafowl.ui.main.HomePageActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.quarelia.peafowl.ui.discover.CircleScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The states a post row shows (liked or not, logged in or out; the follow button) and the circle tabs' wiring.
 */
public class CircleRowStatesTest extends BackendTest {

    /**
     * Every test opens the screen here, with fromFragment set to "1", and reads the circle tabs
     * from the activity it returns.
     */
    private HomePageActivity discoverTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class);
        intent.putExtra("fromFragment", "1");
        return start(HomePageActivity.class, intent);
    }

    /**
     * A row counts as liked only when both agree: the like icon was created from
     * collect_icon_press and the count's text is c20. Otherwise they must be collect_icon_normal
     * and c3.
     */
    private static void assertLike(View row, boolean liked) {
        int icon = shadowOf(((ImageView) row.findViewById(R.id.beauty_btn_point_like)).getDrawable()).getCreatedFromResId();
        int color = ((TextView) row.findViewById(R.id.beauty_btn_point_like_total)).getCurrentTextColor();
        assertEquals(liked ? R.drawable.collect_icon_press : R.drawable.collect_icon_normal, icon);
        assertEquals(row.getResources().getColor(liked ? R.color.c20 : R.color.c3), color);
    }

    @Test
    public void loggedInRowsShowTheUsersLikesAndFollowButtonOnlyForOthersNotFollowed() {
        // Logging in before the screen starts makes the first load carry this user's likes and
        // follows.
        login("13800000000", "123456");
        HomePageActivity home = discoverTab();
        ListView hot = list(circleTab(home, 0));
        // 2001 liked by the user, 2002 not; each kind of row (text, video, forward) draws its state
        assertLike(row(hot, "2001"), true);
        assertLike(row(hot, "2002"), false);
        assertLike(row(hot, "2004"), false);
        assertLike(row(hot, "2005"), false);
        // the stylist of 2002 is followed; 2001's author is not
        assertEquals(View.GONE, row(hot, "2002").findViewById(R.id.attention_icon).getVisibility());
        assertEquals(View.VISIBLE, row(hot, "2001").findViewById(R.id.attention_icon).getVisibility());

        // one's own post has no follow button
        JsonObject own = new JsonObject();
        // appUserId "1" marks the post as the logged-in user's own, per the comment above. It is
        // inserted straight into the store, so the list only shows it after the pull-to-refresh
        // below reloads it.
        own.addProperty("appUserId", "1");
        own.addProperty("content", "我的第一条");
        own.addProperty("createTime", "2025-01-01 08:00:00");
        store().insert("blogs", own);
        pullToRefresh(circleTab(home, 0).getView().findViewById(R.id.refresh));
        assertEquals(View.GONE, row(hot, idOf(own)).findViewById(R.id.attention_icon).getVisibility());
    }

    @Test
    public void loggedOutRowsShowTheLikeKeptOnThePhone() {
        // With nobody logged in, the like state comes from CacheUtil keyed by post id. The value
        // put here for 2001 makes its row draw as liked, while nothing is put for 2002.
        CacheUtil.put("2001", "-1");
        ListView hot = list(circleTab(discoverTab(), 0));
        assertLike(row(hot, "2001"), true);
        assertLike(row(hot, "2002"), false);
    }

    @Test
    public void forwardingAForwardedVideoNamesTheOriginalPost() {
        // A forward whose forwardId and originalId both name 2004. Sharing it must pass the
        // forward's own id as forwardId and keep 2004 as originalId.
        JsonObject forward = new JsonObject();
        forward.addProperty("appUserId", "2");
        forward.addProperty("content", "看这个");
        forward.addProperty("isForward", 1);
        forward.addProperty("forwardId", "2004");
        forward.addProperty("originalId", "2004");
        forward.addProperty("createTime", "2025-01-01 08:00:00");
        store().insert("blogs", forward);
        login("13800000000", "123456");
        HomePageActivity home = discoverTab();
        ListView hot = list(circleTab(home, 0));
        // click taps the row's share icon; the activity it starts is read back from the home
        // activity's shadow.
        click(row(hot, idOf(forward)), R.id.beauty_iv_share);
        Intent transmit = shadowOf(home).getNextStartedActivity();
        assertEquals(TransmitActivity.class.getName(), transmit.getComponent().getClassName());
        assertEquals(idOf(forward), transmit.getStringExtra("forwardId"));
        assertEquals("2004", transmit.getStringExtra("originalId"));
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnPostsPicturesAndStyle() {
        // This post has a picture but status "-1", and its row must still hide beauty_images.
        JsonObject takenDown = new JsonObject();
        takenDown.addProperty("appUserId", "2");
        takenDown.addProperty("content", "违规内容");
        takenDown.addProperty("imgUrl", "blog/seed-2001-a.jpg");
        takenDown.addProperty("status", "-1");
        takenDown.addProperty("createTime", "2025-01-01 08:00:00");
        store().insert("blogs", takenDown);
        JsonObject plain = new JsonObject();
        plain.addProperty("appUserId", "2");
        plain.addProperty("content", "只有文字");
        plain.addProperty("createTime", "2025-01-01 07:00:00");
        store().insert("blogs", plain);
        ListView hot = list(circleTab(discoverTab(), 0));
        BeautyHotCirclrAdapter posts = posts(hot);

        // the list hands the row of the taken-down post to a post with pictures, then to one of text only
        View shown = row(hot, idOf(takenDown));
        assertEquals(View.GONE, shown.findViewById(R.id.beauty_images).getVisibility());
        // Calling getView with the previous row as its convertView does what the ListView does
        // when it reuses a row. The 2001 post must show its own pictures and leave no background
        // on content_text.
        shown = posts.getView(position(hot, "2001"), shown, hot);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.beauty_images).getVisibility());
        assertTrue(((ViewGroup) shown.findViewById(R.id.beauty_images)).getChildCount() > 0);
        assertNull(shown.findViewById(R.id.content_text).getBackground());
        // The text-only post reuses the same view and must end with no image children, so the
        // pictures drawn for 2001 were cleared.
        shown = posts.getView(position(hot, idOf(plain)), shown, hot);
        assertEquals(0, ((ViewGroup) shown.findViewById(R.id.beauty_images)).getChildCount());
    }

    @Test
    public void circleTabsAreTheMainPagesChildrenAndHearLoginLogoutAndCityBeforeTheyShow() {
        // The city is cached before the screen opens, so the tabs find it when they are created.
        CacheUtil.put("cityCode", "310100:上海市");
        HomePageActivity home = discoverTab();
        Fragment hot = circleTab(home, 0);
        // The tab's parent is BeautyMainFragment, not the activity, so it is reached through that
        // fragment.
        assertTrue(hot.getParentFragment() instanceof BeautyMainFragment);

        // the city and following tabs were never shown: the events still reach working pages
        login("13800000000", "123456");
        // idle after each step lets the queued work and handlers finish before the next event is
        // posted.
        idle();
        CacheUtil.put("choosedCityCode", "310100:上海市");
        // Both event objects go through the default EventBus, with choosedCityCode set in between.
        // Neither the city tab nor the following tab has been shown at this point.
        EventBus.getDefault().post(new HomePageFragment());
        idle();
        EventBus.getDefault().post(new CommonModel());
        idle();
        // The city tab is page 1 of fragment_pager's adapter. Its list must hold four posts, with
        // 2001 first.
        ListView city = list(((FragmentPagerAdapter) ((ViewPager) home.findViewById(R.id.fragment_pager)).getAdapter()).getItem(1));
        assertEquals(4, posts(city).getCount());
        assertEquals("2001", ((BrautyHotCircleBean) posts(city).getItem(0)).getId());
    }
}
