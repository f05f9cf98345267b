/*
 * Shows one tab of the follow list, either followed stylists in a grid or followed stores in a
 * list, chosen by the flag passed to newInstance. Each tab loads pages of ten through
 * MyfollowPresenter and receives replies through the MyfollowContract.View callbacks, which append
 * to an adapter-backed list or show the empty-state view. A touch listener records whether the
 * last drag moved upward. The scroll listener then loads the next page when scrolling stops after
 * such a drag, guarded by a lock flag and a last-page flag. Integer events on EventBus restart the
 * visible tab from page one.
 */
package com.quarelia.peafowl.ui.myfollow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.data.model.myfollow.CusBean;
import com.quarelia.peafowl.data.model.salon.SalonBean;
import com.quarelia.peafowl.presenter.userrelation.MyfollowPresenter;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.myfollow.adapter.FollowStaffAdapter;
import com.quarelia.peafowl.ui.myfollow.bean.StaffBean;
import com.quarelia.peafowl.ui.myfollow.contract.MyfollowContract;
import com.quarelia.peafowl.ui.salon.SalonDetailActivity;
import com.quarelia.peafowl.ui.salon.adapter.SalonAdapter;
import com.quarelia.peafowl.ui.stylist.activity.StylistIndexActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyFollowsFragment extends Fragment implements MyfollowContract.View {

    private View mRootView;

    /**
     * Only these two flags have layouts; the activity passes one of them to each instance.
     */
    private final String HAIRSTYLE = "hairstyle", STORE = "store";

    private GridView hairstyleGrid;
    private ListView storeListView;

    private FollowStaffAdapter staffAdapter;
    private ArrayList<StaffBean> stylistBeans;

    private SalonAdapter salonAdapter;
    private ArrayList<SalonBean> salonDatas;

    private LoadingDialog2 loadingLayer;

    private String flag, fromId;
    private Activity activity;

    private MyfollowPresenter presenter;

    /**
     * The counters work differently per tab: the stylist counter holds the next page to request,
     * the store counter the last page requested.
     */
    private int currHairStylePage = 1, currCustomerPage = 1, currStorePage = 1;
    private LinearLayout staffDefaltIcon, salonDefaltIcon;

    private String defaultValue = "n";
    /**
     * Set once an empty page comes back; scrolling then stops asking for more until an event
     * resets it.
     */
    private boolean isLastPageStore = false, isLastPage = false;

    private float lastY, storeLastY;
    /**
     * lock and storeLock are true while a scroll-triggered request is outstanding; down and
     * storeDown say whether the latest drag moved upward.
     */
    private boolean lock = false, down = false, storeLock = false, storeDown = false;

    static MyFollowsFragment newInstance(String flag, String fromId) {
        MyFollowsFragment f = new MyFollowsFragment();
        Bundle arg = new Bundle();
        arg.putString("flag", flag);
        arg.putString("fromId", fromId);
        f.setArguments(arg);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the flag falls back to defaultValue, which matches neither tab.
        this.flag = args != null ? args.getString("flag") : defaultValue;
        this.fromId = args.getString("fromId");


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A flag that is neither tab leaves mRootView null, so no view is returned.
        if (flag.equals(HAIRSTYLE)) {
            mRootView = inflater.inflate(R.layout.usercenter_myfollow_hairstyle, container, false);
        } else if (flag.equals(STORE)) {
            mRootView = inflater.inflate(R.layout.usercenter_myfollow_store, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Unregistered in onDestroy. EventBus throws if the same subscriber registers twice, so
        // a view rebuilt for the same instance does not register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        activity = getActivity();
        presenter = new MyfollowPresenter(activity, this);
        loadingLayer = new LoadingDialog2(activity);
        // init needs mRootView from onCreateView and the presenter and dialog created just above.
        init();
    }

    private void init() {
        if (flag.equals(HAIRSTYLE)) {
            hairstyleGrid = (GridView) mRootView.findViewById(R.id.myfollow_hairstyle_grid_view);
            // The next stylist page is requested whenever scrolling settles after an upward drag;
            // the listener does not check how close the grid is to its end.
            hairstyleGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (down && !lock && !isLastPage) {
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            lock = true;
                            getHairstyleData();
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
            staffDefaltIcon = (LinearLayout) mRootView.findViewById(R.id.no_result_default);
            hairstyleGrid.setOnTouchListener(new HairstyleTouchListener());
            // Reset before the first load so a rebuilt view starts again from page one.
            currHairStylePage = 1;

            getHairstyleData();

        } else if (flag.equals(STORE)) {
            storeListView = (ListView) mRootView.findViewById(R.id.myfollow_store_listview);
            storeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (storeDown && !storeLock && !isLastPageStore) {
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            storeLock = true;
                            // Pre-increment: with page 1 loaded the counter becomes 2 and page 2
                            // is requested.
                            getMyFollowStoreData(++currStorePage);
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
            salonDefaltIcon = (LinearLayout) mRootView.findViewById(R.id.no_result_default);
            storeListView.setOnTouchListener(new StoreTouchListener());
            currStorePage = 1;
            // The first store load sends page 1 without incrementing, so the counter stays at 1
            // until the first scroll load.
            getMyFollowStoreData(currStorePage);
        }
    }

    /**
     * Sends the current stylist page and post-increments, so a first call sends pageNo 1 and
     * leaves the counter at 2.
     */
    public void getHairstyleData() {
        Map<String, String> map = new HashMap<>();
        map.put("fromId", fromId);
        map.put("type", AppConstant.FANS_TYPE_STYLIST.value);
        map.put("pageSize", "10");
        map.put("pageNo", String.valueOf(currHairStylePage++));
        presenter.loadFollowedStylists(map);
    }

    @Override
    public void successSalon(Pager<SalonBean> pager) {
        if (loadingLayer != null && loadingLayer.isShowing()) {
            loadingLayer.dismiss();
        }
        // 本页已返回，允许继续加载下一页
        storeLock = false;
        try {
            // A null pager shows an error toast and keeps whatever is already listed.
            if (pager == null) {
                ToastUtils.showToast(R.string.get_data_exception);
            } else {

                ArrayList<SalonBean> salonLists = pager.getResult();
                // An empty page ends paging; the empty-state view replaces the list only if no
                // page has loaded yet, so an empty page 3 leaves pages 1 and 2 on screen.
                if (salonLists.size() == 0) {
                    isLastPageStore = true;
                    if (salonDatas == null) {
                        salonDefaltIcon.setVisibility(View.VISIBLE);
                        storeListView.setVisibility(View.GONE);
                    }
                } else {
                    // A null salonDatas marks the first page: the list, adapter and click listener
                    // are created once, and later pages only append and notify.
                    if (salonDatas == null) {
                        salonDefaltIcon.setVisibility(View.GONE);
                        storeListView.setVisibility(View.VISIBLE);
                        salonDatas = new ArrayList<>();
                        salonDatas.addAll(salonLists);
                        salonAdapter = new SalonAdapter(getActivity(), salonDatas);
                        storeListView.setAdapter(salonAdapter);
                        storeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(activity, SalonDetailActivity.class);
                                // Reads salonDatas at click time, so appended rows are reachable
                                // too; the store id is passed as a string.
                                intent.putExtra("salonId", "" + salonDatas.get(position).getStoreId());
                                intent.putExtra("pos", "2");
                                startActivity(intent);
                            }
                        });

                    } else {
                        salonDatas.addAll(salonLists);
                        salonAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void successCus(ArrayList<CusBean> cusBeans) {

    }

    /**
     * Shared by both tabs, though an instance only sets the lock that matches its flag.
     */
    @Override
    public void failed() {
        if (loadingLayer != null && loadingLayer.isShowing()) {
            loadingLayer.dismiss();
        }
        // Clears both locks so a later scroll can trigger another request. A failed scroll request
        // steps its page counter back so the same page is asked for again.
        if (lock) {
            // Example: the page 2 stylist request failed with the counter already at 3, so the
            // counter drops to 2 and the next scroll asks for page 2 again.
            currHairStylePage--;
        }
        if (storeLock) {
            // Store example: the page 2 request failed with the counter at 2, so it drops to 1 and
            // the next scroll pre-increments back to 2.
            currStorePage--;
        }
        lock = false;
        storeLock = false;
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    public void successStylist(ArrayList<StaffBean> lists) {
        if (loadingLayer != null && loadingLayer.isShowing()) {
            loadingLayer.dismiss();
        }
        // 本页已返回，允许继续加载下一页
        lock = false;
        try {
            // Starts from the empty-state view and switches to the grid only when there is
            // something to show: a non-empty page, or earlier pages already loaded.
            staffDefaltIcon.setVisibility(View.VISIBLE);
            hairstyleGrid.setVisibility(View.GONE);
            // A null list means the call returned no data; earlier pages stay visible if any were
            // loaded.
            if (lists == null) {
                if (stylistBeans != null) {
                    staffDefaltIcon.setVisibility(View.GONE);
                    hairstyleGrid.setVisibility(View.VISIBLE);
                }
                ToastUtils.showToast(R.string.system_isbusy);
            } else {
                if (lists.size() == 0) {
                    // No more stylists: scrolling stops loading until event code 1 clears
                    // isLastPage.
                    isLastPage = true;
                    if (stylistBeans != null) {
                        staffDefaltIcon.setVisibility(View.GONE);
                        hairstyleGrid.setVisibility(View.VISIBLE);
                    }
                } else {
                    staffDefaltIcon.setVisibility(View.GONE);
                    hairstyleGrid.setVisibility(View.VISIBLE);
                    // As with stores, a null stylistBeans marks the first page and builds the list
                    // and adapter; later pages append to the same list and notify.
                    if (stylistBeans == null) {
                        stylistBeans = new ArrayList<>();
                        stylistBeans.addAll(lists);
                        staffAdapter = new FollowStaffAdapter(getActivity(), stylistBeans);
                        hairstyleGrid.setAdapter(staffAdapter);
                        hairstyleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                staffItemClick(position);
                            }
                        });
                    } else {
                        stylistBeans.addAll(lists);
                        staffAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Opens the stylist page for the tapped row, passing that staff member's app user id and pos
     * 1.
     */
    private void staffItemClick(int position) {
        Intent intent = new Intent(getActivity(), StylistIndexActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("staffAppUserId", stylistBeans.get(position).getRelationStaffAppUserId());
        intent.putExtra("pos", "1");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Sends the current customer page and post-increments the counter, as getHairstyleData does
     * for stylists.
     */
    private void getMyFollowData() {
        Map<String, String> map = new HashMap<>();
        map.put("fromId", fromId);
        map.put("type", AppConstant.FANS_TYPE_CUMTOMER.value);
        map.put("pageSize", "10");
        map.put("pageNo", String.valueOf(currCustomerPage++));
        presenter.loadFollowedCus(map);
    }


    /**
     * Takes the page number from the caller rather than a counter, so callers decide when
     * currStorePage moves; the type value here is a literal.
     */
    private void getMyFollowStoreData(int pageNo) {
        Map map = new HashMap();
        map.put("fromId", fromId);
        map.put("type", "1");
        map.put("pageSize", "10");
        map.put("pageNo", "" + pageNo);
        presenter.loadFollowedSalons(map);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的关注界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的关注界面");
    }


    private boolean isVisibleToUser;

    /**
     * Records whether this page of the pager is the one shown; the event handler acts only when it
     * is.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    /**
     * No thread mode is given, so EventBus calls this on whichever thread posted the event. Code 0
     * reloads customers, 1 restarts stylists and 2 restarts stores; any other code does nothing.
     */
    @Subscribe
    public void onEventMainThread(Integer code) {
        if (isVisibleToUser) {
            if (code == 0) {
                currCustomerPage = 1;
                getMyFollowData();
            } else if (code == 1) {
                currHairStylePage = 1;
                isLastPage = false;
                // Clearing the list sends the next successStylist into the first-page branch,
                // which builds a fresh adapter and replaces the old rows.
                stylistBeans = null;
                getHairstyleData();
            } else if (code == 2) {
                currStorePage = 1;
                isLastPageStore = false;
                // Likewise for stores: successSalon rebuilds the list and adapter from page 1
                // onward.
                salonDatas = null;
                getMyFollowStoreData(currStorePage);
            }
        }
    }

    /**
     * Tracks drag direction on the store list: storeDown is true when this move's y is not below
     * the previous one, meaning the finger went up or stayed put. Returning false lets the list
     * still handle the touch.
     */
    class StoreTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE:
                    float y = event.getY();
                    storeDown = y <= storeLastY;
                    storeLastY = y;
                    break;
            }
            return false;
        }
    }

    /**
     * Same direction tracking for the stylist grid, feeding down and lastY.
     */
    class HairstyleTouchListener implements View.OnTouchListener {


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE:
                    float y = event.getY();
                    down = y <= lastY;
                    lastY = y;
                    break;
            }
            return false;
        }

    }

    //销毁EventBus(Subscriber)，EventBus将不再接收事件通知
    //防止界面不存在了，还在接收事件
    @Override
    public void onDestroy() {
        loadingLayer = null;
        hairstyleGrid = null;
        staffAdapter = null;
        storeListView = null;
        stylistBeans = null;
        salonAdapter = null;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
