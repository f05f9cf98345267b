package com.quarelia.peafowl.testing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.common.util.DigestUtil;
import com.quarelia.peafowl.common.util.SharedPrefUtils;
import com.quarelia.peafowl.data.api.PayRetrofitClient;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.history.LoginHistoryDatabase;
import com.quarelia.peafowl.data.model.UserInfoBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Store;
import butterknife.internal.DebouncingOnClickListener;
import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that drive the app against the replacement backend (stubs/backend).
 * <p>
 * The backend starts once per JVM (per Robolectric sandbox, whose static state it shares with the app's clients)
 * on a free loopback port; before each test its store goes back to the seed, the app's own settings
 * changeDataHost/changeDataHostPay (and preList, the picture host) point at it, nobody is logged in, EventBus.getDefault() is a fresh bus
 * (screens of earlier tests stay subscribed to the old one), and Rx's io/computation/new-thread and
 * Android main-thread schedulers run at once, so a click's whole round trip is done when the click returns.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    private static Backend shared;

    protected Backend backend;

    private final List<Activity> alive = new ArrayList<Activity>();

    @Before
    public void pointAppAtBackend() {
        if (shared == null) {
            shared = Backend.start(0);
        }
        backend = shared;
        backend.store().reset();
        backend.verbose(Boolean.getBoolean("backend.log"));

        // RetrofitClient and PayRetrofitClient read these once, when they load, which is right after
        CacheUtil.put("changeDataHost", backend.baseUrl());
        CacheUtil.put("changeDataHostPay", backend.baseUrl() + "datahandler/");
        CacheUtil.put("preList", backend.baseUrl() + "files/");
        assertEquals("RetrofitClient was loaded before the backend settings were set (by a test not extending BackendTest?)",
                backend.baseUrl(), RetrofitClient.baseHost);
        assertEquals(backend.baseUrl() + "datahandler/", PayRetrofitClient.payHost);

        Func1<Scheduler, Scheduler> immediate = new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return Schedulers.immediate();
            }
        };
        RxJavaHooks.reset();
        RxJavaHooks.setOnIOScheduler(immediate);
        RxJavaHooks.setOnComputationScheduler(immediate);
        RxJavaHooks.setOnNewThreadScheduler(immediate);
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        AndroidSchedulers.reset();

        // the app keeps the session and its event bus in static fields, which outlive a test in the sandbox
        AccountManager.logout(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // ButterKnife's click debouncing is one static flag, cleared by a click and set again by a runnable posted to
        // the main looper; a click left unanswered at the end of a test would drop every ButterKnife click after it
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // SharedPrefUtils keeps the context of the first test's application, so its file is cleared through that one
        SharedPrefUtils.clearAll(SharedPrefUtils.appContext);

        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                alive.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                alive.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Ends the screens a test left open, as the end of the app's process would, so their static traces (the home
     * shell's instance, fragment and tab) don't reach the next test; then Rx gets its own schedulers back.
     */
    @After
    public void endScreensAndRestoreSchedulers() {
        for (Activity activity : new ArrayList<Activity>(alive)) {
            try {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
            } catch (RuntimeException e) {
                System.err.println("BackendTest: destroying " + activity + " threw " + e);
            }
        }
        RxJavaHooks.reset();
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    protected Store store() {
        return backend.store();
    }

    /**
     * Runs what is due on the main looper.
     */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Makes sure the store has a user with this phone and password (SHA-1, as the app sends it) and leaves the app
     * as its password login does (LoginFragment.initUserInfo): recent phone saved, session saved, login event posted.
     * Returns the user's row.
     */
    protected JsonObject login(String phone, String password) {
        String hash = DigestUtil.digest(password, "SHA-1");
        JsonObject user = store().find("users", "phone", phone);
        if (user == null) {
            user = backend.addUser(phone, hash);
        }
        user.addProperty("password", hash);
        UserInfoBean info = new Gson().fromJson(user, UserInfoBean.class);
        new LoginHistoryDatabase(RuntimeEnvironment.getApplication()).saveLoginHistory(phone, 5);
        AccountManager.saveUserInfo(info);
        AccountManager.bindPushAccount(info.getCustomerId());
        EventBus.getDefault().post(new UserInfoBean());
        return user;
    }

    /**
     * Starts an activity through its whole start (create, start, resume, visible) and runs the main looper.
     */
    protected <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    protected <T extends Activity> T start(Class<T> activityClass) {
        return start(activityClass, new Intent(RuntimeEnvironment.getApplication(), activityClass));
    }
}
