/*
 * Drives the payment screens against the backing store and checks each branch by toasts, started
 * screens and stored records. Each test first edits seeded records and logs in, then taps from the
 * bill list through the pay-channel screen to the card screen or the online pay screen. Screens
 * started for a result are not run by the framework here, so the test hands each result back
 * itself with receiveResult and then runs CardScreens.idle, so that posted work settles before the
 * asserts. givePayPassword has to run before any screen starts, because it both stores the
 * password hash and logs in.
 */
package com.quarelia.peafowl.ui.payment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.util.SharedPrefUtils;
import com.quarelia.peafowl.testing.BackendTest;
import com.quarelia.peafowl.ui.order.MyOrderListActivity;
import com.quarelia.peafowl.ui.vipcard.CardScreens;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.quarelia.peafowl.ui.payment.PayJobsTest.PAY_PASSWORD;
import static com.quarelia.peafowl.ui.payment.PayJobsTest.PHONE;
import static com.quarelia.peafowl.ui.payment.PayJobsTest.typePassword;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.answer;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.click;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.row;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.started;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.string;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.text;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The branches payment rests on: a stored-value card short of the bill, times cards (one chosen per project), a
 * coupon chosen, the pay password (wrong, kept for a second try, none set) and backing out of a settlement.
 */
public class PaymentRulesTest extends BackendTest {

    @Test
    public void aStoredCardShortOfTheBillIsRefused() {
        // Card V0401 gets 100, below the ¥350.0 that row 0 shows as due. The balance stays 100 and
        // the bill status stays "0", which shows nothing was charged.
        store().find("vipCards", "vipCardNo", "V0401").addProperty("balance", 100.0);
        givePayPassword();
        CardPayDetailsActivity pay = cardPayment(0);
        // No password is typed in this test, so the shortfall has to be reported on commit, before
        // the password step.
        click(pay, R.id.but_pay_commit);

        assertEquals(string(R.string.vipcard_not_enough), toast());
        assertEquals(100.0, balance("V0401"), 0.001);
        assertEquals("0", Store.text(bill("B0002"), "status"));
    }

    @Test
    public void aTimesCardChosenForItsProjectPaysItAndTheStoredCardTheRest() {
        // The copy of times card V0402 gets the number V0405, which gives the card screen two
        // times cards for the same project. Its id is dropped so that the copy keeps no id from
        // V0402.
        JsonObject second = store().find("vipCards", "vipCardNo", "V0402").deepCopy();
        second.remove("id");
        second.addProperty("vipCardNo", "V0405");
        store().insert("vipCards", second);
        givePayPassword();
        CardPayDetailsActivity pay = start(CardPayDetailsActivity.class, billPayment(1, CardPayDetailsActivity.class));

        // This opens the card chooser, then the times-card list for row 0. It picks the times card
        // in list row 1, and the results are handed back in reverse order: the times-card list to
        // the chooser, then the chooser to the pay screen.
        click(pay, R.id.relayout_card_pay_details_vip);
        Intent toCards = started(pay, VipCardSelectActivity.class);
        VipCardSelectActivity cards = start(VipCardSelectActivity.class, toCards);
        CardScreens.tapRow((ListView) cards.findViewById(R.id.lv_for_sv_times_card_detail), 0);
        Intent toTimesCards = started(cards, PayCardSelectActivity.class);
        PayCardSelectActivity timesCards = start(PayCardSelectActivity.class, toTimesCards);
        ListView list = (ListView) timesCards.findViewById(R.id.usercenter_save_caed_deplay_layout);
        // Row 1 is built straight from the adapter, and its use flag is clicked without the list
        // being laid out.
        click(list.getAdapter().getView(1, null, list).findViewById(R.id.txt_use_times_card_flag));
        shadowOf(cards).receiveResult(toTimesCards, Activity.RESULT_OK, shadowOf(timesCards).getResultIntent());
        // The chooser's result intent is read only after backing out of it, and is then passed to
        // the pay screen.
        cards.onBackPressed();
        shadowOf(pay).receiveResult(toCards, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
        CardScreens.idle();

        click(pay, R.id.but_pay_commit);
        typePassword(PAY_PASSWORD);
        started(pay, PayDoneActivity.class);
        // The copy started with V0402's balance, so 7 against V0402's 8 shows that the chosen copy
        // was charged. V0401 going from 500 to 480 means the stored card paid the 20 left over.
        assertEquals(7.0, balance("V0405"), 0.001);
        assertEquals("7", Store.text(store().find("vipCards", "vipCardNo", "V0405").getAsJsonArray("items").get(0).getAsJsonObject(), "balance"));
        assertEquals(8.0, balance("V0402"), 0.001);
        assertEquals(480.0, balance("V0401"), 0.001);
        assertEquals("1", Store.text(bill("B0003"), "status"));
    }

    @Test
    public void aTimesCardWithoutTimesLeftIsRefused() {
        // At 0 the times card can't cover bill B0003 in row 1, so commit is refused before any
        // password is asked.
        store().find("vipCards", "vipCardNo", "V0402").addProperty("balance", 0);
        givePayPassword();
        CardPayDetailsActivity pay = start(CardPayDetailsActivity.class, billPayment(1, CardPayDetailsActivity.class));
        click(pay, R.id.but_pay_commit);

        assertEquals(string(R.string.timecard_not_enough), toast());
        assertEquals("0", Store.text(bill("B0003"), "status"));
    }

    @Test
    public void anotherCouponChangesWhatIsLeftToPay() {
        givePayPassword();
        CardPayDetailsActivity pay = cardPayment(0);
        // The due amount rises from ¥350.0 to ¥360.0 once coupon C0703 (list row 1) replaces the
        // one applied first. V0401 then ends at 500 − 360 = 140.
        assertEquals("¥350.0", text(pay, R.id.need_pay));

        click(pay, R.id.coupon_lay);
        Intent choose = started(pay, CouponPayActivity.class);
        CouponPayActivity coupons = start(CouponPayActivity.class, choose);
        click(row((RecyclerView) coupons.findViewById(R.id.coupon_list), 1));
        Intent chosen = shadowOf(coupons).getResultIntent();
        // The result carries the chosen coupon under "coupon_item" and a "pay_result" extra. Both
        // have to be present for the pay screen to take the choice.
        assertEquals("C0703", ((com.quarelia.peafowl.data.model.coupon.CouponBean) chosen.getSerializableExtra("coupon_item")).getCouponNo());
        assertNotNull(chosen.getSerializableExtra("pay_result"));
        shadowOf(pay).receiveResult(choose, Activity.RESULT_OK, chosen);
        CardScreens.idle();
        assertEquals("¥360.0", text(pay, R.id.need_pay));

        click(pay, R.id.but_pay_commit);
        typePassword(PAY_PASSWORD);
        started(pay, PayDoneActivity.class);
        assertEquals(140.0, balance("V0401"), 0.001);
        assertEquals("1", Store.text(store().find("coupons", "couponNo", "C0703"), "status"));
        // C0701 stays at "0", so only the coupon actually chosen is used up.
        assertEquals("0", Store.text(store().find("coupons", "couponNo", "C0701"), "status"));
    }

    @Test
    public void aWrongPayPasswordIsRefusedAndAskedForAgain() {
        givePayPassword();
        CardPayDetailsActivity pay = cardPayment(0);
        click(pay, R.id.but_pay_commit);
        // The wrong password leaves V0401 at 500. The retry with the right one then takes the 350
        // due: 500 − 350 = 150.
        typePassword("654321");
        assertEquals(string(R.string.pay_failed_pwd_error), toast());
        assertEquals(500.0, balance("V0401"), 0.001);

        click(pay, R.id.but_pay_commit);
        typePassword(PAY_PASSWORD);
        started(pay, PayDoneActivity.class);
        assertEquals(150.0, balance("V0401"), 0.001);
    }

    @Test
    public void aSecondTryOnTheSameScreenSendsThePasswordTyped() {
        // This changes V0403's hasPassword field, which this test's online path relies on. The
        // first pay attempt fails, yet it still records one pay order for B0002.
        store().find("vipCards", "vipCardNo", "V0403").addProperty("hasPassword", "0");
        givePayPassword();
        IndividualPayActivity pay = onlinePayment();
        click(pay, R.id.but_pay_commit);
        typePassword(PAY_PASSWORD);
        awaitToast(string(R.string.pay_failed));
        assertEquals(1, store().findAll("payOrders", "orderNo", "B0002").size());
        // the typed password is kept for the second try in memory, not in the app's settings file
        assertFalse(SharedPrefUtils.getAll(SharedPrefUtils.appContext).containsValue(PAY_PASSWORD));

        // The earlier toast is cleared so that awaitToast waits for a fresh one and doesn't match
        // the old one. The second tap types no password, yet it still sends a second pay order.
        ShadowToast.reset();
        click(pay, R.id.but_pay_commit);
        awaitToast(string(R.string.pay_failed));
        assertEquals(2, store().findAll("payOrders", "orderNo", "B0002").size());
        assertEquals("0", Store.text(bill("B0002"), "status"));
    }

    @Test
    public void withoutAPayPasswordItsSettingOpensFirst() {
        // Logging in without setting a pay password makes commit open the password setting screen
        // in its "frist_set" mode. The bill stays unpaid.
        login(PHONE, "secret12");
        CardPayDetailsActivity pay = cardPayment(0);
        click(pay, R.id.but_pay_commit);

        Intent setting = started(pay, PayPasswordSettingActivity.class);
        assertEquals("frist_set", setting.getStringExtra("type"));
        assertEquals("0", Store.text(bill("B0002"), "status"));
    }

    @Test
    public void backingOutOfOnlinePaymentCancelsTheSettlement() {
        login(PHONE, "secret12");
        IndividualPayActivity pay = onlinePayment();
        click(pay, R.id.but_pay_commit);
        awaitToast(string(R.string.pay_failed));
        assertEquals(1, store().findAll("settlements", "billingNo", "B0002").size());

        pay.onBackPressed();
        CardScreens.idle();
        answer(R.id.cancel_action);
        assertTrue(pay.isFinishing());
        assertTrue(store().findAll("settlements", "billingNo", "B0002").isEmpty());
        assertEquals("0", Store.text(bill("B0002"), "status"));
        assertEquals("0", Store.text(store().find("coupons", "couponNo", "C0701"), "status"));
        assertFalse(PayTask.payInTests);
    }

    /**
     * The SHA-1 hash of PAY_PASSWORD is written on the user record before logging in, so every
     * screen started afterwards works with a user who has a pay password.
     */
    private void givePayPassword() {
        store().find("users", "phone", PHONE).addProperty("payPassword", PayJobsTest.sha1(PAY_PASSWORD));
        login(PHONE, "secret12");
    }

    private CardPayDetailsActivity cardPayment(int row) {
        // Commit on the channel screen with its default choice leads to the card pay screen.
        PayChannelActivity channel = start(PayChannelActivity.class, billPayment(row, PayChannelActivity.class));
        click(channel, R.id.but_pay_commit);
        return start(CardPayDetailsActivity.class, started(channel, CardPayDetailsActivity.class));
    }

    private IndividualPayActivity onlinePayment() {
        PayChannelActivity channel = start(PayChannelActivity.class, billPayment(0, PayChannelActivity.class));
        // Choosing the Alipay row and committing brings up a dialog. Its cancel action is answered
        // before the online pay screen starts.
        click(channel, R.id.alipay_lay);
        click(channel, R.id.but_pay_commit);
        answer(R.id.cancel_action);
        return start(IndividualPayActivity.class, started(channel, IndividualPayActivity.class));
    }

    /**
     * My bills, then "pay" on a row: the pay screen it starts.
     */
    private Intent billPayment(int row, Class<? extends Activity> screen) {
        MyOrderListActivity bills = start(MyOrderListActivity.class);
        // This taps the pay button inside the bill row at the given position.
        click(row((RecyclerView) bills.findViewById(R.id.billing_list), row).findViewById(R.id.my_order_paid_skip_btn));
        return started(bills, screen);
    }

    private JsonObject bill(String billingNo) {
        return store().find("bills", "billingNo", billingNo);
    }

    private double balance(String cardNo) {
        return store().find("vipCards", "vipCardNo", cardNo).get("balance").getAsDouble();
    }

    /**
     * Runs the main looper until this toast shows (toasts shown before the tap having been cleared), while the pay
     * stand-in answers on its worker thread.
     */
    private static void awaitToast(String text) {
        // The loop tries at most 500 times, sleeping 10 ms each time, so the wait is about five
        // seconds. The final assert then fails showing the last toast seen.
        for (int i = 0; i < 500 && !text.equals(toast()); i++) {
            CardScreens.idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than letting the wait end early.
                throw new AssertionError(e);
            }
        }
        assertEquals(text, toast());
    }
}
