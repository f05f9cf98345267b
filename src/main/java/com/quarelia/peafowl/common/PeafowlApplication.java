/*
 * Application subclass that publishes itself as a static Context for code that has none. It also
 * keeps a list of live activities so they can all be finished together. Callers add and remove
 * activities through addActivity and removeActivity, and finishActivity finishes those that remain
 * and empties the list.
 */
package com.quarelia.peafowl.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.mobileim.YWAPI;
import com.quarelia.peafowl.common.ali_im.LoginSampleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存全局Context，记录已打开、未销毁的Activity
 */
public class PeafowlApplication extends Application {

    private static Context context;
    /**
     * A static list, so it holds strong references to its activities until removeActivity or
     * finishActivity drops them.
     */
    private static List<Activity> activityList = new ArrayList<Activity>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 在任何静态初始化读取之前就绪
        context = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        //初始化IM
        YWAPI.init(this, LoginSampleHelper.APP_KEY);
    }

    public static Context getContext() {
        return context;
    }

    public static void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 销毁的Activity不再保留
     */
    public static void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭所有已打开的Activity
     */
    public static void finishActivity() {
        for (Activity activity : activityList) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is cleared after the loop, not inside it, because removing from the list during
        // the for-each would throw ConcurrentModificationException.
        activityList.clear();
    }

    /**
     * 关闭当前所有Activity（回首页时使用，首页随后重新加入）
     */
    public void exit() {
        finishActivity();
    }
}
