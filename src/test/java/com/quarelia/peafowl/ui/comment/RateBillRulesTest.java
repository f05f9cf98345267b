/*
 * Checks that the rating screen refuses a bill already carrying a commentId and a bill whose
 * service is not a stylist's or assistant's, showing the reason in a dialog. rate() starts the
 * screen with an empty companyId, so the screen judges from the bill alone.
 */
package com.quarelia.peafowl.ui.comment;

import android.content.Intent;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.testing.BackendTest;
import com.quarelia.peafowl.ui.order.MyOrderListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.quarelia.peafowl.ui.vipcard.CardScreens.answer;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.dialogMessage;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.started;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A bill is rated once, and only a stylist's or an assistant's service: otherwise the screen says why and leaves.
 */
public class RateBillRulesTest extends BackendTest {

    /**
     * The rated bill gets a dialog whose single answer finishes the screen and opens the order
     * list; the manicure bill gets its own message and no staff details.
     */
    @Test
    public void aRatedBillOrANailServiceIsNotRated() {
        login("13800000000", "123456");
        // A commentId on the bill is what marks it as already rated.
        store().find("bills", "billingNo", "B0001").addProperty("commentId", "2311");
        StaffCommentActivity rated = rate("B0001");
        assertEquals("此订单已被评价过了", dialogMessage());
        answer(R.id.one_action);
        assertTrue(rated.isFinishing());
        started(rated, MyOrderListActivity.class);

        // Lily of B0004 is a manicurist
        store().find("bills", "billingNo", "B0004").addProperty("status", "1");
        StaffCommentActivity nails = rate("B0004");
        assertEquals("非发型师或助理类服务单，不能评价", dialogMessage());
        // The staff name stays empty, so the screen stops before showing the refused bill's
        // stylist.
        assertEquals("", text(nails, R.id.staff_name));
    }

    /**
     * The companyId extra is empty on purpose, leaving the bill number as the only thing the
     * screen has to look up.
     */
    private StaffCommentActivity rate(String billingNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StaffCommentActivity.class)
                .putExtra("billingNo", billingNo).putExtra("companyId", "");
        return start(StaffCommentActivity.class, intent);
    }
}
