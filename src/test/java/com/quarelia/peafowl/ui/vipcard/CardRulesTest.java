/*
 * Robolectric tests of edge rules behind the card screens: paging of my cards and of the card
 * shop, the background that a scanned sale card keeps, and recharges and purchases that change the
 * backend only when paid. Most tests first reshape store() data, for example by cloning cards,
 * stores or sale cards, and then open screens and compare list counts, texts and store records.
 * The paging checks rely on scrollToEnd, which calls the list's scroll listener directly. The
 * payment checks reuse CardJobsTest's flag-and-wait pattern, or leave the flag off to get the
 * unpaid path. The home screen controller is kept in a field so that @After can tear it down.
 */
package com.quarelia.peafowl.ui.vipcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.testing.BackendTest;
import com.quarelia.peafowl.testing.Screens;
import com.quarelia.peafowl.ui.common.adapter.LoadMoreRecyclerAdapter;
import com.quarelia.peafowl.ui.homepage.fragments.HomePageFragment;
import com.quarelia.peafowl.ui.main.HomePageActivity;
import com.quarelia.peafowl.ui.vipcard.fragment.MyCardFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

import backend.Store;

import static com.quarelia.peafowl.ui.vipcard.CardScreens.click;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.column;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.row;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.shown;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.started;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.string;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.tab;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the card jobs rest on: paging of my cards and of the card shop, the background a scanned card keeps,
 * and a recharge changing a card only once it is paid.
 */
public class CardRulesTest extends BackendTest {

    /**
     * Set only by the scanned-card test and null in every other test.
     */
    private ActivityController<HomePageActivity> shell;

    @After
    public void leaveHome() {
        if (shell != null) {
            // The home screen is driven through pause, stop and destroy so it does not outlive its
            // test.
            shell.pause().stop().destroy();
        }
    }

    @Test
    public void myCardsShownAgainStartFromTheFirstPage() {
        JsonObject user = login(CardJobsTest.PHONE, CardJobsTest.PASSWORD);
        // Twenty clones of V0401, numbered V91 to V920, each with V0401's id removed and its own
        // name.
        for (int i = 1; i <= 20; i++) {
            JsonObject card = store().find("vipCards", "vipCardNo", "V0401").deepCopy();
            card.remove("id");
            card.addProperty("vipCardNo", "V9" + i);
            card.addProperty("vipCardName", "储值卡" + i);
            store().insert("vipCards", card);
        }
        ActivityController<MyCardActivity> controller = Robolectric.buildActivity(MyCardActivity.class).setup();
        idle();
        RecyclerView list = (RecyclerView) shown(controller.get(), MyCardFragment.class).getView().findViewById(R.id.card_list);
        // The first page holds 15 cards plus the footer; after the scroll the 2 savings cards plus
        // the 20 clones give 22 + 1.
        assertEquals(15 + 1, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals(22 + 1, list.getAdapter().getItemCount());

        // Pausing and resuming reloads the list: it must hold the first 15 again, none repeated
        // and starting with the first card, not the 22 appended to.
        controller.pause().resume();
        idle();
        String[] names = column(list, R.id.card_name).split(",");
        assertEquals(15, names.length);
        assertEquals(names.length, new HashSet<String>(Arrays.asList(names)).size());
        assertEquals("金卡储值卡", names[0]);
    }

    @Test
    public void cardShopFooterStopsWhenALaterPageIsEmpty() {
        // The shop starts with three stores, and twelve clones of store 11, each selling a copy of
        // card 501, make exactly 15, one full page.
        for (int i = 1; i <= 12; i++) {
            JsonObject salon = store().find("stores", "storeId", "11").deepCopy();
            salon.addProperty("id", "9" + i);
            salon.addProperty("storeId", "9" + i);
            salon.addProperty("storeName", "孔雀造型 分店" + i);
            store().insert("stores", salon);
            JsonObject sale = store().find("saleCards", "id", "501").deepCopy();
            sale.addProperty("id", "59" + i);
            sale.addProperty("storeId", "9" + i);
            store().insert("saleCards", sale);
        }
        CardStoreListActivity shop = Screens.open(Robolectric.buildActivity(CardStoreListActivity.class));
        RecyclerView list = (RecyclerView) shop.findViewById(R.id.lv_card_store_list);
        LoadMoreRecyclerAdapter adapter = (LoadMoreRecyclerAdapter) list.getAdapter();
        assertEquals(15 + 1, adapter.getItemCount());
        // Load-more status is 0 while more pages may follow.
        assertEquals(0, adapter.loadMoreStatus);

        // The next page comes back empty: the count stays 16, the status turns 2 and the footer's
        // content is hidden.
        scrollToEnd(list);
        assertEquals(15 + 1, adapter.getItemCount());
        assertEquals(2, adapter.loadMoreStatus);
        assertEquals(View.GONE, row(list, 15).findViewById(R.id.main_lay).getVisibility());
    }

    @Test
    public void aScannedCardForSaleKeepsTheBackgroundOfItsCode() {
        login(CardJobsTest.PHONE, CardJobsTest.PASSWORD);
        // The city cache entries are set before the home screen opens.
        CacheUtil.put("cityCode", "310100:上海");
        CacheUtil.put("choosedCityCode", "310100:上海");
        HomePageActivity.setPosition(-1);
        shell = Robolectric.buildActivity(HomePageActivity.class);
        HomePageActivity home = Screens.open(shell);
        HomePageFragment fragment = (HomePageFragment) home.getSupportFragmentManager().getFragments().get(0);
        Intent scanned = new Intent();
        scanned.putExtra("result", "{\"type\":\"saleCard\",\"companyId\":\"1\",\"cardType\":\"1\",\"storeId\":\"11\","
                + "\"productCardId\":\"501\",\"bgIndex\":\"2\"}");
        // A scan result is handed to the home fragment as a successful result for request 1;
        // bgIndex "2" should give the detail the myvipcard_bg_3 background.
        fragment.onActivityResult(1, Activity.RESULT_OK, scanned);

        CardInfoDetailActivity card = start(CardInfoDetailActivity.class, started(home, CardInfoDetailActivity.class));
        assertEquals("孔雀金卡", CardScreens.text(card, R.id.saving_card_name));
        assertEquals(R.drawable.myvipcard_bg_3,
                shadowOf(card.findViewById(R.id.saving_card_lay).getBackground()).getCreatedFromResId());
    }

    @Test
    public void anUnpaidRechargeLeavesTheCardAsItWas() {
        // The pay flag stays off here, so the payment fails.
        CardRechargeDetailActivity recharge = openRecharge(0, 0);
        CardScreens.type(recharge, R.id.saving_money_amount, "200");
        click(recharge, R.id.pay_commit);
        awaitToast();

        // The screen stays open, the balance stays 500 and the order created stays at status "0".
        assertEquals(string(R.string.recharge_failed), toast());
        assertFalse(recharge.isFinishing());
        assertEquals(500.0, store().find("vipCards", "vipCardNo", "V0401").get("balance").getAsDouble(), 0.001);
        assertEquals("0", Store.text(store().find("payOrders", "orderNo", "V0401"), "status"));
    }

    @Test
    public void aLoneDecimalPointIsNoAmount() {
        CardRechargeDetailActivity recharge = openRecharge(0, 0);
        // A lone "." counts as an empty amount, so no pay order is created.
        CardScreens.type(recharge, R.id.saving_money_amount, ".");
        click(recharge, R.id.pay_commit);

        assertEquals("充值金额不能为空", toast());
        assertNull(store().find("payOrders", "orderNo", "V0401"));
    }

    @Test
    public void aTimesCardRechargeAddsItsTimesForEachOneBought() {
        // Tab 1, row 0 is the times card V0402.
        CardRechargeDetailActivity recharge = openRecharge(1, 0);
        View count = recharge.findViewById(R.id.count_view);
        tapPlus(count);
        // One tap on plus makes the count 2, and the screen shows 20 times for it.
        assertEquals(String.format(string(R.string.times_amount), 20), CardScreens.text(recharge, R.id.times_amount));

        PayTask.payInTests = true;
        try {
            click(recharge, R.id.pay_commit);
            CardJobsTest.awaitMain(recharge);
        } finally {
            PayTask.payInTests = false;
        }
        JsonObject order = store().find("payOrders", "orderNo", "V0402");
        // The order records the count 2 and a totalFee of 600.0, and the card's balance ends at
        // 28.
        assertEquals("600.0", Store.text(order, "totalFee"));
        assertEquals("2", Store.text(order, "amount"));
        assertEquals(28.0, store().find("vipCards", "vipCardNo", "V0402").get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void aFirstCardBoughtKeepsItsScreenUntilThePasswordPromptIsAnswered() {
        // This user has no member card yet, so the buy screen gets no memberId extra.
        login("13700000009", "secret12");
        // The card detail is opened straight from the intent extras rather than from the shop.
        Intent forSale = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CardInfoDetailActivity.class);
        forSale.putExtra("companyId", "2");
        forSale.putExtra("type", "1");
        forSale.putExtra("storeId", "21");
        forSale.putExtra("productCardId", "503");
        CardInfoDetailActivity card = start(CardInfoDetailActivity.class, forSale);
        click(card, R.id.buy_card);
        CardBuyActivity buy = start(CardBuyActivity.class, started(card, CardBuyActivity.class));
        assertNull(buy.getIntent().getStringExtra("memberId"));
        CardScreens.type(buy, R.id.cardholder_et, "陈新");
        PayTask.payInTests = true;
        try {
            click(buy, R.id.buy_card);
            CardJobsTest.awaitDialog();
        } finally {
            PayTask.payInTests = false;
        }

        // A first card brings a password prompt, and the buy screen stays open until it is
        // answered.
        assertEquals("办卡成功，默认会员卡支付密码为6个1，如需更改，可立即前往", CardScreens.dialogMessage());
        assertFalse(buy.isFinishing());
        CardScreens.answer(R.id.cancel_action);
        // Cancelling starts the card shop, and only then does the buy screen finish.
        started(buy, CardStoreListActivity.class);
        assertTrue(buy.isFinishing());
        JsonObject member = store().find("members", "phone", "13700000009");
        assertEquals("陈新", Store.text(member, "name"));
        // The purchase creates the member with the typed name, and the member's first card holds
        // 550.
        assertEquals(550.0, store().findAll("vipCards", "memberId", Store.text(member, "id")).get(0).get("balance").getAsDouble(), 0.001);
    }

    /**
     * My cards on a tab, then "recharge" on a card: the recharge screen, its stores loaded.
     */
    private CardRechargeDetailActivity openRecharge(int tabIndex, int cardRow) {
        login(CardJobsTest.PHONE, CardJobsTest.PASSWORD);
        MyCardActivity cards = start(MyCardActivity.class);
        // The tab is tapped even for index 0, so both tabs share one path.
        tab(cards.findViewById(R.id.type_lay), tabIndex);
        RecyclerView list = (RecyclerView) shown(cards, MyCardFragment.class).getView().findViewById(R.id.card_list);
        click(row(list, cardRow).findViewById(R.id.card_recharge));
        return Screens.open(Robolectric.buildActivity(CardRechargeDetailActivity.class, started(cards, CardRechargeDetailActivity.class)));
    }

    /**
     * A finger on the "+" of the count control, where it draws it.
     */
    private static void tapPlus(View count) {
        // The control is drawn once into a 600x200 bitmap before the touch, so its plus has been
        // drawn where the tap aims.
        count.draw(new Canvas(Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888)));
        // The tap aims at the middle of the plus: halfway between dimens x210 and x268 across, and
        // between x10 and x68 down.
        float x = (count.getResources().getDimension(R.dimen.x210) + count.getResources().getDimension(R.dimen.x268)) / 2;
        float y = (count.getResources().getDimension(R.dimen.x10) + count.getResources().getDimension(R.dimen.x68)) / 2;
        long now = SystemClock.uptimeMillis();
        count.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The press and release are at the same point, 50 ms apart, so the control sees a tap, not
        // a drag.
        count.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        CardScreens.idle();
    }

    /**
     * A finger scrolling a list to its end and letting go: the list's scroll listener hears it.
     */
    static void scrollToEnd(RecyclerView list) {
        // row() lays the list out first if it has not been laid out yet.
        row(list, 0);
        // The list jumps to its last item, the footer, and is laid out again at 480x4000 so that
        // the footer is on screen.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        try {
            // The app's listener is the one held in RecyclerView's private mScrollListener field,
            // so it is called directly.
            Field field = RecyclerView.class.getDeclaredField("mScrollListener");
            field.setAccessible(true);
            RecyclerView.OnScrollListener listener = (RecyclerView.OnScrollListener) field.get(list);
            // A downward scroll of 100 followed by the idle state is what a finger letting go at
            // the end would send.
            listener.onScrolled(list, 0, 100);
            listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        CardScreens.idle();
    }

    /**
     * Runs the main looper until a toast shows, while the pay stand-in answers on its worker thread.
     */
    private static void awaitToast() {
        // The wait ends once any toast has been recorded, so a toast left over from earlier in the
        // test would end it at once.
        for (int i = 0; i < 500 && toast() == null; i++) {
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
