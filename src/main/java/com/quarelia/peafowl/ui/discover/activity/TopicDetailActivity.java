/*
 * Shows one topic's posts in a two-column paged feed, with a row of topic tags above it that can
 * switch the topic and fold to a single line. `onCreate` asks the presenter for both the tag list
 * and the first page; the replies come back through `successTopicTabList`, `successTopicList` and
 * `failed`. `PAGE_COUNT`, `mTempPageCount` and `isLoadMore` are shared by the refresh, load-more
 * and tag-select handlers and by those callbacks, and together decide whether a reply replaces the
 * feed or is appended to it. The right navigation button opens a chooser that starts a camera or a
 * folder picker screen.
 */
package com.quarelia.peafowl.ui.discover.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.baseadapter.OnItemClickListeners;
import com.quarelia.peafowl.common.baseadapter.OnLoadMoreListener;
import com.quarelia.peafowl.common.baseadapter.ViewHolder;
import com.quarelia.peafowl.common.cusview.menu.CommonNavigationView;
import com.quarelia.peafowl.common.flowtaglayout.FlowTagLayout;
import com.quarelia.peafowl.common.flowtaglayout.OnTagSelectListener;
import com.quarelia.peafowl.common.view.MySwipeRefreshLayout;
import com.quarelia.peafowl.common.view.StateRecyclerView;
import com.quarelia.peafowl.data.model.discover.BrautyHotCircleBean;
import com.quarelia.peafowl.data.model.discover.HotTopicBean;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.discover.presenter.BeautyTopicPresenter;
import com.quarelia.peafowl.ui.discover.adapter.TagAdapter;
import com.quarelia.peafowl.ui.discover.adapter.TopicListAdapter;
import com.quarelia.peafowl.ui.discover.contract.BeautyTopicContract;
import com.quarelia.peafowl.ui.discover.dialog.ImageChoiceDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 话题
 *
 */
public class TopicDetailActivity extends CommonNavActivity implements BeautyTopicContract.View , ImageChoiceDialog.ItemChoiceListener {
    private BeautyTopicPresenter presenter;
    private String userId;
    private MySwipeRefreshLayout swipeTopicDetail;
    private StateRecyclerView recyclerTopicDetail;
    private LoadingDialog2 loading;
    /**
     * Starts as the "id" extra and is replaced when another tag is picked; every list request
     * sends it, and `successTopicTabList` compares each tag id against it, so the extra is
     * expected to be present.
     */
    private String tagId;   //默认进入话题的显示话题
    /**
     * Page number of the most recent list request; compared with `mTempPageCount` to decide
     * whether a load-more may fire.
     */
    private int PAGE_COUNT = 1;   //真实页数
    /**
     * Next page a load-more will request; it only advances after a load-more returns items. After
     * the first load it is 1 against 2, so the first scroll to the end requests page 2.
     */
    private int mTempPageCount = 2; //模拟数字增长页数
    /**
     * Tags in the order shown in the tag row; the tag adapter is filled from this list, so a
     * selected position indexes straight into it.
     */
    private ArrayList<HotTopicBean> dataSource = new ArrayList<>();
    private FlowTagLayout mobileFolwLayout;
    private TagAdapter mMobileTagAdapter;
    private ImageView mUnfold;
    /**
     * `lineHeight` and `mobileHeight` stay 0 until `mobileParam` measures the tag row.
     */
    private int lineHeight;  //下拉框的默认行高
    private int mobileHeight;     //下拉框布局高度
    private boolean isOnlyLine; //判断是否单行
    private boolean isOpen=false; //判断是否是下拉
    private RelativeLayout mOffOn;
    private TopicListAdapter mTopicListAdapter;
    private LinearLayout noResultDefault;
    /**
     * Tells the shared reply callbacks whether the pending request was a load-more (append) or a
     * first page (replace).
     */
    private boolean isLoadMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);

        tagId=getIntent().getStringExtra("id");
        initView();
        // The presenter must exist before `getTagData` and `getListData`, since both send through
        // it; the two requests are issued one after the other without waiting on each other.
        presenter = new BeautyTopicPresenter(this);
        loading = new LoadingDialog2(this);
        loading.setMessage(getResources().getString(R.string.tips_txt));
        getTagData();
        getListData(PAGE_COUNT,tagId);
    }

    private void initView() {
        initNav();
        mobileFolwLayout = (FlowTagLayout) findViewById(R.id.mobile_flow_layout);
        mUnfold = (ImageView) findViewById(R.id.unfold);
        mOffOn = (RelativeLayout) findViewById(R.id.off_on);
        swipeTopicDetail=(MySwipeRefreshLayout) findViewById(R.id.swipe_topic_details);
        recyclerTopicDetail=(StateRecyclerView) findViewById(R.id.recycler_topic_details);
        noResultDefault= (LinearLayout) findViewById(R.id.no_result_default);
        swipeTopicDetail.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh resets paging to page 1, next page 2, and clears `isLoadMore`
                // so the reply replaces the feed.
                PAGE_COUNT = 1;
                mTempPageCount = 2;
                isLoadMore = false;
                swipeTopicDetail.setRefreshing(true);
                getListData(PAGE_COUNT,tagId);
            }
        });

        mTopicListAdapter = new TopicListAdapter(this, new ArrayList<BrautyHotCircleBean>(),true);
        mTopicListAdapter.setOnItemClickListener(new OnItemClickListeners<BrautyHotCircleBean>() {
            @Override
            public void onItemClick(ViewHolder holder, BrautyHotCircleBean data, int position) {
                openCircleDetail(holder, data, position);
            }

            public void openCircleDetail(ViewHolder holder, BrautyHotCircleBean data, int position) {
                Intent intent = new Intent(TopicDetailActivity.this, CircleDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("BrautyHotCircleBean", data);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mTopicListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean mForce) {
                // Fires only when the next page differs from the last requested one, or when
                // forced. After page 2 is requested both counters are 2, so repeated end-of-list
                // callbacks are ignored until that page succeeds and `mTempPageCount` becomes 3.
                if (PAGE_COUNT != mTempPageCount || mForce) {
                    isLoadMore = true;
                    PAGE_COUNT = mTempPageCount;
                    getListData(PAGE_COUNT ,tagId);
                }
            }
        });

        // Two vertical columns. With gap handling off, `invalidateSpanAssignments` on each
        // scroll-state change makes the manager reassign items to columns.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerTopicDetail.setLayoutManager(layoutManager);

        mTopicListAdapter.setLoadingView(R.layout.load_loading_layout);

        recyclerTopicDetail.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                layoutManager.invalidateSpanAssignments();
            }
        });
        recyclerTopicDetail.setAdapter(mTopicListAdapter);

        mOffOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An open row collapses back to one line height. A closed row expands to wrap its
                // content only when `mobileParam` found more than one line; a single-line row
                // ignores the tap.
                if (isOpen){
                    isOpen=false;
                    mUnfold.setBackgroundResource(R.drawable.beauty_topic_tab_close);
                    // Zero width with weight 1 lets the tag row take the space in its horizontal
                    // parent that the toggle leaves free.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,lineHeight);
                    layoutParams.weight = 1;
                    mobileFolwLayout.setLayoutParams(layoutParams);
                }else if (!isOnlyLine){
                    isOpen=true;
                    mUnfold.setBackgroundResource(R.drawable.beauty_topic_tab_open);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.weight = 1;
                    mobileFolwLayout.setLayoutParams(layoutParams);
                }
            }
        });
        // 初始化
        mMobileTagAdapter = new TagAdapter(this);
        // 单选模式
        mobileFolwLayout.setTagCheckedMode(1);
        mobileFolwLayout.setAdapter(mMobileTagAdapter);
        mobileFolwLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {

                // In single-select mode only the first selected index is used. It maps to a tag in
                // `dataSource`, and paging is reset so the new topic's first page replaces the
                // feed.
                if (selectedList.size()>=1){
                    Integer anInt = selectedList.get(0);
                    HotTopicBean hotTopicBean = dataSource.get(anInt);
                    tagId=hotTopicBean.getId();
                    PAGE_COUNT = 1;
                    mTempPageCount = 2;
                    isLoadMore = false;
                    getListData(PAGE_COUNT,tagId);
                }
            }
        });
    }

    @Override
    public void initNav() {
        navigationView = (CommonNavigationView) findViewById(R.id.topic_detail_title);
        navigationView.setPeafMenulistener(this);
    }

    private void getListData(int pageNum ,String tagId) {
        Map<String, String> req = new HashMap<>();
        req.put("pageNo",pageNum+"");
        // The page size of 10 is the same number `successTopicList` uses to decide whether a first
        // page is already the last.
        req.put("pageSize","10");
        req.put("tagId",tagId);
        // The user field is sent only when logged in, and its value is the ticket from
        // `AppConfig`.
        if (AccountManager.isLoggedIn()) {
            userId = AppConfig.getTicket();
            req.put("appUserId", userId);
        }
        presenter.loadTopicList(req);
    }
    private void getTagData() {
        Map<String, String> req = new HashMap<>();
        req.put("type","1");
        presenter.loadTopicTabList(req);
    }
    @Override
    public void successTopicList(ArrayList<BrautyHotCircleBean> dataSource) {
        if (swipeTopicDetail.isRefreshing()) {
            swipeTopicDetail.setRefreshing(false);
        }
        if (isLoadMore) {
            // An empty load-more page shows the end footer and leaves `mTempPageCount` unchanged.
            // `PAGE_COUNT` then equals it, so later load-more calls do nothing unless forced.
            if (dataSource.size() == 0) {
                mTopicListAdapter.setLoadEndView(R.layout.load_end_layout);
            } else {
                // Advancing the next page number makes `PAGE_COUNT` differ from it again, which
                // re-arms `onLoadMore`.
                mTempPageCount++;
                mTopicListAdapter.setLoadMoreData(dataSource);
            }
        } else {
            if (dataSource == null || dataSource.size() == 0) {
                noResultDefault.setVisibility(View.VISIBLE);
            } else {
                noResultDefault.setVisibility(View.GONE);
            }
            // With pageSize 10, a first page of fewer than 10 items gets the end footer straight
            // away.
            if (dataSource.size() < 10) {
                mTopicListAdapter.setLoadingView(R.layout.load_end_layout);
            } else {
                mTopicListAdapter.setLoadingView(R.layout.load_loading_layout);
            }
            // A first page replaces everything the adapter held, covering refresh and tag switches
            // alike.
            mTopicListAdapter.setNewData(dataSource);
        }
    }

    @Override
    public void failed() {
        if (loading!=null&&loading.isShowing()){
            loading.dismiss();
        }
        if (swipeTopicDetail.isRefreshing()) {
            swipeTopicDetail.setRefreshing(false);
        }
        if (isLoadMore) {
            // Rolls the requested page back so a retry is allowed. With page 3 requested, both
            // counters are 3; after this `PAGE_COUNT` is 2, so the next `onLoadMore` asks for page
            // 3 again.
            PAGE_COUNT = mTempPageCount - 1;
        }
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    public void successTopicTabList(BackResult<ArrayList<HotTopicBean>> data) {
        if (loading!=null&&loading.isShowing()){
            loading.dismiss();
        }
        ArrayList<HotTopicBean> tagList = data.getData();

        // The tag matching the current `tagId` is inserted at position 0, so the topic the screen
        // opened with leads the row; all others keep their order. Tags are appended to
        // `dataSource` without clearing it first.
        for (int i = 0; i < tagList.size(); i++) {
            HotTopicBean tagBean = tagList.get(i);
            if (tagId.equals(tagBean.getId())){
                dataSource.add(0,tagBean);
            }else {
                dataSource.add(tagBean);
            }
        }
        mMobileTagAdapter.onlyAddAll(dataSource);
        mobileParam();
    }
    public void mobileParam() {
        // A pre-draw listener runs after the tag row has been laid out with its new tags, so the
        // measured height is real by then.
        mobileFolwLayout.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // Removing itself first makes the measurement run only once per
                        // `mobileParam` call.
                        mobileFolwLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                        lineHeight = mobileFolwLayout.getLineHeight();
                        mobileHeight = mobileFolwLayout.getMeasuredHeight();
                        // A row no taller than one line is marked single-line, and the toggle will
                        // not expand it. A taller row starts collapsed to one line with the closed
                        // icon.
                        if (mobileHeight<=lineHeight){
                            isOnlyLine=true;
                        }else {
                            isOpen=false;
                            mUnfold.setBackgroundResource(R.drawable.beauty_topic_tab_close);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,lineHeight);
                            layoutParams.weight = 1;
                            mobileFolwLayout.setLayoutParams(layoutParams);
                        }
                        // Returning true lets the current frame draw.
                        return true;
                    }
                });

    }
    @Override
    public void onBackClick() {
        super.onBackClick();
    }
    @Override
    public void onRightClick() {
        super.onRightClick();
        // The right navigation button offers a choice between camera and folder; the chosen path
        // arrives in `onCameraSelected` or `onFolderSelected`.
        ImageChoiceDialog dialog = new ImageChoiceDialog(this);
        dialog.setOnItemChoiceListener(this);
        dialog.show();
    }

    @Override
    public void onCameraSelected() {
        Intent intent = new Intent(this, PhotographActivity.class);
        startActivity(intent);
    }

    @Override
    public void onFolderSelected() {
        Intent intent = new Intent(this, ChoiceImageActivity.class);
        startActivity(intent);
    }
}
