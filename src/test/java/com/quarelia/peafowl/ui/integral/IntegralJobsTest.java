/*
 * Walks the points features through their screens: the balance and history in MyIntegralActivity,
 * coupon and product exchanges in IntegralExchangeActivity, and exchange records in
 * ExchangeRecordActivity. It asserts on list columns and on the rows the backend store holds
 * afterwards. Each test logs in as the seeded user first, because every screen loads that user's
 * data. The exchange test chains screens as the app does: it captures the intent
 * MyIntegralActivity starts for a result, opens the exchange screen with it, spends points, then
 * hands a result back and resumes so the balance is read again. Both tabbed screens are also
 * checked for a tab switch made before the first page arrives.
 */
package com.quarelia.peafowl.ui.integral;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.testing.BackendTest;
import com.quarelia.peafowl.testing.Screens;
import com.quarelia.peafowl.ui.integral.activity.ExchangeRecordActivity;
import com.quarelia.peafowl.ui.integral.activity.IntegralExchangeActivity;
import com.quarelia.peafowl.ui.integral.activity.MyIntegralActivity;
import com.quarelia.peafowl.ui.salon.SalonListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;

import static com.quarelia.peafowl.ui.vipcard.CardScreens.click;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.column;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.started;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.text;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The points jobs through the app's screens against the replacement backend (MyIntegralActivity is
 * started by its intent: nothing in the app starts it). The seeded user 1 (13800000000) has 308 points.
 */
public class IntegralJobsTest extends BackendTest {

    @Test
    public void balanceAndHistory() {
        login("13800000000", "123456");
        MyIntegralActivity points = start(MyIntegralActivity.class);
        assertEquals("308", text(points, R.id.txt_my_integral_count));
        ListView history = (ListView) points.findViewById(R.id.lst_get_integral_detail);
        // column joins one text view from every row with commas, so each string checks both the
        // values and their order.
        assertEquals("发布秀美丽,门店订单,保留,门店订单,APP注册", column(history, R.id.txt_get_intagral_item_name));
        // The signed amounts add up to the balance: 20 + 200 − 200 + 188 + 100 = 308.
        assertEquals("+20,+200,-200,+188,+100", column(history, R.id.txt_get_integral_count));
        assertEquals("2024-05-20 10:00", text(history.getAdapter().getView(0, null, history), R.id.txt_get_intagral_item_time));
    }

    @Test
    public void exchangeCouponsAndProducts() {
        login("13800000000", "123456");
        // Built through a controller rather than start so it can be paused now and resumed at the
        // end; idle lets its first load finish before the tile is clicked.
        ActivityController<MyIntegralActivity> mine = Robolectric.buildActivity(MyIntegralActivity.class).setup();
        idle();
        click(mine.get().findViewById(R.id.ll_integral_exchange));
        // The tile starts the exchange screen for a result; the same intent opens that screen here
        // and is the key for the result handed back later.
        ShadowActivity.IntentForResult forExchange = shadowOf(mine.get()).getNextStartedActivityForResult();
        mine.pause();
        IntegralExchangeActivity exchange = start(IntegralExchangeActivity.class, forExchange.intent);
        ListView coupons = (ListView) exchange.findViewById(R.id.lst_integral_exchange_coupon_item);
        assertEquals("10元代金券,头皮护理体验券", column(coupons, R.id.txt_integral_exchange_name));

        // The second coupon is refused with a toast after confirmation, while the first one below
        // goes through.
        click(coupons.getAdapter().getView(1, null, coupons).findViewById(R.id.txt_exchange_btn));
        confirm();
        assertEquals("积分不足", toast());

        click(coupons.getAdapter().getView(0, null, coupons).findViewById(R.id.txt_exchange_btn));
        confirm();
        assertTrue(toast(), toast().startsWith("兑换成功"));
        // The header falls from 308 to 208, so the first coupon costs 100; the store now holds
        // that coupon for appUserId 1, and rule 6601's availableCount reads 19.
        assertEquals(exchange.getString(R.string.integral) + "208", text(exchange, R.id.common_text_right));
        JsonObject coupon = store().find("coupons", "name", "10元代金券");
        assertNotNull(coupon);
        assertEquals("1", Store.text(coupon, "appUserId"));
        assertEquals("19", Store.text(store().find("pointRules", "id", "6601"), "availableCount"));

        // ll_more opens the salon list for the stores the coupon is valid in, passed as a
        // comma-joined storeIds extra.
        click(coupons.getAdapter().getView(0, null, coupons).findViewById(R.id.ll_more));
        Intent stores = started(exchange, SalonListActivity.class);
        assertEquals("11,12", stores.getStringExtra("storeIds"));

        // On the product tab the second product shows its txt_exchange_produce_sale_down marker.
        click(exchange, R.id.ll_mt_integral_exchange_product);
        ListView products = (ListView) exchange.findViewById(R.id.lst_integral_exchange_product_item);
        assertEquals("修护发膜,头皮精华", column(products, R.id.txt_exchange_produce_name));
        assertEquals(View.VISIBLE, products.getAdapter().getView(1, null, products)
                .findViewById(R.id.txt_exchange_produce_sale_down).getVisibility());
        // Exchanging the first product takes the header from 208 to 8, so it costs 200.
        click(products.getAdapter().getView(0, null, products).findViewById(R.id.txt_exchange_produce_btn));
        confirm();
        assertEquals(exchange.getString(R.string.integral) + "8", text(exchange, R.id.common_text_right));

        // the products chosen before the coupons' first page comes: each page goes to the tab that asked for it
        IntegralExchangeActivity[] quick = new IntegralExchangeActivity[1];
        // A second exchange screen is built and switched to products inside answerAfter, so the
        // coupon and product requests are both outstanding before any reply is delivered.
        Screens.answerAfter(() -> {
            quick[0] = Robolectric.buildActivity(IntegralExchangeActivity.class).setup().get();
            quick[0].findViewById(R.id.ll_mt_integral_exchange_product).performClick();
        });
        assertEquals("修护发膜,头皮精华", column((ListView) quick[0].findViewById(R.id.lst_integral_exchange_product_item), R.id.txt_exchange_produce_name));
        // The coupon list stays hidden: the coupon reply did not take over the visible product
        // tab.
        assertEquals(View.GONE, quick[0].findViewById(R.id.lst_integral_exchange_coupon_item).getVisibility());
        click(quick[0], R.id.ll_mt_integral_exchange_coupon);
        assertEquals("10元代金券,头皮护理体验券", column((ListView) quick[0].findViewById(R.id.lst_integral_exchange_coupon_item), R.id.txt_integral_exchange_name));

        exchange.finish();
        // Delivering the result and resuming act out the return from the exchange screen; the
        // balance then reads 8, the points left after both exchanges.
        shadowOf(mine.get()).receiveResult(forExchange.intent, Activity.RESULT_CANCELED, null);
        mine.resume();
        assertEquals("8", text(mine.get(), R.id.txt_my_integral_count));
    }

    @Test
    public void exchangeRecordsAndWhereTheyApply() {
        login("13800000000", "123456");
        // An unused exchange (convertStatus 0) of rule 6601 for customer 1 is inserted directly,
        // so the not-used tab has a row with a known code.
        JsonObject toUse = new JsonObject();
        toUse.addProperty("customerId", "1");
        toUse.addProperty("ruleId", "6601");
        toUse.addProperty("type", "0");
        toUse.addProperty("code", "EX9001");
        toUse.addProperty("convertStatus", "0");
        toUse.addProperty("score", "100");
        toUse.addProperty("updateTime", "2024-06-01 10:00:00");
        store().insert("pointConverts", toUse);

        ExchangeRecordActivity records = start(ExchangeRecordActivity.class);
        ListView notUsed = (ListView) records.findViewById(R.id.lst_integral_exchange_not_record);
        assertEquals("10元代金券", column(notUsed, R.id.txt_exchange_coupon_item_name));
        assertEquals("EX9001", column(notUsed, R.id.txt_exchange_coupon_item_exchang_number));
        click(notUsed.getAdapter().getView(0, null, notUsed).findViewById(R.id.ll_integral_record_more));
        Intent where = started(records, SalonListActivity.class);
        assertEquals("11,12", where.getStringExtra("storeIds"));

        SalonListActivity salons = start(SalonListActivity.class, where);
        RecyclerView list = (RecyclerView) salons.findViewById(R.id.salon_index_list);
        // The adapter counts one row more than the salons, so the two stores 11 and 12 give a
        // count of 3.
        assertEquals(2, list.getAdapter().getItemCount() - 1);

        // The used tab lists the product exchange seeded for this user, with its status text.
        click(records, R.id.ll_integral_exchange_recoed);
        ListView used = (ListView) records.findViewById(R.id.lst_integral_exchange_record);
        assertEquals("修护发膜", column(used, R.id.txt_integral_record_product_name));
        assertEquals("已兑换", column(used, R.id.txt_integral_record_product_status));

        // the used tab chosen before the first page comes: each page goes to the tab that asked for it
        ExchangeRecordActivity[] quick = new ExchangeRecordActivity[1];
        Screens.answerAfter(() -> {
            quick[0] = Robolectric.buildActivity(ExchangeRecordActivity.class).setup().get();
            quick[0].findViewById(R.id.ll_integral_exchange_recoed).performClick();
        });
        assertEquals("修护发膜", column((ListView) quick[0].findViewById(R.id.lst_integral_exchange_record), R.id.txt_integral_record_product_name));
        // Neither the not-used list nor the empty-state icon shows, so the late reply for the
        // other tab left the visible one alone.
        assertEquals(View.GONE, quick[0].findViewById(R.id.lst_integral_exchange_not_record).getVisibility());
        assertEquals(View.GONE, quick[0].findViewById(R.id.ll_exchange_defalt_icon).getVisibility());
        click(quick[0], R.id.ll_integral_exchange_not_recoed);
        assertEquals("EX9001", column((ListView) quick[0].findViewById(R.id.lst_integral_exchange_not_record), R.id.txt_exchange_coupon_item_exchang_number));
    }

    /**
     * Presses the positive button of the newest dialog, and fails if none was shown, so a skipped
     * confirmation step is caught here.
     */
    private void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull("nothing to confirm", dialog);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
