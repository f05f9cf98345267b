/*
 * Drives the comment jobs through the real screens against the backend's Store: each test seeds or
 * edits Store rows, starts screens with start, acts with click and typing, then checks both the
 * rows the backend saved and the text the screens show. comment() inserts comment rows straight
 * into the Store, so list screens have data to sort into tabs without going through the rating
 * screen. showPage plays the web view's host for the comment-detail page, since the test runtime
 * loads no pages itself, and returns the share values the page carries. Screens.answerAfter holds
 * the backend's answers until a burst of tab clicks is over, so a late first page can be checked.
 */
package com.quarelia.peafowl.ui.comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.data.model.reserve.ChooseStylistBean;
import com.quarelia.peafowl.testing.BackendTest;
import com.quarelia.peafowl.testing.Screens;
import com.quarelia.peafowl.thridpart.camera.CameraActivity;
import com.quarelia.peafowl.ui.common.CommonShareActivity;
import com.quarelia.peafowl.ui.comment.dialog.CommentRewardDialog;
import com.quarelia.peafowl.ui.coupon.RedPacketsDialog;
import com.quarelia.peafowl.ui.reserve.CustomerReserveActivity;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Store;

import static com.quarelia.peafowl.ui.vipcard.CardScreens.click;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.column;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.started;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.tab;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The comment jobs through the app's screens against the replacement backend. The seeded user 1
 * (13800000000) has the paid bill B0001, served by Tony周 (stylist 501, staffId 101) of company 1, whose comment reward
 * gives a coupon for every third five-star comment with text and pictures and whose share reward is a red packet.
 */
public class CommentJobsTest extends BackendTest {

    /**
     * Rates bill B0001 with five stars, a tag, text and a camera picture posted to the circle,
     * then checks the saved comment, the reward dialog's progress, and that sharing the comment's
     * page turns into a red packet and flips the page's isSharedCoupon flag from 0 to 1.
     */
    @Test
    public void rateABillThenShareItsCommentForARedPacket() throws Exception {
        login("13800000000", "123456");
        Intent rate = new Intent(RuntimeEnvironment.getApplication(), StaffCommentActivity.class)
                .putExtra("billingNo", "B0001").putExtra("companyId", "1");
        // The rating screen loads the bill on start, so the stylist's name and the visible
        // activity layout show that the bill came back and was accepted for rating.
        StaffCommentActivity comment = start(StaffCommentActivity.class, rate);
        assertEquals("Tony周", text(comment, R.id.staff_name));
        assertEquals(View.VISIBLE, comment.findViewById(R.id.activity_lay).getVisibility());

        RatingBar stars = (RatingBar) comment.findViewById(R.id.ratingbar);
        stars.setRating(5f);
        // The listener is called directly with fromUser true, the way a touch on the bar reports a
        // change, so the screen handles the five stars as the user's own choice.
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 5f, true);
        ViewGroup tags = (ViewGroup) comment.findViewById(R.id.impression_lay);
        // The impression tags are laid out as rows of text views, so the first tag is the first
        // child of the first row.
        TextView firstTag = (TextView) ((ViewGroup) tags.getChildAt(0)).getChildAt(0);
        assertEquals("技术好", firstTag.getText().toString());
        click(firstTag);
        ((EditText) comment.findViewById(R.id.comment_text)).setText("剪得很用心，发型很满意，下次还来");

        // Adding a picture opens a selector, whose camera button starts CameraActivity for a
        // result; the test starts that screen itself, takes the picture and hands its result back
        // to the rating screen.
        click(comment.findViewById(R.id.beauty_btn_add_img));
        click(comment.findViewById(R.id.beauty_btn_camera_selector));
        ShadowActivity.IntentForResult forCamera = shadowOf(comment).getNextStartedActivityForResult();
        CameraActivity camera = start(CameraActivity.class, forCamera.intent);
        click(camera.findViewById(R.id.camera_btn_take));
        shadowOf(comment).receiveResult(forCamera.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        View showInCircle = comment.findViewById(R.id.show_circle_lay);
        // The option to show the comment in the circle appears only once the picture has been
        // handled, and that work finishes off the main thread, so the loop sleeps between idles:
        // at most 500 rounds of 10 ms, about 5 s, before the click below would meet a hidden view.
        for (int i = 0; i < 500 && showInCircle.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            idle();
        }
        click(showInCircle);
        assertTrue(((CheckBox) comment.findViewById(R.id.show_circle_checkbox)).isChecked());

        // Submitting saves the comment and writes its id into the bill, so the saved row is found
        // through the bill's commentId.
        click(comment.findViewById(R.id.submit_btn));
        JsonObject bill = store().find("bills", "billingNo", "B0001");
        JsonObject saved = store().find("comments", "id", Store.text(bill, "commentId"));
        // Five stars are kept as an avgScore of 10.0, twice the star count.
        assertEquals("10.0", Store.text(saved, "avgScore"));
        assertEquals("6301", Store.text(saved, "impressId"));
        assertEquals("101", Store.text(saved, "staffId"));
        String photo = Store.text(saved, "photoId");
        // The photo was uploaded: its stored URL lies under the backend's files/ path, and the
        // same URL as a blog's imgUrl proves the circle post was made.
        assertTrue(photo, photo.startsWith(backend.baseUrl() + "files/"));
        assertNotNull("not posted in the circle", store().find("blogs", "imgUrl", photo));

        // This is the first qualifying comment, so the reward dialog counts one done and two still
        // to go before the every-third-comment coupon; closing it also finishes the rating screen.
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward instanceof CommentRewardDialog);
        assertEquals("您已经图文五星级好评1次", text(reward.getWindow().getDecorView(), R.id.prompt1_text));
        assertEquals("还有2次就可以获得好评20元券1张", text(reward.getWindow().getDecorView(), R.id.prompt2_text));
        click(reward.findViewById(R.id.close_btn));
        assertTrue(comment.isFinishing());

        // started returns the intent the finishing rating screen launched for the detail page, and
        // the detail screen is built from it.
        CommentDetailActivity detail = start(CommentDetailActivity.class, started(comment, CommentDetailActivity.class));
        WebView web = (WebView) detail.findViewById(R.id.webview_lay);
        // The web view only records the URL it was asked to load; showPage then fetches that page
        // from the backend and drives the callbacks a real load would fire.
        String page = shadowOf(web).getLastLoadedUrl();
        Map<String, String> share = showPage(detail, web, page);
        assertEquals("我给Tony周打了5.0星", share.get("title"));
        // Before any share the page marks the coupon as not yet given, and its title puts the five
        // stars back as 5.0.
        assertEquals("0", share.get("isSharedCoupon"));

        // The right-hand menu opens the share screen for a result, carrying the same title the
        // page supplied.
        click(detail.findViewById(R.id.peaf_common_menu_rightframe));
        ShadowActivity.IntentForResult forShare = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(CommonShareActivity.class.getName(), forShare.intent.getComponent().getClassName());
        assertEquals("我给Tony周打了5.0星", forShare.intent.getStringExtra("title"));
        CommonShareActivity sharing = start(CommonShareActivity.class, forShare.intent);
        click(sharing.findViewById(R.id.peaf_share_wxfriend_ico));
        // WeChat can't be reached here: its answer to a share that went through is played
        UMShareListener sdk = ReflectionHelpers.getField(sharing, "umShareListener");
        // Firing the share SDK listener's success callback for WeChat is what a finished share
        // reports, and it sets the share screen's result code and intent.
        sdk.onResult(SHARE_MEDIA.WEIXIN);
        idle();
        // Handing the share screen's result back to the detail screen is what makes it ask the
        // backend for the share reward.
        shadowOf(detail).receiveResult(forShare.intent, shadowOf(sharing).getResultCode(), shadowOf(sharing).getResultIntent());
        idle();

        Dialog packet = ShadowDialog.getLatestDialog();
        assertTrue(packet instanceof RedPacketsDialog);
        assertTrue(packet.isShowing());
        JsonObject given = null;
        // The loop keeps the last of user 1's coupons named as the share red packet, so a packet
        // handed out by the share is found among coupons seeded earlier.
        for (JsonObject coupon : store().findAll("coupons", "appUserId", "1")) {
            given = "分享5元红包".equals(Store.text(coupon, "name")) ? coupon : given;
        }
        assertNotNull("no red packet", given);
        // Loading the page again shows the backend now records the share coupon as given.
        assertEquals("1", showPage(detail, web, page).get("isSharedCoupon"));
    }

    /**
     * Opens a seeded comment by its id alone, checks the stylist, position, score and text it
     * shows, and that its bottom button starts booking with that stylist's staffId and store in
     * the staffInfo extra.
     */
    @Test
    public void aCommentOpenedByItsIdShowsItAndBooksTheStylistAgain() {
        CommentDownActivity down = start(CommentDownActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentDownActivity.class).putExtra("id", "2311"));
        assertEquals("Tony周", text(down, R.id.comment_detail_name));
        assertEquals("首席设计师", text(down, R.id.txt_comment_detail_position));
        assertEquals("10.0分", text(down, R.id.txt_comment_detail_score));
        assertEquals("剪得很用心，发型很满意。", text(down, R.id.txt_comment__detail_info));
        click(down.findViewById(R.id.txt_comment_bottom_btn));
        ChooseStylistBean staff = (ChooseStylistBean) started(down, CustomerReserveActivity.class).getSerializableExtra("staffInfo");
        assertEquals("101", staff.getStaffId());
        assertEquals("孔雀造型 人民广场店", staff.getStoreName());
    }

    /**
     * Seeds three comments by user 1 with high, middle and low scores for three stylists and one
     * by user 2, then walks the three tabs of My comments.
     */
    @Test
    public void myCommentsByTab() {
        login("13800000000", "123456");
        comment("1", "101", "10.0", "五星好评，非常满意");
        comment("1", "102", "7.0", "还行，等得有点久");
        comment("1", "103", "4.0", "不太满意这次的颜色");
        comment("2", "101", "2.0", "别人的评论");

        MyCommentActivity mine = start(MyCommentActivity.class);
        ListView list = (ListView) mine.findViewById(R.id.comment_listview);
        // The first tab lists two rows for the same stylist: the 10.0 comment seeded here and one
        // more from the seeded data; user 2's comment is in none of the tabs.
        assertEquals("Tony周,Tony周", column(list, R.id.user_name));
        // The second tab lists only the stylist of the 7.0 comment, and the third only the stylist
        // of the 4.0 comment.
        tab(mine.findViewById(R.id.type_lay), 1);
        assertEquals("可可", column(list, R.id.user_name));
        tab(mine.findViewById(R.id.type_lay), 2);
        assertEquals("Lily", column(list, R.id.user_name));
    }

    /**
     * Seeds comments on stylist 101 from two users with scores 10.0, 8.0 and 6.0, plus a 2.0
     * comment on stylist 102 that must not appear, then checks the stylist's comment list by tab.
     */
    @Test
    public void aStylistsCommentsByTab() {
        comment("1", "101", "10.0", "五星好评，非常满意");
        comment("2", "101", "8.0", "手法专业，推荐");
        comment("2", "101", "6.0", "一般般吧");
        comment("1", "102", "2.0", "别的发型师");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class)
                .putExtra("sourceId", "501").putExtra("score", "9.8").putExtra("staff_name", "Tony周");
        CommentListActivity list = start(CommentListActivity.class, intent);
        ListView rows = (ListView) list.findViewById(R.id.comment_listview);
        // The good-comment tab holds four rows, newest first: the 8.0 comment was inserted after
        // the 10.0 one and so got the later createTime, and two older seeded comments follow; the
        // tab label counts the same four.
        assertEquals("手法专业，推荐,五星好评，非常满意,Tony老师很耐心。,剪得很用心，发型很满意。",
                column(rows, R.id.usercenter_mycomment_layout_item_content));
        assertEquals("好评(4)", text(list, R.id.comment_deplay_greatlevel_txt));
        // a tab left before its first page comes: the page is let go, and the tab asks again when chosen
        Screens.answerAfter(() -> {
            click(list.findViewById(R.id.comment_deplay_decentlevel_txt));
            click(list.findViewById(R.id.comment_deplay_greatlevel_txt));
        });
        // Four rows and the unchanged label show the good tab kept its own page; had the decent
        // tab's late answer been applied, the list would hold that tab's single row.
        assertEquals(4, rows.getAdapter().getCount());
        assertEquals("好评(4)", text(list, R.id.comment_deplay_greatlevel_txt));
        // Choosing the decent tab again asks anew, and it now lists just the 6.0 comment, with a
        // count of one in its label.
        click(list.findViewById(R.id.comment_deplay_decentlevel_txt));
        assertEquals("一般般吧", column(rows, R.id.usercenter_mycomment_layout_item_content));
        assertEquals("中评(1)", text(list, R.id.comment_deplay_decentlevel_txt));
    }

    /**
     * A service comment of the customer on the stylist's staffId, as comment/savev30 keeps it, each a minute later.
     */
    private void comment(String customerId, String staffId, String score, String content) {
        // The stylist row supplies staffAppUserId, used both as staffAppUserId and as sourceId,
        // and the companyId, so the comment ties to the same stylist whichever field a screen
        // queries by.
        JsonObject place = store().find("stylists", "staffId", staffId);
        JsonObject row = new JsonObject();
        row.addProperty("type", "0");
        row.addProperty("customerId", customerId);
        row.addProperty("staffId", staffId);
        row.addProperty("staffAppUserId", Store.text(place, "staffAppUserId"));
        row.addProperty("sourceId", Store.text(place, "staffAppUserId"));
        row.addProperty("companyId", Store.text(place, "companyId"));
        row.addProperty("avgScore", score);
        row.addProperty("content", content);
        // The minute is the comments table's row count before this insert: with 3 rows already
        // stored the new row's time ends in 10:03:00, so rows inserted later sort as newer.
        row.addProperty("createTime", "2024-06-01 10:0" + store().table("comments").size() + ":00");
        store().insert("comments", row);
    }

    /**
     * Plays the web view as the host would: loads the page the screen asked for from the backend, tells the screen it
     * loaded, and hands over what the page's share script reads from #shareData. Returns those values.
     */
    private Map<String, String> showPage(CommentDetailActivity detail, WebView web, String url) throws Exception {
        // The detail screen must have asked for the comment_success landing page on this backend,
        // with a query string.
        assertTrue(url, url.startsWith(backend.baseUrl() + "landingpage/comment_success?"));
        InputStream in = new URL(url).openStream();
        String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        in.close();
        // Only the attributes inside the opening tag of the shareData div are captured; the tag
        // must be present or the assertion prints the whole page.
        Matcher div = Pattern.compile("<div id=\"shareData\"([^>]*)>").matcher(html);
        assertTrue(html, div.find());
        Map<String, String> data = new HashMap<String, String>();
        // Each name="value" pair becomes a map entry; the entities are undone with &amp; last, so
        // a value written as &amp;lt; comes back as the text &lt; and not as <.
        Matcher attribute = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(div.group(1));
        while (attribute.find()) {
            data.put(attribute.group(1), attribute.group(2).replace("&quot;", "\"").replace("&lt;", "<")
                    .replace("&gt;", ">").replace("&amp;", "&"));
        }
        // Page started, progress 100 and page finished are the three callbacks a real load fires,
        // in that order, which the screen's web clients listen to.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // showHtmlData is then called with the page's share values, as the page's share script
        // would, so the screen's share menu gets its title and flag.
        detail.showHtmlData(data.get("title"), data.get("contentStr"), data.get("staffPhoto"), data.get("companyId"),
                data.get("isSharedCoupon"));
        idle();
        return data;
    }
}
