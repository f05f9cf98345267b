/*
 * Runs the message features end to end against the test backend: the message tab in the home
 * shell, official and company messages, push broadcasts, the share sheet, the web view, the
 * welcome and ads pages, and the host settings screen. Static helpers do the repeated work:
 * opening the message tab, reading the next intent started by an activity or by the application,
 * reading text from a view, and laying out the official list so its view holders exist. Tests that
 * need IM conversations log in through loginWithIm. Several tests set static AppConfig fields,
 * such as the official read tag and preview text, before building a screen, so the tab has them
 * when it is created.
 */
package com.quarelia.peafowl.ui.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.mobileim.ConversationListFragment;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.ali_im.LoginSampleHelper;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.common.util.ConfigPrefs;
import com.quarelia.peafowl.testing.BackendTest;
import com.quarelia.peafowl.testing.Screens;
import com.quarelia.peafowl.ui.common.CommonShareActivity;
import com.quarelia.peafowl.ui.common.CommonWebViewActivity;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.discover.activity.TestActivity;
import com.quarelia.peafowl.ui.main.HomePageActivity;
import com.quarelia.peafowl.ui.reserve.CustomerReserveActivity;
import com.quarelia.peafowl.ui.welcome.AdsIntroActivity;
import com.quarelia.peafowl.ui.welcome.WelcomeActivity;
import com.quarelia.peafowl.ui.works.activity.WorksIndexActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message jobs, each through its screens against the replacement backend and the stand-ins.
 */
public class MessageJobsTest extends BackendTest {

    /**
     * Credentials of the seeded user that the backend accepts.
     */
    static final String PHONE = "13800000000";
    static final String PASSWORD = "123456";

    /**
     * Logged in as the seeded user, with the IM kit the login screen starts (LoginFragment.initAliIm).
     */
    void loginWithIm() {
        login(PHONE, PASSWORD);
        // Called after login, because it is handed the ticket that AppConfig holds at that point.
        LoginSampleHelper.getInstance().initIMKit(AppConfig.getTicket());
    }

    /**
     * Clicks the tab and idles so the fragment transaction runs, then returns the visible
     * MessageFragment; it throws if none shows, so a missed switch fails here rather than as a
     * null later.
     */
    static MessageFragment openMessageTab(HomePageActivity home) {
        home.findViewById(R.id.common_nav_message_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment && !f.isHidden()) {
                return (MessageFragment) f;
            }
        }
        throw new AssertionError("no message tab shown");
    }

    /**
     * Each call takes one intent off the activity's queue of started intents, so repeated calls
     * return successive starts and null once none are left.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Reads starts queued on the application rather than on an activity; this is where the push
     * test finds the intents the receiver starts.
     */
    static Intent nextFromApp() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The toast uses its own layout, so the text is read from its content_text view.
     */
    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.content_text)).getText().toString();
    }

    /**
     * Inflates a new row from the adapter without a view to recycle, so the row reflects the
     * adapter's current data.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * A RecyclerView only creates view holders during layout, so the list is measured and laid out
     * at a fixed 1080 by 4000 first; a position that does not fit in that area yields null.
     */
    static RecyclerView.ViewHolder officialRow(OfficialMessageActivity screen, int position) {
        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.message_rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void messageTabShowsOfficialRowCompaniesAndConversationsAndAsksLoggedOutUsersToLogIn() {
        // As a guest the IM list is hidden, no company rows load, and tapping the official row
        // leads to login.
        HomePageActivity guest = start(HomePageActivity.class);
        View tab = openMessageTab(guest).getView();
        assertEquals(View.GONE, tab.findViewById(R.id.conversation_list).getVisibility());
        assertEquals(0, ((ListView) tab.findViewById(R.id.company_message_list)).getAdapter().getCount());
        tab.findViewById(R.id.system_message_lay).performClick();
        assertEquals(LoginAndRegisterActivity.class.getName(), target(next(guest)));

        loginWithIm();
        // The unread tag and preview are set before the shell is built, so the tab shows the badge
        // and the text when it is created.
        AppConfig.officialMessageReadTag = MessageFragment.Message_OFFICIALMESSAGE_UNREADTAG;
        AppConfig.officialMessageContent = "预约成功：明天 14:00";
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        idle();
        HomePageActivity home = controller.get();
        MessageFragment fragment = openMessageTab(home);
        tab = fragment.getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.txt_officialmessage_count).getVisibility());
        assertEquals("预约成功：明天 14:00", text(tab, R.id.txt_officialmessage_content));

        // the IM conversation list, once however often the tab comes back
        controller.pause().resume();
        controller.pause().resume();
        idle();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.conversation_list).getVisibility());
        // Counts conversation fragments in the conversation_list container; the two resumes must
        // not have added a second one.
        int panels = 0;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConversationListFragment && f.getId() == R.id.conversation_list) {
                panels++;
            }
        }
        assertEquals(1, panels);

        // one row per company that wrote, its latest message first
        ListView companies = (ListView) tab.findViewById(R.id.company_message_list);
        // Two companies wrote; the row ids come from the IM library's layout.
        assertEquals(2, companies.getAdapter().getCount());
        assertEquals("孔雀造型", text(row(companies, 0), com.alibaba.mobileim.R.id.name));
        assertEquals("夏日护发季", text(row(companies, 0), com.alibaba.mobileim.R.id.content));
        assertEquals("青羽美学", text(row(companies, 1), com.alibaba.mobileim.R.id.name));

        // opening the official messages marks them seen on the tab
        tab.findViewById(R.id.system_message_lay).performClick();
        assertEquals(OfficialMessageActivity.class.getName(), target(next(home)));
        assertEquals(View.GONE, tab.findViewById(R.id.txt_officialmessage_count).getVisibility());
        // Besides hiding the badge, opening the messages sets the shared tag in AppConfig to the
        // read value.
        assertEquals(MessageFragment.Message_OFFICIALMESSAGE_HAVEREADTAG, AppConfig.officialMessageReadTag);
    }

    @Test
    public void officialMessagesListReadOpenAndDelete() throws Exception {
        login(PHONE, PASSWORD);
        HomePageActivity home = start(HomePageActivity.class);
        openMessageTab(home).getView().findViewById(R.id.system_message_lay).performClick();
        OfficialMessageActivity screen = start(OfficialMessageActivity.class, next(home));

        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.message_rv);
        // Four messages plus one extra adapter item; the count after the deletion below keeps the
        // same extra item.
        assertEquals(4 + 1, rv.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = officialRow(screen, 0);
        assertEquals("预约成功", text(first.itemView, R.id.item_title));
        assertEquals("2024-05-20 09:30", text(first.itemView, R.id.item_createTime));
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.item_unread_count).getVisibility());
        // The fourth message is already read, so its badge is INVISIBLE, keeping its space in the
        // row.
        assertEquals(View.INVISIBLE, officialRow(screen, 3).itemView.findViewById(R.id.item_unread_count).getVisibility());

        // a web-page message: read on the server, opened in the web view
        officialRow(screen, 1).itemView.performClick();
        // The click marks message 202 read on the server at once, as readStatus 0 in the store.
        assertEquals("0", store().find("apppush", "id", "202").get("readStatus").getAsString());
        Intent web = next(screen);
        assertEquals(CommonWebViewActivity.class.getName(), target(web));
        // Screens.fetch loads the URL from the backend, so the body of the linked page can be
        // checked.
        assertTrue(Screens.fetch(web.getStringExtra("url")).contains("六月起护理项目限时八折"));
        assertEquals("夏日护发季", web.getStringExtra("title"));
        assertEquals(View.INVISIBLE, officialRow(screen, 1).itemView.findViewById(R.id.item_unread_count).getVisibility());

        // a long press offers to delete the message
        officialRow(screen, 0).itemView.performLongClick();
        // The long press opens a list dialog whose first item deletes; idle lets the delete
        // request and the refresh of the list finish.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(0);
        idle();
        assertNull(store().find("apppush", "id", "201"));
        // One message fewer, and the former second row moves to the top.
        assertEquals(3 + 1, rv.getAdapter().getItemCount());
        assertEquals("夏日护发季", text(officialRow(screen, 0).itemView, R.id.item_title));
    }

    @Test
    public void companyMessagesFromTheTabOpenTheirPages() throws Exception {
        loginWithIm();
        HomePageActivity home = start(HomePageActivity.class);
        ListView companies = (ListView) openMessageTab(home).getView().findViewById(R.id.company_message_list);
        // performItemClick with the row view and its position runs the list's click listener,
        // which opens the detail screen with companyId 1.
        companies.performItemClick(row(companies, 0), 0, 0);
        Intent open = next(home);
        assertEquals("1", open.getStringExtra("companyId"));

        CompanyMessageDetailActivity screen = start(CompanyMessageDetailActivity.class, open);
        assertEquals("孔雀造型", text(screen.getWindow().getDecorView(), R.id.common_txt_title));
        ListView list = (ListView) screen.findViewById(R.id.message_detail_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("夏日护发季", text(row(list, 0), R.id.title_txt));
        assertEquals("人民广场店开业", text(row(list, 1), R.id.title_txt));
        assertEquals("孔雀造型人民广场店正式开业，欢迎到店体验。", text(row(list, 1), R.id.content_txt));

        // Tapping the second message opens its landing page in the web view, titled with the
        // company name.
        list.performItemClick(row(list, 1), 1, 1);
        Intent web = next(screen);
        assertEquals(CommonWebViewActivity.class.getName(), target(web));
        assertTrue(Screens.fetch(web.getStringExtra("url")).contains("孔雀造型人民广场店正式开业"));
        assertEquals("孔雀造型", web.getStringExtra("title"));
    }

    @Test
    public void pushUpdatesTheMessageTabAndOpensTheNotificationsTarget() throws Exception {
        login(PHONE, PASSWORD);
        // With the tag at -1, the badge starts hidden.
        AppConfig.officialMessageReadTag = "-1";
        HomePageActivity home = start(HomePageActivity.class);
        View tab = openMessageTab(home).getView();
        assertEquals(View.GONE, tab.findViewById(R.id.txt_officialmessage_count).getVisibility());

        // the push service hands a notification to the app's receiver
        Application app = RuntimeEnvironment.getApplication();
        // The payload nests the MGG JSON as a string inside extraMap; this notify broadcast with t
        // 1 updates the official row, whose preview joins the name and the summary with "：".
        JSONObject mgg = new JSONObject().put("t", "1").put("name", "预约成功");
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra("type", "notify").putExtra("title", "孔雀造型").putExtra("summary", "明天 14:00 见")
                .putExtra("extraMap", new JSONObject().put("MGG", mgg.toString()).toString()));
        idle();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.txt_officialmessage_count).getVisibility());
        assertEquals("预约成功：明天 14:00 见", text(tab, R.id.txt_officialmessage_content));

        // the user opens a notification about a work: home below, the work on top
        JSONObject work = new JSONObject().put("t", "23").put("v", "W7");
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra("title", "作品").putExtra("summary", "有人赞了你的作品")
                .putExtra("extraMap", new JSONObject().put("MGG", work.toString()).toString()));
        idle();
        Intent top = nextFromApp();
        assertEquals(WorksIndexActivity.class.getName(), target(top));
        assertEquals("W7", top.getStringExtra("worksId"));
        assertEquals(HomePageActivity.class.getName(), target(nextFromApp()));
    }

    @Test
    public void shareSheetHandsTheLinkToTheShareServiceAndCancels() {
        // weibo_show false hides share_weibo_lay; summry is the extra key the screen is given.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonShareActivity.class)
                .putExtra("title", "夏日护发季").putExtra("summry", "护理八折")
                .putExtra("target_url", backend.baseUrl() + "landingpage/companymessage/detail?id=MzAx")
                .putExtra("weibo_show", false);
        CommonShareActivity share = start(CommonShareActivity.class, intent);
        assertEquals(View.GONE, share.findViewById(R.id.share_weibo_lay).getVisibility());

        // no share platform is reachable: the sheet says so, restores its icon and stays
        share.findViewById(R.id.peaf_share_wxfriend_ico).performClick();
        idle();
        assertEquals("分享失败", toastText());
        // After the failure the icon is back on its resting drawable, which is checked by the
        // resource it was created from.
        assertEquals(R.drawable.common_btn_share_wechat,
                shadowOf(((ImageView) share.findViewById(R.id.peaf_share_wxfriend_ico)).getDrawable()).getCreatedFromResId());
        assertFalse(share.isFinishing());

        share.findViewById(R.id.peaf_share_cancel_btn).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void webViewShowsThePageAndHandsAppLinksToTheSystem() {
        String url = backend.baseUrl() + "landingpage/companymessage/detail?id=MzAx";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("url", url).putExtra("title", "夏日护发季").putExtra("from", "AdsIntroActivity");
        CommonWebViewActivity screen = start(CommonWebViewActivity.class, intent);
        assertEquals("夏日护发季", text(screen.getWindow().getDecorView(), R.id.common_txt_title));
        WebView webView = (WebView) screen.findViewById(R.id.common_webview_layout_content);
        // The web view loads exactly the URL passed in the intent.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // the page links to a booking: the host asks the app's client, which hands it to the system
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mgg://customer_reserve"));
        Intent link = next(screen);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("mgg://customer_reserve"), link.getData());
        ResolveInfo handler = screen.getPackageManager().resolveActivity(link, 0);
        assertEquals(CustomerReserveActivity.class.getName(), handler.activityInfo.name);

        // come from the ads page, back leads home
        screen.onBackPressed();
        assertEquals(HomePageActivity.class.getName(), target(next(screen)));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void welcomeGuideLeadsHome() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // Back is consumed on the guide, so it does not close the screen.
        assertTrue(welcome.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        View startButton = welcome.findViewById(R.id.start_Button);
        assertEquals(View.VISIBLE, startButton.getVisibility());
        startButton.performClick();
        assertEquals(HomePageActivity.class.getName(), target(next(welcome)));
        assertTrue(welcome.isFinishing());
        // After the guide, the count kept in ConfigPrefs reads 2.
        assertEquals(2, new ConfigPrefs(welcome).getPrefs().getInt("count", 0));
    }

    @Test
    public void adsPageCountsDownToHomeOrOpensTheAdInTheWebView() {
        AdsIntroActivity ads = start(AdsIntroActivity.class);
        // The countdown starts at 3; after 2 seconds the page is still open, and by 4 seconds it
        // has started home and finished.
        assertEquals("3 跳过", text(ads.getWindow().getDecorView(), R.id.count_down_tv));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ads.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(HomePageActivity.class.getName(), target(next(ads)));
        assertTrue(ads.isFinishing());

        AdsIntroActivity again = start(AdsIntroActivity.class);
        // Tapping the ad opens it in the web view with from set to AdsIntroActivity and finishes
        // the ads page at once.
        again.findViewById(R.id.bg_img).performClick();
        Intent web = next(again);
        assertEquals(CommonWebViewActivity.class.getName(), target(web));
        assertEquals("AdsIntroActivity", web.getStringExtra("from"));
        assertTrue(again.isFinishing());
        // Five more seconds pass with no further start, so the countdown does not also open home
        // once the ad has been tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(next(again));
        assertEquals(2, new ConfigPrefs(again).getPrefs().getInt("count", 0));
    }

    @Test
    public void hostSettingsFromMineAreSavedInTheCache() {
        HomePageActivity home = start(HomePageActivity.class);
        home.findViewById(R.id.common_nav_mine_btn).performClick();
        idle();
        // The test button on the Mine tab opens TestActivity.
        home.findViewById(R.id.test).performClick();
        TestActivity settings = start(TestActivity.class, next(home));
        // the backend's host is in no list: no host is ticked; the area shows its default
        assertEquals(-1, ((RadioGroup) settings.findViewById(R.id.radiogroup)).getCheckedRadioButtonId());
        assertEquals(R.id.origin, ((RadioGroup) settings.findViewById(R.id.radiogrouparea)).getCheckedRadioButtonId());
        assertEquals("25000", ((EditText) settings.findViewById(R.id.readTimeout)).getText().toString());

        // ontest and ontestpay tick the data and pay hosts, and area switches the region; sure
        // writes every choice to the cache and finishes the home shell.
        settings.findViewById(R.id.ontest).performClick();
        settings.findViewById(R.id.ontestpay).performClick();
        settings.findViewById(R.id.area).performClick();
        ((EditText) settings.findViewById(R.id.readTimeout)).setText("30000");
        ((EditText) settings.findViewById(R.id.connectTimeout)).setText("15000");
        settings.findViewById(R.id.sure).performClick();

        assertEquals("http://cs.staging.example/peafowl-datahandler-deploy/", CacheUtil.get("changeDataHost", ""));
        assertEquals("http://cs.staging.example/bms/datahandler/", CacheUtil.get("changeDataHostPay", ""));
        assertEquals("testArea", CacheUtil.get("testArea", ""));
        // The timeouts are stored as integers parsed from the text fields.
        assertEquals(30000, CacheUtil.get("readTimeout", 0));
        assertEquals(15000, CacheUtil.get("connectTimeout", 0));
        assertTrue(home.isFinishing());
    }
}
