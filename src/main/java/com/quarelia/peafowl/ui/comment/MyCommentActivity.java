/*
 * Shows the user's own comments in one list that is split into three tabs: great, decent and bad.
 * requestData sends the page number, the category (queryBy) and the ticket to the presenter. The
 * presenter answers through successComment, failed or netWorkError. Each category keeps its own
 * rows, page counters and scroll offset, so switching tabs restores the list without a new fetch.
 * When scrolling stops at the bottom and more pages exist, currentPage is increased and the next
 * page is requested. A failed request steps currentPage back. currentPage, totalPage, queryBy and
 * isLoading are shared between the scroll listener, the callbacks and the tab handler.
 */
package com.quarelia.peafowl.ui.comment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.view.OnRefreshClickListener;
import com.quarelia.peafowl.common.view.SplitSegmentTabView;
import com.quarelia.peafowl.common.view.StateListView;
import com.quarelia.peafowl.data.model.comment.CommentBean;
import com.quarelia.peafowl.data.model.comment.CommentedBean;
import com.quarelia.peafowl.ui.comment.presenter.MyCommentPresenter;
import com.quarelia.peafowl.ui.comment.adapter.MyCommentAdapter;
import com.quarelia.peafowl.ui.comment.contract.CommentView;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Descriptor：我的评论界面
 */
public class MyCommentActivity extends CommonNavActivity implements OnRefreshClickListener,SplitSegmentTabView.OnTypeItemClickListener, CommentView {

    private MyCommentPresenter presenter;

    //当前总页数
    private int totalPage = 1;
    //当前所看页码
    private int currentPage = 1;
    /**
     * @Descriptor 不同的comment数据总页数和当前页码，此处主要针对好中差评
     */
    private int greatTotalPage = 1;
    private int decentTotalPage = 1;
    private int badTotalPage = 1;
    /**
     * The last page loaded for each category. On a tab switch it is copied back into currentPage,
     * so paging continues where it stopped.
     */
    private int greatCurrentPage = 1;
    private int decentCurrentPage = 1;
    private int badCurrentPage = 1;
    /**
     * @Descriptor 分类查询类型
     */
    private String queryBy = "great";

    /**
     * Per-category copies of the rows, kept in step with commentDatas so each tab can be redrawn
     * without a network call.
     */
    private ArrayList<CommentBean> greatDatas = new ArrayList<CommentBean>();
    private ArrayList<CommentBean> decentDatas = new ArrayList<CommentBean>();
    private ArrayList<CommentBean> badDatas = new ArrayList<CommentBean>();
    /**
     * This exact list instance is handed to the adapter, so it is changed only with clear and
     * addAll and never reassigned.
     */
    private ArrayList<CommentBean> commentDatas = new ArrayList<CommentBean>();
    private StateListView commentListView;
    private MyCommentAdapter commentAdapter;
    // 是否是列表最后一行
    private boolean isLastRow = false;
    //数据是否正在拉取
    private boolean isLoading = true;
    /**
     * @Descriptor 我的评论默认缺省图
     */
    private RelativeLayout mRlMyCommentDefaltIcon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_mycomment_layout);
        initView();
        // The presenter must exist before requestData runs, which is why it is created here, ahead
        // of the first request.
        presenter = new MyCommentPresenter(this, this);
        requestData(currentPage);
    }

    /**
     * 获取服务器数据
     * @param page
     */
    private void requestData(int page) {
        // Stays true until a callback clears it. While it is true, onScroll reports the last row,
        // so no further page is requested.
        isLoading = true;
        Map<String,String> params = new HashMap<String,String>();
        params.put("pageNo", page + "");
        params.put("queryBy", queryBy);
        params.put("type", "0");
        // The ticket from AppConfig is sent as customerId.
        params.put("customerId", AppConfig.getTicket());
        presenter.loadMyComments(params);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        setTitleContent(getResources().getString(R.string.usercenter_title_mycomment));
        showGoBackButton();
        SplitSegmentTabView splitSegmentTabView = (SplitSegmentTabView)findViewById(R.id.type_lay);
        splitSegmentTabView.setOnTypeItemClickListener(this);
        commentListView = (StateListView) findViewById(R.id.comment_listview);
        commentListView.setRefreshClickListener(this);

        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    /**
                     * @Descriptor 因为各种评论分类都是使用同一个listview ,所以要做分类缓存，避免点击刷新回到顶部
                     */
                    if (!isLastRow) {
                        //拉取数据
                       requestData(++currentPage);
                    }

                    // Saves the first visible row and its pixel offset under the current category.
                    // For example, row 7 scrolled up by 40px is stored as pos 7 and top -40, and
                    // setListPosition later restores it with setSelectionFromTop(7, -40).
                    int index = commentListView.getFirstVisiblePosition();
                    View v = commentListView.getChildAt(0);
                    int top = (v == null) ? 0 : v.getTop();
                    HashMap<String, Integer> items = new HashMap<>();
                    items.put("pos", index);
                    items.put("top", top);
                    listInfo.put(queryBy, items);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This is false only when more pages remain, nothing is loading and the last item
                // is visible. For example, with page 2 of 3, first 8 and 5 visible out of 13, it
                // is false, so the next idle state requests page 3.
                isLastRow = (currentPage >= totalPage) || isLoading || (firstVisibleItem + visibleItemCount) != totalItemCount;
            }
        });
        commentAdapter = new MyCommentAdapter(this, commentDatas);
        commentListView.setAdapter(commentAdapter);
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes commentDatas directly, because that is the list the adapter
                // shows.
                jumpToDetail(commentDatas.get(position));

            }
        });
        mRlMyCommentDefaltIcon= (RelativeLayout) findViewById(R.id.rl_my_comment_defalt_icon);
    }

    @Override
    public void successComment(Pager<CommentBean> bean) {
        commentListView.setNetWorkError(false);
        isLoading = false;
        int size = bean.getPageSize();
        int count = bean.getTotalItems();
        // Rounds the page count up. With 25 items at 10 per page, 25 % 10 = 5, so totalPage is 3;
        // with 20 items it is 2. A page size of 0 sets totalPage to the current page, which stops
        // further paging.
        if (size == 0) {
            totalPage = currentPage;
        } else if (count % size != 0) {
            totalPage = count / size + 1;
        } else {
            totalPage = count / size;
        }
        ArrayList<CommentBean> result = bean.getResult();
        if (result != null && result.size() > 0) {
            //第一页数据
            if(currentPage == 1) {
                commentDatas.clear();
            }
            mRlMyCommentDefaltIcon.setVisibility(View.GONE);
            commentDatas.addAll(result);
            commentAdapter.notifyDataSetChanged();
            // Mirrors the rows into the active category's cache, along with its page counters, so
            // a later tab switch shows the same state.
            if ("great".equals(queryBy)) {
                if (currentPage == 1) {
                    greatDatas.clear();
                }
                greatDatas.addAll(result);
                greatTotalPage = totalPage;
                greatCurrentPage = currentPage;
            } else if ("decent".equals(queryBy)) {
                if (currentPage == 1) {
                    decentDatas.clear();
                }
                decentDatas.addAll(result);
                decentTotalPage = totalPage;
                decentCurrentPage = currentPage;
            } else if ("bad".equals(queryBy)) {
                if (currentPage == 1) {
                    badDatas.clear();
                }
                badDatas.addAll(result);
                badTotalPage = totalPage;
                badCurrentPage = currentPage;
            }

        } else {
            //第一页没有数据时显示缺省图
            if(currentPage == 1) {
                mRlMyCommentDefaltIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void success(CommentedBean resultBean) {

    }

    @Override
    public void failed() {
        // Steps back the page that the scroll listener added, so the next bottom scroll asks for
        // the same page again. Page 1 stays at 1.
        isLoading = false;
        if (currentPage > 1) {
            currentPage--;
        }
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    public void netWorkError() {
        isLoading = false;
        if (currentPage > 1) {
            currentPage--;
        }
        // Clears only the active category's cache, so switching back to that tab refetches it.
        // commentDatas is not cleared here.
        if ("great".equals(queryBy)) {
            greatDatas.clear();
        } else if ("decent".equals(queryBy)) {
            decentDatas.clear();
        } else if ("bad".equals(queryBy)) {
            badDatas.clear();
        }
        commentAdapter.notifyDataSetChanged();
        commentListView.setNetWorkError(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing for analytics, paired with the end call in onPause.
        MobclickAgent.onPageStart("我的评论界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的评论界面");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 跳转到评论详情界面
     *
     * @param comment
     */
    private void jumpToDetail(CommentBean comment) {
        Intent intent = new Intent(MyCommentActivity.this, CommentDetailActivity.class);
        intent.putExtra("comment_id", comment.getId());
        startActivity(intent);
    }

    /**
     * Saved scroll state keyed by category ("great", "decent", "bad"), each entry holding "pos"
     * and "top". It is written when scrolling stops and read by setListPosition.
     */
    private HashMap<String, HashMap<String, Integer>> listInfo = new HashMap<String, HashMap<String, Integer>>();

    @Override
    public void onItemClick(int position) {
       if(position==0){
           queryBy = "great";
           // With no cached rows, the tab starts again at page 1. commentDatas keeps the previous
           // rows until a page-1 response with rows replaces them.
           if (greatDatas.size() == 0) {
               currentPage = 1;
               requestData(currentPage);
               return;
           }
           currentPage = greatCurrentPage;
           totalPage = greatTotalPage;
           mRlMyCommentDefaltIcon.setVisibility(View.GONE);
           commentDatas.clear();
           commentDatas.addAll(greatDatas);
           commentAdapter.notifyDataSetChanged();
           // The scroll position is restored only after the adapter holds the restored rows, so
           // the saved position refers to those rows.
           setListPosition();
       }else if(position==1){
           queryBy = "decent";
           if (decentDatas.size() == 0) {
               currentPage = 1;
               requestData(currentPage);
               return;
           }
           currentPage = decentCurrentPage;
           totalPage = decentTotalPage;
           mRlMyCommentDefaltIcon.setVisibility(View.GONE);
           commentDatas.clear();
           commentDatas.addAll(decentDatas);
           commentAdapter.notifyDataSetChanged();
           setListPosition();
       }else if(position==2){
           queryBy = "bad";
           if (badDatas.size() == 0) {
               currentPage = 1;
               requestData(currentPage);
               return;
           }
           currentPage = badCurrentPage;
           totalPage = badTotalPage;
           mRlMyCommentDefaltIcon.setVisibility(View.GONE);
           commentDatas.clear();
           commentDatas.addAll(badDatas);
           commentAdapter.notifyDataSetChanged();
           setListPosition();
       }
    }

    private void setListPosition() {
        // Restores the position only for categories that have been scrolled and come to rest, and
        // only on API 21 and above.
        if (listInfo.containsKey(queryBy)) {
            int pos = listInfo.get(queryBy).get("pos");
            int top = listInfo.get(queryBy).get("top");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                commentListView.setSelectionFromTop(pos, top);
            }
        }
    }

    /**
     * Registered as the list's refresh listener. It reloads the current category from page 1, and
     * a page-1 success then replaces both the list and its cache.
     */
    @Override
    public void refresh() {
        currentPage = 1;
        requestData(currentPage);
    }
}
