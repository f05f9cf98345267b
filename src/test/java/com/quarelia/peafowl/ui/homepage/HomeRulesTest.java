/*
 * Drives HomePageActivity under Robolectric against the test backend and decides which city the
 * home screen settles on, reading the city label, the dialog text and the cache keys cityCode,
 * choosedCityCode and city_district. It also checks how the recommended section reacts to an empty
 * tab. Each test seeds the cache before openHome builds the activity, because the city is chosen
 * while the activity starts. The controller is kept in a field so a test can tear the activity
 * down and open it again. restoreRoutes re-registers the home routes after every test, so a route
 * one test overrides does not carry into the next.
 */
package com.quarelia.peafowl.ui.homepage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.testing.BackendTest;
import com.quarelia.peafowl.testing.Screens;
import com.quarelia.peafowl.ui.main.HomePageActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Call;
import backend.HomeRoutes;
import backend.Reply;
import backend.Route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the Home jobs rest on: which city the home opens in (HomePageFragment.successPos / failedPos), and how
 * the recommended stylists' section shows an empty tab. No location fix comes here (offline), unless a test leaves
 * one in the cache as the location listener writes it ("code:name" under "mapLocation").
 */
public class HomeRulesTest extends BackendTest {

    /**
     * Controller of the activity most recently built by openHome; a test drives its lifecycle
     * through it to act out a later launch of the app.
     */
    private ActivityController<HomePageActivity> shell;

    /**
     * Builds a new controller on every call, replacing shell, and returns the activity that
     * Screens.open brings up, so assertions can follow at once.
     */
    private HomePageActivity openHome() {
        shell = Robolectric.buildActivity(HomePageActivity.class);
        return Screens.open(shell);
    }

    /**
     * Runs after each test, because withoutCityListTheChosenCityOrNanjingIsKept replaces the
     * findlocation route on the shared backend with an error reply; registering HomeRoutes again
     * puts the normal handlers back.
     */
    @After
    public void restoreRoutes() {
        HomeRoutes.register(backend);
    }

    /**
     * Returns only the name shown in the header, whereas the cache keeps the "code:name" form.
     */
    private String city(HomePageActivity home) {
        return ((TextView) home.findViewById(R.id.txt_position)).getText().toString();
    }

    /**
     * Returns null when no dialog message view is in the activity, so assertNull means no prompt
     * was shown.
     */
    private String dialogMessage(HomePageActivity home) {
        TextView message = (TextView) home.findViewById(R.id.dialog_message_content_textview);
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void withoutFixOrEarlierCityTheFirstOpenCityIsTakenAndNamed() {
        // Nothing is cached, so the home takes the first open city from the backend's list
        // (110100, named 北京), stores it as cityCode and names it in quotes in the dialog.
        HomePageActivity home = openHome();
        assertEquals("北京", city(home));
        assertEquals("110100:北京", CacheUtil.get("cityCode", ""));
        assertTrue(dialogMessage(home).contains("\"北京\""));
        // city_district holding the bare code 110100 shows that the districts were fetched for the
        // city just taken.
        assertEquals("its districts are loaded", "110100", CacheUtil.get("city_district", ""));
    }

    @Test
    public void aFixInAnOpenCityIsTakenAtOnce() {
        // The fix is cached in the form the location listener writes; with no earlier cityCode, an
        // open city from the fix is adopted without a prompt and is also recorded in
        // choosedCityCode.
        CacheUtil.put("mapLocation", "330100:杭州");
        HomePageActivity home = openHome();
        assertEquals("杭州", city(home));
        assertEquals("330100:杭州", CacheUtil.get("cityCode", ""));
        assertEquals("330100:杭州", CacheUtil.get("choosedCityCode", ""));
        assertNull(dialogMessage(home));
    }

    @Test
    public void aFixInAnotherOpenCityOffersTheSwitchOnce() {
        // An earlier city 310100 and a fix in a different open city 330100: the home keeps 上海 but
        // prompts to switch, writing the fix to choosedCityCode so the same offer is recorded as
        // made.
        CacheUtil.put("cityCode", "310100:上海");
        CacheUtil.put("mapLocation", "330100:杭州");
        HomePageActivity home = openHome();
        assertEquals("上海", city(home));
        assertTrue(dialogMessage(home).contains("\"杭州\""));
        assertEquals("the prompt is recorded as made", "330100:杭州", CacheUtil.get("choosedCityCode", ""));

        // Confirming the prompt moves the label, cityCode and the district lookup to 330100.
        home.findViewById(R.id.dialog_done_button).performClick();
        assertEquals("杭州", city(home));
        assertEquals("330100:杭州", CacheUtil.get("cityCode", ""));
        assertEquals("330100", CacheUtil.get("city_district", ""));
    }

    @Test
    public void withoutCityListTheChosenCityOrNanjingIsKept() {
        // Error code 7003 for the city list leaves no open cities, so the home falls back to the
        // fixed 025:南京市 on the first launch.
        backend.route("customerapp/location/findlocation", new Route() {
            @Override
            public Object handle(Call call) {
                return Reply.code("7003");
            }
        });
        HomePageActivity home = openHome();
        assertEquals("南京市", city(home));
        assertEquals("025:南京市", CacheUtil.get("cityCode", ""));
        // a later launch of the app: its shell starts again from the first tab
        shell.pause().stop().destroy();

        // With choosedCityCode set before the relaunch, that city wins over the fixed default and
        // is written back to cityCode.
        CacheUtil.put("choosedCityCode", "310100:上海");
        home = openHome();
        assertEquals("上海", city(home));
        assertEquals("310100:上海", CacheUtil.get("cityCode", ""));
    }

    @Test
    public void anEmptyHotTabHidesTheSectionAnEmptyNewTabShowsItsTip() {
        // Both keys hold the same city, so no prompt opens and the section loads stylists for
        // 110100 straight away.
        CacheUtil.put("cityCode", "110100:北京");
        CacheUtil.put("choosedCityCode", "110100:北京");
        HomePageActivity home = openHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.recommend_lay).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.default_text).getVisibility());

        ((ViewGroup) home.findViewById(R.id.type_lay)).getChildAt(1).performClick();
        // On the second tab, which has no entries for Beijing, the section stays visible and shows
        // the tip in default_text.
        assertEquals("no new stylist in Beijing", View.VISIBLE, home.findViewById(R.id.recommend_lay).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.default_text).getVisibility());

        // Emptying the stylists table and returning to the first tab gives it an empty page, and
        // for that tab the whole recommend_lay is hidden rather than showing the tip.
        store().table("stylists").clear();
        ((ViewGroup) home.findViewById(R.id.type_lay)).getChildAt(0).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.recommend_lay).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.default_text).getVisibility());
    }
}
