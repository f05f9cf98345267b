/*
 * Checks the booking rules through the same screens, using BookingJobsTest's static helpers.
 * Bookings are seeded under customer "2" to take a stylist's times. countOf then counts customer
 * 1's bookings by status, which shows which attempts produced a record. Each test logs in, or
 * deliberately doesn't, before opening a booking link.
 */
package com.quarelia.peafowl.ui.reserve;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.testing.BackendTest;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.reserve.fragment.ReserveNotStartFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Store;

import static com.quarelia.peafowl.ui.reserve.BookingJobsTest.book;
import static com.quarelia.peafowl.ui.reserve.BookingJobsTest.lastDay;
import static com.quarelia.peafowl.ui.reserve.BookingJobsTest.openReserve;
import static com.quarelia.peafowl.ui.reserve.BookingJobsTest.popupText;
import static com.quarelia.peafowl.ui.reserve.BookingJobsTest.showLastDay;
import static com.quarelia.peafowl.ui.reserve.BookingJobsTest.slot;
import static com.quarelia.peafowl.ui.reserve.BookingJobsTest.tapSlot;
import static com.quarelia.peafowl.ui.reserve.BookingJobsTest.waitForPopup;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.answer;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.click;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.column;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.row;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.shown;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.string;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.text;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What booking rests on: a time is the stylist's once booked (a cancelled booking frees it), one booking a day with
 * one stylist, no booking oneself as the screen checks it, a link kept whole and left when no login follows, and
 * cancelling only what is still to come.
 */
public class ReserveRulesTest extends BackendTest {

    @Test
    public void aTakenTimeCantBeBookedAndOneStylistOnceADay() throws Exception {
        login(BookingJobsTest.PHONE, "123456");
        String day = lastDay();
        // Customer 2 holds 10:00 with status "0" and 12:00 with status "1". Only the status-"0"
        // booking makes its slot unavailable.
        book(store(), "2", "101", day + " 10:00:00", "0");
        book(store(), "2", "101", day + " 12:00:00", "1");

        CustomerReserveActivity reserve = openReserve("501", "11", "101");
        showLastDay(reserve);
        assertEquals("unavailable", slot(reserve, "10:00"));
        assertEquals("available", slot(reserve, "12:00"));
        tapSlot(reserve, "10:00");
        // Tapping an unavailable slot leaves the chosen time empty.
        assertEquals("", text(reserve, R.id.reserve_time));

        tapSlot(reserve, "11:00");
        // The 11:00 slot is taken only after it has been picked on screen. So the refusal comes at
        // commit, and customer 1 gets no booking.
        book(store(), "2", "101", day + " 11:00:00", "0");
        click(reserve, R.id.reserve_btn);
        assertEquals("预约失败，该匠人已被预约~", popupText(reserve));
        waitForPopup(reserve);
        assertEquals(0, countOf("1", "0"));

        tapSlot(reserve, "12:00");
        click(reserve, R.id.reserve_btn);
        assertEquals("亲，你已经成功预约到了心仪的匠人~", popupText(reserve));
        waitForPopup(reserve);
        assertEquals(1, countOf("1", "0"));

        // A freshly opened screen shows the 12:00 slot just booked as unavailable. Another time
        // with the same stylist that day is refused, and the count stays 1.
        CustomerReserveActivity again = openReserve("501", "11", "101");
        showLastDay(again);
        assertEquals("unavailable", slot(again, "12:00"));
        tapSlot(again, "13:00");
        click(again, R.id.reserve_btn);
        assertEquals("同一匠人一天只能预约1次", popupText(again));
        waitForPopup(again);
        assertEquals(1, countOf("1", "0"));
    }

    @Test
    public void noBookingOneself() {
        // A new user becomes a stylist place with id 599, whose staffAppUserId is this user's
        // login ticket. The booking screen is opened with that same ticket.
        backend.addUser("13912340000", "").addProperty("nickName", "周师傅");
        JsonObject user = login("13912340000", "secret12");
        JsonObject place = store().find("stylists", "staffId", "101").deepCopy();
        place.addProperty("id", Store.text(user, "id"));
        place.addProperty("staffId", "599");
        place.addProperty("staffAppUserId", AppConfig.getTicket());
        store().insert("stylists", place);

        CustomerReserveActivity reserve = openReserve(AppConfig.getTicket(), "11", "599");
        showLastDay(reserve);
        tapSlot(reserve, "10:00");
        click(reserve, R.id.reserve_btn);
        assertEquals(string(R.string.reserve_no_choose_self), toast());
        // The refusal comes from the screen's check, so no booking is made.
        assertEquals(0, countOf(AppConfig.getTicket(), "0"));
    }

    @Test
    public void aBookingLinkLeftWithoutLoginCloses() {
        // The "==" at the end of the value survives query parsing.
        assertEquals("NTAx==", AccountManager.parseQueryParams("mgg://customer_reserve?staffAppUserId=NTAx==&storeId=11").get("staffAppUserId"));

        ActivityController<CustomerReserveActivity> reserve = Robolectric.buildActivity(CustomerReserveActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mgg://customer_reserve?staffAppUserId=501&storeId=11&staffId=101"))).setup();
        // Without a login, the booking link first sends the user to the login screen.
        assertEquals(LoginAndRegisterActivity.class.getName(), shadowOf(reserve.get()).getNextStartedActivity().getComponent().getClassName());
        // Coming back without logging in finishes the screen, and it starts nothing further.
        reserve.pause().resume();
        assertTrue(reserve.get().isFinishing());
        assertNull(shadowOf(reserve.get()).getNextStartedActivity());
    }

    @Test
    public void onlyABookingStillToComeCancels() {
        login(BookingJobsTest.PHONE, "123456");
        JsonObject booking = book(store(), "1", "101", lastDay() + " 15:00:00", "0");

        MyReserveActivity mine = start(MyReserveActivity.class);
        RecyclerView toCome = (RecyclerView) shown(mine, ReserveNotStartFragment.class).getView().findViewById(R.id.myreserve_listview);
        // the store serves it meanwhile
        booking.addProperty("status", "2");
        click(row(toCome, 0).findViewById(R.id.myreserve_cancel));
        answer(R.id.confirm_action);
        assertEquals(string(R.string.system_isbusy), toast());
        assertEquals("2", Store.text(booking, "status"));
        assertEquals(lastDay() + " 15:00", column(toCome, R.id.myreserve_time));
    }

    /**
     * This counts one customer's bookings that have the given status, and returns 0 when there are
     * none.
     */
    private int countOf(String customerId, String status) {
        int count = 0;
        for (JsonObject booking : store().findAll("reservations", "customerId", customerId)) {
            count += status.equals(Store.text(booking, "status")) ? 1 : 0;
        }
        return count;
    }
}
