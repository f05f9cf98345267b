/*
 * Lists the comments for one source, split into great, decent and bad tabs that share one ListView
 * and one adapter backed by commentDatas. requestData asks MyCommentPresenter for a page of the
 * current tab. successComment drops answers that belong to a tab no longer shown, works out the
 * page count, and appends the rows both to the shown list and to that tab's cache. Scrolling to
 * the end and stopping asks for the next page. Switching tabs either restores the tab's cached
 * rows, page state and scroll position, or starts again at page one.
 */
package com.quarelia.peafowl.ui.comment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.comment.CommentBean;
import com.quarelia.peafowl.data.model.comment.CommentedBean;
import com.quarelia.peafowl.ui.comment.presenter.MyCommentPresenter;
import com.quarelia.peafowl.ui.comment.adapter.CommentAdapter;
import com.quarelia.peafowl.ui.comment.contract.CommentView;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 评论列表
 */
public class CommentListActivity extends CommonNavActivity implements CommentView {
    public ViewPager mPager;
    private TextView greatLevelTxt;
    private TextView decentLevelTxt;
    private TextView badLevelTxt;
    private TextView avgScoreTxt;
    private RatingBar ratingBar;
    private ListView commentListView;
    private String sourceId = null;
    /**
     * Page count and last requested page of the tab on screen; the great, decent and bad copies
     * hold each tab's values while another tab is shown.
     */
    private int totalPage = 1;
    private int currentPage = 1;
    private int greatTotalPage = 1;
    private int decentTotalPage = 1;
    private int badTotalPage = 1;
    private int greatCurrentPage = 1;
    private int decentCurrentPage = 1;
    private int badCurrentPage = 1;
    /**
     * Tab on screen, sent as queryBy; successComment caches rows only for great, decent or bad.
     */
    private String queryBy = "great";
    /**
     * Despite its name, true means the next page must not be requested: the last page is reached,
     * a request is pending, or the last row is not visible.
     */
    private boolean isLastRow = false;
    /**
     * Starts true so that scrolling cannot ask for page 2 before the first page arrives; only
     * successComment clears it.
     */
    private boolean isLoading = true;
    /**
     * Saved scroll position per tab, keyed by queryBy; the inner map holds pos (the first visible
     * row) and top (that row's pixel offset).
     */
    private HashMap<String, HashMap<String, Integer>> listInfo = new HashMap<>();
    /**
     * Each tab's rows are kept so that switching back needs no request; commentDatas holds the
     * copy the adapter shows.
     */
    private ArrayList<CommentBean> greatDatas = new ArrayList<>();
    private ArrayList<CommentBean> decentDatas = new ArrayList<>();
    private ArrayList<CommentBean> badDatas = new ArrayList<>();
    private ArrayList<CommentBean> commentDatas = new ArrayList<>();
    private CommentAdapter commentAdapter;
    private RelativeLayout mRlMyCommentDefaltIcon;
    private MyCommentPresenter commentPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_list_layout);
        commentPresenter = new MyCommentPresenter(this, this);
        Bundle bundle = getIntent().getExtras();
        sourceId = bundle.getString("sourceId");
        // The staff name extra is URL-decoded before it becomes the title.
        setTitleContent(Uri.decode(bundle.getString("staff_name")));
        initView();
        // The first load is page 1 of the great tab, which is the default queryBy.
        requestData(currentPage);
    }

    private void initView() {
        initStatusView();
        showGoBackButton();
        mRlMyCommentDefaltIcon = (RelativeLayout) findViewById(R.id.rl_my_comment_defalt_icon);
        settingCommentScore();
        greatLevelTxt = (TextView) findViewById(R.id.comment_deplay_greatlevel_txt);
        decentLevelTxt = (TextView) findViewById(R.id.comment_deplay_decentlevel_txt);
        badLevelTxt = (TextView) findViewById(R.id.comment_deplay_badlevel_txt);
        commentListView = (ListView) findViewById(R.id.comment_listview);
        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Worked case: with rows 30 to 39 visible out of 40, the last row is shown, so on
                // page 4 of 5 with nothing loading the flag is false and the next idle fetches
                // page 5.
                isLastRow = currentPage >= totalPage || isLoading || (firstVisibleItem + visibleItemCount) != totalItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The pre-increment makes the next page current before its answer arrives, and
                    // successComment uses that value when it stores the tab's page.
                    if (!isLastRow) {
                        requestData(++currentPage);
                    }
                    // The position is saved at every idle under the current tab, so that
                    // setListPosition can restore it after a tab switch.
                    int pos = commentListView.getFirstVisiblePosition();
                    View itemView = commentListView.getChildAt(0);
                    // An empty list has no child, so top falls back to 0.
                    int top = (itemView == null) ? 0 : itemView.getTop();
                    HashMap<String, Integer> map = new HashMap<>();
                    map.put("pos", pos);
                    map.put("top", top);
                    listInfo.put(queryBy, map);
                }
            }
        });
        commentAdapter = new CommentAdapter(this, commentDatas);
        commentListView.setAdapter(commentAdapter);
    }

    /**
     * 设置评论的总得分
     */
    private void settingCommentScore() {
        // The score extra must be a numeric string; it is halved for the rating bar, so "9" shows
        // 4.5 stars while the text reads 9分.
        String scoreStr = getIntent().getExtras().getString("score");
        ratingBar = (RatingBar) findViewById(R.id.comment_deplay_rb);
        float score = Float.parseFloat(scoreStr) / 2;
        ratingBar.setRating(score);
        avgScoreTxt = (TextView) findViewById(R.id.comment_deplay_scorevalue_txt);
        avgScoreTxt.setText(scoreStr + "分");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("评论列表界面");
    }

    /**
     * 点击好、中、差评查询评论
     *
     * @param v
     */
    public void commentClickHandle(View v) {
        // An empty cache means the tab has never received rows, so it starts from page 1;
        // otherwise its page state, rows and scroll position come back without a request. The
        // chosen label turns c2 and the others turn c4.
        switch (v.getId()) {
            case R.id.comment_deplay_greatlevel_txt:
                queryBy = "great";
                if (greatDatas.size() == 0) {
                    currentPage = 1;
                    requestData(currentPage);
                } else {
                    currentPage = greatCurrentPage;
                    totalPage = greatTotalPage;
                    mRlMyCommentDefaltIcon.setVisibility(View.GONE);
                    commentDatas.clear();
                    commentDatas.addAll(greatDatas);
                    commentAdapter.notifyDataSetChanged();
                    setListPosition();
                }
                greatLevelTxt.setTextColor(getResources().getColor(R.color.c2));
                decentLevelTxt.setTextColor(getResources().getColor(R.color.c4));
                badLevelTxt.setTextColor(getResources().getColor(R.color.c4));
                break;

            case R.id.comment_deplay_decentlevel_txt:
                queryBy = "decent";
                if (decentDatas.size() == 0) {
                    currentPage = 1;
                    requestData(currentPage);
                } else {
                    currentPage = decentCurrentPage;
                    totalPage = decentTotalPage;
                    mRlMyCommentDefaltIcon.setVisibility(View.GONE);
                    commentDatas.clear();
                    commentDatas.addAll(decentDatas);
                    commentAdapter.notifyDataSetChanged();
                    setListPosition();
                }
                greatLevelTxt.setTextColor(getResources().getColor(R.color.c4));
                decentLevelTxt.setTextColor(getResources().getColor(R.color.c2));
                badLevelTxt.setTextColor(getResources().getColor(R.color.c4));
                break;

            case R.id.comment_deplay_badlevel_txt:
                queryBy = "bad";
                if (badDatas.size() == 0) {
                    currentPage = 1;
                    requestData(currentPage);
                } else {
                    currentPage = badCurrentPage;
                    totalPage = badTotalPage;
                    mRlMyCommentDefaltIcon.setVisibility(View.GONE);
                    commentDatas.clear();
                    commentDatas.addAll(badDatas);
                    commentAdapter.notifyDataSetChanged();
                    setListPosition();
                }
                greatLevelTxt.setTextColor(getResources().getColor(R.color.c4));
                decentLevelTxt.setTextColor(getResources().getColor(R.color.c4));
                badLevelTxt.setTextColor(getResources().getColor(R.color.c2));
                break;
        }
    }

    /**
     * 设置listview的滚动位置
     */
    private void setListPosition() {
        // Does nothing for a tab that has never come to rest after scrolling.
        if (listInfo.containsKey(queryBy)) {
            int pos = listInfo.get(queryBy).get("pos");
            int top = listInfo.get(queryBy).get("top");
            commentListView.setSelectionFromTop(pos, top);
        }
    }

    @Override
    public void success(CommentedBean commentedBean) {

    }

    @Override
    public void successComment(Pager<CommentBean> commentBeanPager) {
        // Every answer hides the network error view and ends loading, even one that is dropped
        // just below.
        statusLayout.hideNetWorkErrView();
        isLoading = false;
        // A page of a tab the user has left is let go. That tab's rows and page state are kept
        // only from pages it showed, so it asks for the page again when chosen and scrolled.
        if (!queryBy.equals(commentBeanPager.getParams().get("queryBy"))) {
            return;
        }
        // The page count is the ceiling of total over page size: 25 items at 10 per page give
        // 25/10 + 1 = 3, and 20 items give 2. A page size of 0 sets it to the current page, which
        // stops further paging.
        int pageSize = commentBeanPager.getPageSize();
        int totaAizle = commentBeanPager.getTotalItems();
        if (pageSize == 0) {
            totalPage = currentPage;
        } else if (totaAizle % pageSize != 0) {
            totalPage = totaAizle / pageSize + 1;
        } else {
            totalPage = totaAizle / pageSize;
        }
        ArrayList<CommentBean> datas = commentBeanPager.getResult();
        if (null != datas && datas.size() > 0) {
            // Page 1 replaces the shown rows, and later pages append to them.
            if (currentPage == 1)
                commentDatas.clear();
            mRlMyCommentDefaltIcon.setVisibility(View.GONE);
            commentDatas.addAll(datas);
            commentAdapter.notifyDataSetChanged();
            // Rows, counts and page state are stored under the tab shown, which asked for them.
            if ("great".equals(queryBy)) {
                // The label shows the tab's total count from the server, for example 好评(25).
                greatLevelTxt.setText("好评(" + totaAizle + ")");
                if (currentPage == 1)
                    greatDatas.clear();
                greatDatas.addAll(datas);
                greatTotalPage = totalPage;
                greatCurrentPage = currentPage;
            } else if ("decent".equals(queryBy)) {
                decentLevelTxt.setText("中评(" + totaAizle + ")");
                if (currentPage == 1)
                    decentDatas.clear();
                decentDatas.addAll(datas);
                decentTotalPage = totalPage;
                decentCurrentPage = currentPage;
            } else if ("bad".equals(queryBy)) {
                badLevelTxt.setText("差评(" + totaAizle + ")");
                if (currentPage == 1)
                    badDatas.clear();
                badDatas.addAll(datas);
                badTotalPage = totalPage;
                badCurrentPage = currentPage;
            }
        } else {
            // An empty first page shows the placeholder and clears the list; an empty later page
            // leaves the display unchanged.
            if (currentPage == 1) {
                mRlMyCommentDefaltIcon.setVisibility(View.VISIBLE);
                commentDatas.clear();
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void retry() {
        // Restarts the current tab at page 1, so its answer replaces both the shown rows and the
        // tab cache.
        currentPage = 1;
        requestData(currentPage);
    }

    @Override
    public void failed() {
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    public void netWorkError() {
        // Only a network error shows this view; successComment is the only place that hides it
        // again.
        statusLayout.showNetWorksView();
    }

    /**
     * 请求数据
     *
     * @param pageNo
     */
    private void requestData(int pageNo) {
        // Loading is marked before the call so that the scroll listener cannot send a second
        // request; type is always "0" here.
        isLoading = true;
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", "" + pageNo);
        params.put("queryBy", queryBy);
        params.put("sourceId", sourceId);
        params.put("type", "0");
        commentPresenter.loadMyComments(params);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("评论列表界面");
    }

    @Override
    protected void onDestroy() {
        // The empty layout and the nulled view references release the list's views before
        // super.onDestroy.
        setContentView(R.layout.empty_layout);
        mPager=null;
        avgScoreTxt = null;
        ratingBar = null;
        greatLevelTxt = null;
        decentLevelTxt = null;
        badLevelTxt = null;
        super.onDestroy();
    }
}
