/*
 * Drives each job of the Home tab through HomePageActivity against the replacement backend. Every
 * test opens the home with Shanghai already cached as the city, taps a view, and takes the intent
 * that was started next to check its target screen and extras. Where the test needs the following
 * step, it starts that screen by hand from the same intent. The expected ids, titles and counts
 * come from the backend's data. Two tests insert rows into the store first: one before a reload it
 * must show, and one before the home opens, because the update check runs while the home opens.
 */
package com.quarelia.peafowl.ui.homepage;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.util.AppVersionHelper;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.common.util.IdEncoder;
import com.quarelia.peafowl.common.util.JsonFileLoader;
import com.quarelia.peafowl.data.model.homepage.RecommendStaffBean;
import com.quarelia.peafowl.data.model.homepage.VideoBannerBean;
import com.quarelia.peafowl.testing.BackendTest;
import com.quarelia.peafowl.testing.Screens;
import com.quarelia.peafowl.ui.common.CommonWebViewActivity;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.discover.activity.CircleDetailActivity;
import com.quarelia.peafowl.ui.discover.activity.TrendDetailActivity;
import com.quarelia.peafowl.ui.discover.fragment.DiscoverFragment;
import com.quarelia.peafowl.ui.main.HomePageActivity;
import com.quarelia.peafowl.ui.main.HomeVideoActivity;
import com.quarelia.peafowl.ui.position.PositionActivity;
import com.quarelia.peafowl.ui.reserve.CustomerReserveActivity;
import com.quarelia.peafowl.ui.salon.SalonAndStaffActivity;
import com.quarelia.peafowl.ui.stylist.activity.StylistIndexActivity;
import com.quarelia.peafowl.ui.vipcard.MyCardActivity;
import com.quarelia.peafowl.ui.works.activity.WorksCategoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Home tab's jobs, each through the home screen against the replacement backend. The user
 * has chosen Shanghai earlier, so the home opens there.
 */
public class HomeJobsTest extends BackendTest {

    /**
     * Opens the home shell as the launcher does.
     */
    private HomePageActivity openHome() {
        // Both keys hold the same value in the form code, colon, name; after a city is picked,
        // cityCode is expected in that same form for Hangzhou.
        CacheUtil.put("cityCode", "310100:上海");
        CacheUtil.put("choosedCityCode", "310100:上海");
        return Screens.open(Robolectric.buildActivity(HomePageActivity.class));
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so each call yields the
     * next one not yet read, and the assertion fails when a tap started nothing.
     */
    private Intent next(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("a screen was started", intent);
        return intent;
    }

    private ListView staffList(HomePageActivity home) {
        return (ListView) home.findViewById(R.id.staff_recomment_list);
    }

    /**
     * Adapter positions count the header views first, so the loop runs over count minus headers
     * and shifts each index by the header count; with one header and three adapter items, it reads
     * positions 1 and 2 and returns two ids.
     */
    private ArrayList<String> shownStaff(HomePageActivity home) {
        ListView list = staffList(home);
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount(); i++) {
            ids.add(((RecommendStaffBean) list.getAdapter().getItem(i + list.getHeaderViewsCount())).getStaffAppUserId());
        }
        return ids;
    }

    @Test
    public void slideTapOpensItsPageInTheWebView() throws Exception {
        HomePageActivity home = openHome();
        // The ViewPager is taken as the first child of the convenientBanner group.
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.convenientBanner)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());

        pager.getChildAt(0).performClick();
        Intent web = next(home);
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("夏日护发季", web.getStringExtra("title"));
        // Screens.fetch loads the page at the slide's url, and the check is that the page holds
        // the expected slide text.
        assertTrue(Screens.fetch(web.getStringExtra("url")).contains("六月护理项目限时八折"));
    }

    @Test
    public void pageImagesOpenThePostAndTheNewsPage() throws Exception {
        HomePageActivity home = openHome();

        home.findViewById(R.id.image_hot).performClick();
        Intent post = next(home);
        assertEquals(CircleDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("2002", post.getStringExtra("targetId"));

        home.findViewById(R.id.trend_first).performClick();
        Intent news = next(home);
        assertEquals(TrendDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("4001", news.getStringExtra("newsId"));
        assertEquals("2024夏季发色趋势", news.getStringExtra("title"));
        assertEquals("120", news.getStringExtra("readAmount"));
        // The expected id in the url goes through IdEncoder.encode, so the check follows the
        // encoder instead of a fixed string.
        assertTrue(news.getStringExtra("url").endsWith("news/html/details?id=" + IdEncoder.encode("4001")));
        assertTrue(Screens.fetch(news.getStringExtra("url")).contains("2024夏季发色趋势"));
    }

    @Test
    public void recommendedStylistsHotAndNewOpenTheStylistPage() {
        HomePageActivity home = openHome();
        // The hot list for Shanghai is the default view: ids 501 and 503, most popular first.
        assertEquals("hot ones of Shanghai, most popular first", "[501, 503]", shownStaff(home).toString());

        ListView list = staffList(home);
        // The first row after the headers is clicked with id 0; the row click passes only
        // staffAppUserId.
        list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
        Intent row = next(home);
        assertEquals(StylistIndexActivity.class.getName(), row.getComponent().getClassName());
        assertEquals("501", row.getStringExtra("staffAppUserId"));

        // Tapping the avatar inside that row opens the same page but also passes the stylist's
        // storeId.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.staff_icon).performClick();
        Intent icon = next(home);
        assertEquals(StylistIndexActivity.class.getName(), icon.getComponent().getClassName());
        assertEquals("501", icon.getStringExtra("staffAppUserId"));
        assertEquals("11", icon.getStringExtra("storeId"));

        ((ViewGroup) home.findViewById(R.id.type_lay)).getChildAt(1).performClick();
        // The second child of type_lay switches to the new list, which adds 505 and 502 and puts
        // the newest first.
        assertEquals("new ones, newest first", "[505, 503, 502]", shownStaff(home).toString());
    }

    @Test
    public void workCategoryTileOpensItsCategory() {
        HomePageActivity home = openHome();
        ViewGroup tiles = (ViewGroup) ((HorizontalScrollView) home.findViewById(R.id.main_lay)).getChildAt(0);
        assertEquals(6, tiles.getChildCount());

        // Index 2 is the third of the six tiles, and it carries category 3 both as categoryId and
        // as baseCategoryId.
        tiles.getChildAt(2).performClick();
        Intent category = next(home);
        assertEquals(WorksCategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("3", category.getStringExtra("categoryId"));
        assertEquals("短发", category.getStringExtra("kw"));
        assertEquals("3", category.getStringExtra("baseCategoryId"));
    }

    @Test
    public void shortcutsOpenSalonsCircleAndAskForLoginBeforeCardsAndReserve() {
        HomePageActivity home = openHome();

        // The salon shortcut opens without login, while recharge and reserve both go to the login
        // screen first.
        home.findViewById(R.id.home_salon_lay).performClick();
        assertEquals(SalonAndStaffActivity.class.getName(), next(home).getComponent().getClassName());
        home.findViewById(R.id.home_recharge_lay).performClick();
        assertEquals(LoginAndRegisterActivity.class.getName(), next(home).getComponent().getClassName());
        home.findViewById(R.id.home_reserve_lay).performClick();
        assertEquals(LoginAndRegisterActivity.class.getName(), next(home).getComponent().getClassName());

        // The same activity is kept after login, so the tiles check login state at tap time and
        // now open the cards and reserve screens.
        login("13800000000", "123456");
        home.findViewById(R.id.home_recharge_lay).performClick();
        assertEquals(MyCardActivity.class.getName(), next(home).getComponent().getClassName());
        home.findViewById(R.id.home_reserve_lay).performClick();
        assertEquals(CustomerReserveActivity.class.getName(), next(home).getComponent().getClassName());

        // The circle shortcut starts no screen; it swaps the fragment in id_content, and the loop
        // keeps the visible fragment in that container, the last one found if there are several.
        home.findViewById(R.id.home_circle_lay).performClick();
        idle();
        Fragment shown = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.id_content && !f.isHidden()) {
                shown = f;
            }
        }
        assertTrue(shown instanceof DiscoverFragment);
    }

    @Test
    public void choosingACityKeepsItAsRecentAndReloadsTheHomeForIt() {
        HomePageActivity home = openHome();
        TextView position = (TextView) home.findViewById(R.id.txt_position);
        assertEquals("上海", position.getText().toString());

        position.performClick();
        Intent pick = next(home);
        assertEquals(PositionActivity.class.getName(), pick.getComponent().getClassName());
        PositionActivity cities = start(PositionActivity.class, pick);
        ListView list = (ListView) cities.findViewById(R.id.city_list);
        // The message gives the row layout; index 4 below is an adapter position, which counts
        // header views too.
        assertEquals("letter rows B, H, S each followed by its cities", 6, list.getAdapter().getCount() - list.getHeaderViewsCount());
        View hangzhou = list.getAdapter().getView(4, null, list);
        assertEquals("杭州", ((TextView) hangzhou.findViewById(R.id.txt_city_name)).getText().toString());
        // The seventh work category is inserted after the home has loaded, so only the reload
        // triggered by the city change can show it.
        JsonObject added = new JsonObject();
        added.addProperty("baseCategoryId", "3");
        added.addProperty("categoryName", "卷发");
        added.addProperty("ico", "");
        added.addProperty("sortOrder", 7);
        store().insert("workCategories", added);
        list.performItemClick(hangzhou, 4, 4);
        idle();
        assertTrue(cities.isFinishing());

        // Choosing a city stores it as code and name, stores the code alone as city_district, and
        // stores district info that includes a Hangzhou district.
        assertEquals("330100:杭州", CacheUtil.get("cityCode", ""));
        assertEquals("杭州", position.getText().toString());
        assertEquals("330100", CacheUtil.get("city_district", ""));
        assertTrue(((String) CacheUtil.get("city_district_info", "")).contains("西湖区"));
        assertEquals("no hot stylist in Hangzhou: the section hides", View.GONE, home.findViewById(R.id.recommend_lay).getVisibility());
        ViewGroup scroll = (ViewGroup) home.findViewById(R.id.main_lay);
        // A single child under main_lay means the reload replaced the old category row instead of
        // adding a second one beside it.
        assertEquals("the reloaded work categories replace the old row", 1, scroll.getChildCount());
        // Six original tiles plus the inserted category make seven.
        assertEquals(7, ((ViewGroup) scroll.getChildAt(0)).getChildCount());

        // Reopening the picker with the same intent shows Hangzhou as the recent city, with its
        // code kept as the view's tag.
        PositionActivity again = start(PositionActivity.class, pick);
        TextView recent = (TextView) again.findViewById(R.id.last_city1);
        assertEquals(View.VISIBLE, recent.getVisibility());
        assertEquals("杭州", recent.getText().toString());
        assertEquals("330100", recent.getTag());
    }

    @Test
    public void updateCheckOffersANewerReleaseForDownload() {
        JsonObject release = new JsonObject();
        // One above the installed version code, so the release counts as newer; it is inserted
        // before openHome because the dialog is already present right after the home opens.
        release.addProperty("versionCode", AppVersionHelper.getVersionCode() + 1);
        release.addProperty("versionName", "2.0.0");
        release.addProperty("description", "全新首页");
        release.addProperty("downloadUrl", backend.baseUrl() + "files/peafowl-2.0.0.apk");
        store().insert("appVersions", release);

        HomePageActivity home = openHome();
        TextView title = (TextView) home.findViewById(R.id.peaf_peaf_dialog_title_view);
        assertNotNull("the update dialog shows", title);
        assertTrue(title.getText().toString().endsWith("2.0.0"));
        assertEquals("全新首页", ((TextView) home.findViewById(R.id.dialog_message_content_textview)).getText().toString());

        // The done button hands the download url to ACTION_VIEW instead of downloading inside the
        // app.
        home.findViewById(R.id.dialog_done_button).performClick();
        Intent download = next(home);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(backend.baseUrl() + "files/peafowl-2.0.0.apk", download.getDataString());
    }

    @Test
    public void videoBannerOpensTheVideoScreenWithTheTappedVideoFirst() {
        HomePageActivity home = openHome();
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.fashion_show)).getChildAt(0);
        assertTrue(pager.getAdapter().getCount() > 1);
        View second = null;
        // Pager children are not in page order, so the second page is found as the child whose
        // left edge equals the pager's width, the page laid out just right of the current one;
        // with a width of 480 that is the child at left 480.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getWidth()) {
                second = pager.getChildAt(i);
            }
        }
        second.performClick();
        Intent video = next(home);
        assertEquals(HomeVideoActivity.class.getName(), video.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<VideoBannerBean.DataBean> list = (ArrayList<VideoBannerBean.DataBean>) video.getSerializableExtra("list");
        // The expected videos are read from video.json through JsonFileLoader and compared by
        // title and count.
        VideoBannerBean banner = JsonFileLoader.parseJson(JsonFileLoader.readFile(home, "video.json"), VideoBannerBean.class);
        String tapped = banner.getData().get(1).getVideoTitle();
        // The tapped video is moved to the front while the list keeps every video.
        assertEquals(tapped, list.get(0).getVideoTitle());
        assertEquals(banner.getData().size(), list.size());

        HomeVideoActivity screen = start(HomeVideoActivity.class, video);
        assertEquals(tapped, ((TextView) screen.findViewById(R.id.title_first)).getText().toString());
        RecyclerView others = (RecyclerView) screen.findViewById(R.id.video_recycler);
        // The recycler holds all videos except the first, which is shown at the top.
        assertEquals("the other videos are offered below", banner.getData().size() - 1, others.getAdapter().getItemCount());
        // Opening the video screen starts no further screen by itself.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
