/*
 * Robolectric tests that log in, open the card screens and drive them through the CardScreens
 * helpers, following each started intent into the next screen with start(…). After each job they
 * check both what the screens show and the records left in store(). Payment clicks are wrapped so
 * that the static PayTask.payInTests flag is on only while they run, and it is reset in a finally
 * block. awaitMain and awaitDialog then pump the main looper until the pay answer, which comes
 * from a worker thread, has taken effect. The popup, dialog and toast checks read the latest ones
 * recorded by Robolectric's shadows, so each one must follow the tap that raised it.
 */
package com.quarelia.peafowl.ui.vipcard;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.testing.BackendTest;
import com.quarelia.peafowl.testing.Screens;
import com.quarelia.peafowl.ui.vipcard.fragment.CardConsumeDetailFragment;
import com.quarelia.peafowl.ui.vipcard.fragment.CardSuitProjectFragment;
import com.quarelia.peafowl.ui.vipcard.fragment.MyCardFragment;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

import static com.quarelia.peafowl.ui.vipcard.CardScreens.click;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.string;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.toast;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.type;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.column;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.row;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.shown;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.started;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.tab;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.tapRow;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The card jobs, each done as a user would, through the app's screens against the replacement backend.
 */
public class CardJobsTest extends BackendTest {

    /**
     * Package-private so that CardRulesTest logs in with the same pair.
     */
    static final String PHONE = "13800000000";
    static final String PASSWORD = "secret12";

    /**
     * Tab 0 of MyCardActivity lists savings cards and tab 1 lists times cards; each tab's list
     * lives in whichever MyCardFragment is not hidden.
     */
    @Test
    public void myCardsAndCardDetail() {
        login(PHONE, PASSWORD);
        MyCardActivity cards = start(MyCardActivity.class);
        RecyclerView savings = (RecyclerView) shown(cards, MyCardFragment.class).getView().findViewById(R.id.card_list);
        // The recycler column() skips the adapter's last item, the load-more footer, so only card
        // rows are joined.
        assertEquals("金卡储值卡,会员8折卡", column(savings, R.id.card_name));

        tab(cards.findViewById(R.id.type_lay), 1);
        // The fragment is looked up again after the tab change because the shown MyCardFragment is
        // a different one.
        RecyclerView times = (RecyclerView) shown(cards, MyCardFragment.class).getView().findViewById(R.id.card_list);
        assertEquals("洗护次卡", column(times, R.id.txt_count_card_name));

        click(row(times, 0));
        // started() takes the intent the tap queued on MyCardActivity and checks its class before
        // the detail screen is launched from it.
        CardConsumeDetailActivity timesDetail = start(CardConsumeDetailActivity.class, started(cards, CardConsumeDetailActivity.class));
        assertEquals("V0402", text(timesDetail, R.id.txt_card_no));
        ListView projects = (ListView) shown(timesDetail, CardSuitProjectFragment.class).getView().findViewById(R.id.suit_project_list);
        assertEquals("洗剪吹", column(projects, R.id.project_name));
        assertEquals("8", column(projects, R.id.project_balance));
        // On a times card, the detail's tab 0 shows the suit projects and tab 1 shows the consume
        // history.
        tab(timesDetail.findViewById(R.id.type_lay), 1);
        ListView timesHistory = (ListView) shown(timesDetail, CardConsumeDetailFragment.class).getView().findViewById(R.id.consume_list);
        assertEquals("洗剪吹", column(timesHistory, R.id.project_name));

        tab(cards.findViewById(R.id.type_lay), 0);
        // The savings list found before the tab switches is reused here, since tab 0 shows it
        // again.
        click(row(savings, 0));
        CardConsumeDetailActivity detail = start(CardConsumeDetailActivity.class, started(cards, CardConsumeDetailActivity.class));
        // A savings card's detail hides the project/history switch and goes straight to its
        // consume history.
        assertEquals(View.GONE, detail.findViewById(R.id.switch_lay).getVisibility());
        ListView history = (ListView) shown(detail, CardConsumeDetailFragment.class).getView().findViewById(R.id.consume_list);
        assertEquals("洗剪吹", column(history, R.id.project_name));
    }

    @Test
    public void rechargeASavingsCardPaidByAlipay() {
        login(PHONE, PASSWORD);
        MyCardActivity cards = start(MyCardActivity.class);
        RecyclerView savings = (RecyclerView) shown(cards, MyCardFragment.class).getView().findViewById(R.id.card_list);
        click(row(savings, 0).findViewById(R.id.card_recharge));
        // The recharge screen is built from the intent that the row's recharge button started.
        CardRechargeDetailActivity recharge = Screens.open(Robolectric.buildActivity(CardRechargeDetailActivity.class,
                started(cards, CardRechargeDetailActivity.class)));
        assertEquals("金卡储值卡", text(recharge, R.id.saving_card_name));

        click(recharge, R.id.select_store_rl);
        RecyclerView stores = (RecyclerView) recharge.findViewById(R.id.select_store_rv);
        // Row 2 of the store list is picked, and the label then shows that store's name.
        click(row(stores, 2).findViewById(R.id.select_item_rl));
        assertEquals("孔雀造型 徐家汇店", text(recharge, R.id.select_store));
        type(recharge, R.id.saving_money_amount, "200");

        // The flag is static, so finally clears it even if the click or wait throws; without it
        // the same click ends in recharge_failed, as CardRulesTest asserts.
        PayTask.payInTests = true;
        try {
            click(recharge, R.id.pay_commit);
            // The pay answer arrives off the main thread, so the looper is pumped until the screen
            // finishes.
            awaitMain(recharge);
        } finally {
            PayTask.payInTests = false;
        }

        assertEquals(string(R.string.recharge_success), toast());
        assertTrue(recharge.isFinishing());
        JsonObject card = store().find("vipCards", "vipCardNo", "V0401");
        // CardRulesTest sees 500 on V0401 when the payment fails, so the 200 paid here gives 500 +
        // 200 = 700.
        assertEquals(700.0, card.get("balance").getAsDouble(), 0.001);
        // The pay order is stored under the card number as its orderNo; status "1" here contrasts
        // with the "0" an unpaid order keeps.
        JsonObject order = store().find("payOrders", "orderNo", "V0401");
        assertEquals("12", Store.text(order, "storeId"));
        assertEquals("1", Store.text(order, "status"));
    }

    @Test
    public void rechargeHistory() {
        login(PHONE, PASSWORD);
        MyCardActivity cards = start(MyCardActivity.class);
        // The right-hand title text opens the recharge history.
        click(cards, R.id.common_text_right);
        CardRechargeHistoryActivity history = start(CardRechargeHistoryActivity.class, started(cards, CardRechargeHistoryActivity.class));
        RecyclerView list = (RecyclerView) history.findViewById(R.id.recharge_history_list);
        assertEquals("金卡储值卡", column(list, R.id.card_name));
        assertEquals("支付宝", column(list, R.id.recharge_type));
        assertEquals("2024-03-01 10:00:00", column(list, R.id.recharge_time));
    }

    @Test
    public void cardShopToApplicableStoresAndPaidPurchase() {
        login(PHONE, PASSWORD);
        CardStoreListActivity shop = Screens.open(Robolectric.buildActivity(CardStoreListActivity.class));
        RecyclerView list = (RecyclerView) shop.findViewById(R.id.lv_card_store_list);
        // This is the shop's default order of stores, before any filter.
        assertEquals("孔雀造型 人民广场店,青羽美学 陆家嘴店,青羽美学 三里屯店", column(list, R.id.tv_store_name));

        // The filter bar's buttons are the children of the first child of filter_type_view.
        ViewGroup filters = (ViewGroup) ((ViewGroup) shop.findViewById(R.id.filter_type_view)).getChildAt(0);
        click(filters.getChildAt(3));
        // Row 1 of the popup from button 3 reorders the same three stores.
        tapRow(popupList(), 1);
        assertEquals("青羽美学 陆家嘴店,孔雀造型 人民广场店,青羽美学 三里屯店", column(list, R.id.tv_store_name));
        click(filters.getChildAt(0));
        // Button 0's popup needs its submit button before the list narrows to one store.
        tapRow(popupList(), 0);
        click(popup().getContentView().findViewById(R.id.filter_submit_btn));
        assertEquals("孔雀造型 人民广场店", column(list, R.id.tv_store_name));

        // Each store row holds its cards in card_frame; child 0 is the first card.
        click(((ViewGroup) row(list, 0).findViewById(R.id.card_frame)).getChildAt(0));
        CardInfoDetailActivity card = start(CardInfoDetailActivity.class, started(shop, CardInfoDetailActivity.class));
        assertEquals("孔雀金卡", text(card, R.id.saving_card_name));
        // other_store_lay shows because the card applies to more than one store, and the next
        // screen lists two.
        assertEquals(View.VISIBLE, card.findViewById(R.id.other_store_lay).getVisibility());

        click(card, R.id.other_store_lay);
        SuitableStoreListActivity stores = start(SuitableStoreListActivity.class, started(card, SuitableStoreListActivity.class));
        assertEquals("孔雀造型 人民广场店,孔雀造型 徐家汇店", column((ListView) stores.findViewById(R.id.store_listview), R.id.store_name));

        click(card, R.id.buy_card);
        CardBuyActivity buy = start(CardBuyActivity.class, started(card, CardBuyActivity.class));
        assertEquals("孔雀金卡", text(buy, R.id.card_name));
        // The holder name typed here is checked at the end as the user's realName.
        type(buy, R.id.cardholder_et, "林晓");
        PayTask.payInTests = true;
        try {
            click(buy, R.id.buy_card);
            // This purchase ends in a dialog rather than a finished screen, so the wait is for the
            // dialog.
            awaitDialog();
        } finally {
            PayTask.payInTests = false;
        }
        assertEquals("会员卡支付密码统一为悦享App在线支付密码", CardScreens.dialogMessage());
        // Answering the single-button prompt finishes both the buy screen and the card detail
        // under it.
        CardScreens.answer(R.id.one_action);
        assertTrue(buy.isFinishing());
        assertTrue(card.isFinishing());

        assertEquals("林晓", Store.text(store().find("users", "phone", PHONE), "realName"));
        JsonObject bought = store().find("vipCards", "vipCardName", "孔雀金卡");
        assertEquals("301", Store.text(bought, "memberId"));
        assertEquals(1200.0, bought.get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void bindACardByItsNumber() {
        // Searching a card number first shows its details; submitting then binds it.
        login(PHONE, PASSWORD);
        VipCardAddActivity add = start(VipCardAddActivity.class);
        type(add, R.id.addvipcard_txt_search, "M0302");
        click(add, R.id.addvipcard_btn_search);
        assertEquals(View.VISIBLE, add.findViewById(R.id.addvipcard_layout_content).getVisibility());
        assertEquals("M0302", text(add, R.id.addVipCard_txt_cardNo));
        assertEquals("青羽美学 陆家嘴店", text(add, R.id.addVipCard_txt_store));

        click(add, R.id.addvipcard_btn_submit);
        assertTrue(add.isFinishing());
        Intent result = shadowOf(add).getResultIntent();
        // Both result flags are set, and the backend gives the user the member card and coupon
        // C0702.
        assertTrue(result.getBooleanExtra("has_bill", false));
        assertTrue(result.getBooleanExtra("has_coup", false));
        assertEquals("1", Store.text(store().find("members", "memberCardNo", "M0302"), "appUserId"));
        assertEquals("1", Store.text(store().find("coupons", "couponNo", "C0702"), "appUserId"));
    }

    @Test
    public void bindACardByPhoneAndSmsCode() {
        login(PHONE, PASSWORD);
        BindingCardByPhoneActivity bind = start(BindingCardByPhoneActivity.class);
        type(bind, R.id.card_owner, "林晓");
        type(bind, R.id.card_owner_phone, PHONE);
        click(bind, R.id.get_verify_code);
        // The real code is read from the backend's smsCodes record sent to this phone.
        String code = Store.text(store().find("smsCodes", "phone", PHONE), "code");

        // The wrong code is whichever of two fixed strings differs from the real one: if the code
        // is "111111", "222222" is typed, so a mismatch is certain.
        type(bind, R.id.verify_code, code.equals("111111") ? "222222" : "111111");
        click(bind, R.id.submit);
        assertEquals("验证码错误!", text(CardScreens.dialog().getWindow().getDecorView(), R.id.content_text));
        // The error dialog is dismissed before the retry; the retry reuses the same screen.
        click(CardScreens.dialog().getWindow().getDecorView().findViewById(R.id.btn_know));

        type(bind, R.id.verify_code, code);
        click(bind, R.id.submit);
        assertEquals("1", Store.text(store().find("members", "memberCardNo", "M0302"), "appUserId"));
        assertTrue(bind.isFinishing());
    }

    /**
     * Runs the main looper until the screen is finishing, while the pay stand-in answers on its worker thread.
     */
    static void awaitMain(android.app.Activity screen) {
        // At most 500 rounds of 10 ms, about five seconds, with an early exit once finishing; a
        // timeout is not reported here, so the assertions after it fail instead.
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            // Each round runs whatever the worker has posted to the main looper, then sleeps to
            // give the worker time.
            CardScreens.idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs what was posted after the final check.
        CardScreens.idle();
    }

    static PopupWindow popup() {
        // This is the most recent popup the application recorded; a stale, dismissed one fails the
        // assertion.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no popup shown", popup != null && popup.isShowing());
        return popup;
    }

    static ListView popupList() {
        return (ListView) popup().getContentView().findViewById(R.id.popup_list);
    }

    /**
     * Runs the main looper until a dialog shows, while the pay stand-in answers on its worker thread.
     */
    static void awaitDialog() {
        // The wait is the same as awaitMain's, but it ends once the latest dialog is showing.
        for (int i = 0; i < 500 && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); i++) {
            CardScreens.idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        CardScreens.idle();
    }
}
