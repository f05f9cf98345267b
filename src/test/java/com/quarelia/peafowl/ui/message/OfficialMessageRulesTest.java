/*
 * Robolectric tests that seed official messages for the logged-in user in the backend store, open
 * the official-message screen, and check which screen each row tap starts and how the list pages.
 * message writes one row per call, and params builds its JSON payload. list forces a fixed-size
 * layout so rows get view holders. click scrolls to a row, lays out again, clicks it and returns
 * the Intent that was started, or null if none was. Each test logs in and deletes the user's
 * "apppush" rows before seeding, so the list holds only the rows that test wrote.
 */
package com.quarelia.peafowl.ui.message;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.testing.BackendTest;
import com.quarelia.peafowl.ui.discover.activity.CircleDetailActivity;
import com.quarelia.peafowl.ui.message.adapter.MessageRecyclerAdapter;
import com.quarelia.peafowl.ui.order.MyOrderListActivity;
import com.quarelia.peafowl.ui.reserve.MyReserveActivity;
import com.quarelia.peafowl.ui.stylist.activity.StylistIndexActivity;
import com.quarelia.peafowl.ui.userpage.UserPageActivity;
import com.quarelia.peafowl.ui.works.activity.WorksIndexActivity;

import org.junit.Test;

import java.time.Duration;

import backend.MessageRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the official-message list rests on: each message type opens its own screen, and the list pages on by
 * scrolling only after a full page.
 */
public class OfficialMessageRulesTest extends BackendTest {

    /**
     * Set by each test from the login reply; message reads it, so it must be assigned before any
     * message call.
     */
    private String userId;

    private void message(String type, JsonObject params, int minute) {
        // The minute argument becomes the minute of the timestamp: minute 7 gives "2024-06-01
        // 10:07:00". The tests rely on this to fix the row order, because the screen lists later
        // rows first.
        MessageRoutes.addOfficialMessage(store(), userId, type, params, "content " + type,
                String.format("2024-06-01 10:%02d:00", minute));
    }

    /**
     * Takes arguments as alternating key and value; the count must be even, or pairs[i + 1] runs
     * past the end of the array.
     */
    private static JsonObject params(String... pairs) {
        JsonObject params = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            params.addProperty(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    private OfficialMessageActivity open() {
        return start(OfficialMessageActivity.class);
    }

    private static RecyclerView list(OfficialMessageActivity screen) {
        // An exact 1080x1600 measure and layout makes the RecyclerView bind rows; without this
        // pass, findViewHolderForAdapterPosition finds no holder.
        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.message_rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1600);
        return rv;
    }

    private static Intent click(OfficialMessageActivity screen, int position) {
        RecyclerView rv = list(screen);
        // scrollToPosition only requests a scroll; the second list call lays out again so a holder
        // exists at that position before the click.
        rv.scrollToPosition(position);
        list(screen).findViewHolderForAdapterPosition(position).itemView.performClick();
        // Returns null when the click started no activity, which is what the unknown-type case
        // asserts.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void eachTypeOpensItsScreen() {
        userId = login("13800000000", "123456").get("id").getAsString();
        // Clears rows left by other tests so positions 0 to 6 are exactly the seven messages
        // seeded below.
        store().remove("apppush", "appUserId", userId);
        message("99", params("name", "unknown"), 1);
        // Type 20 branches on rt: rt "1" opens the user page with v as targetId, and rt "2" opens
        // the stylist page with rsid as staffAppUserId.
        message("20", params("name", "user", "rt", "1", "rsid", "501", "v", "7"), 2);
        message("20", params("name", "stylist", "rt", "2", "rsid", "501", "v", "7"), 3);
        message("23", params("name", "work", "v", "W3"), 4);
        message("18", params("name", "post", "v", "P2"), 5);
        message("11", params("name", "order"), 6);
        message("31", params("name", "store booking cancelled"), 7);
        OfficialMessageActivity screen = open();

        // Newest first: position 0 is the minute-7 type 31 row, and position 6 is the minute-1
        // type 99 row.
        Intent reserve = click(screen, 0);
        assertEquals(MyReserveActivity.class.getName(), reserve.getComponent().getClassName());
        assertEquals(AppConfig.getTicket(), reserve.getStringExtra("customerId"));
        assertEquals(MyOrderListActivity.class.getName(), click(screen, 1).getComponent().getClassName());
        Intent post = click(screen, 2);
        assertEquals(CircleDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("P2", post.getStringExtra("targetId"));
        Intent work = click(screen, 3);
        assertEquals(WorksIndexActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("W3", work.getStringExtra("worksId"));
        Intent stylist = click(screen, 4);
        assertEquals(StylistIndexActivity.class.getName(), stylist.getComponent().getClassName());
        assertEquals("501", stylist.getStringExtra("staffAppUserId"));
        Intent user = click(screen, 5);
        assertEquals(UserPageActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("7", user.getStringExtra("targetId"));
        // a type nobody knows is only marked read
        assertNull(click(screen, 6));
        // After all seven taps, every stored row of the user has readStatus "0", including the
        // type 99 row that opened nothing.
        for (JsonObject row : store().findAll("apppush", "appUserId", userId)) {
            assertEquals("0", row.get("readStatus").getAsString());
        }
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOnlyAfterAFullPage() {
        userId = login("13800000000", "123456").get("id").getAsString();
        store().remove("apppush", "appUserId", userId);
        for (int i = 0; i < 20; i++) {
            // Minutes run from 59 down to 40, so m0 is the newest row and is shown first.
            message("1", params("name", "m" + i), 59 - i);
        }
        OfficialMessageActivity screen = open();
        RecyclerView rv = list(screen);
        MessageRecyclerAdapter adapter = (MessageRecyclerAdapter) rv.getAdapter();
        // The first page shows 15 messages plus one trailing item; loadMoreStatus 0 means paging
        // can still go on.
        assertEquals(15 + 1, adapter.getItemCount());
        assertEquals(0, adapter.loadMoreStatus);

        // Position 15 is the trailing item. Idling the main looper for three seconds lets the
        // smooth scroll finish and the next-page load arrive.
        rv.smoothScrollToPosition(15);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Lays out again so the rows of the new page are bound before counting.
        list(screen);
        // The second page adds the remaining 5 of the 20 messages, plus the same trailing item.
        assertEquals(20 + 1, adapter.getItemCount());
        // the short second page ends the paging
        assertEquals(2, adapter.loadMoreStatus);
    }
}
