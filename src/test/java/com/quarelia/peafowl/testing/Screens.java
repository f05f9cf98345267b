package com.quarelia.peafowl.testing;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.Scanner;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

import static org.robolectric.Shadows.shadowOf;

/**
 * Screen-side helpers for tests extending {@link BackendTest}.
 */
public final class Screens {

    private Screens() {
    }

    /**
     * Runs an action (starting a screen, switching a tab) whose requests are answered only once it is done, as the
     * network does: several screens ask for data before they have made the views the answer fills (the home
     * fragment asks for the cities, the salon and stylist lists for the brands, before building their filters).
     */
    public static void answerAfter(Runnable action) {
        final TestScheduler network = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return network;
            }
        });
        try {
            action.run();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
                @Override
                public Scheduler call(Scheduler scheduler) {
                    return Schedulers.immediate();
                }
            });
        }
        network.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts a screen through its whole start, its first requests answered once it is built.
     */
    public static <T extends Activity> T open(final ActivityController<T> controller) {
        answerAfter(new Runnable() {
            @Override
            public void run() {
                controller.setup();
            }
        });
        layout(controller.get());
        return controller.get();
    }

    /**
     * Lays the window out as a 1080x1920 screen would, so lists and pagers make their rows and pages.
     */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * Lays the window out (as {@link #layout} does) and fails unless the view shows inside it: not hidden, not pushed
     * off the screen by what stands above it.
     */
    public static View onScreen(Activity activity, View view) {
        layout(activity);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (!view.isShown() || at[0] < 0 || at[0] >= 1080 || at[1] < 0 || at[1] >= 1920) {
            throw new AssertionError("not on the screen: " + view);
        }
        return view;
    }

    /**
     * Lays the window out and taps the middle of the view with a finger, through whatever stands above it.
     */
    public static void fingerTap(Activity activity, View view) {
        layout(activity);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The page at a URL the app would open in a web view (dot segments resolved, as a browser does).
     */
    public static String fetch(String url) throws Exception {
        InputStream in = new URL(URI.create(url).normalize().toString()).openStream();
        String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return text;
    }

    /**
     * Taps row {@code position} of the list in the popup window shown last (a filter's choices).
     */
    public static void pickInPopup(int listId, int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Drags a list to its end and lets it come to rest, as a finger does (what the lists' load-more listeners watch).
     */
    public static void scrollToEnd(RecyclerView list) {
        ReflectionHelpers.callInstanceMethod(list, "setScrollState",
                ReflectionHelpers.ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_DRAGGING));
        list.scrollBy(0, 1000000);
        ReflectionHelpers.callInstanceMethod(list, "setScrollState",
                ReflectionHelpers.ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_IDLE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The tab views of a filter bar (FilterTypeView, ComplexFilterView): its first row's children.
     */
    public static View filterTab(View filterBar, int index) {
        return ((ViewGroup) ((ViewGroup) filterBar).getChildAt(0)).getChildAt(index);
    }
}
