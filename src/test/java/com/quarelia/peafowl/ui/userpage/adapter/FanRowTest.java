/*
 * Checks how MyFansActivity draws each row of user 1's fans. Follows are seeded with distinct
 * times, so the rows come newest first: a phone-only user, then user 3, then user 2. A follow of
 * user 2 gives that row a fan count of 1. The test logs in and starts the screen directly with
 * targetId "1", then reads name, count and mark views row by row.
 */
package com.quarelia.peafowl.ui.userpage.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.testing.BackendTest;
import com.quarelia.peafowl.ui.userpage.MyFansActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

import static org.junit.Assert.assertEquals;

/**
 * How a row of the fans and follows lists shows a person: the name (or the masked phone of one without a nickname),
 * the fan count (hidden for the official account) and the stylist mark.
 */
public class FanRowTest extends BackendTest {

    private void follow(String fromId, String time) {
        JsonObject row = new JsonObject();
        row.addProperty("fromId", fromId);
        row.addProperty("targetId", "1");
        row.addProperty("type", "1");
        row.addProperty("createTime", time);
        store().insert("follows", row);
    }

    /**
     * Measures and lays out at 480x1600 on every call so the recycler binds rows before the holder
     * lookup; a position left unbound would throw a NullPointerException here.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowNameOrMaskedPhoneTheFanCountAndTheStylistMark() {
        JsonObject noNickname = backend.addUser("13912345678", "");
        follow(Store.text(noNickname, "id"), "2024-06-03 10:00:00");
        follow("3", "2024-06-02 10:00:00");
        follow("2", "2024-06-01 10:00:00");
        // 2 has a fan of its own
        JsonObject fanOfTwo = new JsonObject();
        fanOfTwo.addProperty("fromId", "1");
        fanOfTwo.addProperty("targetId", "2");
        fanOfTwo.addProperty("type", "1");
        store().insert("follows", fanOfTwo);
        login("13800000000", "123456");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFansActivity.class);
        intent.putExtra("targetId", "1");
        MyFansActivity fans = start(MyFansActivity.class, intent);
        RecyclerView list = (RecyclerView) fans.findViewById(R.id.myfans_rv);
        // Three fans plus one further adapter item.
        assertEquals(4, list.getAdapter().getItemCount());

        View masked = row(list, 0);
        // The phone 13912345678 keeps its first three and last four digits: "139****5678".
        assertEquals("139****5678", text(masked, R.id.myfans_name));
        assertEquals("0", text(masked, R.id.myfans_hiscount));

        View official = row(list, 1);
        assertEquals("孔雀造型官方", text(official, R.id.myfans_name));
        assertEquals(View.GONE, official.findViewById(R.id.myfans_many_people).getVisibility());

        View customer = row(list, 2);
        assertEquals("小满", text(customer, R.id.myfans_name));
        assertEquals(View.VISIBLE, customer.findViewById(R.id.myfans_many_people).getVisibility());
        assertEquals("1", text(customer, R.id.myfans_hiscount));
        assertEquals(View.GONE, customer.findViewById(R.id.staff_mark_view).getVisibility());
    }
}
