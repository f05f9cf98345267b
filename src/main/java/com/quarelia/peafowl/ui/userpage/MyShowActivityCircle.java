/*
 * Lists the signed-in user's own circle posts in a paged, pull-to-refresh list and keeps each
 * row's like, forward and comment counts in step with the screens opened from it. onCreate builds
 * the views and adapter, creates the two presenters, then asks BeautyHotPresenter for page 1.
 * successHotCirclePersonal replaces or extends showDatas, the list the adapter draws from, and the
 * scroll listener asks for the next page when scrolling stops on the last row. Row buttons either
 * send like, follow and delete requests through SocialPresenter or open comment, forward and
 * detail screens for a result. onActivityResult then patches the showDatas entry at the position
 * those screens send back.
 */
package com.quarelia.peafowl.ui.userpage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.quarelia.peafowl.data.model.discover.BrautyHotCircleBean;
import com.quarelia.peafowl.data.model.discover.HotTopicBean;
import com.quarelia.peafowl.data.model.homepage.SlideBean;
import com.quarelia.peafowl.presenter.SocialPresenter;
import com.quarelia.peafowl.ui.common.CommonDialog;
import com.quarelia.peafowl.ui.common.activity.BaseActivity;
import com.quarelia.peafowl.ui.common.view.CommonView;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.discover.presenter.BeautyHotPresenter;
import com.quarelia.peafowl.ui.discover.activity.CircleDetailActivity;
import com.quarelia.peafowl.ui.discover.activity.PublishCommentActivity;
import com.quarelia.peafowl.ui.discover.activity.TransmitActivity;
import com.quarelia.peafowl.ui.discover.adapter.BeautyHotCirclrAdapter;
import com.quarelia.peafowl.ui.discover.contract.BeautyHotContract;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyShowActivityCircle extends BaseActivity implements View.OnClickListener, OnRefreshClickListener , CommonView, BeautyHotContract.View {

    /**
     * Row index of the post whose delete request is in flight; deleteCircle sets it and
     * successdeleteCircle removes that row when the server confirms.
     */
    private int mPosition;

    /**
     * One past the index of the last visible row, updated by onScroll; it equals the adapter count
     * exactly when the final row is on screen.
     */
    private int lastVisibleItem;

    private BeautyHotPresenter mHotPresenter;

    private SocialPresenter mCommonPresenter;

    private SwipeRefreshLayout mRefreshLayout;
    private StateListView mListView;
    private RelativeLayout mCommonBtnGoBack;
    private TextView mCommonTxtTitle;
    private LinearLayout mNoResultDefaultTv;

    /**
     * Holds only the most recent page from the presenter; showDatas is the list that accumulates
     * pages.
     */
    private ArrayList<BrautyHotCircleBean> mBeautyItems;
    private BeautyHotCirclrAdapter mHotCircleAdapter;
    /**
     * 1-based page index; refreshCircleData resets it to 1 and the scroll listener increments it
     * before each load-more request.
     */
    private int mCurrentPage = 1;
    /**
     * Passed to the adapter's constructor; every update in this class changes this list in place
     * and then calls notifyDataSetChanged instead of handing the adapter a new list.
     */
    private ArrayList<BrautyHotCircleBean> showDatas = new ArrayList<>();
    /**
     * Set once an empty page arrives, which stops the scroll listener from requesting more pages
     * until a refresh clears it.
     */
    private boolean isLastRow = false;
    private int pageSize=15;
    /**
     * Read once when the activity is constructed and sent as the user id with every page request.
     */
    String myAppUserId = AppConfig.getTicket();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_show_circle);
        // initView must run first because it creates the adapter that showDatas feeds; initData
        // then creates the presenters, and refreshData needs mHotPresenter, so it has to come
        // last.
        initView();
        initData();
        refreshData();
    }

    @Override
    public void success(Map<String, String> map) {

    }

    @Override
    public void successSave(Map<String, String> map) {

    }

    @Override
    public void successFocus(Map<String, String> map) {

    }

    @Override
    public void failedFocus() {

    }

    @Override
    public void successVerify(Map<String, String> map) {

    }

    @Override
    public void successshareCircle(Map<String, String> map) {

    }

    @Override
    public void failedshareCircle() {

    }

    /**
     * Drops the row recorded in mPosition from the adapter's beans; when that was the last row,
     * the list is hidden and the empty-state view is shown in its place.
     */
    @Override
    public void successdeleteCircle(Map<String, String> map) {
        ToastUtils.showTextToast("");
        mHotCircleAdapter.beans.remove(mPosition);
        mHotCircleAdapter.notifyDataSetChanged();
        if(mHotCircleAdapter.beans.size()==0){
            mListView.setVisibility(View.GONE);
            mNoResultDefaultTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void faileddeleteCircle() {
        ToastUtils.showTextToast(  "");
    }

    @Override
    public void success(Pager<CommentInfoListBean> data) {

    }

    /**
     * Generic failure callback: shows an error toast and stops the refresh spinner if it is
     * running.
     */
    @Override
    public void failed() {
        ToastUtils.showToast(R.string.get_data_exception);
        if(mRefreshLayout.isRefreshing()){
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void successHotTopic(BackResult<ArrayList<HotTopicBean>> data) {

    }

    @Override
    public void failedHotTopic() {

    }

    @Override
    public void successHotCircle(Pager<BrautyHotCircleBean> beans) {


    }

    @Override
    public void failedHotCircle() {

    }

    /**
     * Handles one page. Example with pageSize 15: page 1 with 15 items replaces showDatas, page 2
     * with 7 items appends them for 22 rows, and an empty page 3 leaves the 22 rows and sets
     * isLastRow so scrolling asks for nothing more.
     */
    @Override
    public void successHotCirclePersonal(Pager<BrautyHotCircleBean> beans) {
        if (mRefreshLayout.isRefreshing()){
            mRefreshLayout.setRefreshing(false);
        }
        mBeautyItems = beans.getResult();
        if (mBeautyItems.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mNoResultDefaultTv.setVisibility(View.GONE);
            // 一级页面加载数据
            if (mCurrentPage == 1) {
                // 清空原有数据，加载新的数据
                showDatas.clear();
                showDatas.addAll(mBeautyItems);
            } else {
                // 追加加载完成的数据
                showDatas.addAll(mBeautyItems);
            }
            mHotCircleAdapter.notifyDataSetChanged();
        } else {
            //加载为空的状态下，清空集合并刷新
            if (mCurrentPage == 1) {
                // 清空原有数据，加载新的数据
                showDatas.clear();
                mHotCircleAdapter.notifyDataSetChanged();
                mListView.setVisibility(View.GONE);
                mRefreshLayout.setEnabled(true);
                mNoResultDefaultTv.setVisibility(View.VISIBLE);
            }
            // 状态更新，次数已经是最后一行
            isLastRow = true;
        }
    }

    /**
     * Only stops the spinner; the rows already shown and the paging fields are left as they are.
     */
    @Override
    public void failedHotCirclePersonal() {
        if (mRefreshLayout.isRefreshing()){
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void successSlide(BackResult<ArrayList<SlideBean>> result) {

    }

    @Override
    public void onClick(View view) {
        // The back button is the only view registered with this listener.
        switch (view.getId()) {
            case R.id.common_btn_go_back:
                finish();
                break;
        }

    }
    /**
     * Resetting isLastRow along with the page lets paging resume after a pull-to-refresh that
     * follows an earlier empty page.
     */
    private void refreshCircleData() {
        mCurrentPage = 1;
        isLastRow = false;
        mHotPresenter.loadPersonalHotCircle(mCurrentPage, pageSize, myAppUserId, "1");
    }

    /**
     * Shared entry point for the first load in onCreate and for the swipe gesture.
     */
    private void refreshData() {
        refreshCircleData();
    }
    @Override
    public void refresh() {

    }
    /**
     * Both presenters take this activity as their view, so their results come back through the
     * callbacks above.
     */
    private void initData() {
        mHotPresenter = new BeautyHotPresenter(this);
        mCommonPresenter = new SocialPresenter(this,this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 is the detail screen opened by ItemClick. The other branches test
        // resultCode instead and match the comment and forward screens, which were started with
        // request codes 2 and 3.
        if(requestCode==1) {
            //取出Intent中的值
            int position = data.getIntExtra("position",-1);
            int totalLike = showDatas.get(position).getLikeCount();
            // Logged-in users: when the returned like state differs from the row's, the flag is
            // copied and the count moves by one. Example: count 10 with isLiked "0" and a returned
            // "1" becomes 11 with "1".
            if(AccountManager.isLoggedIn()) {
                String isLiked = data.getStringExtra("isLiked");

                if(!isLiked.equals(showDatas.get(position).getIsLiked())) {
                    if("1".equals(isLiked)) {
                        showDatas.get(position).setIsLiked("1");
                        showDatas.get(position).setLikeCount(++totalLike);
                    } else {
                        showDatas.get(position).setIsLiked("0");
                        showDatas.get(position).setLikeCount(--totalLike);
                    }
                    mHotCircleAdapter.notifyDataSetChanged();

                }
            } else {
                // Guests: the star state is kept through CacheUtil as well as on the row, and a
                // null extra leaves the row unchanged.
                String isStar = data.getStringExtra("isStar");

                if(isStar != null) {
                    if ("yes".equals(isStar)) {
                        CacheUtil.updateStar(showDatas.get(position).getId(), "");
                        showDatas.get(position).setLikeCount(++totalLike);

                    } else if ("".equals(isStar)) {
                        CacheUtil.updateStar(showDatas.get(position).getId(), "");
                        showDatas.get(position).setLikeCount(--totalLike);
                    }
                    mHotCircleAdapter.notifyDataSetChanged();
                }
            }

            // These counts only ever go up. Example: a row showing "4" forwards becomes "5" when 5
            // is returned but stays "4" when 3 is returned, and the -1 default means a missing
            // extra never overwrites anything.
            int forwordCount = data.getIntExtra("forwardCount", -1);
            int commentCount = data.getIntExtra("commentCount", -1);
            if(forwordCount > Integer.parseInt(showDatas.get(position).getForwardCount())) {
                showDatas.get(position).setForwardCount(String.valueOf(forwordCount));
            }
            if(commentCount > Integer.parseInt(showDatas.get(position).getCommentCount())) {
                showDatas.get(position).setCommentCount(String.valueOf(commentCount));
            }
            mHotCircleAdapter.notifyDataSetChanged();
        } else if(resultCode == 1) {
            //取出Intent中的值
            int position = data.getIntExtra("position",-1);
            int commentCount = Integer.parseInt(showDatas.get(position).getCommentCount());
            showDatas.get(position).setCommentCount(String.valueOf(++commentCount));

            mHotCircleAdapter.notifyDataSetChanged();
        } else if(resultCode == 2) {
            //取出Intent中的值
            int position = data.getIntExtra("position",-1);
            int forwardCount = Integer.parseInt(showDatas.get(position).getForwardCount());
            showDatas.get(position).setForwardCount(String.valueOf(++forwardCount));

            mHotCircleAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Wires the title bar, the list, the adapter and the per-row button callbacks. It ends by
     * turning on the refresh spinner so the spinner shows while the first page that onCreate
     * requests is loading.
     */
    private void initView() {
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        mNoResultDefaultTv = (LinearLayout) findViewById(R.id.no_result_default);
        mCommonBtnGoBack = (RelativeLayout) findViewById(R.id.common_btn_go_back);
        mCommonBtnGoBack.setVisibility(View.VISIBLE);
        mCommonTxtTitle = (TextView) findViewById(R.id.common_txt_title);
        mCommonTxtTitle.setText(getResources().getString(R.string.userpage_show_txt));
        mCommonBtnGoBack.setOnClickListener(this);
        mListView = (StateListView) findViewById(R.id.beauty_listview);
        mListView.setRefreshClickListener(this);
        //热点数据填充
        mHotCircleAdapter = new BeautyHotCirclrAdapter(this, showDatas, "4");
        mListView.setAdapter(mHotCircleAdapter);
        mListView.setOnScrollListener(new ListViewScroll());
        mListView.setOnItemClickListener(new ItemClick());
        /*********点赞*****/
        mHotCircleAdapter.setmItemItemOnClickListener(new BeautyHotCirclrAdapter.ItemItemOnClickListener() {


            @Override
            public void itemOnClickListener(View view, int position,String id,String isLiked) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("targetId", id);
                map.put("type","3");
                map.put("opflag",isLiked);
                String ticket =  AppConfig.getTicket();
                //游客：无ticket
                if(!TextUtils.isEmpty(ticket)) {
                    map.put("fromId",ticket);
                }
                mCommonPresenter.like(map);


            }
        });
        /*********关注*****/
        mHotCircleAdapter.setmItemFocusOnClickListener(new BeautyHotCirclrAdapter.ItemFocusOnClickListener() {

            @Override
            public void itemFocusOnClickListener(View view, BrautyHotCircleBean item) {
                String type = item.getAppUserRoleType();
                Map<String, String> followMap=new HashMap<String, String>();
                followMap.put("fromId",AppConfig.getTicket());
                followMap.put("targetId",item.getAppUserId());
                if("2".equals(type)){
                    followMap.put("type",AppConstant.FANS_TYPE_STYLIST.value);
                }else {
                    followMap.put("type",AppConstant.FANS_TYPE_CUMTOMER.value);
                }
                JSONObject followobj=new JSONObject(followMap);
                Map<String, String> focusMap=new HashMap<String, String>();
                focusMap.put("followJson",followobj.toString());
                focusMap.put("optflag","1");
                mCommonPresenter.focus(focusMap);
            }
        });

        /*********分享*****/
        mHotCircleAdapter.setmItemShareOnClickListener(new BeautyHotCirclrAdapter.ItemShareOnClickListener() {

            @Override
            public void itemShareOnClickListener(String forwardId, String originalId, int position) {
                String ticket = AppConfig.getTicket();
                if(ticket == null) {
                    startActivity(new Intent(MyShowActivityCircle.this, LoginAndRegisterActivity.class));
                } else {

                    Intent intent = new Intent(MyShowActivityCircle.this, TransmitActivity.class);
                    intent.putExtra("forwardId", forwardId);
                    intent.putExtra("originalId", originalId);
                    intent.putExtra("appUserId", ticket);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, 3);
                }

            }
        });

        /*********评论*****/
        mHotCircleAdapter.setmItemCommentOnClickListener(new BeautyHotCirclrAdapter.ItemCommentOnClickListener() {

            @Override
            public void itemCommentOnClickListener(View view, int position,String id) {
                String ticket = AppConfig.getTicket();
                if(ticket == null) {
                    startActivity(new Intent(MyShowActivityCircle.this, LoginAndRegisterActivity.class));
                } else {
                    Intent intent = new Intent(MyShowActivityCircle.this, PublishCommentActivity.class);
                    intent.putExtra("sourceId", id);
                    intent.putExtra("type", "1");
                    intent.putExtra("appUserId", ticket);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, 2);
                }

            }
        });

        /*********删除*****/
        mHotCircleAdapter.setmItemDeleteOnClickListener(new BeautyHotCirclrAdapter.ItemDeleteOnClickListener() {

            @Override
            public void itemDeleteOnClickListener(View view, int position,String id) {
                showDialogDeleteCircle(position,id);

            }
        });
        mRefreshLayout.setRefreshing(true);
    }
    /**
     * The position is stored before the request is sent so that the success callback knows which
     * row to remove; the post id is the map's only entry.
     */
    private void deleteCircle(int position, String id) {
        this.mPosition=position;
        HashMap<String, String> map=new HashMap<>();
        map.put("",id);
        mCommonPresenter.deleteCircle(map);
    }
    /**
     * Only the confirm button calls deleteCircle; the cancel listener does nothing.
     */
    private void showDialogDeleteCircle(final int position, final String id) {
        //确认文字颜色
        int color = getResources().getColor(R.color.c10);
        //取消文字颜色
        int color1 = getResources().getColor(R.color.c4);
        new CommonDialog.Builder(this)
                .setMessage("删除后不可恢复，确认删除当前动态？")
                .setCancelAction("", color1)
                .setConfirmAction("", color)
                .setConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        deleteCircle(position,id);
                    }
                })
                .setCancelListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                }).create().show();
    }

    /**
     * The analytics page start here is paired with the page end in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("");
    }

    /**
     * Opens the detail screen with the serialized row bean, its position and the cached star state
     * (defaulting to "1"). It uses request code 1 so the first branch of onActivityResult handles
     * what comes back.
     */
    class ItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Intent intent = new Intent(MyShowActivityCircle.this, CircleDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("BrautyHotCircleBean",(Serializable) showDatas.get(position));
            intent.putExtras(bundle);
            intent.putExtra("position", position);
            intent.putExtra("opflag", (String)CacheUtil.getStarState(showDatas.get(position).getId(),"1"));
            startActivityForResult(intent, 1);

        }
    }

    class ListViewScroll implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            // Load-more fires when scrolling stops with the final row visible, the last page has
            // not been reached and the list is not empty. Example: 15 rows with firstVisibleItem
            // 11 and 4 visible gives 15, which equals the count, so page 2 is requested.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItem == mHotCircleAdapter.getCount() && !isLastRow && lastVisibleItem != 0) {
                mCurrentPage++;
                mHotPresenter.loadPersonalHotCircle(mCurrentPage, pageSize, myAppUserId, "1");
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Pull-to-refresh is enabled only when the first row is at the very top, so a downward
            // swipe mid-list scrolls the list instead of reloading; with no child views it stays
            // enabled.
            boolean enable = true;
            if (mListView!=null&&mListView.getChildCount() > 0) {
                // check if the first item of the list is visible  
                boolean firstItemVisible = mListView.getFirstVisiblePosition() == 0;
                // check if the top of the first item is visible  
                boolean topOfFirstItemVisible = mListView.getChildAt(0).getTop() == 0;
                // enabling or disabling the refresh layout  
                enable = firstItemVisible && topOfFirstItemVisible;

            }else if(mListView.getChildCount()!=0){
                enable = false;
            }
                mRefreshLayout.setEnabled(enable);


            // Saved here for onScrollStateChanged, which gets no position arguments of its own.
            lastVisibleItem = firstVisibleItem + visibleItemCount;

        }
    }
}
