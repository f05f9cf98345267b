/*
 * Drives the discover screens end to end against the test backend: each test opens
 * HomePageActivity on its discover section, reaches a circle tab's list through CircleScreens,
 * acts on rows, headers and dialogs, and then checks both the stored rows and what the screens
 * show. Robolectric only records started screens and does not run them. expectStarted pops the
 * next recorded intent, the test starts that activity itself, and results go back through
 * receiveResult followed by an idle main looper. The private helpers at the end read the store's
 * likes, follows and blogs and fill the purchase dialog. Assertions rest on fixed ids such as
 * posts 2001 to 2004 and users 1, 2 and 3.
 */
package com.quarelia.peafowl.ui.discover;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.baseadapter.BaseAdapter;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.data.model.discover.BrautyHotCircleBean;
import com.quarelia.peafowl.testing.BackendTest;
import com.quarelia.peafowl.testing.Screens;
import com.quarelia.peafowl.ui.common.CommonShareActivity;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.discover.activity.CircleDetailActivity;
import com.quarelia.peafowl.ui.discover.activity.DiscoverInfoDetailActivity;
import com.quarelia.peafowl.ui.discover.activity.PublishCommentActivity;
import com.quarelia.peafowl.ui.discover.activity.PurchaseFailureActivity;
import com.quarelia.peafowl.ui.discover.activity.PurchaseSuccessActivity;
import com.quarelia.peafowl.ui.discover.activity.TopicDetailActivity;
import com.quarelia.peafowl.ui.discover.activity.TransmitActivity;
import com.quarelia.peafowl.ui.discover.activity.VideoPlayActivity;
import com.quarelia.peafowl.ui.main.HomePageActivity;
import com.quarelia.peafowl.ui.stylist.activity.StylistIndexActivity;
import com.quarelia.peafowl.ui.userpage.MyCollectionsActivity;
import com.quarelia.peafowl.ui.userpage.UserPageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.DiscoverRoutes;
import backend.Store;

import static com.quarelia.peafowl.ui.discover.CircleScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DiscoverJobsTest extends BackendTest {

    /**
     * Every feed test starts here. The fromFragment extra of "1" is what these tests rely on to
     * land on the discover section, whose tab pager circleTab then drives.
     */
    private HomePageActivity discoverTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class);
        intent.putExtra("fromFragment", "1");
        return start(HomePageActivity.class, intent);
    }

    /**
     * The position is counted in the unwrapped posts adapter, so the ListView's header rows are
     * not included and position 0 is the first post.
     */
    private static String id(ListView list, int position) {
        return ((BrautyHotCircleBean) posts(list).getItem(position)).getId();
    }

    @Test
    public void circleFeedShowsHotCityAndFollowingTabsWithRefreshAndPaging() {
        // The cached city code is 310100, the same city the twenty posts inserted below are given,
        // so they land in the city tab.
        CacheUtil.put("cityCode", "310100:上海市");
        login("13800000000", "123456");
        HomePageActivity home = discoverTab();

        // Tab index 0 is hot, 1 is city and 2 is following. circleTab switches pages without
        // animation and idles, so the page's first load has run before its list is read.
        Fragment hot = circleTab(home, 0);
        ListView hotList = list(hot);
        // pinned post first, then newest first; every live post of every city
        assertEquals(5, posts(hotList).getCount());
        assertEquals("2002", id(hotList, 0));
        assertEquals("2001", id(hotList, 1));
        RecyclerView topics = (RecyclerView) hot.getView().findViewById(R.id.head_recycleview);
        assertEquals(3, topics.getAdapter().getItemCount());
        // The slide pager sits somewhere inside rl_slide without its own id here, so find walks
        // that subtree and takes the first ViewPager.
        ViewPager slides = find(hot.getView().findViewById(R.id.rl_slide), ViewPager.class);
        assertEquals(2, slides.getAdapter().getCount());

        Fragment city = circleTab(home, 1);
        ListView cityList = list(city);
        assertEquals(4, posts(cityList).getCount());
        // The city tab holds 4 of the 5 hot posts, and 2004 is the one it leaves out, so position
        // finds no row for it and returns -1.
        assertEquals(-1, position(cityList, "2004"));

        Fragment following = circleTab(home, 2);
        ListView followingList = list(following);
        assertEquals(1, posts(followingList).getCount());
        assertEquals("2002", id(followingList, 0));

        // twenty new posts in the city: a pull shows the first page of 15, scrolling to the end brings the rest
        for (int i = 0; i < 20; i++) {
            JsonObject blog = new JsonObject();
            blog.addProperty("appUserId", "2");
            blog.addProperty("content", "post " + i);
            blog.addProperty("cityCode", "310100");
            // Minutes 00 to 19 make each inserted post newer than the one before, so "post 19" is
            // the newest and heads the refreshed list.
            blog.addProperty("createTime", String.format("2025-01-01 10:%02d:00", i));
            store().insert("blogs", blog);
        }
        // The following tab was the last one shown, so the city page is brought back before its
        // swipe layout is pulled.
        circleTab(home, 1);
        // A pull reloads the first page. The 4 older city posts plus the 20 new ones make 24, of
        // which the first page holds 15.
        pullToRefresh(city.getView().findViewById(R.id.refresh));
        assertEquals(15, posts(cityList).getCount());
        assertEquals("post 19", ((BrautyHotCircleBean) posts(cityList).getItem(0)).getContent());
        // the second page fails; the next scroll to the end asks for it again
        backend.route("blog/findbypager", call -> "down");
        scrollToEnd(cityList);
        // Re-registering the normal discover routes restores the pager endpoint, so the second
        // scroll reaches a working backend.
        DiscoverRoutes.register(backend);
        // The failed page added nothing, so the adapter still holds the first 15 rows.
        assertEquals(15, posts(cityList).getCount());
        scrollToEnd(cityList);
        // The retried second page brings the remaining 9 rows: 15 + 9 = 24.
        assertEquals(24, posts(cityList).getCount());
    }

    @Test
    public void postRowLikesFollowsForwardsCommentsBuysAndOpensAuthorVideoAndTopic() {
        // This test starts logged out, so the first taps check the login gate before the login
        // below.
        HomePageActivity home = discoverTab();
        ListView hotList = list(circleTab(home, 0));

        // logged out: follow, forward and comment ask to log in; a like still counts
        click(row(hotList, "2001"), R.id.attention_icon);
        // Each gated tap starts only the login screen. expectStarted consumes that intent, so the
        // next check sees the next start and not this one.
        expectStarted(home, LoginAndRegisterActivity.class);
        click(row(hotList, "2001"), R.id.beauty_iv_share);
        expectStarted(home, LoginAndRegisterActivity.class);
        click(row(hotList, "2001"), R.id.beauty_iv_comment);
        expectStarted(home, LoginAndRegisterActivity.class);
        click(row(hotList, "2002"), R.id.ll_like);
        // Without a user the like still reaches the backend. The stored likeCount of 2002 reads 2
        // here and 3 after the logged-in like below.
        assertEquals("2", Store.text(blog("2002"), "likeCount"));

        login("13800000000", "123456");
        // Login is done outside the screens, and idling runs any main-looper work it queued before
        // rows are rebuilt.
        idle();
        // liked before: a tap takes the like back; a tap on another post likes it
        click(row(hotList, "2001"), R.id.ll_like);
        // User 1 already liked 2001, which held its count at 1. The tap removes that like, leaving
        // 0 and no like row from user 1.
        assertEquals("0", Store.text(blog("2001"), "likeCount"));
        assertFalse(liked("1", "2001"));
        click(row(hotList, "2002"), R.id.ll_like);
        assertEquals("3", Store.text(blog("2002"), "likeCount"));
        assertTrue(liked("1", "2002"));
        // row builds a fresh view from the adapter on each call, so this reads the count the
        // adapter now holds and not a view drawn before the tap.
        TextView likes = (TextView) row(hotList, "2002").findViewById(R.id.beauty_btn_point_like_total);
        assertEquals("3", likes.getText().toString());

        // follow the author of 2001
        click(row(hotList, "2001"), R.id.attention_icon);
        assertTrue(follows("1", "2"));
        // Once the author is followed, a newly built row of 2001 hides its follow icon.
        assertEquals(View.GONE, row(hotList, "2001").findViewById(R.id.attention_icon).getVisibility());

        // forward 2001 with a word; the count comes back to the row
        click(row(hotList, "2001"), R.id.beauty_iv_share);
        Intent forwardIntent = expectStarted(home, TransmitActivity.class);
        // The forward screen is started from the recorded intent, since Robolectric does not run
        // it by itself.
        TransmitActivity transmit = start(TransmitActivity.class, forwardIntent);
        ((TextView) transmit.findViewById(R.id.transmit_content)).setText("转给大家看");
        // click searches from the decor view, because it needs a root that contains the confirm
        // button's id.
        click(transmit.getWindow().getDecorView(), R.id.transmit_confirm);
        assertTrue(transmit.isFinishing());
        // The forward is stored as a new blog row whose forwardId and originalId both point at
        // 2001, and the typed words become its content.
        JsonObject forward = store().find("blogs", "forwardId", "2001");
        assertEquals("转给大家看", Store.text(forward, "content"));
        assertEquals("2001", Store.text(forward, "originalId"));
        assertEquals("1", Store.text(blog("2001"), "forwardCount"));
        // The result is handed back by hand. Only after onActivityResult and an idle does the
        // rebuilt row show the forward count of 1.
        shadowOf(home).receiveResult(forwardIntent, shadowOf(transmit).getResultCode(), shadowOf(transmit).getResultIntent());
        idle();
        assertEquals("1", ((TextView) row(hotList, "2001").findViewById(R.id.beauty_btn_point_share_total)).getText().toString());

        // comment on 2001
        click(row(hotList, "2001"), R.id.beauty_iv_comment);
        Intent commentIntent = expectStarted(home, PublishCommentActivity.class);
        PublishCommentActivity comment = start(PublishCommentActivity.class, commentIntent);
        ((TextView) comment.findViewById(R.id.publish_comment_content)).setText("好看！");
        click(comment.getWindow().getDecorView(), R.id.publish_comment_confirm);
        assertTrue(comment.isFinishing());
        // 2001 had one comment before, so the stored count becomes 2.
        assertEquals("2", Store.text(blog("2001"), "commentCount"));
        shadowOf(home).receiveResult(commentIntent, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        idle();
        assertEquals("2", ((TextView) row(hotList, "2001").findViewById(R.id.beauty_btn_point_comment_total)).getText().toString());

        // buy the same as 2003: the last one in stock is bought, then a second try finds none left
        buy(row(hotList, "2003"), "王小姐", "13900000000");
        expectStarted(home, PurchaseSuccessActivity.class);
        // The purchase is kept in blogPurchases under the post's id, together with the phone
        // number typed into the dialog.
        assertEquals("13900000000", Store.text(store().find("blogPurchases", "blogId", "2003"), "phone"));
        // 6 is the same figure the store's countOfSale reaches after one sale in the user page
        // test, so the row shows the post's sale count.
        assertEquals("6", ((TextView) row(hotList, "2003").findViewById(R.id.purchase_number)).getText().toString());
        buy(row(hotList, "2003"), "王小姐", "13900000000");
        // The first sale used up the stock, so the same order now leads to the failure screen.
        expectStarted(home, PurchaseFailureActivity.class);

        // the author: a customer's page, or a stylist's
        click(row(hotList, "2001"), R.id.head_icon);
        // The author of 2001 is user 2, a customer, so UserPageActivity opens with targetId 2. The
        // author of 2002 is a stylist, whose page is keyed by staffAppUserId 501 instead.
        assertEquals("2", expectStarted(home, UserPageActivity.class).getStringExtra("targetId"));
        click(row(hotList, "2002"), R.id.head_icon);
        assertEquals("501", expectStarted(home, StylistIndexActivity.class).getStringExtra("staffAppUserId"));

        // a video plays; a topic of a post opens its page
        click(row(hotList, "2004"), R.id.video_fl);
        VideoPlayActivity player = start(VideoPlayActivity.class, expectStarted(home, VideoPlayActivity.class));
        // The player is given the full file URL under the backend's files path, not a bare key.
        assertEquals(backend.baseUrl() + "files/seed-2004.mp4", shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoPath());
        ((ViewGroup) row(hotList, "2001").findViewById(R.id.tag_group)).getChildAt(0).performClick();
        // Only the first tag view of 2001 is clicked, and it carries topic id 1.
        assertEquals("1", expectStarted(home, TopicDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void postDetailShowsCommentsLikesDeletesOwnCommentBuysSharesAndReturnsCounts() throws Exception {
        HomePageActivity home = discoverTab();
        ListView hotList = list(circleTab(home, 0));

        // a tap on the list's second header opens nothing
        hotList.performItemClick(null, 1, 1);
        idle();
        // tapRow adds the header count to the post's adapter position, because performItemClick
        // counts header rows.
        tapRow(hotList, "2001");
        Intent detailIntent = expectStarted(home, CircleDetailActivity.class);
        CircleDetailActivity detail = start(CircleDetailActivity.class, detailIntent);
        View screen = detail.getWindow().getDecorView();
        assertEquals("第一次剪短发，清爽一夏！", ((TextView) Screens.onScreen(detail, detail.findViewById(R.id.content_text))).getText().toString());
        // While logged out, the detail shows the stored count of 1 with the star unselected, even
        // though user 1 likes 2001.
        assertEquals("1", text(screen, R.id.circle_detail_like_number));
        assertFalse(screen.findViewById(R.id.star_text).isSelected());
        RecyclerView comments = (RecyclerView) screen.findViewById(R.id.recycler_circle_detail);
        assertEquals(1, comments.getAdapter().getItemCount());
        assertEquals("1", text(screen, R.id.circle_detail_comment_number));

        // logged in while the post is open: the first tap on the star asks for the user's like state, and the like
        // is taken back
        login("13800000000", "123456");
        idle();
        // The first star tap fetches user 1's like state. Since user 1 already liked 2001, the tap
        // removes the like: the count drops to 0, and the star ends enabled and unselected.
        click(screen, R.id.circle_star);
        assertTrue(screen.findViewById(R.id.star_text).isEnabled());
        assertEquals("0", text(screen, R.id.circle_detail_like_number));
        assertFalse(screen.findViewById(R.id.star_text).isSelected());
        assertFalse(liked("1", "2001"));

        // one's own comment is deleted after the confirmation
        shown(comments, 0).performClick();
        idle();
        // Deletion goes through two dialogs in order, the row's menu with comment_delete and then
        // the confirm dialog. getLatestDialog is read again after each idle to get the newer one.
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_delete).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_action).performClick();
        idle();
        // Both sides go to zero: the stored comment row is gone, the counter reads 0 and the
        // adapter is empty.
        assertTrue(store().findAll("comments", "sourceId", "2001").isEmpty());
        assertEquals("0", text(screen, R.id.circle_detail_comment_number));
        assertEquals(0, comments.getAdapter().getItemCount());

        // a new comment, then the list comes again
        click(screen, R.id.circle_comment);
        Intent commentIntent = expectStarted(detail, PublishCommentActivity.class);
        PublishCommentActivity comment = start(PublishCommentActivity.class, commentIntent);
        ((TextView) comment.findViewById(R.id.publish_comment_content)).setText("在哪家店剪的？");
        click(comment.getWindow().getDecorView(), R.id.publish_comment_confirm);
        // Passing the result back is what makes the detail reload, so its list and its counter go
        // from 0 to 1.
        shadowOf(detail).receiveResult(commentIntent, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        idle();
        assertEquals(1, comments.getAdapter().getItemCount());
        assertEquals("1", text(screen, R.id.circle_detail_comment_number));

        // share opens the share screen with the post's page
        click(screen, R.id.peaf_common_menu_rightframe);
        Intent share = expectStarted(detail, CommonShareActivity.class);
        // The page at the share intent's target_url is fetched, and it must contain the post's
        // text.
        assertTrue(Screens.fetch(share.getStringExtra("target_url")).contains("第一次剪短发，清爽一夏！"));

        // back: the list row takes the like and comment counts
        click(screen, R.id.rl_back_btn);
        assertTrue(detail.isFinishing());
        // The detail's result reaches the list only through receiveResult. The rebuilt row then
        // shows like 0 and comment 1, the counts left after the unlike, the delete and the new
        // comment.
        shadowOf(home).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        idle();
        View row = row(hotList, "2001");
        assertEquals("0", ((TextView) row.findViewById(R.id.beauty_btn_point_like_total)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.beauty_btn_point_comment_total)).getText().toString());

        // a post opened by its id (as the home page's hot image does) loads itself, and its goods can be bought
        Intent byId = new Intent(home, CircleDetailActivity.class);
        // Given only targetId, CircleDetailActivity fetches post 2003 itself and shows it as the
        // first item of circle_listview.
        byId.putExtra("targetId", "2003");
        CircleDetailActivity sale = start(CircleDetailActivity.class, byId);
        ListView saleList = (ListView) sale.findViewById(R.id.circle_listview);
        assertEquals("2003", ((BrautyHotCircleBean) posts(saleList).getItem(0)).getId());
        buy(row(saleList, "2003"), "王小姐", "13900000000");
        expectStarted(sale, PurchaseSuccessActivity.class);
        // A single sale here empties the stock of 2003, leaving 0.
        assertEquals("0", Store.text(blog("2003"), "stock"));
    }

    @Test
    public void trendArticleShowsItsLikesStylistsAndComments() {
        // The article with id 4011 is opened straight from an intent, not through the feed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscoverInfoDetailActivity.class).putExtra("id", "4011");
        View screen = start(DiscoverInfoDetailActivity.class, intent).getWindow().getDecorView();
        assertEquals("1", text(screen, R.id.txt_praise_count));
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.ll_custom_img)).getChildCount());
        ListView staff = (ListView) screen.findViewById(R.id.lst_info_detail_stylist);
        // The adapters' getView is called with no convert view, so each check reads a freshly
        // bound first row.
        assertEquals("Tony周", text(staff.getAdapter().getView(0, null, staff), R.id.txt_name_stylist));
        ListView comments = (ListView) screen.findViewById(R.id.lst_info_detail_chat);
        assertEquals("收藏了，周末去试试。", text(comments.getAdapter().getView(0, null, comments), R.id.circle_detail_content));
    }

    @Test
    public void topicPageListsPostsOfEachTopic() {
        HomePageActivity home = discoverTab();
        Fragment hot = circleTab(home, 0);
        RecyclerView topics = (RecyclerView) hot.getView().findViewById(R.id.head_recycleview);
        // item binds the first topic into a detached holder, and its click listener still starts
        // the topic page.
        item(topics, 0).performClick();
        Intent topicIntent = expectStarted(home, TopicDetailActivity.class);
        assertEquals("1", topicIntent.getStringExtra("id"));

        TopicDetailActivity topic = start(TopicDetailActivity.class, topicIntent);
        RecyclerView topicPosts = (RecyclerView) topic.findViewById(R.id.recycler_topic_details);
        // The topic adapter's data list mDatas is read directly. Topic 1 holds only post 2001.
        assertEquals("2001", ((BrautyHotCircleBean) ((BaseAdapter) topicPosts.getAdapter()).mDatas.get(0)).getId());
        assertEquals(1, ((BaseAdapter) topicPosts.getAdapter()).mDatas.size());
        // the topic asked for comes first among the tabs; another tab lists its own posts
        ViewGroup tabs = (ViewGroup) topic.findViewById(R.id.mobile_flow_layout);
        assertEquals(4, tabs.getChildCount());
        assertEquals("短发", text(tabs.getChildAt(0), R.id.tv_tag));
        assertEquals("染发", text(tabs.getChildAt(1), R.id.tv_tag));
        // Tapping the second tag reloads the same recycler with that topic's posts, here only
        // 2002.
        tabs.getChildAt(1).performClick();
        idle();
        assertEquals(1, ((BaseAdapter) topicPosts.getAdapter()).mDatas.size());
        assertEquals("2002", ((BrautyHotCircleBean) ((BaseAdapter) topicPosts.getAdapter()).mDatas.get(0)).getId());

        item(topicPosts, 0).performClick();
        Intent detail = expectStarted(topic, CircleDetailActivity.class);
        // The detail receives the whole post as a serializable BrautyHotCircleBean extra, not just
        // its id.
        assertEquals("2002", ((BrautyHotCircleBean) detail.getSerializableExtra("BrautyHotCircleBean")).getId());
    }

    @Test
    public void userPageShowsPostsFollowsLikesAndBuys() {
        login("13800000000", "123456");
        HomePageActivity home = discoverTab();
        ListView hotList = list(circleTab(home, 0));
        // User 1 is logged in before the feed loads, and the head icon of 2001 leads to user 2's
        // page.
        click(row(hotList, "2001"), R.id.head_icon);
        UserPageActivity page = start(UserPageActivity.class, expectStarted(home, UserPageActivity.class));
        View screen = page.getWindow().getDecorView();
        assertEquals("小满", text(screen, R.id.user_name));
        assertEquals("0", text(screen, R.id.fan_count));
        ListView postsList = (ListView) page.findViewById(R.id.show_list);
        // The page lists user 2's 3 posts through the same posts adapter type as the feed.
        assertEquals(3, posts(postsList).getCount());

        click(screen, R.id.focus_status);
        assertTrue(follows("1", "2"));
        // A freshly started page for user 2 reloads the profile, and its fan count now includes
        // user 1's follow.
        page = start(UserPageActivity.class, userPage(home, "2"));
        assertEquals("1", text(page.getWindow().getDecorView(), R.id.fan_count));

        // a like on the user's post
        postsList = (ListView) page.findViewById(R.id.show_list);
        click(row(postsList, "2001"), R.id.ll_like);
        // User 1 already likes 2001, so this tap on the user page takes the like back.
        assertFalse(liked("1", "2001"));

        // the official account's page sells the same as its post
        UserPageActivity shop = start(UserPageActivity.class, userPage(home, "3"));
        buy(row((ListView) shop.findViewById(R.id.show_list), "2003"), "王小姐", "13900000000");
        expectStarted(shop, PurchaseSuccessActivity.class);
        assertEquals("6", Store.text(blog("2003"), "countOfSale"));
    }

    @Test
    public void likedPostsAreTheSecondPageOfMyCollections() {
        login("13800000000", "123456");
        MyCollectionsActivity collections = start(MyCollectionsActivity.class);
        // The show tab is clicked first. The liked posts page is then item 1 of the pager's
        // FragmentPagerAdapter.
        collections.findViewById(R.id.mycolle_layout_show).performClick();
        idle();
        ViewPager pager = (ViewPager) collections.findViewById(R.id.mycolle_view_ager);
        Fragment liked = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        ListView likedList = list(liked);
        assertEquals(1, posts(likedList).getCount());
        assertEquals("2001", ((BrautyHotCircleBean) posts(likedList).getItem(0)).getId());

        // taking the like back empties the page
        click(row(likedList, "2001"), R.id.ll_like);
        assertFalse(liked("1", "2001"));
        // With no liked posts left, the page hides the list and shows no_result_default instead.
        assertEquals(View.GONE, likedList.getVisibility());
        assertEquals(View.VISIBLE, liked.getView().findViewById(R.id.no_result_default).getVisibility());
    }

    /**
     * Builds the intent for a user's page, keyed by targetId just as the feed's head icon sends
     * it.
     */
    private static Intent userPage(android.app.Activity from, String userId) {
        Intent intent = new Intent(from, UserPageActivity.class);
        intent.putExtra("targetId", userId);
        return intent;
    }

    /**
     * The item view of a recycler row, bound as the list binds it.
     */
    private static View item(RecyclerView recycler, int position) {
        RecyclerView.Adapter adapter = recycler.getAdapter();
        // The holder is created and bound outside the recycler, so its view has no parent, but
        // clicks still reach the listeners set while binding.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * This throws ClassCastException if the view is not a TextView, and NullPointerException if
     * the id is missing under screen.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private boolean liked(String userId, String blogId) {
        for (JsonObject like : store().findAll("likes", "targetId", blogId)) {
            // A like counts only when it comes from this user and its type is "3". Rows of other
            // types under the same targetId are skipped.
            if (userId.equals(Store.text(like, "fromId")) && "3".equals(Store.text(like, "type"))) {
                return true;
            }
        }
        return false;
    }

    private boolean follows(String fromId, String targetId) {
        // Scans the follows made by fromId for a row aimed at targetId, and returns true on the
        // first match.
        for (JsonObject follow : store().findAll("follows", "fromId", fromId)) {
            if (targetId.equals(Store.text(follow, "targetId"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the stored row, so counts come from the backend's data and not from the screen.
     */
    private JsonObject blog(String id) {
        return store().find("blogs", "id", id);
    }

    /**
     * Taps the row's purchase button, then fills and confirms the newest dialog, which must be the
     * purchase dialog. Idling lets the order reach the backend and the result screen start.
     */
    private void buy(View row, String contact, String phone) {
        click(row, R.id.purchase);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.contact_people)).setText(contact);
        ((TextView) dialog.findViewById(R.id.contact_number)).setText(phone);
        dialog.findViewById(R.id.confirm).performClick();
        idle();
    }

    private static Intent expectStarted(android.app.Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Pops the next recorded start. Comparing against null when nothing started turns a
        // missing launch into an assertion failure instead of a NullPointerException.
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }
}
