/*
 * Shows a paged, pull-to-refresh list of circle posts and feeds presenter callbacks back into it.
 * onActivityCreated reads the type and title arguments, builds the presenters, then calls the
 * hooks initEventBus, initView and initItemClick in that order, so only initItemClick can rely on
 * the list and adapter existing. Pages are requested with mCurrentPage and pageSize, as the liked
 * list when mType is "my_like" and as a typed list otherwise, and successHotCircle merges each
 * page into showDatas, which the adapter renders. The base class never calls initData itself, so
 * the first page comes from a subclass or a refresh. Results from the detail, comment and forward
 * screens edit counts in showDatas in place, and a buy remembers its row in position for
 * successBuy.
 */
package com.quarelia.peafowl.ui.discover.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.common.view.OnRefreshClickListener;
import com.quarelia.peafowl.common.view.StateListView;
import com.quarelia.peafowl.data.model.CommentInfoListBean;
import com.quarelia.peafowl.data.model.discover.BrautyHotCircleBean;
import com.quarelia.peafowl.data.model.discover.HotTopicBean;
import com.quarelia.peafowl.data.model.homepage.SlideBean;
import com.quarelia.peafowl.presenter.SocialPresenter;
import com.quarelia.peafowl.ui.common.view.CommonView;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.discover.presenter.BeautyHotPresenter;
import com.quarelia.peafowl.ui.discover.presenter.PurchasePresenter;
import com.quarelia.peafowl.ui.discover.activity.CircleDetailActivity;
import com.quarelia.peafowl.ui.discover.activity.PurchaseFailureActivity;
import com.quarelia.peafowl.ui.discover.activity.PurchaseSuccessActivity;
import com.quarelia.peafowl.ui.discover.adapter.BeautyHotCirclrAdapter;
import com.quarelia.peafowl.ui.discover.bean.BuyBean;
import com.quarelia.peafowl.ui.discover.contract.BeautyHotContract;
import com.quarelia.peafowl.ui.discover.contract.PurchaseContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有在ListView 下的基类
 * 关注界面
 * 热门界面
 * 我的喜欢 界面
 */


public class BaseListViewFragment extends Fragment implements OnRefreshClickListener, CommonView, BeautyHotContract.View,
        PurchaseContract.View {

    /**
     * Root view from onCreateView; initView finds every child through it, so it must exist before
     * onActivityCreated runs.
     */
    protected View mView;
    protected LinearLayout mNoResultDefaultTv;
    protected StateListView mListView;
    protected BeautyHotCirclrAdapter mHotCircleAdapter;
    /**
     * Backing list shared with the adapter: page results are cleared or appended here and
     * notifyDataSetChanged redraws, so indices here are the adapter positions that child screens
     * send back.
     */
    protected ArrayList<BrautyHotCircleBean> showDatas = new ArrayList<>();
    protected BeautyHotPresenter mHotPresenter;
    protected SocialPresenter mCommonPresenter;
    protected SwipeRefreshLayout mRefreshLayout;
    protected Context mContext;
    /**
     * "my_like" switches every load to loadMyLike; any other value, including null, is passed to
     * loadHotCircle as the list type.
     */
    protected String mType = null;
    /**
     * Set once an empty page arrives, which stops scroll paging until refreshCircleData clears it.
     */
    protected boolean isLastRow = false;
    /**
     * One past the index of the last visible row, written in onScroll and compared with the
     * adapter count in onScrollStateChanged.
     */
    protected int lastVisibleItem;
    protected int pageSize = 15;
    /**
     * Page numbers start at 1; while it is 1 a successful page replaces showDatas instead of
     * appending to it.
     */
    protected int mCurrentPage = 1;
    /**
     * Read once when the fragment is built; the subclass re-reads it after login and logout
     * events.
     */
    protected String mAppUserId = AppConfig.getTicket();
    private PurchasePresenter mPurchasePresenter;
    /**
     * Row index of the latest buy request, read by successBuy; a second buy before the first
     * answer overwrites it.
     */
    protected int position;
    protected String mTitleName;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_circle_base, null);

        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        // Runs before initView because the adapter is built with mType.
        initType();
        if (getArguments() != null) {
            mTitleName = getArguments().getString("title");
        }
        mHotPresenter = new BeautyHotPresenter(this);
        mCommonPresenter = new SocialPresenter(this, getActivity());
        // initEventBus runs before initView, so an override cannot touch the list or adapter yet.
        initEventBus();
        initView();
        initItemClick();
    }

    protected void initItemClick() {
        
    }

    protected void initEventBus() {

    }

    protected void startLogin() {
        Intent intent = new Intent(getActivity(), LoginAndRegisterActivity.class);
        startActivity(intent);
    }


    /**
     * Requests mCurrentPage, which is still 1 on a first load unless scrolling has advanced it.
     */
    protected void initData() {
        if (mType != null && "my_like".equals(mType)) {
            mHotPresenter.loadMyLike(mCurrentPage, pageSize);
        } else {
            mHotPresenter.loadHotCircle(mCurrentPage, pageSize, mType);
        }

    }

    protected void initType() {
        final Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Whenever arguments exist they must hold a "type" entry; its value is stored via
            // toString.
            mType = bundle.get("type").toString();
        }
    }

    protected void initView() {
        mRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.refresh);
        // Pull-to-refresh restarts the list at page 1.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        mNoResultDefaultTv = (LinearLayout) mView.findViewById(R.id.no_result_default);
        mListView = (StateListView) mView.findViewById(R.id.beauty_listview);
        // The list's retry action reloads from page 1 through refresh().
        mListView.setRefreshClickListener(this);
        mHotCircleAdapter = new BeautyHotCirclrAdapter(getActivity(), showDatas, mType);
        mListView.setAdapter(mHotCircleAdapter);
        // One listener handles both enabling pull-to-refresh and loading further pages.
        mListView.setOnScrollListener(new ListViewScroll());
        mListView.setOnItemClickListener(new ItemClick());

        // Created here, so buy callbacks can only arrive after the list is set up.
        mPurchasePresenter = new PurchasePresenter(this);

        //购买立即预定点击监听器
        mHotCircleAdapter.setmItemtoBuyClickListener(new BeautyHotCirclrAdapter.ItemToBuyClick() {
            @Override
            public void itemToBuyClickListener(String phone, String contact, String blogId, int position) {
                // Remembered so successBuy can find the row whose sale count to raise.
                BaseListViewFragment.this.position = position;
                Map<String,String> map = new HashMap<>();
                map.put("phone", phone);
                map.put("contact",contact);
                map.put("blogId",blogId);
                // The presenter answers through successBuy or failedBuy.
                mPurchasePresenter.buy(map);
            }
        });
    }

    @Override
    public void refresh() {
        refreshData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration a subclass may make in initEventBus.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 子列表点击
     */
    class ItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Intent intent = new Intent(getActivity(), CircleDetailActivity.class);

            Bundle mbundel = new Bundle();
            // The detail screen receives the whole bean serialized in the bundle.
            mbundel.putSerializable("BrautyHotCircleBean", showDatas.get(position));

            intent.putExtras(mbundel);
            // The liked list opens the detail without waiting for a result; other lists send the
            // row and its cached opflag and use request code 1 so onActivityResult can sync like
            // state and counts.
            if (mType != null && "my_like".equals(mType)) {
                startActivity(intent);
            } else {
                intent.putExtra("position", position);
                intent.putExtra("opflag", (String) CacheUtil.getOpflag(showDatas.get(position).getId(), "1"));
                startActivityForResult(intent, 1);
            }

        }

    }

    /**
     * 列表滑动监听
     */
    class ListViewScroll implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            // The next page loads only when scrolling has stopped, the last visible row is the
            // last adapter row and no empty page has been seen; e.g. 15 rows with rows 11 to 14
            // visible gives lastVisibleItem 15, equal to the count, so page 2 is requested.
            if (scrollState == SCROLL_STATE_IDLE && lastVisibleItem == mHotCircleAdapter.getCount() && !isLastRow) {
                // Zero means the list is empty, and no further page is asked for.
                if (lastVisibleItem != 0) {
                    // Raised before the request; failedHotCircle lowers it again if the page
                    // fails.
                    mCurrentPage++;
                    if (mType != null && "my_like".equals(mType)) {
                        mHotPresenter.loadMyLike(mCurrentPage, pageSize);
                    } else {
                        mHotPresenter.loadHotCircle(mCurrentPage, pageSize, mType);
                    }

                }

            }


        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Pull-to-refresh is allowed only when the list sits fully at its top, so dragging
            // down mid-list scrolls rather than refreshes; with no child views enable stays false.
            boolean enable = false;

            if (mListView != null && mListView.getChildCount() > 0) {
                // check if the first item of the list is visible
                boolean firstItemVisible = mListView.getFirstVisiblePosition() == 0;
                // check if the top of the first item is visible
                boolean topOfFirstItemVisible = mListView.getChildAt(0).getTop() == 0;
                // enabling or disabling the refresh layout
                enable = firstItemVisible && topOfFirstItemVisible;
            }
            mRefreshLayout.setEnabled(enable);


            // E.g. firstVisibleItem 11 and 4 visible rows give 15.
            lastVisibleItem = firstVisibleItem + visibleItemCount;
        }
    }

    /**
     * 从详情 传回的数据修改数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1){
            // Row index sent back by the detail screen.
            int refrshPosition = data.getIntExtra("position", -1);
            int likeCount = showDatas.get(refrshPosition).getLikeCount();
            // When logged in, the detail returns "1" or "0" in isLiked; the row's flag and count
            // change only when it differs from the stored flag, by exactly one.
            if (AccountManager.isLoggedIn()) {

                String isLike = data.getStringExtra("isLiked");
                //数据同步
                if (!isLike.equals(showDatas.get(refrshPosition).getIsLiked())) {
                    if ("1".equals(isLike)) {
                        showDatas.get(refrshPosition).setIsLiked("1");
                        showDatas.get(refrshPosition).setLikeCount(++likeCount);
                    } else {
                        showDatas.get(refrshPosition).setIsLiked("0");
                        showDatas.get(refrshPosition).setLikeCount(--likeCount);
                    }
                    mHotCircleAdapter.notifyDataSetChanged();
                }

            } else {
                //未登录数据处理

                String isLike = data.getStringExtra("isStar");
                // When logged out, "yes" means a like was added and an empty string that it was
                // removed; both update the cache and shift the count by one, while null changes
                // nothing.
                if (isLike != null) {
                    if ("yes".equals(isLike)) {
                        CacheUtil.saveLike(showDatas.get(refrshPosition).getId(), "");
                        showDatas.get(refrshPosition).setLikeCount(++likeCount);
                    } else if ("".equals(isLike)) {
                        CacheUtil.saveLike(showDatas.get(refrshPosition).getId(), "");
                        showDatas.get(refrshPosition).setLikeCount(--likeCount);
                    }
                    mHotCircleAdapter.notifyDataSetChanged();
                }


            }

            int forwardCount = data.getIntExtra("forwardCount", -1);
            int commentCount = data.getIntExtra("commentCount", -1);
            // Counts only grow here: a returned value is applied only when larger than the stored
            // one, so a missing extra (-1) does not lower it; the stored counts must be numeric
            // strings for parseInt.
            if (forwardCount > Integer.parseInt(
                    showDatas.get(refrshPosition).getForwardCount())) {
                showDatas.get(refrshPosition).setForwardCount(String.valueOf(forwardCount));
            }
            if (commentCount > Integer.parseInt(
                    showDatas.get(refrshPosition).getCommentCount())) {
                showDatas.get(refrshPosition).setCommentCount(String.valueOf(commentCount));
            }

            mHotCircleAdapter.notifyDataSetChanged();
        }else if(resultCode == 1){
            //评论界面返回
            int refrshPosition = data.getIntExtra("position", -1);
            // Reached only when requestCode is not 1; resultCode 1 marks a return from the comment
            // screen and adds one comment to the row it names.
            int commentCount = Integer.parseInt(
                    showDatas.get(refrshPosition).getCommentCount());
            showDatas.get(refrshPosition).setCommentCount(String.valueOf(++commentCount));
            mHotCircleAdapter.notifyDataSetChanged();
        }else if(resultCode == 2){
            //转发界面返回
            int refrshPosition = data.getIntExtra("position", -1);
            // resultCode 2 marks a return from the forward screen and adds one forward.
            int forwardCount = Integer.parseInt(
                    showDatas.get(refrshPosition).getForwardCount());
            showDatas.get(refrshPosition).setForwardCount(String.valueOf(++forwardCount));
            mHotCircleAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 1点赞喜欢
     */
    @Override
    public void success(Map<String, String> data) {
        //我的喜欢点赞以后状态数据更新
        if (mType != null && "my_like".equals(mType)) {
            // On the liked list a like change reloads from page 1 so the list reflects the new
            // state.
            refreshCircleData();
        }
    }

    @Override
    public void success(Pager<CommentInfoListBean> result) {

    }

    @Override
    public void successSave(Map<String, String> data) {

    }

    @Override
    public void successFocus(Map<String, String> data) {
        ToastUtils.showTextToast("");
    }

    @Override
    public void failedFocus() {
        ToastUtils.showTextToast("");
    }

    @Override
    public void successVerify(Map<String, String> data) {

    }

    @Override
    public void successshareCircle(Map<String, String> data) {

    }

    @Override
    public void failedshareCircle() {

    }

    @Override
    public void successdeleteCircle(Map<String, String> data) {

    }

    @Override
    public void faileddeleteCircle() {

    }

    @Override
    public void successSlide(BackResult<ArrayList<SlideBean>> success) {

    }

    @Override
    public void successBuy(BuyBean buyBean) {
        String isOk = buyBean.getIsOk();
        // "0" counts as a completed purchase and "-1" as a refusal; any other value does nothing.
        if("0".equals(isOk)){
            // The sale count is stored as text: parsed, raised by one and written back, e.g. "4"
            // becomes "5".
            int countOfSale = Integer.parseInt(((BrautyHotCircleBean)mHotCircleAdapter.getItem(position)).getCountOfSale())+1;
            ((BrautyHotCircleBean)mHotCircleAdapter.getItem(position)).setCountOfSale(countOfSale + "");
            mHotCircleAdapter.notifyDataSetChanged();
            startActivity(new Intent(mContext,PurchaseSuccessActivity.class));
        }else if("-1".equals(isOk)){
            startActivity(new Intent(mContext,PurchaseFailureActivity.class));
        }
    }

    @Override
    public void failedBuy() {
        ToastUtils.showTextToast(getResources().getString(R.string.system_isbusy));
    }

    @Override
    public void failed() {
        // Any generic failure at least stops the refresh spinner.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void successHotTopic(BackResult<ArrayList<HotTopicBean>> hotTopicResult) {

    }

    @Override
    public void failedHotTopic() {

    }


    @Override
    public void successHotCircle(Pager<BrautyHotCircleBean> circleResult) {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        ArrayList<BrautyHotCircleBean> result = circleResult.getResult();
        // A non-empty page is shown: page 1 replaces showDatas, later pages are appended.
        if (result.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mNoResultDefaultTv.setVisibility(View.GONE);
            if (mCurrentPage == 1) {
                showDatas.clear();
            }
            showDatas.addAll(result);
            mHotCircleAdapter.notifyDataSetChanged();
            if (mCurrentPage == 1) {
                // Only a fresh first page jumps back to the top row.
                mListView.setSelection(0);  // 设置默认选中项，此处为默认选中第0个
            }

        } else {
            // An empty first page hides the list, shows the empty view and turns pull-to-refresh
            // back on, which onScroll may have switched off.
            if (mCurrentPage == 1) {
                mHotCircleAdapter.notifyDataSetChanged();
                mListView.setVisibility(View.GONE);
                mRefreshLayout.setEnabled(true);
                mNoResultDefaultTv.setVisibility(View.VISIBLE);
            }
            // Any empty page, first or later, marks the end of paging.
            isLastRow = true;
        }
    }

    @Override
    public void failedHotCircle() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // A failed later page is asked for again on the next scroll to the end.
        if (mCurrentPage > 1) {
            mCurrentPage--;
        }
    }

    @Override
    public void successHotCirclePersonal(Pager<BrautyHotCircleBean> circleResult) {

    }

    @Override
    public void failedHotCirclePersonal() {

    }

    /**
     * 刷新数据
     */
    protected void refreshCircleData() {
        // Both the page and the end flag are reset so scroll paging works again after the reload.
        mCurrentPage = 1;
        isLastRow = false;
        // The spinner is stopped again in successHotCircle, failedHotCircle or failed.
        mRefreshLayout.setRefreshing(true);

        if (mType != null && "my_like".equals(mType)) {

            mHotPresenter.loadMyLike(mCurrentPage, pageSize);
        } else {
            mHotPresenter.loadHotCircle(mCurrentPage, pageSize, mType);
        }
    }

    /**
     * 下拉刷新
     */
    private void refreshData() {
        refreshCircleData();
    }
}
