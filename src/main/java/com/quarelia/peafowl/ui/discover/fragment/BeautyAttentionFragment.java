/*
 * Specializes the base list for the followed-posts tab: it fixes the list type to "2", listens on
 * the event bus for login, logout and named refresh events that reload page 1, and wires like,
 * forward and comment taps in the adapter. The first page loads lazily, the first time the tab is
 * reported visible while its list exists. Forward and comment screens get the row position so the
 * base onActivityResult can raise that row's counts.
 */
package com.quarelia.peafowl.ui.discover.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.data.model.UserInfoBean;
import com.quarelia.peafowl.data.model.common.CommonModel;
import com.quarelia.peafowl.ui.discover.activity.PublishCommentActivity;
import com.quarelia.peafowl.ui.discover.activity.TransmitActivity;
import com.quarelia.peafowl.ui.discover.adapter.BeautyHotCirclrAdapter;
import com.quarelia.peafowl.ui.discover.bean.CircleRefreshBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页 发现ViewPager 关注Fragment
 */
public class BeautyAttentionFragment extends BaseListViewFragment {
	/**
	 * True until the first visible call with a built list triggers initData; never set back.
	 */
	boolean isFirstLoad = true;
	@Override
	protected void initType() {
		// Ignores the arguments; "2" is the type passed to loadHotCircle.
		mType = "2";
	}

	@Override
	protected void initEventBus() {
		// Checked so recreating the view does not register the fragment twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * 登录状态改变 刷新消息
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void afterLoginRefrshData(UserInfoBean login){
		// Re-read so the share and comment taps see the new login state.
		mAppUserId  = AppConfig.getTicket();
		refreshCircleData();
	}

	/**
	 * 退出状态改变 刷新消息
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void afterLoginOutRefrshData(CommonModel loout){
		mAppUserId  = AppConfig.getTicket();
		refreshCircleData();
	}

	/**
	 * 刷新数据
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void circleRefresh(CircleRefreshBean circleRefreshBean){
		// Only refresh events naming this tab's title reload it; mTitleName must be set by then.
		if(circleRefreshBean != null && mTitleName.equals(circleRefreshBean.getRefreshName())){
			refreshCircleData();
		}
	}

	@Override
	protected void initItemClick() {
		mHotCircleAdapter.setmItemItemOnClickListener(new BeautyHotCirclrAdapter.ItemItemOnClickListener() {
			@Override
			public void itemOnClickListener(View view, int position, String id, String opflag) {

				HashMap<String, String> map = new HashMap<>();
				map.put("targetId", id);
				// Like request for the tapped post; fromId is added only when a non-empty ticket
				// exists.
				map.put("type", "3");
				map.put("opflag", opflag);
				String ticket = AppConfig.getTicket();
				if(!TextUtils.isEmpty(ticket)){
					map.put("fromId",ticket);
				}
				mCommonPresenter.like(map);
			}
		});

		mHotCircleAdapter.setmItemShareOnClickListener(new BeautyHotCirclrAdapter.ItemShareOnClickListener() {
			@Override
			public void itemShareOnClickListener(String mPid, String mOid, int mPosition) {
				// A null ticket sends the user to log in instead.
				if(mAppUserId == null){
					startLogin();
					return;
				}
				Intent intent = new Intent(getActivity(),TransmitActivity.class);
				intent.putExtra("forwardId",mPid);
				intent.putExtra("originalId",mOid);
				intent.putExtra("appUserId",mAppUserId);
				intent.putExtra("position",mPosition);
				// The base matches this return by resultCode 2, not by this request code.
				startActivityForResult(intent, 3);

			}
		});

		mHotCircleAdapter.setmItemCommentOnClickListener(new BeautyHotCirclrAdapter.ItemCommentOnClickListener() {
			@Override
			public void itemCommentOnClickListener(View v, int mPosition, String sourceId) {
				if(mAppUserId == null){
					startLogin();
					return;
				}
				Intent intent = new Intent(getActivity(), PublishCommentActivity.class);
				intent.putExtra("sourceId",sourceId);
				intent.putExtra("type","1");
				intent.putExtra("appUserId",mAppUserId);
				intent.putExtra("position",mPosition);
				// The base matches this return by resultCode 1, not by this request code.
				startActivityForResult(intent,2);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(""); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser ){
			// A null list means the views are not built yet, and nothing loads.
			if (mListView != null){
				if(isFirstLoad){
					isFirstLoad = false;
					mRefreshLayout.setRefreshing(true);
					initData();
				}
			}
		}
	}
}
