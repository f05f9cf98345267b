/*
 * Shows the user's system messages as a paged list, with pull-to-refresh, loading on scroll,
 * tap-to-open and long-press deletion. The activity builds request maps and hands them to
 * MessagePresenter. Results come back through the MessageContract.View methods: successMessageList
 * and netWorkError for loading, success for deletion. currPage, isLoadingMore and isLastRow are
 * shared between the scroll listener, the refresh paths and these callbacks, so a page is
 * requested, counted and rolled back together. datas is the list given to the adapter; it is
 * changed in place and then the adapter is notified.
 */
package com.quarelia.peafowl.ui.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.view.OnRefreshClickListener;
import com.quarelia.peafowl.common.view.StateRecyclerView;
import com.quarelia.peafowl.data.model.system_message.SystemMessageBean;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.common.CommonWebViewActivity;
import com.quarelia.peafowl.ui.common.adapter.LoadMoreRecyclerAdapter;
import com.quarelia.peafowl.ui.discover.activity.CircleDetailActivity;
import com.quarelia.peafowl.ui.message.presenter.MessagePresenter;
import com.quarelia.peafowl.ui.message.adapter.MessageRecyclerAdapter;
import com.quarelia.peafowl.ui.message.contract.MessageContract;
import com.quarelia.peafowl.ui.order.MyOrderListActivity;
import com.quarelia.peafowl.ui.reserve.MyReserveActivity;
import com.quarelia.peafowl.ui.stylist.activity.StylistIndexActivity;
import com.quarelia.peafowl.ui.userpage.UserPageActivity;
import com.quarelia.peafowl.ui.works.activity.WorksIndexActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>类功能：官方消息（系统消息），使用下拉刷新。</p>
 */
public class OfficialMessageActivity extends CommonNavActivity implements OnRefreshClickListener, LoadMoreRecyclerAdapter.OnItemClickListener, MessageContract.View{

    private MessageRecyclerAdapter messageRecyclerAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * 1-based page number. Both refresh paths reset it to 1, the scroll listener raises it, and
     * failed lowers it after a failed load-more.
     */
    private int currPage = 1;
    private String MESSAGE_UNREAD = "-1";
    /**
     * Read-status value written into a bean as soon as its row is tapped.
     */
    private String MESSAGE_REDED = "0";
    /**
     * Adapter position of the last visible row, recorded on every scroll and checked when
     * scrolling stops.
     */
    private int lastVisibleItem;
    private ArrayList<SystemMessageBean> datas = new ArrayList<SystemMessageBean>();
    private RelativeLayout mDefaltLay;
    private StateRecyclerView messageRv;
    /**
     * Set when the last reply held fewer than pageSize items; while true, the scroll listener
     * requests nothing more.
     */
    private boolean isLastRow = false;
    /**
     * True while a scroll-triggered request is pending, so failed can tell a load-more failure
     * from a first-page failure.
     */
    private boolean isLoadingMore = false;
    private int pageSize = 15;
    /**
     * Row chosen in the delete dialog, read by success to remove that row once the server
     * confirms.
     */
    private int deleteIndex;
    private MessagePresenter presenter;
    private SwipeRefreshLayout swiperefreshlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_officialmessage_layout);
        // The presenter must exist before getData, which sends the first page request through it.
        this.presenter = new MessagePresenter(this, this);
        initView();
        getData(currPage);
    }

    private void initView() {
        setTitleContent(getResources().getString(R.string.officialmessage));
        findViewById(R.id.common_btn_go_back).setVisibility(View.VISIBLE);
        mDefaltLay = (RelativeLayout) findViewById(R.id.defalt_lay);
        messageRv = (StateRecyclerView) findViewById(R.id.message_rv);
        messageRv.setRefreshClickListener(this);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        messageRv.setLayoutManager(linearLayoutManager);
        messageRecyclerAdapter = new MessageRecyclerAdapter(this, datas);
        messageRv.setAdapter(messageRecyclerAdapter);
        // Drives loading more: onScrolled records the last visible row and onScrollStateChanged
        // decides whether to fetch.
        messageRv.setOnScrollListener(new RecyclerViewScroll());
        messageRecyclerAdapter.setOnItemClickListener(this);
        messageRecyclerAdapter.setOnItemLongClickListener(new MessageItemLongClick());

        swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.my_swiperefreshlayout);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes successMessageList clear the old rows before adding
                // the reply.
                currPage = 1;
                getData(currPage);
            }
        });
        // Shows the spinner for the first load started in onCreate; successMessageList and failed
        // turn it off.
        swiperefreshlayout.setRefreshing(true);
    }

    /**
     * Builds the page request from the ticket, the page and pageSize as text; for example, page 2
     * sends page="2" and pageSize="15". The parameter shadows the field, so callers set currPage
     * first and pass it in.
     */
    public void getData(int currPage){
        Map<String, String> params = new HashMap();
        params.put("appUserId", AppConfig.getTicket());
        params.put("page", currPage + "");
        params.put("pageSize", String.valueOf(pageSize));
        presenter.loadMessages(params);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The message is reported read and marked read locally before navigating, so the row
        // updates without waiting for markRead, whose reply is not used.
        SystemMessageBean bean = datas.get(position);
        updateReadStauEvent(bean.getId());
        bean.setReadStatus(MESSAGE_REDED);
        messageRecyclerAdapter.notifyDataSetChanged();
        // The type string picks the destination screen; a type not matched below only marks the
        // message read and opens nothing.
        String type = bean.getType();
        Intent intent = new Intent();
        Bundle buddle = new Bundle();
        // Each of these types opens the reservation screen with the current ticket as customerId.
        if ("1".equals(type) || "2".equals(type) || "3".equals(type) || "4".equals(type) || "5".equals(type) || "28".equals(type) || "27".equals(type) || "29".equals(type) || "31".equals(type)) {
            buddle.putString("customerId", AppConfig.getTicket());
            intent.setClass(OfficialMessageActivity.this, MyReserveActivity.class);
            intent.putExtras(buddle);
            startActivity(intent);
        } else if ("11".equals(type)) {
            intent.setClass(OfficialMessageActivity.this, MyOrderListActivity.class);
            intent.putExtras(buddle);
            startActivity(intent);
        } else if ("90".equals(type)) {
            //跳转到webview
            String params = bean.getParams();
            try {
                JSONObject jsonObject = new JSONObject(params);
                buddle.putString("url", jsonObject.optString("url"));
                buddle.putString("title",jsonObject.optString("name"));
                intent.setClass(this, CommonWebViewActivity.class);
                intent.putExtras(buddle);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if ("17".equals(type) || "18".equals(type) || "19".equals(type)) {
            String params = bean.getParams();
            try {
                JSONObject jsonObject = new JSONObject(params);
                // The v field of params is the id handed to the circle detail screen as targetId.
                String rsId = jsonObject.optString("v");
                intent.putExtra("targetId", rsId);
                intent.setClass(OfficialMessageActivity.this, CircleDetailActivity.class);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("23".equals(type)) {
            String params = bean.getParams();
            try {
                JSONObject jsonObject = new JSONObject(params);
                // Same v field, here passed to the works screen as worksId.
                String rsId = jsonObject.optString("v");
                intent.putExtra("worksId", rsId);
                intent.setClass(OfficialMessageActivity.this, WorksIndexActivity.class);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("20".equals(type)) {
            String params = bean.getParams();
            try {
                JSONObject jsonObject = new JSONObject(params);
                // rt picks the profile screen: "2" opens the stylist page keyed by rsid, any other
                // value opens the user page keyed by v.
                String rt = jsonObject.optString("rt");
                if ("2".equals(rt)) {
                    //对象是造型师
                    intent.putExtra("staffAppUserId", jsonObject.optString("rsid"));
                    intent.setClass(OfficialMessageActivity.this, StylistIndexActivity.class);
                } else {
                    intent.putExtra("targetId", jsonObject.optString("v"));
                    intent.setClass(OfficialMessageActivity.this, UserPageActivity.class);
                }
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void refresh() {
        // Refresh requested from the list's own refresh control; it restarts paging the same way
        // as pull-to-refresh.
        currPage =1;
        getData(1);
    }

    /**
     * @Explain 通知服务器消息已读，刷新消息标识
     * @param targetId 消息ID
     */
    public void updateReadStauEvent(String targetId) {
        updateReadTagRequest(targetId);
    }

    /**
     * @Explain 消息列表加载成功，刷新列表
     */
    @Override
    public void successMessageList(Pager<SystemMessageBean> result) {
        // Load state is reset first so that every reply, including a null one, ends the spinner
        // and the pending load-more.
        isLoadingMore = false;
        messageRv.setNetWorkError(false);
        swiperefreshlayout.setRefreshing(false);
        if (datas == null) {
            mDefaltLay.setVisibility(View.VISIBLE);
            messageRv.setVisibility(View.GONE);
        }
        if (result != null) {
            // This local list shadows the field; this.datas is the list the adapter shows.
            ArrayList<SystemMessageBean> datas = result.getResult();
            // An empty later page keeps the items already shown; the empty layout appears only if
            // nothing was loaded.
            if (currPage == 1) {
                this.datas.clear();
            }
            if (datas != null && datas.size() > 0) {
                mDefaltLay.setVisibility(View.GONE);
                messageRv.setVisibility(View.VISIBLE);
                this.datas.addAll(datas);
            } else if (this.datas.isEmpty()) {
                mDefaltLay.setVisibility(View.VISIBLE);
                messageRv.setVisibility(View.GONE);
            }
            // A full page means more may follow, so the footer gets status 0 and scrolling stays
            // open. A short or empty page gets status 2 and sets isLastRow; for example, 15 items
            // keeps loading open and 9 items stops it.
            if (datas != null && datas.size() >= pageSize) {
                isLastRow = false;
                messageRecyclerAdapter.changeMoreStatus(0);
            } else {
                isLastRow = true;
                messageRecyclerAdapter.changeMoreStatus(2);
            }
        } else {
            // A null result leaves the current rows and only shows an error toast.
            ToastUtils.showToast(R.string.get_data_exception);
        }
    }

    @Override
    public void failed() {
        swiperefreshlayout.setRefreshing(false);
        // Only a failed load-more undoes the increment made by the scroll listener, so the next
        // scroll asks for the same page; for example, a failed request for page 3 sets currPage
        // back to 2.
        if (isLoadingMore && currPage > 1) {
            currPage--;
            messageRecyclerAdapter.changeMoreStatus(0);
        }
        isLoadingMore = false;
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    public void success(Map<String,String> result) {
        if (result == null)
            return;
        // Only a reply whose code matches BACK_CODE_SUCCESS removes the row stored in deleteIndex.
        if (AppConstant.BACK_CODE_SUCCESS.value.equals(result.get("code"))) {
            datas.remove(deleteIndex);
            messageRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void netWorkError() {
        // A network error empties the list and switches the view to its error state, which offers
        // the refresh control.
        datas.clear();
        messageRecyclerAdapter.notifyDataSetChanged();
        messageRv.setNetWorkError(true);
    }


    /**
     * Sends the message id under "ids" to mark it read on the server.
     */
    private void updateReadTagRequest(String targetId) {
        Map<String, String> map = new HashMap();
        map.put("ids", targetId);
        presenter.markRead(map);
    }

    /**
     * Opens a dialog titled with the message name and a single option that deletes the message.
     */
    private void deleteDialog(String title, final String id, final int position) {
        String titles[] = {"从会话列表中删除"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);//设置标题
        builder.setItems(titles, new DialogInterface.OnClickListener() {//设置选项
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The position is saved before the request so success can remove this row when the
                // server answers.
                OfficialMessageActivity.this.deleteIndex = position;
                Map<String, String> paramsMap = new HashMap();
                paramsMap.put("ids", id);
                presenter.deleteMessages(paramsMap);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    class RecyclerViewScroll extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);   //获取到最后可见的item
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            //newState为滑动状态，如果是已经停下来了，并且最后一条可见，自动加载更多
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == messageRecyclerAdapter.getItemCount() && !isLastRow) {
                // When the only visible last row is position 0, no request is made.
                if (lastVisibleItem != 0) {
                    messageRecyclerAdapter.changeMoreStatus(1);
                    isLoadingMore = true;
                    // currPage is raised before the request; failed lowers it again if this
                    // load-more fails.
                    getData(++currPage);
                }
            }
        }
    }

    class MessageItemLongClick implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // The dialog title is the name field of the message params. If params is not valid
            // JSON, the error is printed and no dialog opens; the long press is consumed in both
            // cases.
            SystemMessageBean bean = datas.get(position);
            String params = bean.getParams();
            String name = null;
            try {
                JSONObject jsonObject = new JSONObject(params);
                name = jsonObject.optString("name");
                String messageId = bean.getId();
                deleteDialog(name, messageId,position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    @Override
    public void onResume() {
        // Page start and end are paired in onResume and onPause, so analytics counts only the time
        // the screen is in front.
        super.onResume();
        MobclickAgent.onPageStart("系统消息界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("系统消息界面");
    }
}
