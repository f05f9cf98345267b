/*
 * Checks the coupon screens against the backend's Store: the valid and invalid tabs of My coupons,
 * sharing a coupon meant to be given away, and opening a coupon's detail by its link, first logged
 * out and then logged in. coupon() inserts coupon rows for user 1 into the Store, and rows() and
 * terms() read one column out of a tab's list so a whole tab can be checked with a single string
 * comparison.
 */
package com.quarelia.peafowl.ui.coupon;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.testing.BackendTest;
import com.quarelia.peafowl.ui.common.CommonShareActivity;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.quarelia.peafowl.ui.vipcard.CardScreens.click;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.row;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.shown;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.started;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.tab;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The coupon jobs through the app's screens against the replacement backend. The seeded user 1
 * (13800000000) owns coupons C0701 and C0703 of 孔雀造型 and was given C0702 of 青羽美学 on their phone.
 */
public class CouponJobsTest extends BackendTest {

    /**
     * Adds a valid giveaway coupon with a share page, an expired coupon and a used one, then
     * checks which tab each lands in and the share screen's title and target page.
     */
    @Test
    public void myCouponsAndShareOne() throws Exception {
        login("13800000000", "123456");
        // The returned row gets a share page path, so the share screen's target URL below is that
        // path resolved against the backend's base URL.
        coupon("S9001", "闺蜜同享券", "1", "0", "2029-06-30").addProperty("shareHtmlUrl", "landingpage/coupon/share?couponNo=S9001");
        coupon("X9002", "春季券", "0", "0", "2024-03-31");
        coupon("U9003", "已用券", "0", "1", "2030-12-31");

        MyCouponActivity mine = start(MyCouponActivity.class);
        RecyclerView valid = (RecyclerView) shown(mine, CouponListFragment.class).getView().findViewById(R.id.coupon_list);
        // The valid tab lists the three seeded coupons by company, then the giveaway coupon by its
        // own name, since its row has no company name; the expired and used coupons are left out.
        assertEquals("孔雀造型,青羽美学,孔雀造型,闺蜜同享券", rows(valid));

        // Row 3 is the giveaway coupon, the only row here with a share button.
        click(row(valid, 3).findViewById(R.id.share_lay));
        Intent share = started(mine, CommonShareActivity.class);
        assertEquals("送你一张闺蜜同享券", share.getStringExtra("title"));
        String target = share.getStringExtra("target_url");
        assertEquals(backend.baseUrl() + "landingpage/coupon/share?couponNo=S9001", target);
        // The share page is fetched from the backend to prove the target URL serves a page naming
        // the coupon.
        InputStream in = new URL(target).openStream();
        assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("闺蜜同享券"));
        in.close();

        tab(mine.findViewById(R.id.type_lay), 1);
        RecyclerView invalid = (RecyclerView) shown(mine, CouponListFragment.class).getView().findViewById(R.id.coupon_list);
        // The invalid tab lists the used coupon, then the expired one, each by its validity text.
        assertEquals("有效期：2024-01-01 至 2030-12-31,有效期：2024-01-01 至 2024-03-31", terms(invalid));
    }

    @Test
    public void couponDetail() {
        // logged out, the link asks for a login; back from it without one, the detail closes
        ActivityController<CouponDetailActivity> loggedOut = Robolectric.buildActivity(CouponDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mgg://coupon_detail?couponNo=C0701"))).setup();
        // Logged out, the detail screen starts the login screen before showing anything.
        assertEquals(LoginAndRegisterActivity.class.getName(), shadowOf(loggedOut.get()).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming plays coming back from the login screen; still without a login, the
        // detail screen finishes and starts nothing more.
        loggedOut.pause().resume();
        assertTrue(loggedOut.get().isFinishing());
        assertNull(shadowOf(loggedOut.get()).getNextStartedActivity());

        login("13800000000", "123456");
        MyCouponActivity mine = start(MyCouponActivity.class);
        RecyclerView valid = (RecyclerView) shown(mine, CouponListFragment.class).getView().findViewById(R.id.coupon_list);
        // Tapping a valid row does not start a screen class directly: it fires a coupon_detail
        // link carrying the coupon number, and that intent is then used to build the detail
        // screen.
        click(row(valid, 0));
        Intent link = shadowOf(mine).getNextStartedActivity();
        assertEquals("mgg://coupon_detail?couponNo=C0701", link.getDataString());

        CouponDetailActivity detail = start(CouponDetailActivity.class, link);
        assertEquals("C0701", text(detail, R.id.txt_coupon_no));
        assertEquals("烫染30元券", text(detail, R.id.txt_coupon_name));
        assertEquals("孔雀造型全部门店", text(detail, R.id.txt_range));
        assertEquals("全部项目", text(detail, R.id.txt_project));
        assertEquals("2024-01-01 至 2030-12-31", text(detail, R.id.txt_vip_card_date));
    }

    /**
     * Builds a 50-unit voucher of company 1 owned by user 1, valid from the same start as the
     * seeded coupons to the given end, with its share texts, and returns the inserted row so a
     * caller can add more fields.
     */
    private JsonObject coupon(String couponNo, String name, String marketingType, String status, String end) {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("couponNo", couponNo);
        coupon.addProperty("name", name);
        coupon.addProperty("couponPrice", "50");
        coupon.addProperty("companyId", "1");
        coupon.addProperty("companyName", "孔雀造型");
        coupon.addProperty("tagName", "代金券");
        coupon.addProperty("marketingType", marketingType);
        coupon.addProperty("status", status);
        coupon.addProperty("targetPhone", "");
        coupon.addProperty("appUserId", "1");
        coupon.addProperty("activityStart", "2024-01-01");
        coupon.addProperty("activityEnd", end);
        // The share title is a fixed prefix plus the coupon name, which is what the share screen's
        // title extra is checked against.
        coupon.addProperty("shareTitle", "送你一张" + name);
        coupon.addProperty("shareContent", "孔雀造型全部门店可用");
        coupon.addProperty("shareImgUrl", "");
        return store().insert("coupons", coupon);
    }

    /**
     * Each row's company, or a coupon to give away's name.
     */
    private static String rows(RecyclerView list) {
        // Reads every item but the adapter's last one; a row with no company-name view is a
        // giveaway row, so its coupon name is read instead.
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            View row = row(list, i);
            TextView company = (TextView) row.findViewById(R.id.company_name);
            texts.append(i > 0 ? "," : "").append(company != null ? company.getText() : text(row, R.id.coupon_name));
        }
        return texts.toString();
    }

    /**
     * Joins each row's validity text, again leaving out the adapter's last item, as rows() does.
     */
    private static String terms(RecyclerView list) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            texts.append(i > 0 ? "," : "").append(text(row(list, i), R.id.tv_coupon_vaild_date));
        }
        return texts.toString();
    }
}
