/*
 * Shows a paged, pull-to-refresh list of circle posts under two list header views: a slide banner
 * and a three-column grid of hot topics. refreshData asks BeautyHotPresenter for slides, topics
 * and page one. The results come back through the contract callbacks, which stop the spinner and
 * fill the views. mCurrentPage and isLastRow are shared by the scroll listener, which asks for
 * later pages, and by successHotCircle and failedHotCircle, which handle the replies. Row actions
 * go to SocialPresenter, PurchasePresenter or child activities, and onActivityResult patches
 * counts in showDatas. EventBus login, logout and refresh events reload page one.
 */
package com.quarelia.peafowl.ui.discover.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.common.view.OnRefreshClickListener;
import com.quarelia.peafowl.common.view.StateListView;
import com.quarelia.peafowl.data.model.CommentInfoListBean;
import com.quarelia.peafowl.data.model.UserInfoBean;
import com.quarelia.peafowl.data.model.common.CommonModel;
import com.quarelia.peafowl.data.model.discover.BrautyHotCircleBean;
import com.quarelia.peafowl.data.model.discover.HotTopicBean;
import com.quarelia.peafowl.data.model.homepage.SlideBean;
import com.quarelia.peafowl.presenter.SocialPresenter;
import com.quarelia.peafowl.ui.common.AdsPageView;
import com.quarelia.peafowl.ui.common.CommonWebViewActivity;
import com.quarelia.peafowl.ui.common.view.CommonView;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.discover.presenter.BeautyHotPresenter;
import com.quarelia.peafowl.ui.discover.presenter.PurchasePresenter;
import com.quarelia.peafowl.ui.discover.activity.CircleDetailActivity;
import com.quarelia.peafowl.ui.discover.activity.PublishCommentActivity;
import com.quarelia.peafowl.ui.discover.activity.PurchaseFailureActivity;
import com.quarelia.peafowl.ui.discover.activity.PurchaseSuccessActivity;
import com.quarelia.peafowl.ui.discover.activity.TopicDetailActivity;
import com.quarelia.peafowl.ui.discover.activity.TransmitActivity;
import com.quarelia.peafowl.ui.discover.adapter.BeautyHotCircleHeaderAdapter;
import com.quarelia.peafowl.ui.discover.adapter.BeautyHotCirclrAdapter;
import com.quarelia.peafowl.ui.discover.bean.BuyBean;
import com.quarelia.peafowl.ui.discover.bean.CircleRefreshBean;
import com.quarelia.peafowl.ui.discover.contract.BeautyHotContract;
import com.quarelia.peafowl.ui.discover.contract.PurchaseContract;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BeautyHotFragment extends Fragment implements OnRefreshClickListener, AdsPageView.OnPageClickListener, CommonView, BeautyHotContract.View, PurchaseContract.View {
    private static final String TAG = "BeautyHotFragment";
    private View mView;
    private AdsPageView adsPageView;
    private RecyclerView mHeadRecycleView;
    private StateListView mListView;
    private LinearLayout mDefaultLay;
    /**
     * Page number of the latest circle request. A value of 1 means a refresh that replaces the
     * rows. The scroll listener increments it and failedHotCircle decrements it.
     */
    private int mCurrentPage = 1;
    /**
     * Backing list for mHotCircleAdapter, which holds this same instance. Changing it and then
     * calling notifyDataSetChanged updates the rows.
     */
    private ArrayList<BrautyHotCircleBean> showDatas = new ArrayList<>();
    private BeautyHotCirclrAdapter mHotCircleAdapter;
    /**
     * Set once a page comes back empty, which blocks further next-page loads. Only
     * refreshCircleData clears it.
     */
    private boolean isLastRow = false;
    private int pageSize = 15;
    /**
     * First visible position plus the visible count, as recorded by onScroll. onScrollStateChanged
     * reads it to detect the end of the list.
     */
    private int lastVisibleItem;
    private PurchasePresenter mPurchasePresenter;
    private Context mContext;
    private SwipeRefreshLayout mRefreshLayout;
    private BeautyHotPresenter mHotPresenter;
    /**
     * Read once at construction and again on login or logout events. The follow, share and comment
     * handlers treat null as logged out.
     */
    private String mAppUserId = AppConfig.getTicket();
    /**
     * Comes from the "title" argument. circleRefresh compares it with the event's refresh name.
     */
    private String mTitleName;
    private SocialPresenter mCommonPresenter;
    /**
     * Adapter position of the row whose buy request was sent last. It is stored because successBuy
     * receives no position.
     */
    protected int position;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent and kept in mView, because initView and
        // initListHeadView look up children through it.
        mView = inflater.inflate(R.layout.beauty_hot_fragment_lay, null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters: initView needs mContext and sets mRefreshLayout, initData creates
        // mHotPresenter, and refreshData needs both.
        mContext = getActivity();

        // The guard prevents a second registration if this instance runs onActivityCreated again.
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView();
        initData();

        refreshData();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void afterLoginRefrshData(UserInfoBean bean) {
        // Re-reads the ticket so the row handlers see the logged-in user, then reloads page one so
        // per-user state is fetched again.
        mAppUserId = AppConfig.getTicket();
        refreshCircleData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void circleRefresh(CircleRefreshBean bean) {
        if (bean != null) {
            // Only the fragment whose title equals the event's refresh name reloads. Other
            // instances ignore the event.
            if (mTitleName.equals(bean.getRefreshName())) {
                refreshCircleData();
            }
        }
    }

    /**
     * Resets paging to page 1 and clears the end flag. successHotCircle then replaces showDatas
     * instead of appending to it.
     */
    private void refreshCircleData() {
        mCurrentPage = 1;
        mRefreshLayout.setRefreshing(true);
        isLastRow = false;
        mHotPresenter.loadHotCircle(mCurrentPage, pageSize, "0");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void afterLoginOutRefrshData(CommonModel bean) {
        // After logout the ticket is re-read and may now be null, which routes follow, share and
        // comment taps to login.
        mAppUserId = AppConfig.getTicket();
        refreshCircleData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // The swipe gesture runs the full refresh: slides, topics and page one.
        mRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.refresh);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        mDefaultLay = (LinearLayout) mView.findViewById(R.id.listview_no_result_default);
        mListView = (StateListView) mView.findViewById(R.id.beauty_listview);
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.beauty_hot_header_lay, null);
        // The two header views sit before the data rows. That is why row taps subtract 2 and the
        // scroll check adds 2.
        mListView.addHeaderView(headerView);
        View headerView2 = LayoutInflater.from(mContext).inflate(R.layout.beauty_hot_header_second_lay, null);
        mListView.addHeaderView(headerView2);

        mListView.setDivider(null);
        mListView.setRefreshClickListener(this);
        // The adapter gets the same showDatas list and the same "0" argument that is passed to
        // loadHotCircle.
        mHotCircleAdapter = new BeautyHotCirclrAdapter(getActivity(), showDatas, "0");
        mListView.setAdapter(mHotCircleAdapter);
        mListView.setOnScrollListener(new ListViewScroll());
        mListView.setOnItemClickListener(new ItemClick());
        mHotCircleAdapter.setmItemItemOnClickListener(new BeautyHotCirclrAdapter.ItemItemOnClickListener() {
            @Override
            public void itemOnClickListener(View item, int position, String id, String flag) {
                // The like request is built from the row's id and flag. fromId is added only when
                // a non-empty ticket is read now, not from mAppUserId.
                Map<String, String> map = new HashMap<String, String>();
                map.put("targetId", id);
                map.put("type", "3");
                map.put("opflag", flag);
                String customerId = AppConfig.getTicket();
                if (!TextUtils.isEmpty(customerId)) {
                    map.put("fromId", customerId);
                }
                mCommonPresenter.like(map);
            }
        });

        mHotCircleAdapter.setmItemFocusOnClickListener(new BeautyHotCirclrAdapter.ItemFocusOnClickListener() {
            @Override
            public void itemFocusOnClickListener(View item, BrautyHotCircleBean data) {
                // Taps while logged out open login. Otherwise a follow request is sent for the
                // post's author.
                if (mAppUserId == null) {
                    startLogin();
                } else {
                    String appUserRoleType = data.getAppUserRoleType();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("fromId", mAppUserId);
                    map.put("targetId", data.getAppUserId());
                    // Role type "2" selects AppConstant.FANS_TYPE_STYLIST. Every other value,
                    // including null, selects FANS_TYPE_CUMTOMER.
                    if ("2".equals(appUserRoleType)) {
                        map.put("type", AppConstant.FANS_TYPE_STYLIST.value);
                    } else {
                        map.put("type", AppConstant.FANS_TYPE_CUMTOMER.value);
                    }
                    // The follow entry is serialized as a JSON string under "followJson", with
                    // "optflag" set to "1".
                    JSONObject object = new JSONObject(map);
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("followJson", object.toString());
                    param.put("optflag", "1");
                    mCommonPresenter.focus(param);
                }
            }
        });

        mHotCircleAdapter.setmItemShareOnClickListener(new BeautyHotCirclrAdapter.ItemShareOnClickListener() {
            @Override
            public void itemShareOnClickListener(String itemId, String origId, int position) {
                if (mAppUserId == null) {
                    startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));
                } else {
                    // Opens TransmitActivity with request code 3. The row position travels along
                    // so the result can name which row to update.
                    Intent intentTransmit = new Intent(getActivity(), TransmitActivity.class);
                    intentTransmit.putExtra("forwardId", itemId);
                    intentTransmit.putExtra("originalId", origId);
                    intentTransmit.putExtra("appUserId", mAppUserId);
                    intentTransmit.putExtra("position", position);
                    startActivityForResult(intentTransmit, 3);
                }
            }
        });

        mHotCircleAdapter.setmItemCommentOnClickListener(new BeautyHotCirclrAdapter.ItemCommentOnClickListener() {
            @Override
            public void itemCommentOnClickListener(View item, int position, String id) {
                if (mAppUserId == null) {
                    startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));
                } else {
                    // Opens PublishCommentActivity with request code 2, passing the row position
                    // through as well.
                    Intent intent = new Intent(getActivity(), PublishCommentActivity.class);
                    intent.putExtra("sourceId", id);
                    intent.putExtra("type", "1");
                    intent.putExtra("appUserId", mAppUserId);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, 2);
                }
            }
        });

        mPurchasePresenter = new PurchasePresenter(this);

        mHotCircleAdapter.setmItemtoBuyClickListener(new BeautyHotCirclrAdapter.ItemToBuyClick() {
            @Override
            public void itemToBuyClickListener(String phone, String name, String id, int position) {
                // Saves the row position in the field before the asynchronous buy call, so
                // successBuy can find the row.
                BeautyHotFragment.this.position = position;
                Map<String, String> map = new HashMap<String, String>();
                map.put("phone", phone);
                map.put("contact", name);
                map.put("blogId", id);
                mPurchasePresenter.buy(map);
            }
        });

        initListHeadView();
        // Shows the spinner before the first load. Any of the result callbacks turns it off.
        mRefreshLayout.setRefreshing(true);
    }

    private void startLogin() {
        startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));
    }

    private void initListHeadView() {
        adsPageView = ((AdsPageView)mView.findViewById(R.id.rl_slide));
        adsPageView.setVisibleFirst(true);
        adsPageView.setEmptyImage(R.drawable.slide_defalt_icon);
        adsPageView.setOnPageClickListener(this);

        mHeadRecycleView = ((RecyclerView)mView.findViewById(R.id.head_recycleview));
        // Three columns, so the at most three topics from successHotTopic fill one row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        mHeadRecycleView.setLayoutManager(manager);
    }

    private void initData() {
        // Without arguments, mTitleName stays null.
        if (getArguments() != null) {
            mTitleName = getArguments().getString("title");
        }
        mHotPresenter = new BeautyHotPresenter(this);
        mCommonPresenter = new SocialPresenter(this, getActivity());
    }

    @Override
    public void successBuy(BuyBean bean) {
        String isOk = bean.getIsOk();
        // On "0" the sale count string is parsed and raised by one, for example "4" becomes "5",
        // and the success screen opens. On "-1" the failure screen opens. Any other value changes
        // nothing.
        if ("0".equals(isOk)) {
            int countOfSale = Integer.parseInt(((BrautyHotCircleBean) mHotCircleAdapter.getItem(position)).getCountOfSale()) + 1;
            ((BrautyHotCircleBean) mHotCircleAdapter.getItem(position)).setCountOfSale("" + countOfSale);
            mHotCircleAdapter.notifyDataSetChanged();
            startActivity(new Intent(mContext, PurchaseSuccessActivity.class));
        } else if ("-1".equals(isOk)) {
            startActivity(new Intent(mContext, PurchaseFailureActivity.class));
        }
    }

    @Override
    public void failedBuy() {
        // Only a toast is shown. The row's sale count is not touched.
        ToastUtils.showTextToast(getResources().getString(R.string.system_isbusy));
    }

    class ItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
            // the list has two header views in front of the data rows; a tap on one opens nothing
            if (i < mListView.getHeaderViewsCount()) {
                return;
            }
            Intent intent = new Intent(getActivity(), CircleDetailActivity.class);
            Bundle bundle = new Bundle();
            // i - 2 converts a list position to a showDatas index. A tap at list position 2 opens
            // showDatas.get(0).
            bundle.putSerializable("BrautyHotCircleBean", (Serializable) showDatas.get(i - 2));
            intent.putExtras(bundle);
            intent.putExtra("position", i - 2);
            // The cached opflag for this post id is sent, with "1" as the default.
            intent.putExtra("opflag", (String) CacheUtil.getOpflag(showDatas.get(i - 2).getId(), "1"));
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without an Intent are ignored entirely, whatever the request code.
        if (data != null) {
            // Request code 1 returns from CircleDetailActivity and may carry changes to the like
            // state and to the forward and comment counts.
            if (requestCode == 1) {
                int position = data.getIntExtra("position", -1);
                int likeCount = showDatas.get(position).getLikeCount();
                // When logged in, the like count changes only if the returned isLiked differs from
                // the row's value. For example, a row with "0" and 7 likes that gets back "1"
                // becomes "1" with 8 likes.
                if (AccountManager.isLoggedIn()) {
                    String isLiked = data.getStringExtra("isLiked");
                    if (!isLiked.equals(showDatas.get(position).getIsLiked())) {
                        if ("1".equals(isLiked)) {
                            showDatas.get(position).setIsLiked("1");
                            showDatas.get(position).setLikeCount(++likeCount);
                        } else {
                            showDatas.get(position).setIsLiked("0");
                            showDatas.get(position).setLikeCount(--likeCount);
                        }
                        mHotCircleAdapter.notifyDataSetChanged();
                    }
                } else {
                    // When logged out, "isStar" drives the count: "yes" adds one and "" subtracts
                    // one. Both cases record the post id through CacheUtil.saveStar. A missing
                    // extra leaves the row alone.
                    String booleanExtra = data.getStringExtra("isStar");
                    if (booleanExtra != null) {
                        if ("yes".equals(booleanExtra)) {
                            CacheUtil.saveStar(showDatas.get(position).getId(), "");
                            showDatas.get(position).setLikeCount(++likeCount);
                        } else if ("".equals(booleanExtra)) {
                            CacheUtil.saveStar(showDatas.get(position).getId(), "");
                            showDatas.get(position).setLikeCount(--likeCount);
                        }
                        mHotCircleAdapter.notifyDataSetChanged();
                    }
                }

                // Counts are only ever raised. A row with "5" forwards keeps 5 if 4 comes back.
                // The -1 default never exceeds a parsed non-negative count.
                int redirectForward = data.getIntExtra("forwardCount", -1);
                int redirectComment = data.getIntExtra("commentCount", -1);
                if (redirectForward > Integer.parseInt(showDatas.get(position).getForwardCount())) {
                    showDatas.get(position).setForwardCount(String.valueOf(redirectForward));
                }

                if (redirectComment > Integer.parseInt(showDatas.get(position).getCommentCount())) {
                    showDatas.get(position).setCommentCount(String.valueOf(redirectComment));
                }

                mHotCircleAdapter.notifyDataSetChanged();
            } else {
                // For the other request codes the branch depends on resultCode: 1 adds one comment
                // and 2 adds one forward. Other codes change nothing.
                if (resultCode == 1) {
                    int itemPosition = data.getIntExtra("position", -1);
                    int count = Integer.parseInt(showDatas.get(itemPosition).getCommentCount());
                    showDatas.get(itemPosition).setCommentCount(String.valueOf(count + 1));
                    mHotCircleAdapter.notifyDataSetChanged();
                } else if (resultCode == 2) {
                    int itemPosition = data.getIntExtra("position", -1);
                    int count = Integer.parseInt(showDatas.get(itemPosition).getForwardCount());
                    showDatas.get(itemPosition).setForwardCount(String.valueOf(count + 1));
                    mHotCircleAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing starts here and ends in onPause.
        MobclickAgent.onPageStart("");
        // The banner is told about the lifecycle so it can resume its paging, and it is paused in
        // onPause.
        adsPageView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("");
        adsPageView.onPause();
    }

    private void refreshData() {
        // The three requests are sent independently. Each callback stops the spinner, so it stops
        // when the first reply arrives.
        mHotPresenter.loadSlides();
        mHotPresenter.loadHotTopics();
        refreshCircleData();
    }


    class ListViewScroll implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
            // load the next page once scrolling stops at the last row (two header views included)
            if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItem == mHotCircleAdapter.getCount() + 2 && !isLastRow && lastVisibleItem != 0) {
                // The page is advanced before the request. failedHotCircle steps it back if the
                // request fails.
                mCurrentPage++;
                mHotPresenter.loadHotCircle(mCurrentPage, pageSize, "0");
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            // pull-to-refresh is only enabled while the list is scrolled to its very top
            if (mListView != null && mListView.getChildCount() > 0) {
                boolean firstItemVisible = mListView.getFirstVisiblePosition() == 0;
                // Position 0 being first is not enough: its top edge must also be at 0, so a
                // partly scrolled header keeps refresh off.
                boolean topOfFirstItemVisible = mListView.getChildAt(0).getTop() == 0;
                mRefreshLayout.setEnabled(firstItemVisible && topOfFirstItemVisible);
            } else {
                // With no children laid out, pull-to-refresh stays disabled.
                mRefreshLayout.setEnabled(false);
            }
            lastVisibleItem = i + i1;
        }
    }


    @Override
    public void adsItemClick(String jsonData) {
        try {
            // A slide's JSON payload with an empty or missing url does nothing. A missing title
            // falls back to a string resource. Unparsable JSON is only printed.
            JSONObject jsonObject = new JSONObject(jsonData);
            String url = jsonObject.optString("url");
            if (!url.equals("")) {
                String page = jsonObject.optString("title");
                if (page.equals("")) {
                    page = getString(R.string.salon_store_active);
                }
                Bundle bundle = new Bundle();
                bundle.putString("title", page);
                bundle.putString("url", url);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(getActivity(), CommonWebViewActivity.class);
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void successSlide(BackResult<ArrayList<SlideBean>> data) {
        if(mRefreshLayout.isRefreshing()){
            mRefreshLayout.setRefreshing(false);
        }

        // Slides are replaced only on the success code with a non-empty list. Otherwise the banner
        // keeps what it showed before.
        if(AppConstant.BACK_CODE_SUCCESS.value.equals(data.getCode())){
            if(data.getData() != null && data.getData().size() > 0){
                adsPageView.initAdsData(data.getData());
            }
        }
    }

    /**
     * The remaining contract callbacks from here on are required by the interfaces, and the shown
     * code leaves them empty.
     */
    @Override
    public void success(Map<String, String> result) {

    }

    @Override
    public void success(Pager<CommentInfoListBean> result) {

    }

    @Override
    public void successSave(Map<String, String> result) {

    }

    @Override
    public void successFocus(Map<String, String> result) {
        ToastUtils.showTextToast("");

    }

    @Override
    public void failedFocus() {
        ToastUtils.showTextToast("");

    }

    @Override
    public void successVerify(Map<String, String> result) {

    }

    /**
     * SocialPresenter failures only stop the spinner.
     */
    @Override
    public void failed() {
        if(mRefreshLayout.isRefreshing()){
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void successshareCircle(Map<String, String> result) {
        // The share result is only logged.
        Log.e("successshareCircle", result.toString());

    }

    @Override
    public void failedshareCircle() {

    }

    @Override
    public void successdeleteCircle(Map<String, String> result) {

    }

    @Override
    public void faileddeleteCircle() {

    }

    @Override
    public void successHotTopic(BackResult<ArrayList<HotTopicBean>> data) {
        if(mRefreshLayout.isRefreshing()){
            mRefreshLayout.setRefreshing(false);
        }

        // Each reply builds a new header adapter. It replaces the previous one, so earlier topics
        // disappear.
        ArrayList<HotTopicBean> datas = data.getData();

        ArrayList<HotTopicBean> show = new ArrayList<>();

        // the header shows at most the first three topics
        for (int i = 0; i < datas.size() && i < 3; i++) {
            show.add(datas.get(i));
        }

        BeautyHotCircleHeaderAdapter headerAdapter = new BeautyHotCircleHeaderAdapter(getActivity(), show);
        headerAdapter.setOnItemClickListener(new BeautyHotCircleHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String sourceId) {

                // Tapping a topic opens its detail screen by the source id the header adapter
                // supplies.
                Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                intent.putExtra("id", sourceId);
                Log.i(TAG, "onItemClick: "+sourceId);
                startActivity(intent);
            }
        });
        mHeadRecycleView.setAdapter(headerAdapter);
    }

    @Override
    public void failedHotTopic( ) {
        if(mRefreshLayout.isRefreshing()){
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void successHotCircle(Pager<BrautyHotCircleBean> data) {
        if(mRefreshLayout.isRefreshing()){
            mRefreshLayout.setRefreshing(false);
        }

        // Non-empty pages are appended, and page 1 first clears the old rows. An empty page marks
        // the end, and on page 1 it also shows the no-result layout.
        ArrayList<BrautyHotCircleBean> brautyHotCircles = data.getResult();
        if (brautyHotCircles.size() > 0) {
            mDefaultLay.setVisibility(View.GONE);
            if (mCurrentPage == 1) {
                showDatas.clear();
            }
            showDatas.addAll(brautyHotCircles);
            mHotCircleAdapter.notifyDataSetChanged();

            if (mCurrentPage == 1) {
                // After a refresh the list jumps back to the top so the new first page is in view.
                mListView.setSelection(0);
            }
        } else {
            if (mCurrentPage == 1) {
                mDefaultLay.setVisibility(View.VISIBLE);
            }
            // An empty page on a later request leaves mCurrentPage pointing past the data. Further
            // loads stay blocked until a refresh.
            isLastRow = true;
        }

    }

    @Override
    public void failedHotCircle( ) {
        if(mRefreshLayout.isRefreshing()){
            mRefreshLayout.setRefreshing(false);
        }
        // A failed later page is asked for again on the next scroll to the end.
        if (mCurrentPage > 1) {
            // A page-1 failure keeps mCurrentPage at 1 and leaves the existing rows on screen.
            mCurrentPage--;
        }
    }

    @Override
    public void successHotCirclePersonal(Pager<BrautyHotCircleBean> data) {

    }

    @Override
    public void failedHotCirclePersonal( ) {

    }

    @Override
    public void refresh() {
        // Called by StateListView's refresh-click listener, and runs the same full reload as the
        // swipe gesture.
        refreshData();
    }

}
