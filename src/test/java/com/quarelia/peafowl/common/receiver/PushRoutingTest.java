/*
 * Fires the broadcasts that the push SDK's MessageReceiver listens for and watches what the app's
 * receiver does. The real payload travels as a JSON string under "MGG", inside the "extraMap"
 * JSON. Arriving notifications are judged by the read-tag counters in AppConfig, the events caught
 * on EventBus and the last broadcast sent. Opened ones are judged by the activity intents they
 * start, which open() collects. The before-method gives the tags fixed starting values, so each
 * step's change can be read off exactly.
 */
package com.quarelia.peafowl.common.receiver;

import android.app.Application;
import android.content.Intent;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.util.IdEncoder;
import com.quarelia.peafowl.data.model.discover.TrendTransmitBean;
import com.quarelia.peafowl.testing.BackendTest;
import com.quarelia.peafowl.ui.comment.StaffCommentActivity;
import com.quarelia.peafowl.ui.common.CommonWebViewActivity;
import com.quarelia.peafowl.ui.discover.activity.CircleDetailActivity;
import com.quarelia.peafowl.ui.discover.activity.TrendDetailActivity;
import com.quarelia.peafowl.ui.main.HomePageActivity;
import com.quarelia.peafowl.ui.reserve.MyReserveActivity;
import com.quarelia.peafowl.ui.stylist.activity.StylistIndexActivity;
import com.quarelia.peafowl.ui.userpage.UserPageActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * How the push receiver treats what the push service hands it: arriving notifications by their "t", opened ones
 * routed by the "MGG" extra.
 */
public class PushRoutingTest extends BackendTest {

    private Application app;
    /**
     * Holds every event of either type in arrival order, so tests can check both which events came
     * and how many.
     */
    private final List<Object> events = new ArrayList<>();

    public class Events {
        @Subscribe
        public void on(TrendTransmitBean bean) {
            events.add(bean);
        }

        @Subscribe
        public void on(ReceiverInfo info) {
            events.add(info);
        }
    }

    /**
     * A single instance, so the after-method unregisters the same object it registered.
     */
    private final Events listener = new Events();

    @Before
    public void listen() {
        app = RuntimeEnvironment.getApplication();
        // JUnit runs BackendTest's before-method first, so this joins the fresh bus installed
        // there.
        EventBus.getDefault().register(listener);
        // Starting values: a "t" of 21 moves discoverReadTag from 1 to 2, discoverNavReadTag from
        // 21 to 22 and lifeReadTag from 13 to 14, while personReadTag stays at 15.
        AppConfig.officialMessageReadTag = "-1";
        AppConfig.discoverReadTag = "1";
        AppConfig.discoverNavReadTag = "21";
        AppConfig.lifeReadTag = "13";
        AppConfig.personReadTag = "15";
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(listener);
    }

    private void arrive(JSONObject mgg, String summary) throws Exception {
        // setPackage keeps the broadcast to this app's own receivers, and MGG is encoded twice:
        // once as JSON text and again inside extraMap.
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra("type", "notify").putExtra("title", "title").putExtra("summary", summary)
                .putExtra("extraMap", new JSONObject().put("MGG", mgg.toString()).toString()));
        // The receiver's delivery waits on the main looper, so it runs only here.
        idle();
    }

    private Intent[] open(JSONObject mgg) throws Exception {
        JSONObject extra = new JSONObject();
        // A null payload sends an extraMap with no MGG at all.
        if (mgg != null) {
            extra.put("MGG", mgg.toString());
        }
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra("title", "title").putExtra("summary", "summary").putExtra("extraMap", extra.toString()));
        idle();
        // At most two starts may come from one opening: the target and, under it, the home screen.
        // A third start fails the check below.
        Intent top = shadowOf(app).getNextStartedActivity();
        Intent below = shadowOf(app).getNextStartedActivity();
        if (below != null) {
            assertEquals("home lies under every target", HomePageActivity.class.getName(), below.getComponent().getClassName());
        }
        assertNull(shadowOf(app).getNextStartedActivity());
        // below is null when only one screen started, as the quick-pay case expects.
        return new Intent[]{top, below};
    }

    private static Intent opened(Intent[] stack, Class<?> screen) {
        assertEquals(screen.getName(), stack[0].getComponent().getClassName());
        return stack[0];
    }

    @Test
    public void arrivingNotificationsUpdateBadgeStateOrTrendStateOrAskForTheBill() throws Exception {
        arrive(new JSONObject().put("t", "21").put("type", "2"), "news");
        assertEquals("2", AppConfig.discoverReadTag);
        assertEquals("22", AppConfig.discoverNavReadTag);
        assertEquals("14", AppConfig.lifeReadTag);
        assertEquals("15", AppConfig.personReadTag);
        assertEquals("21", ((TrendTransmitBean) events.get(0)).getType());
        assertEquals("2", ((TrendTransmitBean) events.get(0)).getInfoType());
        assertEquals("-1", AppConfig.officialMessageReadTag);

        // A "t" of 15 only asks for the bill through a broadcast, with no event and no change to
        // the tags.
        arrive(new JSONObject().put("t", "15"), "bill");
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals("GET_BILL_INFO_ACTION", broadcasts.get(broadcasts.size() - 1).getAction());
        assertEquals("-1", AppConfig.officialMessageReadTag);
        assertEquals(1, events.size());

        // A "t" of 17 resets the official message tag to "0" and stores the name, a full-width
        // colon and the summary as its content. It also broadcasts GET_NEW_MESSAGE and posts a
        // ReceiverInfo.
        arrive(new JSONObject().put("t", "17").put("name", "小美"), "赞了你的动态");
        assertEquals("0", AppConfig.officialMessageReadTag);
        assertEquals("小美：赞了你的动态", AppConfig.officialMessageContent);
        broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals(AppConstant.GET_NEW_MESSAGE.value, broadcasts.get(broadcasts.size() - 1).getAction());
        assertTrue(events.get(1) instanceof ReceiverInfo);
    }

    @Test
    public void openedNotificationsRouteByType() throws Exception {
        // A session gives AppConfig.getTicket() the value that the fallback route passes as
        // customerId.
        login("13800000000", "123456");

        // Opening a "t" of 15 goes to the home screen itself with next_action "quick_pay", so
        // nothing lies under it.
        Intent[] quickPay = open(new JSONObject().put("t", "15"));
        assertEquals(HomePageActivity.class.getName(), quickPay[0].getComponent().getClassName());
        assertEquals("quick_pay", quickPay[0].getStringExtra("next_action"));
        assertNull(quickPay[1]);

        assertEquals("B1", opened(open(new JSONObject().put("t", "11").put("v", "B1")), StaffCommentActivity.class)
                .getStringExtra("billingNo"));
        Intent web = opened(open(new JSONObject().put("t", "90").put("url", "http://x/p").put("name", "活动")), CommonWebViewActivity.class);
        assertEquals("http://x/p", web.getStringExtra("url"));
        assertEquals("活动", web.getStringExtra("title"));
        // Types 17, 18 and 19 all open the circle detail, with "v" as targetId.
        for (String t : new String[]{"17", "18", "19"}) {
            assertEquals("P" + t, opened(open(new JSONObject().put("t", t).put("v", "P" + t)), CircleDetailActivity.class)
                    .getStringExtra("targetId"));
        }
        // For a "t" of 20, "rt" picks the screen: "2" opens the stylist page with "rsid", and "1"
        // opens the user page with "v".
        assertEquals("501", opened(open(new JSONObject().put("t", "20").put("rt", "2").put("rsid", "501").put("v", "9")),
                StylistIndexActivity.class).getStringExtra("staffAppUserId"));
        assertEquals("9", opened(open(new JSONObject().put("t", "20").put("rt", "1").put("rsid", "501").put("v", "9")),
                UserPageActivity.class).getStringExtra("targetId"));

        Intent trend = opened(open(new JSONObject().put("t", "21").put("v", "N5").put("type", "3").put("shareTitle", "秋冬发色")),
                TrendDetailActivity.class);
        // The detail URL is the backend's base URL, then the details path, then the
        // IdEncoder-encoded "v".
        assertEquals(backend.baseUrl() + "news/html/details?id=" + IdEncoder.encode("N5"), trend.getStringExtra("url"));
        assertEquals("N5", trend.getStringExtra("newsId"));
        assertEquals("秋冬发色", trend.getStringExtra("title"));
        // Opening leaves the read tags at their starting values, yet it posts a TrendTransmitBean
        // with the payload's type.
        assertEquals("1", AppConfig.discoverReadTag);
        assertEquals("21", AppConfig.discoverNavReadTag);
        assertEquals("15", AppConfig.personReadTag);
        assertEquals("3", ((TrendTransmitBean) events.get(events.size() - 1)).getInfoType());

        // no payload, or a type nobody knows: the user's reservations
        assertEquals(AppConfig.getTicket(), opened(open(null), MyReserveActivity.class).getStringExtra("customerId"));
        // An unknown "t" falls back the same way.
        opened(open(new JSONObject().put("t", "77")), MyReserveActivity.class);
    }
}
