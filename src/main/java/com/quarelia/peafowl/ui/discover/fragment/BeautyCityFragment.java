/*
 * Shows a list of circle posts for the chosen city, with list type "1", and reloads it when
 * EventBus delivers certain events. Those events are a city choice, login, logout, a successful
 * publish, and a refresh request whose name matches the cached city. Click listeners set on the
 * adapter turn like and follow taps into presenter requests. Share and comment taps open
 * activities for result. Follow, share and comment first check mAppUserId and call startLogin when
 * it is null. The first data load waits until the fragment is first shown to the user.
 */
package com.quarelia.peafowl.ui.discover.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.data.model.UserInfoBean;
import com.quarelia.peafowl.data.model.common.CommonBase;
import com.quarelia.peafowl.data.model.common.CommonModel;
import com.quarelia.peafowl.data.model.discover.BrautyHotCircleBean;
import com.quarelia.peafowl.ui.discover.activity.PublishCommentActivity;
import com.quarelia.peafowl.ui.discover.activity.TransmitActivity;
import com.quarelia.peafowl.ui.discover.adapter.BeautyHotCirclrAdapter;
import com.quarelia.peafowl.ui.discover.bean.CircleRefreshBean;
import com.quarelia.peafowl.ui.homepage.fragments.HomePageFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BeautyCityFragment extends BaseListViewFragment {
    /**
     * Stays true until the first load runs in setUserVisibleHint, so that load happens once per
     * fragment instance.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void initType() {
        mType="1";
    }

    @Override
    protected void initEventBus() {
        // The check keeps a repeated call from registering this subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            //注册eventBus
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveChoosedCityCode(HomePageFragment messageEvent) {
        // The ticket is read again before refreshing, so any request built after a city change
        // carries the current account.
        mAppUserId = AppConfig.getTicket();
        refreshCircleData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void afterLoginRefrshData(UserInfoBean messageEvent) {
        // After login, mAppUserId is updated from the new ticket, so follow, share and comment
        // stop sending the user to startLogin.
        mAppUserId = AppConfig.getTicket();
        refreshCircleData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void afterLoginOutRefrshData(CommonModel commonModel) {
        refreshCircleData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void afterPublishSuccessRefrshData(CommonBase commonBase) {
        refreshCircleData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void circleRefresh(CircleRefreshBean messageEvent) {
        // Nothing is refreshed unless the cached value holds a ":" with the city name after
        // it. A trailing "市" is then dropped, so "a:杭州市" compares as "杭州".
        String choosedCityCode = (String) CacheUtil.get("choosedCityCode", "");
        // For example, a cached value with no ":" yields one element, and the method returns
        // without refreshing.
        String[] split = choosedCityCode.split(":");
        if (split.length < 2) {
            return;
        }
        String cityName = split[1];
        String cityname0;
        if (cityName.contains("市")) {
            cityname0 = cityName.substring(0, cityName.length() - 1);
        } else {
            cityname0 = cityName;
        }
        // The null check on the event runs after the cache is parsed, so a null event still reads
        // the cache and then returns.
        if (messageEvent == null) {
            return;
        }
        // The event's name must match the trimmed form, so "杭州" matches a cached "杭州市" but "杭州市"
        // does not.
        if (cityname0.equals(messageEvent.getRefreshName())) {
            refreshCircleData();
        }
    }

    @Override
    protected void initItemClick() {
        mHotCircleAdapter.setmItemItemOnClickListener(new BeautyHotCirclrAdapter.ItemItemOnClickListener() {

            @Override
            public void itemOnClickListener(View view, int position, String targetId, String opflag) {
                // A like request sends type "3" and the adapter's opflag for the target. fromId is
                // added only when the ticket is non-empty, and unlike the other taps there is no
                // login check.
                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put("targetId", targetId);
                String type = "3";
                maps.put("type", type);
                maps.put("opflag", opflag);
                String account = AppConfig.getTicket();
                if (!TextUtils.isEmpty(account)) {
                    maps.put("fromId", account);
                }
                mCommonPresenter.like(maps);
            }
        });
        mHotCircleAdapter.setmItemFocusOnClickListener(new BeautyHotCirclrAdapter.ItemFocusOnClickListener() {

            @Override
            public void itemFocusOnClickListener(View view, BrautyHotCircleBean bean) {
                // A follow request wraps fromId, targetId and type into one JSON string under
                // "followJson", sent with optflag "1". A role type of "2" selects the stylist fan
                // type, and any other value, including null, selects the customer type.
                if (mAppUserId == null) {
                    startLogin();
                } else {
                    String appUserRoleType = bean.getAppUserRoleType();
                    Map<String, String> params = new HashMap<>();
                    params.put("fromId", mAppUserId);
                    params.put("targetId", bean.getAppUserId());
                    if ("2".equals(appUserRoleType)) {//2为发型师
                        params.put("type", AppConstant.FANS_TYPE_STYLIST.value);
                    } else {
                        params.put("type", AppConstant.FANS_TYPE_CUMTOMER.value);
                    }
                    JSONObject jsonObject = new JSONObject(params);
                    Map<String, String> params1 = new HashMap<>();
                    params1.put("followJson", jsonObject.toString());
                    params1.put("optflag", "1");
                    mCommonPresenter.focus(params1);
                }
            }
        });
        mHotCircleAdapter.setmItemShareOnClickListener(new BeautyHotCirclrAdapter.ItemShareOnClickListener() {
            @Override
            public void itemShareOnClickListener(String forwardId, String originalId, int position) {
                if (mAppUserId == null) {
                    startLogin();
                } else {
                    // Forward and original ids, the user id and the row position are passed to the
                    // share screen, which is started with request code 3.
                    Intent intent = new Intent(getActivity(), TransmitActivity.class);
                    intent.putExtra("forwardId", forwardId);
                    intent.putExtra("originalId", originalId);
                    intent.putExtra("appUserId", mAppUserId);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, 3);
                }
            }
        });
        mHotCircleAdapter.setmItemCommentOnClickListener(new BeautyHotCirclrAdapter.ItemCommentOnClickListener() {
            @Override
            public void itemCommentOnClickListener(View view, int position, String originalId) {
                if (mAppUserId == null) {
                    startLogin();
                } else {
                    // The comment screen gets the original post id as sourceId, type "1", the user
                    // id and the row position, and is started with request code 2.
                    Intent intent = new Intent(getActivity(), PublishCommentActivity.class);
                    intent.putExtra("sourceId", originalId);
                    intent.putExtra("type", "1");
                    intent.putExtra("appUserId", mAppUserId);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, 2);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name "同城" must match the one passed to onPageEnd so analytics pairs the two
        // calls.
        MobclickAgent.onPageStart("同城"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("同城"); //统计页面

    }

    /**
     * fragment切换不走life周期
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // fragment可见
            if (mListView != null && isFirstLoad) {
                isFirstLoad = false;
                // The refresh indicator is turned on before initData so the user sees loading
                // during the first fetch.
                mRefreshLayout.setRefreshing(true);
                initData();
            }
        }
    }
}
