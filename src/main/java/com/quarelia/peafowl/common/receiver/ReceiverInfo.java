/*
 * Receives push notifications and messages from the push SDK. onNotification reads the extras as
 * JSON and, depending on the "t" code, updates read-tag statics in AppConfig, sends broadcasts and
 * posts EventBus events. When a notification is opened or clicked, openNotification parses the
 * nested "MGG" JSON and starts a target activity stacked on HomePageActivity. onMessage and
 * onNotificationRemoved only log.
 */
package com.quarelia.peafowl.common.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.util.IdEncoder;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.discover.TrendTransmitBean;
import com.quarelia.peafowl.ui.comment.StaffCommentActivity;
import com.quarelia.peafowl.ui.common.CommonWebViewActivity;
import com.quarelia.peafowl.ui.discover.activity.CircleDetailActivity;
import com.quarelia.peafowl.ui.discover.activity.TrendDetailActivity;
import com.quarelia.peafowl.ui.main.HomePageActivity;
import com.quarelia.peafowl.ui.reserve.MyReserveActivity;
import com.quarelia.peafowl.ui.stylist.activity.StylistIndexActivity;
import com.quarelia.peafowl.ui.userpage.UserPageActivity;
import com.quarelia.peafowl.ui.works.activity.WorksIndexActivity;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverInfo extends MessageReceiver {
    // 消息接收部分的LOG_TAG
    public static final String TAG = "receiver";

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // obj ends up as the last extra whose value parses as JSON; a value that fails to parse
        // leaves the earlier result in place. With a null map or no parseable value the method
        // only logs and returns.
        JSONObject obj = null;
        if (extraMap != null) {
            Set<Map.Entry<String, String>> set = extraMap.entrySet();
            Iterator<Map.Entry<String, String>> it = set.iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                Log.d("receiver", "@Get diy param : Key=" + entry.getKey() + " , Value=" + entry.getValue());
                try {
                    // Prefixing "" makes a null value the text "null" instead of passing null to
                    // the constructor.
                    obj = new JSONObject("" + entry.getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.d("receiver", "@收到通知" + " && 自定义消息为空");
        }
        if (obj == null) {
            Log.d(TAG, "收到一条推送通知 ： " + title + summary);
            return;
        }

        // For t 21 the discover tags become "2" and "22", and the sub-tag picked by type becomes
        // 12, 14, 16, 18 or 20. Opening the same kind of notification in openNotification sets the
        // paired values 1, 21 and 11 to 19. A type outside 1 to 5 leaves the sub-tags unchanged.
        if ("21".equals(obj.optString("t"))) {
            String type = obj.optString("type");
            TrendTransmitBean bean = new TrendTransmitBean();
            bean.setType(obj.optString("t"));
            bean.setInfoType(type);
            AppConfig.discoverReadTag = "2";
            AppConfig.discoverNavReadTag = "22";
            if ("1".equals(type)) {
                AppConfig.showReadTag = "12";
            } else if ("2".equals(type)) {
                AppConfig.lifeReadTag = "14";
            } else if ("3".equals(type)) {
                AppConfig.personReadTag = "16";
            } else if ("4".equals(type)) {
                AppConfig.brandReadTag = "18";
            } else if ("5".equals(type)) {
                AppConfig.specialReadTag = "20";
            }
            //发送推送消息
            EventBus.getDefault().post(bean);
        } else if (!"15".equals(obj.optString("t"))) {
            AppConfig.officialMessageContent = obj.optString("name") + "：" + summary;
            AppConfig.messageReadTag = "0";
            AppConfig.officialMessageReadTag = "0";
            //发送广播给接收者
            context.sendBroadcast(new Intent(AppConstant.GET_NEW_MESSAGE.value));
            //发送推送消息
            EventBus.getDefault().post(new ReceiverInfo());
        } else {
            // t 15 only sends this literal broadcast action and posts no EventBus event.
            context.sendBroadcast(new Intent("GET_BILL_INFO_ACTION"));
        }
        Log.d(TAG, "收到一条推送通知 ： " + title + summary);
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        try {
            Log.d("EventBus", "EventBus发送");
            Log.d(TAG, "收到一条推送消息 ： " + cPushMessage.getTitle());
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
    }

    /**
     * 处理点击事件
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        openNotification(context, title, summary, extraMap);

    }

    /**
     * extraMap is a JSON string whose "MGG" entry is itself a JSON string holding the fields. If
     * parsing fails or "MGG" is empty, every field stays "" and obj stays null, so t is "" and
     * control reaches the final else, MyReserveActivity.
     */
    private void openNotification(Context context, String title, String summary, String extraMap) {
        String v = "";
        String t = "";
        String name = "";
        String url = "";
        String sharetitle = "";
        String sharesubtitle = "";
        String imageurl = "";
        String type = "";
        String readamount = "";
        JSONObject obj = null;
        try {
            JSONObject extraObj = new JSONObject(extraMap);
            String extraInfo = extraObj.optString("MGG");
            if (!TextUtils.isEmpty(extraInfo)) {
                obj = new JSONObject(extraInfo);
                v = obj.optString("v");
                t = obj.optString("t");
                name = obj.optString("name");
                url = obj.optString("url");
                readamount = obj.optString("readamount");
                imageurl = obj.optString("imageurl");
                type = obj.optString("type");
                sharetitle = obj.optString("shareTitle");
                sharesubtitle = obj.optString("shareSubtitle");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "app进程存活,通知打开处理" + extraMap);
        // FLAG_ACTIVITY_NEW_TASK is required because the context here is not an Activity. For t 15
        // only HomePageActivity starts, and next_action tells it to open quick pay.
        if ("15".equals(t)) {
            Intent homeIntent = new Intent(context, HomePageActivity.class);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            homeIntent.putExtra("next_action", "quick_pay");
            context.startActivity(homeIntent);
        } else {
            // mainIntent goes first in startActivities, so HomePageActivity sits beneath the
            // target screen and Back from the target returns there.
            Intent mainIntent = new Intent(context, HomePageActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent intent;
            if ("11".equals(t)) {
                intent = new Intent(context, StaffCommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("billingNo", v);
                bundle.putString("companyId", "");
                intent.putExtras(bundle);
            } else if ("90".equals(t)) {
                intent = new Intent(context, CommonWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", name);
                intent.putExtras(bundle);
            } else if ("17".equals(t)) {
                // Codes 17, 18 and 19 are handled identically and pass v as targetId.
                intent = new Intent(context, CircleDetailActivity.class);
                intent.putExtra("targetId", v);
            } else if ("18".equals(t)) {
                intent = new Intent(context, CircleDetailActivity.class);
                intent.putExtra("targetId", v);
            } else if ("19".equals(t)) {
                intent = new Intent(context, CircleDetailActivity.class);
                intent.putExtra("targetId", v);
            } else if ("20".equals(t)) {
                // For t 20, rt "2" opens the stylist page keyed by rsid; any other rt opens the
                // user page keyed by v.
                if ("2".equals(obj.optString("rt"))) {
                    intent = new Intent(context, StylistIndexActivity.class);
                    intent.putExtra("staffAppUserId", obj.optString("rsid"));
                } else {
                    intent = new Intent(context, UserPageActivity.class);
                    intent.putExtra("targetId", obj.optString("v"));
                }
            } else if ("21".equals(t)) {
                intent = new Intent(context, TrendDetailActivity.class);
                intent.putExtra("title", sharetitle);
                // The detail page URL is baseHost plus news/html/details?id= and the encoded v,
                // while the raw v goes in newsId. The extra key "summry" is spelled as the
                // receiving activity must read it.
                intent.putExtra("url", RetrofitClient.baseHost + "news/html/details?" + "id=" + IdEncoder.encode(v));
                intent.putExtra("newsId", v);
                intent.putExtra("readAmount", readamount);
                intent.putExtra("imageUrl", imageurl);
                intent.putExtra("summry", sharesubtitle);
                AppConfig.discoverReadTag = "1";
                AppConfig.discoverNavReadTag = "21";
                if ("1".equals(type)) {
                    AppConfig.showReadTag = "11";
                } else if ("2".equals(type)) {
                    AppConfig.lifeReadTag = "13";
                } else if ("3".equals(type)) {
                    AppConfig.personReadTag = "15";
                } else if ("4".equals(type)) {
                    AppConfig.brandReadTag = "17";
                } else if ("5".equals(type)) {
                    AppConfig.specialReadTag = "19";
                }
                // The bean lets listeners react to the read tags changed just above, in the same
                // way onNotification does for t 21.
                TrendTransmitBean bean = new TrendTransmitBean();
                bean.setType("21");
                bean.setInfoType(type);
                EventBus.getDefault().post(bean);
            } else if ("23".equals(t)) {
                intent = new Intent(context, WorksIndexActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("worksId", v);
                intent.putExtras(bundle);
            } else {
                // Fallback for any unmatched t, including "" after a parse failure; it passes the
                // login ticket as customerId.
                intent = new Intent(context, MyReserveActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("customerId", AppConfig.getTicket());
                intent.putExtras(bundle);
            }
            Log.d("receiver", "contextName:" + context.getClass().getName());
            context.startActivities(new Intent[]{mainIntent, intent});
        }
    }

    /**
     * Opening and clicking with no action both go through openNotification, so they behave the
     * same.
     */
    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        openNotification(context, title, summary, extraMap);
    }

    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        Log.d(TAG, "onNotificationRemoved ： " + messageId);
    }

}
