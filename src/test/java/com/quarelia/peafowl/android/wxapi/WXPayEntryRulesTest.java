/*
 * Walks one recharge from the card list to a WeChat pay order, then hands WXPayEntryActivity the
 * same success answer twice. The first answer comes before the backend has heard from WeChat's
 * server: after five seconds the screen shows pay_failed and finishes, and the card still holds
 * 500. Then PayRoutes.wxPaid marks the order in the store, and a second entry screen shows
 * recharge_success, closes the recharge screen as well and leaves 700 on the card. The trade
 * number links both halves: the app keeps it under "WxOrderNo" in SharedPrefUtils, and the store
 * finds the order by it.
 */
package com.quarelia.peafowl.android.wxapi;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.util.SharedPrefUtils;
import com.quarelia.peafowl.testing.BackendTest;
import com.quarelia.peafowl.testing.Screens;
import com.quarelia.peafowl.ui.vipcard.CardRechargeDetailActivity;
import com.quarelia.peafowl.ui.vipcard.CardScreens;
import com.quarelia.peafowl.ui.vipcard.MyCardActivity;
import com.quarelia.peafowl.ui.vipcard.fragment.MyCardFragment;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.PayRoutes;
import backend.Store;

import static com.quarelia.peafowl.ui.vipcard.CardScreens.click;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.row;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.shown;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.started;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.string;
import static com.quarelia.peafowl.ui.vipcard.CardScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A WeChat payment (here a card recharge) counts only once WeChat's pay server has told the backend: the WeChat app
 * answering "paid" to WXPayEntryActivity is not enough. WeChat's app and server are played here: an installed WeChat
 * as the OpenSDK recognises it, its answer handed to WXPayEntryActivity, its server's word through PayRoutes.wxPaid.
 */
public class WXPayEntryRulesTest extends BackendTest {

    /**
     * WeChat's signing certificate, as the OpenSDK checks it before it talks to the WeChat app.
     */
    private static final String WECHAT_CERTIFICATE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b3009060355040613023836" +
            "31123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c" +
            "54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a30380603" +
            "55040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e74204365" +
            "6e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d343130313131313433" +
            "3933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713" +
            "085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e292043" +
            "6f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f752052657365617263" +
            "6820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a" +
            "864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d6" +
            "0cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8ba" +
            "d12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e9302" +
            "03010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce5458" +
            "42d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9" +
            "d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b8914" +
            "99";

    @Test
    public void aWeChatRechargeCountsOnlyOnceWeChatsServerHasToldTheBackend() {
        // Installed first, so the package manager already lists WeChat when the pay button asks
        // the OpenSDK for it.
        installWeChat();
        login("13800000000", "secret12");
        MyCardActivity cards = start(MyCardActivity.class);
        // The savings cards sit in MyCardFragment's list, and the recharge button of its first row
        // starts CardRechargeDetailActivity.
        RecyclerView savings = (RecyclerView) shown(cards, MyCardFragment.class).getView().findViewById(R.id.card_list);
        click(row(savings, 0).findViewById(R.id.card_recharge));
        // Robolectric only records a started activity, so the recharge screen is built here from
        // the very intent MyCardActivity started, with its extras.
        CardRechargeDetailActivity recharge = Screens.open(Robolectric.buildActivity(CardRechargeDetailActivity.class,
                started(cards, CardRechargeDetailActivity.class)));
        // The trade number is read from "WxOrderNo" next, so row 1 has to be the WeChat payment
        // type.
        CardScreens.tapRow((ListView) recharge.findViewById(R.id.payment_type_list), 1);
        // 200 added to the card's 500 gives the 700 expected at the end.
        CardScreens.type(recharge, R.id.saving_money_amount, "200");
        click(recharge, R.id.pay_commit);
        String tradeNo = (String) SharedPrefUtils.getValue("WxOrderNo", "");
        // The order is in the store but still at status "0", before the server has said anything.
        assertEquals("0", Store.text(store().find("payOrders", "tradeNo", tradeNo), "status"));

        // An empty intent is enough, because the answer is passed to onResp directly and not
        // through the intent.
        WXPayEntryActivity early = start(WXPayEntryActivity.class, new Intent());
        early.onResp(paid());
        // Moves the main looper's clock five seconds, one second at a time, so delayed work posted
        // by the entry screen gets to run.
        for (int i = 0; i < 5; i++) {
            CardScreens.later(1000);
        }
        assertEquals(string(R.string.pay_failed), toast());
        assertTrue(early.isFinishing());
        // The balance is unchanged, because the store has not marked the order paid.
        assertEquals(500.0, store().find("vipCards", "vipCardNo", "V0401").get("balance").getAsDouble(), 0.001);

        // Plays WeChat's server telling the backend about this order, so the same app answer now
        // counts.
        PayRoutes.wxPaid(store(), tradeNo);
        WXPayEntryActivity told = start(WXPayEntryActivity.class, new Intent());
        told.onResp(paid());
        // No waiting is needed this time, only what is already due on the main looper.
        CardScreens.idle();
        assertEquals(string(R.string.recharge_success), toast());
        assertTrue(told.isFinishing());
        // Success closes the recharge screen too, while the card list under it stays open (last
        // check).
        assertTrue(recharge.isFinishing());
        assertEquals(700.0, store().find("vipCards", "vipCardNo", "V0401").get("balance").getAsDouble(), 0.001);
        assertFalse(cards.isFinishing());
    }

    /**
     * The answer the WeChat app gives after the user paid in it.
     */
    private static PayResp paid() {
        PayResp resp = new PayResp();
        // ERR_OK is all the app's answer carries, and nothing in it shows that the server saw the
        // payment.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        return resp;
    }

    /**
     * A WeChat app on the device, signed as WeChat is and able to pay.
     */
    private static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The signature bytes come from the hex text in the certificate field.
        weChat.signatures = new Signature[]{new Signature(WECHAT_CERTIFICATE)};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        // The OpenSDK reads this meta-data key of the installed app, and the value is used as
        // given.
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x27000D00);
        // Robolectric's package manager then reports this package to the app under test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }
}
