/*
 * Robolectric tests that do the bill and payment jobs through the app's screens against the
 * replacement backend, then check both the screen texts and the resulting rows in the store. The
 * started helper from CardScreens returns the Intent a screen launched, and start opens the target
 * screen from it, which is how each test walks from one screen to the next. openPayment and
 * cardPayment chain the common path: my bills, then the pay channel, then the card payment screen.
 * givePayPassword logs in by itself, so tests that use it skip their own login. shell holds the
 * home screen opened by one test so leaveHome can shut it down.
 */
package com.quarelia.peafowl.ui.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.testing.BackendTest;
import com.quarelia.peafowl.testing.Screens;
import com.quarelia.peafowl.ui.homepage.fragments.HomePageFragment;
import com.quarelia.peafowl.ui.main.HomePageActivity;
import com.quarelia.peafowl.ui.comment.StaffCommentActivity;
import com.quarelia.peafowl.ui.homepage.fragments.BillItemFragment;
import com.quarelia.peafowl.ui.order.MyOrderListActivity;
import com.quarelia.peafowl.ui.order.OrderDetailActivity;
import com.quarelia.peafowl.ui.vipcard.CardScreens;
import com.quarelia.peafowl.ui.vipcard.MyCardActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

import static com.quarelia.peafowl.ui.vipcard.CardScreens.click;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.column;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.dialog;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.row;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.started;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The bill and payment jobs, each done as a user would, through the app's screens against the
 * replacement backend.
 */
public class PayJobsTest extends BackendTest {

    /**
     * PAY_PASSWORD is the pay password checked by the card payment dialog; the login password used
     * throughout is "secret12".
     */
    static final String PHONE = "13800000000";
    static final String PAY_PASSWORD = "123456";

    /**
     * Set only by unpaidBillPopupLeadsToPayment; it stays null in every other test, so leaveHome
     * does nothing there.
     */
    private ActivityController<HomePageActivity> shell;

    @Test
    public void myBillsToDetailOrPayment() {
        login(PHONE, "secret12");
        MyOrderListActivity bills = start(MyOrderListActivity.class);
        RecyclerView list = (RecyclerView) bills.findViewById(R.id.billing_list);
        // column joins the text of the field from each row, in list order, with commas.
        assertEquals("S0002,S0003,S0001", column(list, R.id.billing_no));

        // The same button starts OrderDetailActivity for row 2 (S0001) and PayChannelActivity for
        // row 0 (S0002, bill B0002).
        click(row(list, 2).findViewById(R.id.my_order_paid_skip_btn));
        OrderDetailActivity detail = start(OrderDetailActivity.class, started(bills, OrderDetailActivity.class));
        assertEquals("水单号：S0001", text(detail, R.id.pay_order_detail_order_no));
        assertEquals("服务沙龙：孔雀造型 人民广场店", text(detail, R.id.pay_order_detail_salon));

        click(row(list, 0).findViewById(R.id.my_order_paid_skip_btn));
        Intent pay = started(bills, PayChannelActivity.class);
        assertEquals("B0002", pay.getStringExtra("billing"));
    }

    @Test
    public void olderBillListShowsTheBills() {
        login(PHONE, "secret12");
        MyConsumeHistoryActivity bills = start(MyConsumeHistoryActivity.class);
        ListView list = (ListView) Screens.onScreen(bills, bills.findViewById(R.id.usercenter_myConsumehistory_deplay_layout));
        // The older bill list gives the billing numbers in the same order as the serial numbers on
        // My bills.
        assertEquals("B0002,B0003,B0001", column(list, R.id.usercenter_myconsumehistory_billingNo_txt));
    }

    @Test
    public void unpaidBillPopupLeadsToPayment() {
        login(PHONE, "secret12");
        MyCardActivity screen = start(MyCardActivity.class);
        // The broadcast makes MyCardActivity fetch the unpaid bill and show it in a DialogFragment
        // tagged "dialog_fragment"; idle lets the fetch finish.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("GET_BILL_INFO_ACTION"));
        idle();

        DialogFragment popup = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
        // The bill is shown by the popup's first child fragment.
        BillItemFragment bill = (BillItemFragment) popup.getChildFragmentManager().getFragments().get(0);
        assertEquals("孔雀造型 人民广场店", text(bill.getView(), R.id.store_name));
        assertEquals("烫发、护理", text(bill.getView(), R.id.bill_detail));

        click(bill.getView().findViewById(R.id.btn_confirm));
        Intent pay = started(screen, PayChannelActivity.class);
        assertEquals("B0002", pay.getStringExtra("billing"));

        // City cache entries and position -1 are set before HomePageActivity is built.
        CacheUtil.put("cityCode", "310100:上海");
        CacheUtil.put("choosedCityCode", "310100:上海");
        HomePageActivity.setPosition(-1);
        // Kept in shell so leaveHome takes the home screen through its shutdown after the test.
        shell = Robolectric.buildActivity(HomePageActivity.class);
        HomePageActivity home = Screens.open(shell);
        HomePageFragment fragment = (HomePageFragment) home.getSupportFragmentManager().getFragments().get(0);
        Intent scanned = new Intent();
        // A scan result of type "pay" for bill B0005, delivered with request code 1 as if the
        // scanner had returned it.
        scanned.putExtra("result", "{\"type\":\"pay\",\"billingNO\":\"B0005\"}");
        fragment.onActivityResult(1, Activity.RESULT_OK, scanned);
        idle();
        DialogFragment scannedBill = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
        BillItemFragment item = (BillItemFragment) scannedBill.getChildFragmentManager().getFragments().get(0);
        assertEquals("孔雀造型 徐家汇店", text(item.getView(), R.id.store_name));
        click(item.getView().findViewById(R.id.btn_confirm));
        assertEquals("B0005", started(home, PayChannelActivity.class).getStringExtra("billing"));
        // Confirming the scanned bill records user "1" as the bill's appUserId in the store.
        assertEquals("1", Store.text(store().find("bills", "billingNo", "B0005"), "appUserId"));

        // a bill closed before its answer comes: the late answer opens nothing and tells of no failure
        fragment.onActivityResult(1, Activity.RESULT_OK, scanned);
        idle();
        DialogFragment closed = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
        BillItemFragment late = (BillItemFragment) closed.getChildFragmentManager().getFragments().get(0);
        // answerAfter runs the block before the backend reply is let through: confirm is clicked,
        // then the popup is dismissed, so the reply reaches a closed popup. The only toast is
        // billing_confirmation, and no screen is started.
        Screens.answerAfter(() -> {
            click(late.getView().findViewById(R.id.btn_confirm));
            closed.dismiss();
        });
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.billing_confirmation), CardScreens.toast());
    }

    @After
    public void leaveHome() {
        if (shell != null) {
            // Runs the lifecycle back down in order: pause, stop, then destroy.
            shell.pause().stop().destroy();
        }
    }

    @Test
    public void payByStoredCardWithCouponAndPassword() {
        givePayPassword();
        CardPayDetailsActivity pay = cardPayment(openPayment(0));
        // The card payment screen shows the amount due for bill B0002 with its promotion and
        // coupon applied.
        assertEquals("¥350.0", text(pay, R.id.need_pay));

        // Commit opens the password dialog; typing the right password lets the payment go through
        // to PayDoneActivity.
        click(pay, R.id.but_pay_commit);
        typePassword(PAY_PASSWORD);
        started(pay, PayDoneActivity.class);

        // Afterwards card V0401 holds 150.0, and coupon C0701 and bill B0002 both have status "1".
        assertEquals(150.0, store().find("vipCards", "vipCardNo", "V0401").get("balance").getAsDouble(), 0.001);
        assertEquals("1", Store.text(store().find("coupons", "couponNo", "C0701"), "status"));
        assertEquals("1", Store.text(store().find("bills", "billingNo", "B0002"), "status"));
    }

    @Test
    public void payOnlineWithDiscountCardAndCoupon() {
        login(PHONE, "secret12");
        PayChannelActivity channel = openPayment(0);
        click(channel, R.id.alipay_lay);
        click(channel, R.id.but_pay_commit);
        // After commit on the Alipay channel, the prompt that appears is answered with its cancel
        // action.
        CardScreens.answer(R.id.cancel_action);
        IndividualPayActivity pay = start(IndividualPayActivity.class, started(channel, IndividualPayActivity.class));
        assertEquals("会员8折卡", text(pay, R.id.selected_card_name));

        // The flag is set only around the payment and reset in finally, so a failing assertion
        // does not leave it on for later tests.
        PayTask.payInTests = true;
        try {
            click(pay, R.id.but_pay_commit);
            awaitFinish(pay);
        } finally {
            PayTask.payInTests = false;
        }
        started(pay, PayDoneActivity.class);
        JsonObject bill = store().find("bills", "billingNo", "B0002");
        assertEquals("1", Store.text(bill, "status"));
        // The store records 274.0 as the third-party amount paid on B0002.
        assertEquals(274.0, bill.getAsJsonObject("payment").get("thirdPaid").getAsDouble(), 0.001);
        assertEquals("1", Store.text(store().find("coupons", "couponNo", "C0701"), "status"));
    }

    @Test
    public void payDoneShowsCouponsThenRate() {
        login(PHONE, "secret12");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayDoneActivity.class);
        intent.putExtra("type", PayDoneActivity.PAY_SUCCESS);
        intent.putExtra("billingNo", "B0001");
        intent.putExtra("companyId", "1");
        PayDoneActivity done = start(PayDoneActivity.class, intent);
        // On success a dialog opens first with count "1"; it has to be closed before the screen's
        // own submit button is tapped.
        assertEquals("1", text(dialog().getWindow().getDecorView(), R.id.count_tv));
        click(dialog().getWindow().getDecorView().findViewById(R.id.close_icon));

        // Submit starts the staff rating screen for the same bill and finishes the pay-done
        // screen.
        click(done, R.id.submit_btn);
        Intent rate = started(done, StaffCommentActivity.class);
        assertEquals("B0001", rate.getStringExtra("billingNo"));
        assertTrue(done.isFinishing());
    }

    @Test
    public void promotionDetails() {
        login(PHONE, "secret12");
        CardPayDetailsActivity pay = cardPayment(openPayment(0));
        assertEquals("满300减20", text(pay, R.id.tv_activity_name));
        // Tapping the promotion row opens a dialog that lists the promotions; done_btn must close
        // it.
        click(pay, R.id.activity_lay);
        Dialog intro = dialog();
        ListView activities = (ListView) intro.findViewById(R.id.activity_list);
        assertEquals("满300减20", column(activities, R.id.tv_activity_name));
        click(intro.findViewById(R.id.done_btn));
        assertTrue(!intro.isShowing());
    }

    /**
     * The user's pay password set (SHA-1 on the backend) and the app logged in, as it keeps it after login.
     */
    void givePayPassword() {
        // The hash is written into the store before login, so the login reply carries the pay
        // password.
        store().find("users", "phone", PHONE).addProperty("payPassword", sha1(PAY_PASSWORD));
        login(PHONE, "secret12");
    }

    /**
     * My bills, then "pay" on the bill of that row: the pay channel screen it leads to.
     */
    PayChannelActivity openPayment(int row) {
        // The row index follows list order: 0 is S0002, 1 is S0003, 2 is S0001.
        MyOrderListActivity bills = start(MyOrderListActivity.class);
        RecyclerView list = (RecyclerView) bills.findViewById(R.id.billing_list);
        click(row(list, row).findViewById(R.id.my_order_paid_skip_btn));
        return start(PayChannelActivity.class, started(bills, PayChannelActivity.class));
    }

    /**
     * The card channel (chosen at first) and "pay": the card payment screen.
     */
    CardPayDetailsActivity cardPayment(PayChannelActivity channel) {
        // The card channel is selected when the screen opens, so commit goes straight to card
        // payment.
        click(channel, R.id.but_pay_commit);
        return start(CardPayDetailsActivity.class, started(channel, CardPayDetailsActivity.class));
    }

    static void typePassword(String password) {
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.pay_passowrd_dialog_input_view)).setText(password);
        // Runs 300 ms of posted work so the dialog acts on the typed password before the caller
        // checks the result.
        CardScreens.later(300);
    }

    static void awaitFinish(android.app.Activity screen) {
        // Polls at most 500 times, about 10 ms each, so roughly five seconds, until the screen is
        // finishing.
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            CardScreens.idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted wait fails the test rather than being ignored.
                throw new AssertionError(e);
            }
        }
        // One more idle runs whatever the screen posted while finishing.
        CardScreens.idle();
    }

    static String sha1(String text) {
        // Hashes the text with the "SHA-1" algorithm through DigestUtil, in the same form as the
        // backend stores pay passwords.
        return com.quarelia.peafowl.common.util.DigestUtil.digest(text, "SHA-1");
    }
}
