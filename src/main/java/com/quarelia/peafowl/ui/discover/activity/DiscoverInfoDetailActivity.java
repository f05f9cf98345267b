/*
 * Shows one article's detail screen. The page is loaded into a WebView from the landing page URL
 * joined with the "targetHref" extra, and one element is hidden once it finishes loading. At the
 * same time DiscoverPresenter fetches the detail data, and onInfoDetailLoaded fills in the like
 * count, the liker avatars, the recommended staff and the comments. InteractionPresenter sends
 * likes and comments, and its callbacks update the local like state or reload the first page of
 * comments. The liked and opFlag fields are kept opposite to each other and flip together after
 * each successful like result.
 */
package com.quarelia.peafowl.ui.discover.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.data.model.CommentInfoListBean;
import com.quarelia.peafowl.data.model.common.LikeListBean;
import com.quarelia.peafowl.data.model.discover.BeautyBean;
import com.quarelia.peafowl.data.model.discover.BeautyDetailBean;
import com.quarelia.peafowl.data.model.discover.InfoBean;
import com.quarelia.peafowl.data.model.discover.InfoDetailBean;
import com.quarelia.peafowl.presenter.InteractionPresenter;
import com.quarelia.peafowl.presenter.discover.DiscoverPresenter;
import com.quarelia.peafowl.thridpart.view.ListViewForScrollView;
import com.quarelia.peafowl.ui.InteractionView;
import com.quarelia.peafowl.ui.common.BaseActivity;
import com.quarelia.peafowl.ui.common.CommonShareActivity;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.discover.adapter.InfoCommentAdapter;
import com.quarelia.peafowl.ui.discover.adapter.RecommendStaffAdapter;
import com.quarelia.peafowl.ui.discover.view.DiscoverView;
import com.quarelia.peafowl.ui.stylist.activity.StaffIndexActivity;
import com.quarelia.peafowl.ui.userpage.UserPageActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/*
* 潮流资讯详情
* */
public class DiscoverInfoDetailActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        InteractionView, DiscoverView {

    private WebView webView;

    private ListView stylistListView;

    private ListViewForScrollView chatListView;

    private EditText commentEdit;

    private TextView publishText;

    private RelativeLayout goBackLayout;

    private TextView titleText;

    private LinearLayout stylistLayout;

    private LinearLayout praiseLayout;

    private ImageView shareImage;

    private TextView praiseCountText;

    /**
     * Created either in bindStaffAndComments or in onCommentsLoaded. While it is null,
     * onCommentsLoaded builds a new adapter instead of calling setData.
     */
    public InfoCommentAdapter commentAdapter;

    private LinearLayout likeImageLayout;

    /**
     * Whether the current user has liked the article. It is set from the detail response and
     * flipped by each successful like result.
     */
    private boolean liked;

    /**
     * Value sent as "opflag" on the next like click: "-1" while liked and "1" while not. It is
     * always set together with liked, so a click undoes the current state.
     */
    private String opFlag;

    private RelativeLayout defaultTipLayout;

    private DiscoverPresenter detailPresenter;

    private InteractionPresenter commentPresenter;

    private ArrayList<CommentInfoListBean> commentList;

    /**
     * Latest full editor text, copied on every change; the publish click reads it rather than
     * querying the EditText.
     */
    private String commentContent;

    /**
     * Backs the avatar row. After a like it is replaced by a reversed copy, so the entry that
     * showLikes draws first can change.
     */
    private ArrayList<LikeListBean> likeList;

    private String articleId;

    /**
     * Relative path used twice: appended to landingPageUrl for the WebView and again for the
     * shared link.
     */
    private String targetHref;

    private String title;

    /**
     * Read from the "image" extra and used only to build the share image URL.
     */
    String imageUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_info_discover);
        targetHref = getIntent().getStringExtra("targetHref");
        title = getIntent().getStringExtra("title");
        articleId = getIntent().getStringExtra("id");
        imageUrl = getIntent().getStringExtra("image");
        // Views are bound before the presenters exist and before requestDetail runs, because the
        // presenter callbacks write straight into these views.
        initViews();

        detailPresenter = new DiscoverPresenter(this, this);
        commentPresenter = new InteractionPresenter(this, this);
        requestDetail();
    }

    /**
     * Builds the detail request. "articleId" is left out when the extra is null, and "appUserId"
     * is added only when a ticket is stored.
     */
    private void requestDetail() {
        Map<String, String> params = new HashMap<String, String>();
        if (articleId != null) {
            params.put("articleId", articleId);
        }
        if (!TextUtils.isEmpty(AppConfig.getTicket())) {
            params.put("appUserId", AppConfig.getTicket());
        }

        detailPresenter.loadInfoDetail(params);
    }

    private void initViews() {
        praiseCountText = (TextView) findViewById(R.id.txt_praise_count);
        likeImageLayout = (LinearLayout) findViewById(R.id.ll_custom_img);
        shareImage = (ImageView) findViewById(R.id.img_share);
        shareImage.setVisibility(View.VISIBLE);
        shareImage.setImageResource(R.drawable.icon_share);
        shareImage.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView_info_detail);
        webView.getSettings().setSupportZoom(true);
        // LOAD_NO_CACHE makes the page load from the network every time, ignoring cached copies.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // JavaScript must be enabled, otherwise the javascript: URLs loaded in onPageFinished
        // would not run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(RetrofitClient.landingPageUrl + "/" + targetHref);
        // The client is attached right after loadUrl. On each finished page it first defines
        // hideFunc and then calls it in a second javascript: load, hiding the element with id
        // download-wrap if it exists.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.loadUrl("javascript:" +
                        new StringBuffer("var hideFunc = function(){" +
                                "document.getElementById('download-wrap').style.display='none'" +
                                "}").toString());
                view.loadUrl("javascript:hideFunc()");
            }
        });
        stylistListView = (ListView) findViewById(R.id.lst_info_detail_stylist);
        chatListView = (ListViewForScrollView) findViewById(R.id.lst_info_detail_chat);
        commentEdit = (EditText) findViewById(R.id.edt_cus_info);
        publishText = (TextView) findViewById(R.id.txt_publish);
        goBackLayout = (RelativeLayout) findViewById(R.id.common_btn_go_back);
        goBackLayout.setVisibility(View.VISIBLE);
        goBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscoverInfoDetailActivity.this.finish();
            }
        });
        titleText = (TextView) findViewById(R.id.common_txt_title);
        titleText.setText(title);
        // setTextSize with a plain float is read as scaled pixels, so the title is 16sp.
        titleText.setTextSize(16);

        stylistLayout = (LinearLayout) findViewById(R.id.ll_stylist_item);
        praiseLayout = (LinearLayout) findViewById(R.id.ll_praise);

        // Each keystroke goes to onTextChanged, which keeps commentContent up to date for the
        // publish click.
        commentEdit.addTextChangedListener(this);
        publishText.setOnClickListener(this);
        defaultTipLayout = (RelativeLayout) findViewById(R.id.rl_discover_info_detail_defalt_tip);
    }

    /**
     * Called once from onInfoDetailLoaded with the two lists from the detail response. Either list
     * may be null or empty.
     */
    private void bindStaffAndComments(final ArrayList<InfoDetailBean.RecommendStaff> staffList, ArrayList<CommentInfoListBean> commentList) {
        //推荐发型师
        if (staffList != null && staffList.size() > 0) {
            RecommendStaffAdapter stylistAdapter = new RecommendStaffAdapter(this, staffList);
            // Each staff row is inflated and measured unconstrained (measure(0, 0) means
            // UNSPECIFIED in both directions), and the row heights are added up. For example,
            // three rows of 120 px give a fixed list height of 360 px, so every row is shown
            // without the list scrolling by itself.
            int totalHeight = 0;
            for (int i = 0; i < staffList.size(); i++) {
                View listItem = stylistAdapter.getView(i, null, stylistListView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
            stylistListView.setLayoutParams(params);
            stylistListView.setAdapter(stylistAdapter);
            stylistListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(DiscoverInfoDetailActivity.this, StaffIndexActivity.class);
                    Bundle bundle = new Bundle();
                    // Uses the captured final staffList, so the position maps to the same list the
                    // adapter shows.
                    bundle.putString("staffId", staffList.get(position).getStaffId());
                    intent.putExtras(bundle);
                    DiscoverInfoDetailActivity.this.startActivity(intent);
                }
            });
        } else {
            // With no recommended staff, the whole staff section is hidden.
            stylistLayout.setVisibility(View.GONE);
        }

        //评论
        if (commentList != null && commentList.size() > 0) {
            commentAdapter = new InfoCommentAdapter(this, commentList);
            ViewGroup.LayoutParams params = null;
            int length = commentList.size();
            if (length > 0) {
                defaultTipLayout.setVisibility(View.GONE);

                // The height is fixed at 251 px per comment, so 4 comments give 1004 px. This
                // matches the sizing in onCommentsLoaded.
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, length * 251);
            } else {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            chatListView.setLayoutParams(params);
            chatListView.setAdapter(commentAdapter);
        }
    }

    @Override
    public void onBeautyLoaded(BeautyBean beautyBean) {

    }

    @Override
    public void onInfoLoaded(InfoBean infoBean) {

    }

    @Override
    public void onFailed() {
        // One shared network-error toast for any failed DiscoverPresenter request.
        ToastUtils.showToast(R.string.net_link_exception);
    }

    @Override
    public void onBeautyDetailLoaded(BeautyDetailBean beautyDetailBean) {

    }

    @Override
    public void onInfoDetailLoaded(InfoDetailBean infoDetailBean) {
        //点赞
        liked = infoDetailBean.isIslike();
        if (liked) {
            opFlag = "-1";
        } else {
            opFlag = "1";
        }
        String likeCount = infoDetailBean.getLikeCount();
        // A missing likeCount or the literal "null" is shown as "0". This keeps the label numeric
        // for the parse in onLikeResult.
        if (TextUtils.isEmpty(likeCount) || "null".equals(likeCount)) {
            praiseCountText.setText("0");
        } else {
            praiseCountText.setText(likeCount);
        }
        // The praise click listener is attached only once details arrive, so no like request can
        // go out before opFlag has been set.
        praiseLayout.setOnClickListener(this);
        likeList = infoDetailBean.getLikeMappingList();
        if (likeList != null && likeList.size() > 0) {
            showLikes(likeList);
        }

        ArrayList<InfoDetailBean.RecommendStaff> staffList = infoDetailBean.getRecommendStaffList();
        //评论列表
        commentList = infoDetailBean.getCommentInfoList();
        bindStaffAndComments(staffList, commentList);
    }

    @Override
    public void onLikeResult(Map<String, String> params) {
        // A "code" of "6000" is handled as success; any other code only shows the failure toast
        // and changes no state.
        if ("6000".equals(params.get("code"))) {
            String preActivity = getIntent().getStringExtra("form");
            // When the "form" extra says the screen was opened from CollectionsFragment, a
            // "collect_info" string event is posted on the default EventBus.
            if (!TextUtils.isEmpty(preActivity) && "CollectionsFragment".equals(preActivity)) {
                EventBus.getDefault().post("collect_info");
            }
            String countStr = praiseCountText.getText().toString();
            int count = 0;
            // The current count is parsed back from the label. Empty text or "null" counts as 0.
            if (countStr != null && countStr.length() > 0 && !"null".equals(countStr)) {
                count = Integer.parseInt(praiseCountText.getText().toString());
            }
            // Un-like: the count is decremented, opFlag becomes "1" again, and only the first
            // entry whose fromId equals the current ticket is removed.
            if (liked) {
                //逻辑更新
                liked = false;
                count--;
                opFlag = "1";
                //数据维护
                for (int i = 0; i < likeList.size(); i++) {
                    if (likeList.get(i).getFromId().equals(AppConfig.getTicket())) {
                        likeList.remove(i);
                        break;
                    }
                }
            } else {
                // Like: an entry is built from the current user's image, type and ticket. It is
                // appended and then the whole list is reversed, so it comes first. For example,
                // [A, B] plus C becomes [A, B, C], then [C, B, A].
                LikeListBean mappingBean = new LikeListBean();
                mappingBean.setAppUserImgUrl(AppConfig.customerImage);
                mappingBean.setLikeUserType(AppConfig.userType);
                mappingBean.setFromId(AppConfig.getTicket());
                //逻辑更新
                if (likeList == null) {
                    likeList = new ArrayList<LikeListBean>();
                }
                likeList.add(mappingBean);
                ArrayList<LikeListBean> tmp_likeList = new ArrayList<LikeListBean>();
                int size = likeList.size();
                for (int i = size - 1; i > -1; i--) {
                    tmp_likeList.add(likeList.get(i));
                }
                likeList = tmp_likeList;
                liked = true;
                opFlag = "-1";
                count++;
            }
            // The label and the avatar row are both redrawn from the updated count and list.
            praiseCountText.setText("" + count);
            showLikes(likeList);
        } else {
            ToastUtils.showToast(R.string.collect_failed);
        }
    }

    @Override
    public void onCommentPublished(Map<String, String> map) {
        // On success the editor is cleared, which also fires onTextChanged and resets
        // commentContent to empty.
        if ("6000".equals(map.get("code"))) {
            ToastUtils.showToast(R.string.beauty_show_detail_comment_publish_success);
            commentEdit.setText("");
            //重新加载数据
            Map<String, String> params = new HashMap<String, String>();
            params.put("sourceId", articleId);
            params.put("status", "0");
            params.put("type", "3");
            params.put("pageNo", "1");
            commentPresenter.loadComments(params);
        } else {
            ToastUtils.showToast(R.string.beauty_show_detail_comment_publish_fail);
        }
    }

    @Override
    public void onCollectResult(Map<String, String> map) {

    }

    @Override
    public void onReplyResult(Map<String, String> map) {

    }

    @Override
    public void onCommentDeleted(Map<String, String> map) {

    }


    @Override
    public void onCommentsLoaded(Pager<CommentInfoListBean> pager) {
        //评论列表
        ArrayList<CommentInfoListBean> list = pager.getResult();

        // The old list is emptied in place, even though the existing adapter may still reference
        // it, before the field is pointed at the new result.
        if (commentList != null) {
            commentList.clear();
        }
        // The tip is only ever hidden here. An empty result leaves it in whatever state it already
        // had.
        if (list.size() > 0) {
            defaultTipLayout.setVisibility(View.GONE);
        }

        commentList = pager.getResult();
        ViewGroup.LayoutParams params = null;
        // If the detail response had no comments, no adapter exists yet, so one is created and
        // attached. Otherwise the new list is passed through setData. In both cases the height is
        // reset to 251 px per comment.
        if (commentAdapter == null) {
            commentAdapter = new InfoCommentAdapter(this, commentList);
            int length = commentList.size();
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, length * 251);
            chatListView.setLayoutParams(params);
            chatListView.setAdapter(commentAdapter);
        } else {
            int length = commentList.size();
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, length * 251);
            chatListView.setLayoutParams(params);
            commentAdapter.setData(commentList);
        }

    }

    @Override
    public void onReportResult(Map<String, String> pager) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps the whole current text, not just the changed range.
        commentContent = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        Map<String, String> param = null;
        switch (v.getId()) {
            // Logged-in users send a toggle with type "4" using the current opFlag. The result
            // comes back in onLikeResult, which then flips the state.
            case R.id.ll_praise://点赞
                if (AccountManager.isLoggedIn()) {
                    //点赞/取消赞
                    param = new HashMap<String, String>();
                    param.put("targetId", articleId);
                    param.put("opflag", opFlag);
                    param.put("type", "4");
                    param.put("fromId", AppConfig.getTicket());
                    commentPresenter.like(param);
                } else {
                    // Guests are sent to login with the same "id", "targetHref" and "title" extras
                    // that onCreate reads, plus this class name.
                    Intent intent = new Intent(this, LoginAndRegisterActivity.class);
                    intent.putExtra("fromActivity", getClass().getName());
                    intent.putExtra("id", articleId);
                    intent.putExtra("targetHref", targetHref);
                    intent.putExtra("title", title);
                    startActivity(intent);

                }
                break;
            case R.id.txt_publish:
                // Text that is empty or only whitespace is rejected with a tip toast before the
                // login check.
                if (!TextUtils.isEmpty(commentContent) && commentContent.trim().length() != 0) {
                    if (AccountManager.isLoggedIn()) {
                        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the soft keyboard before submitting.
                        mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        //提交评论
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("customerId", AppConfig.getTicket());
                        params.put("sourceId", articleId);
                        params.put("content", commentContent);
                        params.put("type", "3");
                        // The comment fields are serialized into a JSON string and sent under the
                        // single "comment" key.
                        JSONObject jsonObject =
                                new JSONObject(params);
                        param = new HashMap<String, String>();
                        param.put("comment", jsonObject.toString());
                        commentPresenter.publishComment(param);
                    } else {
                        Intent intent = new Intent(this, LoginAndRegisterActivity.class);
                        // Unlike the like path, only the class name is passed here, not the
                        // article extras.
                        intent.putExtra("fromActivity", DiscoverInfoDetailActivity.class.getName());
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.showToast(R.string.beauty_show_detail_comment_tip);
                }
                break;
            case R.id.img_share://分享
                shareArticle();
                break;
        }


    }

    private void shareArticle() {
        Intent intent = new Intent(this, CommonShareActivity.class);
        // The share image is the article image URL built at the middle image size. The target URL
        // is the same one the WebView loaded.
        intent.putExtra("image_url", ImageLoader2.buildUrl(imageUrl, AppConstant.IMAGE_TYPE_MIDDLE.name));
        intent.putExtra("target_url", RetrofitClient.landingPageUrl + "/" + targetHref);
        intent.putExtra("title", title);
        // The title doubles as the summary under the "summry" key.
        intent.putExtra("summry", title);
        startActivity(intent);
    }

    public void showLikes(ArrayList<LikeListBean> list) {
        // Rebuilds the avatar row from scratch, one square ImageView per entry, so repeated calls
        // never duplicate views.
        likeImageLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = new ImageView(this);
            final String fromId = list.get(i).getFromId();
            final String likeUserType = list.get(i).getLikeUserType();
            // Each avatar is a square of the x93 dimension, with right and bottom margins taken
            // from x22 and y22.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (getResources().getDimension(R.dimen.x93)), (int) (getResources().getDimension(R.dimen.x93)));
            layoutParams.setMargins(0, 0, (int) (getResources().getDimension(R.dimen.x22)), (int) (getResources().getDimension(R.dimen.y22)));
            imageView.setLayoutParams(layoutParams);
            final String nickName = list.get(i).getAppUserNickName();
            String url = list.get(i).getAppUserImgUrl();
            // The default image is set first, so it shows until the bordered loader replaces it
            // (or stays if loading fails).
            imageView.setImageResource(R.drawable.common_img_customer_logo_default);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ImageLoader2.loadSmallBordered(
                    url, this, imageView, R.drawable.common_img_customer_logo_default,
                    R.color.salon_listitem_img_logoborder,
                    R.dimen.x4);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    Intent intent = null;
                    // Tapping your own avatar does nothing.
                    if (fromId.equals(AppConfig.getTicket())) {
                        return;
                    }
                    // Customer entries open the user page with userId and nickname. Every other
                    // user type opens the staff page with staffId.
                    if (AppConstant.USER_TYPE_CUSTOMER.value.equals(likeUserType)) {
                        intent = new Intent(DiscoverInfoDetailActivity.this, UserPageActivity.class);
                        bundle.putString("userId", fromId);
                        intent.putExtra("userName", nickName);
                    } else {
                        intent = new Intent(DiscoverInfoDetailActivity.this, StaffIndexActivity.class);
                        bundle.putString("staffId", fromId);
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            likeImageLayout.addView(imageView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start and end calls here and in onPause are paired, so time on this screen is
        // recorded only while it is in the foreground.
        MobclickAgent.onPageStart("潮流资讯详情界面");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("潮流资讯详情界面");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The content view is swapped for an empty layout first, which detaches the WebView before
        // it is destroyed. The view and list references are then cleared.
        setContentView(R.layout.empty_layout);
        webView.destroy();
        webView = null;
        stylistListView = null;
        chatListView = null;
        commentList = null;
        commentEdit = null;
        publishText = null;
        goBackLayout = null;
        titleText = null;
        stylistLayout = null;
        praiseLayout = null;
        shareImage = null;
        praiseCountText = null;
        commentAdapter = null;
        likeImageLayout = null;
        likeList = null;
        defaultTipLayout = null;
        super.onDestroy();
    }
}
