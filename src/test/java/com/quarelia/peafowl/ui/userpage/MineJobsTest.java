/*
 * Robolectric tests that drive the Mine tab of the home shell and the screens its rows open,
 * against the backend store that BackendTest provides. Each test seeds rows such as follows or
 * likes and logs in. It opens the tab with mineTab(), taps a view, checks through expectStarted
 * which activity was launched, and often starts that activity from the captured intent to act on
 * it. Changes written straight into the store reach the screens only after a pause/resume, a pull
 * to refresh, or a result handed back with receiveResult followed by idle(). The helpers at the
 * end read posts out of a list's adapter rather than its on-screen children.
 */
package com.quarelia.peafowl.ui.userpage;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonObject;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.testing.BackendTest;
import com.quarelia.peafowl.testing.Screens;
import com.quarelia.peafowl.ui.common.CommonShareActivity;
import com.quarelia.peafowl.ui.discover.activity.ShowBeautyDetailActivity;
import com.quarelia.peafowl.ui.comment.MyCommentActivity;
import com.quarelia.peafowl.ui.coupon.MyCouponActivity;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.discover.activity.PublishCommentActivity;
import com.quarelia.peafowl.ui.discover.activity.TestActivity;
import com.quarelia.peafowl.ui.discover.activity.TransmitActivity;
import com.quarelia.peafowl.ui.discover.adapter.BeautyHotCirclrAdapter;
import com.quarelia.peafowl.data.model.discover.BrautyHotCircleBean;
import com.quarelia.peafowl.ui.main.HomePageActivity;
import com.quarelia.peafowl.ui.myfollow.MyFollowsActivity;
import com.quarelia.peafowl.ui.order.MyOrderListActivity;
import com.quarelia.peafowl.ui.reserve.MyReserveActivity;
import com.quarelia.peafowl.ui.salon.SalonDetailActivity;
import com.quarelia.peafowl.ui.setting.SettingActivity;
import com.quarelia.peafowl.ui.stylist.activity.StylistIndexActivity;
import com.quarelia.peafowl.ui.userpage.fragment.MineFragment;
import com.quarelia.peafowl.ui.vipcard.CardStoreListActivity;
import com.quarelia.peafowl.ui.vipcard.MyCardActivity;
import com.quarelia.peafowl.ui.works.activity.WorksIndexActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

import static com.quarelia.peafowl.ui.userpage.MineScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineJobsTest extends BackendTest {

    /**
     * Writes a follow straight into the "follows" table with status fixed at "0", so the app sees
     * it on its next fetch and not on a screen already drawn; the tests pass type "1" for one user
     * following another.
     */
    private void follow(String fromId, String targetId, String type, String time) {
        JsonObject row = new JsonObject();
        row.addProperty("fromId", fromId);
        row.addProperty("targetId", targetId);
        row.addProperty("type", type);
        row.addProperty("status", "0");
        row.addProperty("createTime", time);
        store().insert("follows", row);
    }

    /**
     * Writes a "likes" row, which has no status field. In these tests type "1" with target "11"
     * appears as a store under follows, and type "2" with a work id appears in the collections'
     * works tab.
     */
    private void like(String fromId, String targetId, String type, String time) {
        JsonObject row = new JsonObject();
        row.addProperty("fromId", fromId);
        row.addProperty("targetId", targetId);
        row.addProperty("type", type);
        row.addProperty("createTime", time);
        store().insert("likes", row);
    }

    @Test
    public void mineTabSendsLoggedOutRowsToLoginThenShowsSummaryRefreshesAndOpensEachRow() {
        ActivityController<HomePageActivity> controller = mineTab();
        HomePageActivity home = controller.get();
        MineFragment mine = mine(home);
        // Before login the login button is shown, while the name, the QR code entry and the fan
        // count are hidden.
        assertEquals(View.VISIBLE, view(mine, R.id.usercenter_login_btn).getVisibility());
        assertEquals(View.GONE, view(mine, R.id.txt_name).getVisibility());
        assertEquals(View.GONE, view(mine, R.id.user_qr_code_lay).getVisibility());
        assertEquals(View.GONE, view(mine, R.id.txt_fans_count).getVisibility());
        // While logged out, each of these rows must start the login screen instead of its own
        // target.
        for (int row : new int[]{R.id.img_head, R.id.usercenter_login_btn, R.id.mine_card_tv, R.id.mine_recharge_tv,
                R.id.mine_buy_card_tv, R.id.mine_coupon_tv, R.id.rl_my_reserve_row, R.id.rl_customer_list_row,
                R.id.rl_show_row, R.id.rl_collect_row, R.id.rl_comment_row}) {
            tap(home, row, LoginAndRegisterActivity.class);
        }
        // The settings row is the one exception: it opens settings even with no session.
        tap(home, R.id.rl_setting_row, SettingActivity.class);

        // logged in (user 1 follows the stylist 501 in the seed; user 2 follows user 1), back on the tab
        follow("2", "1", "1", "2024-06-01 10:00:00");
        login("13800000000", "123456");
        // The pause/resume cycle is what makes the already-shown tab reload with the new session;
        // idle() then runs what that reload posted to the main looper.
        controller.pause().resume();
        idle();
        View tab = mine.getView();
        assertEquals(View.GONE, tab.findViewById(R.id.usercenter_login_btn).getVisibility());
        assertEquals("晓晓", text(tab, R.id.txt_name));
        // Fans are "1" because of the follow from user 2 added just above; follows are "1" from
        // the seeded follow.
        assertEquals("1", text(tab, R.id.txt_fans_count));
        assertEquals("1", text(tab, R.id.txt_like_count));

        // a pull brings what changed meanwhile
        store().find("users", "id", "1").addProperty("nickName", "晓晓酱");
        // A second fan (user 3) plus the nickname edit make the expected values "晓晓酱" and "2",
        // which show only after the pull.
        follow("3", "1", "1", "2024-06-02 10:00:00");
        pullToRefresh(tab.findViewById(R.id.my_swiperefreshlayout));
        assertEquals("晓晓酱", text(tab, R.id.txt_name));
        assertEquals("2", text(tab, R.id.txt_fans_count));
        // pullToRefresh turned the spinner on itself, so this checks that the finished reload
        // turns it off again.
        assertFalse(((android.support.v4.widget.SwipeRefreshLayout) tab.findViewById(R.id.my_swiperefreshlayout)).isRefreshing());

        // tap returns the captured intent, and start launches UserInfoActivity from it so its
        // decor view can be read.
        View info = start(UserInfoActivity.class, tap(home, R.id.img_head, UserInfoActivity.class)).getWindow().getDecorView();
        assertEquals("女", text(info, R.id.user_sex));
        click(tab, R.id.user_qr_code_lay);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyQrCodeDialog);
        // The label and the count open the same screen. Fans receive the user's id as targetId,
        // and follows receive it as fromId.
        assertEquals("1", tap(home, R.id.txt_fans, MyFansActivity.class).getStringExtra("targetId"));
        assertEquals("1", tap(home, R.id.txt_fans_count, MyFansActivity.class).getStringExtra("targetId"));
        assertEquals("1", tap(home, R.id.txt_like, MyFollowsActivity.class).getStringExtra("fromId"));
        assertEquals("1", tap(home, R.id.txt_like_count, MyFollowsActivity.class).getStringExtra("fromId"));
        tap(home, R.id.mine_card_tv, MyCardActivity.class);
        tap(home, R.id.mine_recharge_tv, MyCardActivity.class);
        tap(home, R.id.mine_buy_card_tv, CardStoreListActivity.class);
        tap(home, R.id.mine_coupon_tv, MyCouponActivity.class);
        // Reservations receive the logged-in id as customerId.
        assertEquals("1", tap(home, R.id.rl_my_reserve_row, MyReserveActivity.class).getStringExtra("customerId"));
        tap(home, R.id.rl_customer_list_row, MyOrderListActivity.class);
        tap(home, R.id.rl_show_row, MyShowActivityCircle.class);
        tap(home, R.id.rl_collect_row, MyCollectionsActivity.class);
        tap(home, R.id.rl_comment_row, MyCommentActivity.class);
        tap(home, R.id.rl_setting_row, SettingActivity.class);
        // The test row is tapped only here, after login.
        tap(home, R.id.test, TestActivity.class);
    }

    @Test
    public void qrCodeDialogShowsThePictureTheBackendDrawsForTheUser() throws InterruptedException {
        login("13800000000", "123456");
        HomePageActivity home = mineTab().get();
        click(mine(home).getView(), R.id.user_qr_code_lay);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MyQrCodeDialog);
        assertTrue(dialog.isShowing());

        // Glide fetches and decodes on its own threads, then sets the picture on the main thread
        ImageView qr = (ImageView) dialog.findViewById(R.id.qr_icon);
        // (a decoded picture, not the default logo shown when it fails)
        for (int i = 0; i < 200 && !(qr.getDrawable() instanceof GlideDrawable); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue("the QR picture did not load: " + qr.getDrawable(), qr.getDrawable() instanceof GlideDrawable);
        // A positive intrinsic width rules out an empty decoded picture.
        assertTrue(qr.getDrawable().getIntrinsicWidth() > 0);

        click(dialog.getWindow().getDecorView(), R.id.close_lay);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fansListShowsWhoFollowsMeAndOpensTheirPageOrTheStylistPage() {
        // The stylist is a user with role type "2" linked to staff id "501"; its follow is dated
        // later, so it sorts first.
        JsonObject stylist = backend.addUser("13800000501", "");
        stylist.addProperty("nickName", "Tony周");
        stylist.addProperty("appUserRoleType", "2");
        stylist.addProperty("relationStaffAppUserId", "501");
        follow("2", "1", "1", "2024-06-01 10:00:00");
        follow(Store.text(stylist, "id"), "1", "1", "2024-06-02 10:00:00");
        login("13800000000", "123456");
        HomePageActivity home = mineTab().get();

        MyFansActivity fans = start(MyFansActivity.class, tap(home, R.id.txt_fans, MyFansActivity.class));
        RecyclerView list = (RecyclerView) fans.findViewById(R.id.myfans_rv);
        // The newest follow comes first: the stylist (06-02) precedes user 2, 小满 (06-01).
        assertEquals("Tony周,小满", names(list));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.staff_mark_view).getVisibility());

        Screens.fingerTap(fans, row(list, 0));
        // A stylist's row opens the stylist page with the linked staff id, not the user page.
        assertEquals("501", expectStarted(fans, StylistIndexActivity.class).getStringExtra("staffAppUserId"));
        row(list, 1).performClick();
        Intent page = expectStarted(fans, UserPageActivity.class);
        assertEquals("2", page.getStringExtra("targetId"));
    }

    @Test
    public void followsShowPeopleStylistsAndStoresAndAnUnfollowEmptiesThePeopleTab() {
        // User 1 follows user 2 and likes target "11" with type "1", which the stores tab later
        // shows as salon "11".
        follow("1", "2", "1", "2024-06-01 10:00:00");
        like("1", "11", "1", "2024-06-01 11:00:00");
        login("13800000000", "123456");
        HomePageActivity home = mineTab().get();
        MyFollowsActivity follows = start(MyFollowsActivity.class, tap(home, R.id.txt_like, MyFollowsActivity.class));

        // people: a row opens the user's page, where an unfollow empties this tab
        Fragment people = tab(follows, R.id.myfollow_view_pager, 0);
        RecyclerView peopleList = (RecyclerView) people.getView().findViewById(R.id.my_follow_rv);
        assertEquals("小满", names(peopleList));
        row(peopleList, 0).performClick();
        UserPageActivity user = start(UserPageActivity.class, expectStarted(follows, UserPageActivity.class));
        // The unfollow removes the store row outright, and the people tab, already on screen,
        // switches to its empty placeholder without being reopened.
        click(user.getWindow().getDecorView(), R.id.focus_status);
        assertNull(store().find("follows", "targetId", "2"));
        assertEquals(View.VISIBLE, people.getView().findViewById(R.id.no_result_default).getVisibility());
        assertEquals(View.GONE, peopleList.getVisibility());

        // stylists
        click(follows.getWindow().getDecorView(), R.id.myfollow_layout_stylist);
        Fragment stylists = tab(follows, R.id.myfollow_view_pager, 1);
        GridView grid = (GridView) stylists.getView().findViewById(R.id.myfollow_hairstyle_grid_view);
        // The single stylist is the seeded follow of 501.
        assertEquals(1, grid.getAdapter().getCount());
        // No row view is passed; position 0 is what selects the item.
        grid.performItemClick(null, 0, 0);
        assertEquals("501", expectStarted(follows, StylistIndexActivity.class).getStringExtra("staffAppUserId"));

        // stores
        click(follows.getWindow().getDecorView(), R.id.myfollow_layout_store);
        Fragment stores = tab(follows, R.id.myfollow_view_pager, 2);
        ListView storeList = (ListView) stores.getView().findViewById(R.id.myfollow_store_listview);
        assertEquals(1, storeList.getAdapter().getCount());
        storeList.performItemClick(null, 0, 0);
        assertEquals("11", expectStarted(follows, SalonDetailActivity.class).getStringExtra("salonId"));
    }

    @Test
    public void myPostsLikeForwardCommentAndDelete() {
        // Logs in as the seeded account 13800000002, whose own posts the list shows.
        login("13800000002", "123456");
        HomePageActivity home = mineTab().get();
        Intent opened = tap(home, R.id.rl_show_row, MyShowActivityCircle.class);
        MyShowActivityCircle screen = start(MyShowActivityCircle.class, opened);
        ListView list = (ListView) screen.findViewById(R.id.beauty_listview);
        assertEquals("2001,2005,2004", ids(list));
        // one's own post offers no follow of its author
        assertEquals(View.GONE, post(list, "2001").findViewById(R.id.attention_icon).getVisibility());

        // The like reaches the store at once, making likeCount "2".
        click(post(list, "2001"), R.id.ll_like);
        assertEquals("2", Store.text(store().find("blogs", "id", "2001"), "likeCount"));

        click(post(list, "2001"), R.id.beauty_iv_share);
        Intent forwardIntent = expectStarted(screen, TransmitActivity.class);
        TransmitActivity transmit = start(TransmitActivity.class, forwardIntent);
        ((TextView) transmit.findViewById(R.id.transmit_content)).setText("再发一次");
        click(transmit.getWindow().getDecorView(), R.id.transmit_confirm);
        assertEquals("2001", Store.text(store().find("blogs", "forwardId", "2001"), "originalId"));
        // Robolectric does not deliver the forward screen's result on its own; handing its code
        // and intent back is what makes the share total read "1".
        shadowOf(screen).receiveResult(forwardIntent, shadowOf(transmit).getResultCode(), shadowOf(transmit).getResultIntent());
        idle();
        assertEquals("1", text(post(list, "2001"), R.id.beauty_btn_point_share_total));

        click(post(list, "2001"), R.id.beauty_iv_comment);
        Intent commentIntent = expectStarted(screen, PublishCommentActivity.class);
        PublishCommentActivity comment = start(PublishCommentActivity.class, commentIntent);
        ((TextView) comment.findViewById(R.id.publish_comment_content)).setText("谢谢大家");
        click(comment.getWindow().getDecorView(), R.id.publish_comment_confirm);
        shadowOf(screen).receiveResult(commentIntent, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        idle();
        assertEquals("2", text(post(list, "2001"), R.id.beauty_btn_point_comment_total));

        // Delete asks for confirmation first. Confirming leaves the post in the store with status
        // "-2" and drops it from the list.
        click(post(list, "2004"), R.id.delete_icon);
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.getWindow().getDecorView(), R.id.confirm_action);
        assertEquals("-2", Store.text(store().find("blogs", "id", "2004"), "status"));
        assertEquals("2001,2005", ids(list));
    }

    @Test
    public void myBeautyShowsOpenShareAndDelete() throws Exception {
        login("13800000000", "123456");
        MyShowActivity shows = start(MyShowActivity.class);
        RecyclerView list = (RecyclerView) shows.findViewById(R.id.beauty_listview);
        // Two shows plus one more adapter item, so 3; after the delete, 1 + 1.
        assertEquals(2 + 1, list.getAdapter().getItemCount());
        assertEquals("周末自己编的发。", text(row(list, 1), R.id.beauty_show_item_content));
        assertEquals("1", text(row(list, 0), R.id.beauty_btn_comment_total));
        row(list, 0).performClick();
        // The detail screen is started for a result, so it is read from the for-result queue
        // rather than through expectStarted.
        Intent opened = shadowOf(shows).getNextStartedActivityForResult().intent;
        ShowBeautyDetailActivity detail = start(ShowBeautyDetailActivity.class, opened);
        View screen = detail.getWindow().getDecorView();
        assertEquals("锁骨发剪好啦，Tony老师很细心。", text(screen, R.id.beauty_show_item_content));
        assertEquals("1", text(screen, R.id.beauty_btn_point_like_total));
        assertEquals("Tony周", text(screen, R.id.txt_name_stylist));
        assertEquals("好看！下次也找Tony老师。", text(screen, R.id.beauty_show_comment_detail));
        click(screen, R.id.peaf_common_menu_rightframe);
        String page = expectStarted(detail, CommonShareActivity.class).getStringExtra("target_url");
        // Screens.fetch loads the shared page, and its body must carry the post's text.
        assertTrue(Screens.fetch(page).contains("锁骨发剪好啦"));

        click(screen, R.id.beauty_show_delete_btn);
        // Unlike posts, a beauty show is removed from "beautyShows" entirely.
        assertNull(store().find("beautyShows", "id", "2401"));
        // The list shrinks only once the detail screen's result is passed back.
        shadowOf(shows).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        idle();
        assertEquals(1 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void collectionsShowLikedWorksThenLikedPosts() {
        JsonObject work = store().table("works").get(0);
        like("1", Store.text(work, "id"), "2", "2024-06-01 10:00:00");
        login("13800000000", "123456");
        HomePageActivity home = mineTab().get();
        MyCollectionsActivity collections = start(MyCollectionsActivity.class, tap(home, R.id.rl_collect_row, MyCollectionsActivity.class));

        Fragment works = tab(collections, R.id.mycolle_view_ager, 0);
        RecyclerView worksList = (RecyclerView) works.getView().findViewById(R.id.card_list);
        // The liked work plus one more adapter item.
        assertEquals(2, worksList.getAdapter().getItemCount());
        assertEquals(Store.text(work, "worksName"), text(row(worksList, 0), R.id.txt_modelling_type_name));
        // Popularity is shown as the stored likeCount plus one, followed by "人气"; for example, a
        // stored "5" reads "6人气".
        assertEquals((Integer.parseInt(Store.text(work, "likeCount")) + 1) + "人气", text(row(worksList, 0), R.id.modelling_type_like_count));
        row(worksList, 0).performClick();
        assertEquals(Store.text(work, "id"), expectStarted(collections, WorksIndexActivity.class).getStringExtra("worksId"));

        click(collections.getWindow().getDecorView(), R.id.mycolle_layout_show);
        Fragment posts = tab(collections, R.id.mycolle_view_ager, 1);
        // The posts tab holds only post 2001.
        assertEquals("2001", ids((ListView) posts.getView().findViewById(R.id.beauty_listview)));
    }

    /**
     * A ListView with header or footer views wraps its adapter in HeaderViewListAdapter.
     * Unwrapping it gives positions that match the posts alone; any other adapter type fails the
     * cast.
     */
    private static BeautyHotCirclrAdapter posts(ListView list) {
        android.widget.ListAdapter adapter = list.getAdapter();
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return (BeautyHotCirclrAdapter) adapter;
    }

    /**
     * Joins post ids in adapter order with commas, for example "2001,2005,2004"; an empty list
     * gives "".
     */
    private static String ids(ListView list) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < posts(list).getCount(); i++) {
            ids.append(i > 0 ? "," : "").append(((BrautyHotCircleBean) posts(list).getItem(i)).getId());
        }
        return ids.toString();
    }

    /**
     * The row of the post with this id, as the list draws it.
     */
    private static View post(ListView list, String blogId) {
        // getView with a null convertView builds a fresh row for that post instead of finding the
        // one on screen. Callers therefore fetch the row again after each change before reading
        // it.
        BeautyHotCirclrAdapter posts = posts(list);
        for (int i = 0; i < posts.getCount(); i++) {
            if (blogId.equals(((BrautyHotCircleBean) posts.getItem(i)).getId())) {
                return posts.getView(i, null, list);
            }
        }
        // Fails the test when no post has this id, for example after it was deleted.
        throw new AssertionError("no row for post " + blogId);
    }
}
