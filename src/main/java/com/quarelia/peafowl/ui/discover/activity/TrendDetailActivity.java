/*
 * Shows one news item in a WebView with a paged list of comments below it, and lets the user post,
 * reply to, copy and delete comments and share the item. The news id, title and share data come
 * from either a deep-link URI's query string or Intent extras, and the page URL is forced to
 * https. Each finished page load resets paging and fetches comment page 1. Scrolling to the bottom
 * then fetches later pages through SocialPresenter, whose callbacks land in success(Pager).
 * Posting goes through saveComment and successSave, and deleting goes through
 * DeleteCommentPresenter and successDelete.
 */
package com.quarelia.peafowl.ui.discover.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.util.IdEncoder;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.baseadapter.OnItemClickListeners;
import com.quarelia.peafowl.common.baseadapter.ViewHolder;
import com.quarelia.peafowl.common.cusview.menu.CommonNavigationView;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.view.RecycleViewDivider;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.CommentInfoListBean;
import com.quarelia.peafowl.presenter.SocialPresenter;
import com.quarelia.peafowl.ui.common.CommonDialog;
import com.quarelia.peafowl.ui.common.CommonShareActivity;
import com.quarelia.peafowl.ui.common.MyScrollview;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.common.view.CommonView;
import com.quarelia.peafowl.ui.common.view.FullyLinearLayoutManager;
import com.quarelia.peafowl.ui.common.view.NoScrollRecyclerView;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.discover.presenter.DeleteCommentPresenter;
import com.quarelia.peafowl.ui.discover.adapter.TrendCommentAdapter;
import com.quarelia.peafowl.ui.discover.contract.DeleteCommentContract;
import com.quarelia.peafowl.ui.discover.dialog.CircleCommentDailog;
import com.quarelia.peafowl.ui.stylist.activity.StylistIndexActivity;
import com.quarelia.peafowl.ui.userpage.UserPageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * JavaScript is turned on for the WebView in initView, which is why the lint warning is
 * suppressed. The activity is its own listener for the submit button, the comment presenter
 * callbacks and the delete presenter callbacks.
 */
@SuppressLint("SetJavaScriptEnabled")
public class TrendDetailActivity extends CommonNavActivity implements View.OnClickListener, CommonView, DeleteCommentContract.View {

    private WebView webView;
    private ProgressBar mProgressBar;
    private TextView mTrendComment, mBrowserNumber;
    private EditText mTrendCommentInput;
    private TextView mTrendBtnCommentSubmit;
    private String content;
    private String imageKey;
    private String newsId;
    private String shareUrl;
    private String mTitleStr;
    private NoScrollRecyclerView commentRecycler;
    private String readAmount;
    private SocialPresenter commonPresenter;
    private MyScrollview mTrendMyScrollView;
    private boolean isLoadMore;
    /**
     * Page number of the request just sent. Scroll loads copy it from mTempPageCount, and resets
     * set it back to 1.
     */
    private int PAGE_COUNT = 1;
    private TrendCommentAdapter mTrendCommentAdapter;
    /**
     * Set once a load-more page comes back empty. After that, scroll-to-bottom stops requesting
     * until a reset clears it.
     */
    private boolean loadOver;
    private boolean isLoading;
    /**
     * Next page to request on scroll. It starts at 2 because page 1 comes from the reset load, and
     * it is incremented only when a load-more page returns items.
     */
    private int mTempPageCount = 2;
    private RelativeLayout rlDefaultTip;
    private CircleCommentDailog dailog;
    /**
     * Target of a reply, set from the comment dialog and consumed by the next successful-login
     * submit.
     */
    private String relationCommentId, relationUserId;
    private android.content.ClipboardManager mClipboardManager;
    private android.content.ClipData mClipData;
    private DeleteCommentPresenter deleteCommentPresenter;
    /**
     * Adapter position awaiting deletion, or -1 when none. It is set before the server call so
     * successDelete knows which row to remove.
     */
    private int index = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trend_detail);
        // Fields must be filled before initView, which reads the title, read count and shareUrl.
        setData();
        initView();
    }

    private void setData() {
        Intent intent = this.getIntent();

        // A deep-link launch carries parameters in the URI query, while an in-app launch carries
        // them as extras. Both paths default a missing or empty read count to "0".
        if (intent.getData() != null) {
            HashMap<String, String> params = AccountManager.parseQueryParams(intent.getData().toString());
            mTitleStr = Uri.decode(params.get("title"));
            newsId = params.get("id");
            // For deep links the page URL is built from the host plus the encoded news id rather
            // than passed in.
            shareUrl = RetrofitClient.baseHost + "news/html/details?id=" + IdEncoder.encode(newsId);
            readAmount = params.get("readAmount");
            imageKey = params.get("shareImage");
            content = Uri.decode(params.get("shareContent"));
            if (readAmount == null || "".equals(readAmount)) {
                readAmount = "0";
            }
        } else {
            mTitleStr = intent.getStringExtra("title");
            shareUrl = intent.getStringExtra("url");
            newsId = intent.getStringExtra("newsId");
            readAmount = intent.getStringExtra("readAmount");
            imageKey = intent.getStringExtra("imageUrl");
            content = intent.getStringExtra("summry");

            if (readAmount == null || "".equals(readAmount)) {
                readAmount = "0";
            }
        }
        // Runs for both sources, so the WebView and the share link always use https.
        shareUrl = shareUrl.replace("http://", "https://");
    }

    private void initView() {
        setTitle(mTitleStr);
        mTrendComment = (TextView) findViewById(R.id.trend_comment);
        mBrowserNumber = (TextView) findViewById(R.id.browser_number);
        mTrendCommentInput = (EditText) findViewById(R.id.trend_comment_input);
        mTrendBtnCommentSubmit = (TextView) findViewById(R.id.trend_btn_comment_submit);
        mTrendMyScrollView = (MyScrollview) findViewById(R.id.trend_my_scrollview);


        mTrendBtnCommentSubmit.setOnClickListener(this);
        mBrowserNumber.setText(readAmount);
        commentRecycler = (NoScrollRecyclerView) findViewById(R.id.comment_recycler);
        rlDefaultTip = (RelativeLayout) findViewById(R.id.rl_my_show_detail_defalt_tip);
        // The scroll listener and adapter must exist before the WebView starts loading, because
        // onPageFinished immediately requests comments.
        setScrollViewScroll();
        initRecycler();
        initNav();

        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        webView = (WebView) findViewById(R.id.common_webview_layout_content);
        if (Build.VERSION.SDK_INT >= 21) {
            // Blocks http resources inside the https page on API 21 and later.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT > 16) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new DetailWebChromeClient());
        webView.setWebViewClient(new DetailWebViewClient());
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.requestFocus();
        // Loading the page triggers DetailWebViewClient.onPageFinished, which performs the first
        // comment fetch.
        webView.loadUrl(shareUrl);

        mClipboardManager = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private void setScrollViewScroll() {
        mTrendMyScrollView.registerOnScrollViewScrollToBottom(new MyScrollview.OnScrollBottomListener() {

            @Override
            public void srollToBottom() {
                isLoadMore = true;
                // isLoading prevents duplicate requests while one is in flight. success(Pager) and
                // failed() clear it.
                if (!loadOver && !isLoading) {
                    isLoading = true;
                    PAGE_COUNT = mTempPageCount;
                    getData(PAGE_COUNT);
                }
            }
        });
    }

    private void initRecycler() {

        // Starts empty; page-1 results replace the data and later pages append to it.
        mTrendCommentAdapter = new TrendCommentAdapter(this, new ArrayList<CommentInfoListBean>(), false);
        deleteCommentPresenter = new DeleteCommentPresenter(this, this);
        commonPresenter = new SocialPresenter(this, this);
        mTrendCommentAdapter.setOnItemClickListener(new OnItemClickListeners() {

            public boolean isSelfComment;

            @Override
            public void onItemClick(ViewHolder viewHolder, Object data, int position) {
                final CommentInfoListBean comment = (CommentInfoListBean) data;
                final int itemPosition = position;
                showCommentDialog(viewHolder, comment, itemPosition);
            }

            public void showCommentDialog(ViewHolder viewHolder, final CommentInfoListBean comment, final int position) {
                // The dialog gets delete options only when the comment's customer id matches the
                // current ticket.
                if (comment.getCustomerId() != null && comment.getCustomerId().equals(AppConfig.getTicket())) {
                    isSelfComment = true;
                } else {
                    isSelfComment = false;
                }
                dailog = new CircleCommentDailog(TrendDetailActivity.this, isSelfComment);
                String nickname = comment.getNickName();
                // A nickname that is blank or made only of the text "null", such as "nullnull",
                // becomes the anonymous label. Otherwise it is URL-decoded.
                if (nickname == null || nickname.replaceAll("null", "").trim().length() == 0) {
                    nickname = getString(R.string.beauty_show_customer_anonymous);
                } else {
                    nickname = Uri.decode(nickname);
                }
                dailog.setCommentContent(nickname + ":" + Uri.decode(comment.getContent()));
                dailog.setOnDialogItemClick(new CircleCommentDailog.OnDialogItemClick() {
                    @Override
                    public void commentReply() {
                        // Stores the reply target and pops the keyboard. The reply fields are sent
                        // with the next submit in jumpToSubmit.
                        relationCommentId = comment.getId();
                        relationUserId = comment.getCustomerId();
                        showSoftInputFromWindow(TrendDetailActivity.this, mTrendCommentInput);

                        dailog.dismiss();
                    }

                    @Override
                    public void commentCopy() {
                        mClipData = android.content.ClipData.newPlainText("Content", Uri.decode(comment.getContent()));
                        mClipboardManager.setPrimaryClip(mClipData);
                        ToastUtils.showTextToast("复制成功");
                        dailog.dismiss();
                    }

                    @Override
                    public void commentDelete() {
                        dailog.dismiss();
                        // The position is captured before the confirmation dialog, so
                        // successDelete removes the row that was tapped.
                        index = position;
                        final int color1 = getResources().getColor(R.color.c1);
                        final int color2 = getResources().getColor(R.color.c8);
                        new CommonDialog.Builder(TrendDetailActivity.this)
                                .setTitle("温馨提示")
                                .setMessage("删除后不可恢复，确认删除当前评论?")
                                .setCancelAction("不用了", color1)
                                .setConfirmAction("删除", color2)
                                .setConfirmListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Map<String, String> paramMap = new HashMap<String, String>();
                                        // Only the comment id is sent; the row is removed locally
                                        // once the server reports success.
                                        paramMap.put("id", comment.getId());
                                        deleteCommentPresenter.deleteComment(paramMap);
                                    }
                                })
                                .setCancelListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create()
                                .show();
                    }

                    @Override
                    public void commentCancle() {
                        dailog.dismiss();
                    }
                });
                dailog.show();
            }

        });
        mTrendCommentAdapter.setOnCutomerImageClick(new TrendCommentAdapter.OnCustomerImageClick() {
            @Override
            public void clickCustomerImage(CommentInfoListBean bean) {
                Intent intent;
                // A role type of "2" opens StylistIndexActivity with the staff user id; any other
                // value opens UserPageActivity with the customer id.
                if ("2".equals(bean.getAppUserRoleType())) {
                    intent = new Intent(TrendDetailActivity.this, StylistIndexActivity.class);
                    intent.putExtra("staffAppUserId",bean.getRelationStaffAppUserId());
                } else {
                    intent = new Intent(TrendDetailActivity.this, UserPageActivity.class);
                    intent.putExtra("targetId", bean.getCustomerId());
                }
                TrendDetailActivity.this.startActivity(intent);

            }
        });
        // A full-height layout manager is used because the list sits inside a scroll view, whose
        // bottom-scroll drives paging.
        FullyLinearLayoutManager mManager = new FullyLinearLayoutManager(this);
        mManager.setOrientation(FullyLinearLayoutManager.VERTICAL);

        commentRecycler.setLayoutManager(mManager);
        commentRecycler.addItemDecoration(new RecycleViewDivider(this, 0, 1, getResources().getColor(R.color.gray2)));
        commentRecycler.setAdapter(mTrendCommentAdapter);
    }

    /**
     * Requests one page of comments for this news id. Results arrive asynchronously in
     * success(Pager) or failed().
     */
    private void getData(int pageCount) {

        // Creates a fresh presenter for each request, replacing the one built in initRecycler;
        // jumpToSubmit and successSave then use whichever instance was stored last.
        commonPresenter = new SocialPresenter(this, this);

        Map<String, String> map = new HashMap<String, String>();
        // The same type, status and sourceId are sent by successSave, so both requests page
        // through the same comment set.
        map.put("type", "3");
        map.put("sourceId", newsId);
        map.put("status", "0");
        map.put("pageNo", pageCount + "");

        commonPresenter.loadDiscoverComments(map);

    }

    @Override
    public void initNav() {
        navigationView = (CommonNavigationView) findViewById(R.id.common_webview_layout_top);
        navigationView.setPeafMenulistener(this);
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        shareTo();
    }

    @Override
    public void success(Map<String, String> data) {

    }

    @Override
    public void success(Pager<CommentInfoListBean> data) {
        isLoading = false;
        if (data != null) {
            ArrayList<CommentInfoListBean> infoList = data.getResult();
            int totalItems = data.getTotalItems();
            if (totalItems == 0) {
                rlDefaultTip.setVisibility(View.VISIBLE);
            } else {
                rlDefaultTip.setVisibility(View.GONE);
            }
            // The header count shows the server's total, not the number of loaded rows.
            // successDelete parses this text back into an int.
            mTrendComment.setText(totalItems + "");
            if (isLoadMore) {
                // An empty load-more page marks the end. mTempPageCount advances only on a
                // non-empty page, so the same page is not skipped.
                if (infoList.size() == 0) {
                    loadOver = true;
                } else {
                    mTempPageCount++;
                    mTrendCommentAdapter.setLoadMoreData(infoList);
                }
            } else {
                mTrendCommentAdapter.setNewData(infoList);
            }
        } else {
            ToastUtils.showToast(R.string.system_isbusy);
        }


    }

    @Override
    public void successSave(Map<String, String> data) {
        if ("6000".equals(data.get("code"))) {
            // Resets paging exactly as onPageFinished does, so the reloaded page 1 replaces the
            // list and shows the new comment in the fresh data.
            isLoadMore = false;
            loadOver = false;
            PAGE_COUNT = 1;
            mTempPageCount = 2;
            ToastUtils.showToast(R.string.beauty_show_detail_comment_publish_success);
            mTrendCommentInput.setText("");

            Map<String, String> map = new HashMap<String, String>();
            map.put("sourceId", newsId);
            map.put("status", "0");
            map.put("type", "3");
            map.put("pageNo", PAGE_COUNT + "");

            commonPresenter.loadDiscoverComments(map);
        } else {
            ToastUtils.showToast(R.string.beauty_show_detail_comment_publish_fail);
        }
    }

    @Override
    public void successFocus(Map<String, String> data) {

    }

    @Override
    public void failedFocus() {

    }

    @Override
    public void successVerify(Map<String, String> data) {

    }

    @Override
    public void failed() {
        // Clears the in-flight flag so a later scroll can retry the same page, since
        // mTempPageCount was not advanced.
        isLoading = false;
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trend_btn_comment_submit:
                jumpToSubmit();
                break;
        }
    }

    private void jumpToSubmit() {
        // Hides the keyboard before validating, so it closes even when the input is rejected.
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (manager.isActive() && getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        String commentStr = mTrendCommentInput.getText().toString();
        // Whitespace-only input is rejected with a tip and nothing is sent.
        if (commentStr.trim().length() == 0) {
            ToastUtils.showToast(R.string.beauty_show_detail_comment_tip);
        } else {
            if (AccountManager.isLoggedIn()) {
                Map map = new HashMap();
                map.put("customerId", AppConfig.getTicket());
                map.put("sourceId", newsId);
                map.put("content", commentStr);
                map.put("type", "3");
                // Reply fields are attached only when a non-empty comment id and a non-null user
                // id were stored. Otherwise the post is a top-level comment.
                if(relationCommentId != null && !"".equals(relationCommentId) && relationUserId != null){
                    map.put("relationCommentId", relationCommentId);
                    map.put("relationUserId", relationUserId);
                }
                // The reply target is cleared once a post is sent, so the next comment is
                // top-level unless another reply is chosen. When the user is not logged in the
                // target is kept.
                relationCommentId = null;
                relationUserId = null;
                // The whole comment is serialized to one JSON string and sent as the single
                // "comment" parameter.
                JSONObject jsonObject = new JSONObject(map);
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("comment", jsonObject.toString());

                commonPresenter.saveComment(paramMap);
            } else {
                Intent intent = new Intent();
                intent.setClass(this, LoginAndRegisterActivity.class);
                startActivity(intent);
            }
        }

    }

    private void shareTo() {

        // Sharing requires login; otherwise the login screen opens instead.
        if (AccountManager.isLoggedIn()) {


            Intent intent = new Intent(this, CommonShareActivity.class);
            intent.putExtra("image_url", ImageLoader2.buildUrl(imageKey, AppConstant.IMAGE_TYPE_MIDDLE.name));
            // The shared link is the https page URL plus an isShare flag carrying the encoded
            // value "0".
            intent.putExtra("target_url", shareUrl + "&isShare=" + IdEncoder.encode("0"));
            intent.putExtra("title", mTitleStr);
            intent.putExtra("summry", content);
            startActivity(intent);

        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginAndRegisterActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void successDelete(Object data) {
        // Runs only when a deletion position is pending. For example, with a count of "5" and
        // index 2, the text becomes "4", row 2 is removed and index goes back to -1. The count
        // never drops below 0.
        if (index != -1){
            int i = Integer.parseInt(mTrendComment.getText().toString());
            if(i > 0){
                --i;
            }
            mTrendComment.setText(i+"");
            mTrendCommentAdapter.mDatas.remove(index);
            index = -1;
            mTrendCommentAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void failedDelete() {

    }

    class DetailWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same WebView, and returning true stops the default
            // handling.
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            isLoadMore = false;
            loadOver = false;
            PAGE_COUNT = 1;
            mTempPageCount = 2;
            getData(1);
        }
    }

    class DetailWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {


            // At 100 the bar is hidden. Any lower value shows it again, so a new navigation brings
            // the bar back.
            if (newProgress == 100) {
                mProgressBar.setProgress(100);
                mProgressBar.setVisibility(View.GONE);
            } else {
                if (mProgressBar.getVisibility() == View.GONE) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the WebView so page media and timers pause and resume
        // with the screen.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView; after this the instance must not be used.
        if (webView != null) {
            webView.destroy();
        }
    }


    /**
     * Gives the field focus and sets the window's soft-input mode to always visible, which opens
     * the keyboard for typing a reply.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
