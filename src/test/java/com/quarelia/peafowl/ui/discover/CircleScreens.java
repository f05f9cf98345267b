package com.quarelia.peafowl.ui.discover;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.HeaderViewListAdapter;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.ui.discover.adapter.BeautyHotCirclrAdapter;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a finger and an eye do on the circle screens: find a tab's page, its rows, pull a list down, scroll it to its end.
 */
final class CircleScreens {

    private CircleScreens() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The page of the circle's tab (0 hot, 1 city, 2 following), after swiping to it.
     */
    static Fragment circleTab(Activity activity, int index) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.fragment_pager);
        pager.setCurrentItem(index, false);
        idle();
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    static ListView list(Fragment page) {
        return (ListView) page.getView().findViewById(R.id.beauty_listview);
    }

    static BeautyHotCirclrAdapter posts(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return (BeautyHotCirclrAdapter) adapter;
    }

    /**
     * The row of the post with this id, as the list draws it.
     */
    static View row(ListView list, String blogId) {
        BeautyHotCirclrAdapter posts = posts(list);
        for (int i = 0; i < posts.getCount(); i++) {
            if (blogId.equals(((com.quarelia.peafowl.data.model.discover.BrautyHotCircleBean) posts.getItem(i)).getId())) {
                return posts.getView(i, null, list);
            }
        }
        throw new AssertionError("no row for post " + blogId);
    }

    static int position(ListView list, String blogId) {
        BeautyHotCirclrAdapter posts = posts(list);
        for (int i = 0; i < posts.getCount(); i++) {
            if (blogId.equals(((com.quarelia.peafowl.data.model.discover.BrautyHotCircleBean) posts.getItem(i)).getId())) {
                return i;
            }
        }
        return -1;
    }

    static void click(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + root.getResources().getResourceEntryName(id));
        }
        view.performClick();
        idle();
    }

    /**
     * Taps the list's row of this post (header rows counted), as the item click does.
     */
    static void tapRow(ListView list, String blogId) {
        int position = position(list, blogId) + list.getHeaderViewsCount();
        list.performItemClick(null, position, position);
        idle();
    }

    /**
     * Pulls the list down: the swipe layout calls its refresh listener.
     */
    static void pullToRefresh(View swipe) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout) swipe).setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /**
     * Scrolls the list so its last row shows and lets it come to rest, as a fling to the end does.
     */
    static void scrollToEnd(ListView list) {
        try {
            Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
            field.setAccessible(true);
            AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) field.get(list);
            int total = list.getAdapter().getCount();
            listener.onScroll(list, Math.max(0, total - 3), 3, total);
            listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /**
     * The first view of this class under root (root included), or null.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs the main looper until the condition holds, while work the app handed to background threads
     * (uploads, album loaders, compression) finishes; fails after ten seconds.
     */
    static void waitFor(String what, java.util.concurrent.Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("waited in vain for " + what);
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The intent as the other activity gets it: the system passes it through a parcel, so its extras arrive as copies.
     */
    static Intent parceled(Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * The row the recycler shows at this place, after laying it out at full height.
     */
    static View shown(android.support.v7.widget.RecyclerView recycler, int position) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        recycler.layout(0, 0, 1080, Math.max(recycler.getMeasuredHeight(), 2000));
        return recycler.getChildAt(position);
    }

    static String idOf(com.google.gson.JsonObject row) {
        return backend.Store.text(row, "id");
    }
}
