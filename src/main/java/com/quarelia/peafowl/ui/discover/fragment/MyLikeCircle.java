/*
 * Wires the like, follow, forward and comment actions of the inherited circle list adapter and
 * defers the first data load until the tab is shown. Likes go straight to the presenter. Follow,
 * forward and comment first check mAppUserId and send the user to login when it is null.
 * setUserVisibleHint triggers initData once, guarded by isFirstLoad.
 */
package com.quarelia.peafowl.ui.discover.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.data.model.discover.BrautyHotCircleBean;
import com.quarelia.peafowl.ui.discover.activity.PublishCommentActivity;
import com.quarelia.peafowl.ui.discover.activity.TransmitActivity;
import com.quarelia.peafowl.ui.discover.adapter.BeautyHotCirclrAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyLikeCircle extends BaseListViewFragment{

    @Override
    protected void initItemClick() {
        mHotCircleAdapter.setmItemItemOnClickListener(new BeautyHotCirclrAdapter.ItemItemOnClickListener() {
            @Override
            public void itemOnClickListener(View view, int position, String dubiId,String opflag) {
                // A like carries the item id as targetId, type "3" and the adapter's opflag;
                // fromId is added only when a non-empty ticket exists, so it can be absent.
                HashMap<String, String> mDisparkedMap = new HashMap<>();
                mDisparkedMap.put("targetId", dubiId);
                mDisparkedMap.put("type", "3");
                mDisparkedMap.put("opflag", opflag);
                String ticket = AppConfig.getTicket();
                if (!TextUtils.isEmpty(ticket)) {
                    mDisparkedMap.put("fromId", ticket);
                }
                mCommonPresenter.like(mDisparkedMap);
            }
        });
        mHotCircleAdapter.setmItemFocusOnClickListener(new BeautyHotCirclrAdapter.ItemFocusOnClickListener() {
            @Override
            public void itemFocusOnClickListener(View view, BrautyHotCircleBean obj) {
                // A null mAppUserId is treated as logged out.
                if(mAppUserId == null){
                    startLogin();
                }else{
                    String appUserRoleType = obj.getAppUserRoleType();
                    Map<String, String> jsonmap = new HashMap<>();
                    jsonmap.put("fromId", mAppUserId);
                    jsonmap.put("targetId", obj.getAppUserId());
                    // Constant-first equals means a null role type falls to the customer branch
                    // instead of throwing; only "2" selects the stylist type.
                    if (("2").equals(appUserRoleType)) {
                        jsonmap.put("type", AppConstant.FANS_TYPE_STYLIST.value);
                    } else {
                        jsonmap.put("type", AppConstant.FANS_TYPE_CUMTOMER.value);
                    }
                    // The follow fields travel as a JSON string under followJson, beside a plain
                    // optflag of "1".
                    JSONObject mJsonMap = new JSONObject(jsonmap);
                    Map<String, String> map = new HashMap<>();
                    map.put("followJson", mJsonMap.toString());
                    map.put("optflag", "1");
                    mCommonPresenter.focus(map);
                }
            }
        });
        mHotCircleAdapter.setmItemShareOnClickListener(new BeautyHotCirclrAdapter.ItemShareOnClickListener() {
            @Override
            public void itemShareOnClickListener(String circleId, String cycAppId, int mListPosition) {
                if (mAppUserId == null) {
                    startLogin();
                } else {
                    // The forward screen gets the circle id, the original id and the current user
                    // id as extras.
                    Intent mTransignIntent = new Intent(getActivity(), TransmitActivity.class);
                    mTransignIntent.putExtra("forwardId", circleId);
                    mTransignIntent.putExtra("originalId", cycAppId);
                    mTransignIntent.putExtra("appUserId", mAppUserId);
                    startActivity(mTransignIntent);
                }
            }
        });

        mHotCircleAdapter.setmItemCommentOnClickListener(new BeautyHotCirclrAdapter.ItemCommentOnClickListener() {
            @Override
            public void itemCommentOnClickListener(View view, int positon, String circleId) {
                if (mAppUserId == null) {
                    startLogin();
                } else {
                    // Opens the comment screen with type "1" for the given circle id.
                    Intent mTransignIntent = new Intent(getActivity(), PublishCommentActivity.class);
                    mTransignIntent.putExtra("sourceId", circleId);
                    mTransignIntent.putExtra("type", "1");
                    mTransignIntent.putExtra("appUserId", mAppUserId);
                    startActivity(mTransignIntent);
                }

            }
        });
    }

    /**
     * Set to false by the first load so later visibility changes do not reload.
     */
    private boolean isFirstLoad = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A call that comes before mListView is set does nothing and leaves isFirstLoad true, so
        // loading waits for a later visible call; the refresh spinner is shown before initData
        // runs.
        if (isVisibleToUser && (mListView != null) && isFirstLoad) {
            mRefreshLayout.setRefreshing(true);
            isFirstLoad = false;
            initData();
        }
    }
}
