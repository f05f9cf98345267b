package com.quarelia.peafowl.ui.reserve;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.mobileim.ChattingActivity;
import com.google.gson.JsonObject;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.ali_im.LoginSampleHelper;
import com.quarelia.peafowl.testing.BackendTest;
import com.quarelia.peafowl.ui.contacts.EditContactsDialog;
import com.quarelia.peafowl.ui.contacts.TopContactsActivity;
import com.quarelia.peafowl.ui.main.HomePageActivity;
import com.quarelia.peafowl.ui.reserve.fragment.ReserveCompleteFragment;
import com.quarelia.peafowl.ui.reserve.fragment.ReserveNotStartFragment;
import com.quarelia.peafowl.ui.stylist.ChooseStaffActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import backend.Store;

import static com.quarelia.peafowl.ui.vipcard.CardScreens.answer;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.click;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.column;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.dialog;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.row;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.shown;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.started;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.tapRow;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reservation jobs (book a stylist, contacts, my reservations, and a booking's time changed on the
 * screen that only its intent starts), each through the app's screens against the replacement backend. The seeded
 * user 1 (13800000000) is a customer of stylist Tony周 (staffAppUserId 501), who works at store 11 (staffId 101).
 */
public class BookingJobsTest extends BackendTest {

    /**
     * This is the seeded customer's phone, used with the login password "123456".
     */
    static final String PHONE = "13800000000";

    @Test
    public void bookAStylistFromTheStylistList() throws Exception {
        login(PHONE, "123456");
        // This adds a second place for the same stylist, so the change-store dialog has a row 1 to
        // pick.
        secondStore(store());

        // without a link the screen sends the user to choose a stylist
        CustomerReserveActivity noLink = start(CustomerReserveActivity.class);
        // Without a link, the booking screen starts the stylist chooser and finishes itself.
        ChooseStaffActivity choose = start(ChooseStaffActivity.class, started(noLink, ChooseStaffActivity.class));
        assertTrue(noLink.isFinishing());
        RecyclerView stylists = (RecyclerView) choose.findViewById(R.id.lst_staff_info);
        click(row(stylists, position(stylists, "Tony周", "孔雀造型 人民广场店")).findViewById(R.id.txt_reserve_now));
        Intent link = shadowOf(choose).getNextStartedActivity();
        // The stylist row's "reserve now" builds the booking link from the three ids of the
        // matching place.
        assertEquals("mgg://customer_reserve?staffAppUserId=501&storeId=11&staffId=101", link.getDataString());

        // The controller is kept so the screen can be paused while the contacts screen runs and
        // resumed once its result is in, as a real return would do.
        ActivityController<CustomerReserveActivity> controller = Robolectric.buildActivity(CustomerReserveActivity.class, link).setup();
        CustomerReserveActivity reserve = controller.get();
        idle();
        assertEquals("Tony周", text(reserve, R.id.txt_staff_name));
        assertEquals("孔雀造型 人民广场店", text(reserve, R.id.staff_location));

        click(reserve, R.id.edit_contacts_icon);
        ShadowActivity.IntentForResult forContact = shadowOf(reserve).getNextStartedActivityForResult();
        controller.pause();
        TopContactsActivity contacts = start(TopContactsActivity.class, forContact.intent);
        // List row 1 is 林妈妈, the second name in the seeded list (see keepContacts).
        tapRow((ListView) contacts.findViewById(R.id.contacts_list), 1);
        click(contacts, R.id.common_text_right);
        shadowOf(reserve).receiveResult(forContact.intent, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
        controller.resume();
        idle();
        assertEquals("林妈妈", text(reserve, R.id.contacts_name));
        assertEquals("13900000001", text(reserve, R.id.contacts_phone));
        click(reserve, R.id.change_store_lay);
        // Dialog row 1 is the place added by secondStore, so the booking below carries staffId 191
        // and storeId 12 rather than 101 and 11.
        tapRow((ListView) dialog().findViewById(R.id.store_list), 1);
        assertEquals("孔雀造型 徐家汇店", text(reserve, R.id.staff_location));

        // The day is taken before tapping, so the expected "day HH:mm" strings match what the
        // screen shows.
        String day = lastDay();
        showLastDay(reserve);
        tapSlot(reserve, "11:00");
        assertEquals(day + " 11:00", text(reserve, R.id.reserve_time));
        GridView projects = (GridView) reserve.findViewById(R.id.grid_view_choose_type);
        // Projects 0 and 2 are chosen, and the stored remark is their names joined by a comma,
        // "修剪,养护".
        tap(projects, 0);
        tap(projects, 2);

        click(reserve, R.id.reserve_btn);
        assertEquals("亲，你已经成功预约到了心仪的匠人~", popupText(reserve));
        List<JsonObject> booked = store().findAll("reservations", "customerId", "1");
        JsonObject booking = booked.get(booked.size() - 1);
        assertEquals("191", Store.text(booking, "staffId"));
        assertEquals("12", Store.text(booking, "storeId"));
        assertEquals(day + " 11:00:00", Store.text(booking, "reserveTime"));
        // The customer name is stored URL-encoded as UTF-8, so it is compared against Uri.encode
        // of the name.
        assertEquals(Uri.encode("林妈妈", "utf-8"), Store.text(booking, "customerName"));
        assertEquals("修剪,养护", Store.text(booking, "remark"));
        // The success popup closes by itself, after which the screen finishes and starts the home
        // page.
        waitForPopup(reserve);
        assertTrue(reserve.isFinishing());
        started(reserve, HomePageActivity.class);

        // The new booking shows in the "to come" tab, with the 11:00 time and the second store's
        // name.
        MyReserveActivity mine = start(MyReserveActivity.class);
        RecyclerView toCome = (RecyclerView) shown(mine, ReserveNotStartFragment.class).getView().findViewById(R.id.myreserve_listview);
        assertEquals(day + " 11:00", column(toCome, R.id.myreserve_time));
        assertEquals("孔雀造型 徐家汇店", column(toCome, R.id.myreserve_salonname1));
    }

    @Test
    public void keepContacts() {
        login(PHONE, "123456");
        // The preselected id "-1" is passed in, and it comes back on the result when the screen is
        // left.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopContactsActivity.class).putExtra("selected_id", "-1");
        TopContactsActivity contacts = start(TopContactsActivity.class, intent);
        ListView list = (ListView) contacts.findViewById(R.id.contacts_list);
        // column joins the given view's text across all rows with commas, in list order.
        assertEquals("晓晓,林妈妈", column(list, R.id.contacts_name));

        click(contacts, R.id.add_contacts_lay);
        EditContactsDialog add = (EditContactsDialog) dialog();
        ((android.widget.EditText) add.findViewById(R.id.contacts_name)).setText("王小明");
        ((android.widget.EditText) add.findViewById(R.id.contacts_phone)).setText("13712345678");
        click(add.findViewById(R.id.confirm_action));
        // The new contact is looked up by phone. Its name is stored URL-encoded and its ownerId is
        // the logged-in user "1".
        JsonObject added = store().find("contacts", "phone", "13712345678");
        assertEquals(Uri.encode("王小明", "utf-8"), Store.text(added, "name"));
        assertEquals("1", Store.text(added, "ownerId"));
        assertEquals("晓晓,林妈妈,王小明", column(list, R.id.contacts_name));

        // Row 2 is the contact just added, and its edit icon opens the same dialog, this time for
        // editing.
        click(list.getAdapter().getView(2, null, list).findViewById(R.id.edit_iocn));
        EditContactsDialog edit = (EditContactsDialog) dialog();
        ((android.widget.EditText) edit.findViewById(R.id.contacts_phone)).setText("13712340000");
        click(edit.findViewById(R.id.confirm_action));
        // The JsonObject fetched before the edit already shows the new phone, so the edit changed
        // that stored record in place.
        assertEquals("13712340000", Store.text(added, "phone"));

        // Deleting row 1 needs the confirm action. Record 6201 is then gone from the store and 林妈妈
        // is gone from the list.
        click(list.getAdapter().getView(1, null, list).findViewById(R.id.del_icon));
        click(dialog().findViewById(R.id.confirm_action));
        assertEquals(null, store().find("contacts", "id", "6201"));
        assertEquals("晓晓,王小明", column(list, R.id.contacts_name));

        contacts.onBackPressed();
        assertEquals("-1", ((com.quarelia.peafowl.ui.contacts.ContactsBean) shadowOf(contacts).getResultIntent()
                .getSerializableExtra("ContactsBean")).getId());
    }

    @Test
    public void myReservationsCancelChatAndBookAgain() {
        login(PHONE, "123456");
        // The IM kit is set up with the login ticket so that the chat button can start the chat
        // screen.
        LoginSampleHelper.getInstance().initIMKit(AppConfig.getTicket());
        String day = lastDay();
        book(store(), "1", "101", day + " 15:00:00", "0");
        book(store(), "1", "101", day + " 16:00:00", "0");

        MyReserveActivity mine = start(MyReserveActivity.class);
        RecyclerView toCome = (RecyclerView) shown(mine, ReserveNotStartFragment.class).getView().findViewById(R.id.myreserve_listview);
        assertEquals(day + " 15:00," + day + " 16:00", column(toCome, R.id.myreserve_time));

        // Cancelling the 15:00 booking sets its status to "1", and the list reloads to show only
        // 16:00.
        click(row(toCome, 0).findViewById(R.id.myreserve_cancel));
        answer(R.id.confirm_action);
        assertEquals("1", Store.text(store().find("reservations", "reserveTime", day + " 15:00:00"), "status"));
        assertEquals(day + " 16:00", column(toCome, R.id.myreserve_time));

        click(row(toCome, 0).findViewById(R.id.myreserve_comment_aliyx_btn));
        Intent chat = started(mine, ChattingActivity.class);
        assertEquals("101_1", chat.getStringExtra("userId"));

        ((ViewPager) mine.findViewById(R.id.fragment_pager)).setCurrentItem(1, false);
        idle();
        ReserveCompleteFragment done = shown(mine, ReserveCompleteFragment.class);
        RecyclerView past = (RecyclerView) done.getView().findViewById(R.id.myreserve_listview);
        // The order of past bookings isn't asserted, so the seeded 14:00 booking's row is found by
        // its index in the time column.
        List<String> times = java.util.Arrays.asList(column(past, R.id.myreserve_time).split(","));
        assertTrue(times.toString(), times.contains("2024-05-10 14:00"));
        // "Book again" on a past booking starts the same booking link, with the stylist's three
        // ids.
        click(row(past, times.indexOf("2024-05-10 14:00")).findViewById(R.id.resume_staff));
        Intent again = shadowOf(mine).getNextStartedActivity();
        assertEquals("mgg://customer_reserve?staffAppUserId=501&storeId=11&staffId=101", again.getDataString());
        CustomerReserveActivity reserve = start(CustomerReserveActivity.class, again);
        assertEquals("Tony周", text(reserve, R.id.txt_staff_name));
    }

    @Test
    public void changeABookingsTimeByItsIntent() throws Exception {
        login(PHONE, "123456");
        String day = lastDay();
        JsonObject booking = book(store(), "1", "101", day + " 15:00:00", "0");
        // The modify screen reads these fields as one JSON string in the "params" extra. reserveId
        // ties it to the booking being moved.
        JSONObject params = new JSONObject();
        params.put("staffAppUserId", "501");
        params.put("storeId", "11");
        params.put("staffId", "101");
        params.put("reserveId", Store.text(booking, "id"));
        params.put("customerName", "");
        params.put("customerMobile", "13800000000");
        params.put("reserveTime", day + " 15:00:00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReserveTimeModifyActivity.class).putExtra("params", params.toString());
        ReserveTimeModifyActivity modify = start(ReserveTimeModifyActivity.class, intent);
        assertEquals("Tony周", text(modify, R.id.txt_staff_name));

        showLastDay(modify);
        // 15:00 shows as unavailable because the booking being moved holds it.
        assertEquals("unavailable", slot(modify, "15:00"));
        tapSlot(modify, "17:00");
        click(modify, R.id.reserve_btn);
        assertEquals("亲，你已经成功修改了预约时间~", popupText(modify));
        // The same booking record now holds 17:00, so the time was changed rather than a new
        // booking made.
        assertEquals(day + " 17:00:00", Store.text(booking, "reserveTime"));
        waitForPopup(modify);
        assertTrue(modify.isFinishing());
    }

    // ---- shared with the rules test

    /**
     * Stylist 501 also works at store 12, as staffId 191.
     */
    static void secondStore(Store store) {
        // The copy of place 101 gets "191" for both id and staffId, plus store 12 and its name, so
        // stylist 501 has a second place.
        JsonObject place = store.find("stylists", "staffId", "101").deepCopy();
        for (String field : new String[]{"id", "staffId"}) {
            place.addProperty(field, "191");
        }
        place.addProperty("storeId", "12");
        place.addProperty("storeName", "孔雀造型 徐家汇店");
        store.insert("stylists", place);
    }

    static JsonObject book(Store store, String customerId, String staffId, String time, String status) {
        // staffId has to name a stylist place in the store, because its staffAppUserId and storeId
        // are copied onto the booking. The inserted record is returned, so callers can check or
        // change it later.
        JsonObject place = store.find("stylists", "staffId", staffId);
        JsonObject booking = new JsonObject();
        booking.addProperty("customerId", customerId);
        booking.addProperty("staffId", staffId);
        booking.addProperty("staffAppUserId", Store.text(place, "staffAppUserId"));
        booking.addProperty("storeId", Store.text(place, "storeId"));
        booking.addProperty("reserveTime", time);
        booking.addProperty("customerMobile", "13800000000");
        booking.addProperty("remark", "");
        booking.addProperty("status", status);
        return store.insert("reservations", booking);
    }

    static CustomerReserveActivity openReserve(String staffAppUserId, String storeId, String staffId) {
        // The link is a VIEW intent with the same query form the stylist list produces.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mgg://customer_reserve?staffAppUserId=" + staffAppUserId
                + "&storeId=" + storeId + "&staffId=" + staffId));
        CustomerReserveActivity reserve = Robolectric.buildActivity(CustomerReserveActivity.class, link).setup().get();
        // Idle runs the work the screen posted at start-up, so staff and slots are loaded before
        // callers read them.
        com.quarelia.peafowl.ui.vipcard.CardScreens.idle();
        return reserve;
    }

    /**
     * The last day the time view offers (the 7th from today), as "yyyy-MM-dd".
     */
    static String lastDay() {
        // Adding 6 days gives the 7th day with today counted as the first. Locale.US keeps the
        // formatted digits ASCII.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 6);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    static void showLastDay(Activity reserve) {
        // The first child of lable_layout holds one label per day, and clicking the last one shows
        // that day's slots.
        ViewGroup labels = (ViewGroup) ((ViewGroup) reserve.findViewById(R.id.lable_layout)).getChildAt(0);
        click(labels.getChildAt(labels.getChildCount() - 1));
    }

    /**
     * The status the time view shows for a slot ("HH:mm") of the day shown.
     */
    @SuppressWarnings("unchecked")
    static String slot(Activity reserve, String time) {
        // Each grid item is a map holding the slot's "name" ("HH:mm") and its "status". Quote
        // marks are stripped from the status before it is returned, and a time with no slot fails
        // the test.
        GridView grid = (GridView) reserve.findViewById(R.id.choose_date_detail);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            HashMap<String, String> item = (HashMap<String, String>) grid.getAdapter().getItem(i);
            if (time.equals(item.get("name"))) {
                return item.get("status").replace("\"", "");
            }
        }
        throw new AssertionError("no slot " + time);
    }

    @SuppressWarnings("unchecked")
    static void tapSlot(Activity reserve, String time) {
        // This uses the same name lookup as slot, but taps the matching item instead of reading
        // it.
        GridView grid = (GridView) reserve.findViewById(R.id.choose_date_detail);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (time.equals(((HashMap<String, String>) grid.getAdapter().getItem(i)).get("name"))) {
                tap(grid, i);
                return;
            }
        }
        throw new AssertionError("no slot " + time);
    }

    static String popupText(Activity reserve) {
        // successPop is a private field, so it is read by reflection. If the popup isn't showing,
        // the test fails with "no result shown".
        PopupWindow popup = ReflectionHelpers.getField(reserve, "successPop");
        assertTrue("no result shown", popup.isShowing());
        return text(popup.getContentView(), R.id.txt_tip);
    }

    /**
     * Waits the two seconds the result shows, until the screen closes it.
     */
    static void waitForPopup(Activity reserve) throws InterruptedException {
        // The loop runs at most 400 times, sleeping 10 ms each time, so about four seconds, which
        // is more than the two the popup stays up. Idling lets the screen's delayed close run.
        PopupWindow popup = ReflectionHelpers.getField(reserve, "successPop");
        for (int i = 0; i < 400 && popup.isShowing(); i++) {
            Thread.sleep(10);
            com.quarelia.peafowl.ui.vipcard.CardScreens.idle();
        }
        assertFalse(popup.isShowing());
    }

    static void tap(android.widget.AbsListView grid, int position) {
        // The row view is built straight from the adapter and passed to performItemClick along
        // with its position and id. Idle then lets the click's work settle.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, grid.getAdapter().getItemId(position));
        com.quarelia.peafowl.ui.vipcard.CardScreens.idle();
    }

    /**
     * A row matches when the stylist's name is equal and the store text contains the store name.
     */
    private static int position(RecyclerView list, String name, String storeName) {
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            View row = row(list, i);
            if (name.equals(text(row, R.id.txt_staff_name)) && text(row, R.id.txt_staff_work_store).contains(storeName)) {
                return i;
            }
        }
        throw new AssertionError("no row for " + name + " at " + storeName);
    }
}
