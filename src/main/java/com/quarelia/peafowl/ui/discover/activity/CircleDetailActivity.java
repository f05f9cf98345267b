/*
 * Shows one beauty-show circle post with its forward, like and comment counts, and a paged list of
 * comments below it. The post comes in one of two ways: as a serialized bean in the launching
 * intent, or fetched by id from the intent's data URI or a "targetId" extra. On the fetch path,
 * successCiecleDetail finishes the setup that setData otherwise does. Presenters report back
 * through the view callbacks here: comment pages to success(Pager), like results to success(Map),
 * like state to successStarState, deletions to successDelete and purchases to successBuy.
 * Logged-in users track likes with the isLiked flag ("0"/"1"); logged-out users use a per-post
 * opflag kept in CacheUtil ("1"/"-1"). Counts and like state are written onto the launching
 * intent, which is returned with result code 2 when the user goes back.
 */
package com.quarelia.peafowl.ui.discover.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.baseadapter.OnItemClickListeners;
import com.quarelia.peafowl.common.baseadapter.ViewHolder;
import com.quarelia.peafowl.common.cusview.menu.CommonNavigationView;
import com.quarelia.peafowl.common.view.RecycleViewDivider;
import com.quarelia.peafowl.common.view.StateListView;
import com.quarelia.peafowl.data.model.CommentInfoListBean;
import com.quarelia.peafowl.data.model.discover.BrautyHotCircleBean;
import com.quarelia.peafowl.presenter.SocialPresenter;
import com.quarelia.peafowl.ui.common.CommonDialog;
import com.quarelia.peafowl.ui.common.CommonShareActivity;
import com.quarelia.peafowl.ui.common.MyScrollview;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.common.view.CommonView;
import com.quarelia.peafowl.ui.common.view.FullyLinearLayoutManager;
import com.quarelia.peafowl.ui.common.view.NoScrollRecyclerView;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.discover.presenter.CircleDynamicPresenter;
import com.quarelia.peafowl.ui.discover.presenter.DeleteCommentPresenter;
import com.quarelia.peafowl.ui.discover.presenter.PurchasePresenter;
import com.quarelia.peafowl.ui.discover.presenter.StarStatePresenter;
import com.quarelia.peafowl.ui.discover.adapter.BeautyHotCirclrAdapter;
import com.quarelia.peafowl.ui.discover.adapter.CircleCommentAdapter;
import com.quarelia.peafowl.ui.discover.bean.BuyBean;
import com.quarelia.peafowl.ui.discover.contract.CircleDynamicContract;
import com.quarelia.peafowl.ui.discover.contract.DeleteCommentContract;
import com.quarelia.peafowl.ui.discover.contract.PurchaseContract;
import com.quarelia.peafowl.ui.discover.contract.StarStateContract;
import com.quarelia.peafowl.ui.discover.dialog.CircleCommentDailog;
import com.quarelia.peafowl.ui.stylist.activity.StylistIndexActivity;
import com.quarelia.peafowl.ui.userpage.UserPageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 美丽秀圈子详情 ， 点击评论项，有个复制
 */
public class CircleDetailActivity extends CommonNavActivity implements View.OnClickListener, CommonView, CircleDynamicContract.View, DeleteCommentContract.View,PurchaseContract.View,StarStateContract.View {
    /**
     * A new instance is created on each getData call, and the like requests in onClick and
     * successStarState reuse whichever instance getData made last. So a like can only be sent
     * after getData has run at least once.
     */
    private SocialPresenter commonPresenter;
    private LinearLayout mCircleTransmit;
    private LinearLayout mCircleComment;
    private LinearLayout mCircleStar;
    private ImageView mTransmitImage;
    private ImageView mCommentImage;
    private ImageView mStarImage;
    private TextView mTransmitText;
    private TextView mCommentText;
    private TextView mStarText;
    //转发、评论、点赞的数目
    private TextView mTransmistNumber;
    private TextView mLikeNumber;
    //列表
    private StateListView mCircleList;
    private BeautyHotCirclrAdapter mHotCircleAdapter;
    //跳转
    private Intent intent;
    private MyScrollview mScrollView;
    //加载更多标志
    private boolean isLoadMore;
    //已经加载完标志
    private boolean loadOver;
    //静态变量，转发请求吗
    private static final int COMMENT_REQUEST_CODE = 1;
    private static final int CIRCLE_TRANSMIT_REQUEST_CODE = 2;
    //分页标志
    private int PAGE_COUNT = 1;
    /**
     * Next comment page to request when the user scrolls to the bottom. It is copied into
     * PAGE_COUNT before the request and only advances in success(Pager) when a page comes back
     * non-empty, so a page that never arrives is asked for again on the next scroll.
     */
    private int mTempPageCount = 2;


    private NoScrollRecyclerView mRecyclerCircleDetail;
    private CircleCommentAdapter mCircleCommentAdapter;
    /**
     * Backing list for the post adapter; it holds the single post bean added in setData or
     * successCiecleDetail.
     */
    private ArrayList<BrautyHotCircleBean> showDatas = new ArrayList<>();
    /**
     * The post on display, set from the intent extra or from the fetched detail. The share,
     * forward, comment, like and cache-key code all read its id without a null check.
     */
    private BrautyHotCircleBean extrasData;
    private String cardId;
    private String forwardId;
    /**
     * Stays 0 when the bean's forward count string is null.
     */
    private int forwardCount;
    private int likeCount;
    /**
     * For a logged-in user, "0" or "1" once known and null while unknown. success(Map) flips it
     * locally after each successful like request.
     */
    private String isLiked;
    /**
     * For logged-out users, the cached like operation for this post, read from CacheUtil with "1"
     * as the default; "1" shows the star unselected and "-1" selected.
     */
    private String opflag;

    private RelativeLayout mRlCircleDefaultTip;
    private TextView mCommentNumber;
    /**
     * The launching intent itself. commentCount, forwardCount, isLiked and isStar extras are
     * written onto it, and it is handed back through setResult on leaving.
     */
    private Intent mIntentAll;
    /**
     * The most recent comment action dialog; each of its item callbacks dismisses it through this
     * field.
     */
    private CircleCommentDailog dailog;
    private ClipboardManager mClipboardManager;
    private ClipData mClipData;
    private DeleteCommentPresenter deleteCommentPresenter;
    private PurchasePresenter mPurchasePresenter;



    /**
     * True while the like state asked for on opening is awaited; a state asked for by a tap on the star goes on to
     * the like.
     */
    private boolean isFirstIn;


    /**
     * initView must run before setData, because setData writes counts and the star state into
     * views that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_detail);
        mIntentAll = getIntent();
        initView();
        setData();
    }

    private void setData() {
        Intent intent = getIntent();
        // A bean passed by the caller fills the page at once. Without one, the post is fetched and
        // successCiecleDetail performs the same setup when it arrives.
        extrasData = (BrautyHotCircleBean) intent.getSerializableExtra("BrautyHotCircleBean");
        if(extrasData != null) {
            showDatas.add(extrasData);
            cardId = extrasData.getId();
            forwardId = extrasData.getForwardId();
            // Forward count arrives as a string and like count as an int; a non-numeric forward
            // string makes parseInt throw.
            if(extrasData.getForwardCount() != null) {
                forwardCount = Integer.parseInt(extrasData.getForwardCount());
            }
            likeCount = extrasData.getLikeCount();
            mTransmistNumber.setText(forwardCount+"");
            mLikeNumber.setText(likeCount+"");
            mHotCircleAdapter = new BeautyHotCirclrAdapter(CircleDetailActivity.this, showDatas,"3");
            mCircleList.setAdapter(mHotCircleAdapter);

            // A logged-in user's star state comes from the bean's isLiked. When the bean lacks it,
            // the server is asked with isFirstIn set, so the answer only updates the star instead
            // of going on to send a like.
            if (AccountManager.isLoggedIn()){
                isLiked = extrasData.getIsLiked();
                if (isLiked == null){
                    isFirstIn = true;
                    getIsLiked();
                }else {
                    if ("0".equals(isLiked)) {
                        mStarImage.setSelected(false);
                        mStarText.setSelected(false);
                    } else if ("1".equals(isLiked)) {
                        mStarImage.setSelected(true);
                        mStarText.setSelected(true);
                    }
                }

            }else {
                // A logged-out user's like state per post lives in CacheUtil, keyed by post id. A
                // post never touched reads as "1", which shows the star unselected.
                opflag = (String) CacheUtil.get(extrasData.getId(),"1");
                if ("1".equals(opflag)){
                    mStarImage.setSelected(false);
                    mStarText.setSelected(false);
                }else if ("-1".equals(opflag)){
                    mStarImage.setSelected(true);
                    mStarText.setSelected(true);
                }
            }
            // The first comment page is requested only after cardId is set, because getData sends
            // it as sourceId.
            getData(PAGE_COUNT);
        }else {
            // Deep-link path: the id is taken from the query parameters of the intent's data URI;
            // otherwise the "targetId" extra is used. Only the targetId branch checks that a
            // ticket exists before adding appUserId.
            if(getIntent().getData() != null) {
                String appBlogId = (String) AccountManager.parseQueryParams( getIntent().getData().toString()).get("");
                CircleDynamicPresenter circleDynamicPersenter = new CircleDynamicPresenter(CircleDetailActivity.this, this);
                Map<String, String> request = new HashMap<>();
                request.put("id", appBlogId);
                request.put("appUserId", AppConfig.getTicket());
                circleDynamicPersenter.loadCircleDetail(request);
            } else {
                String targetId = getIntent().getStringExtra("targetId");
                CircleDynamicPresenter circleDynamicPersenter = new CircleDynamicPresenter(CircleDetailActivity.this, this);
                Map<String, String> request = new HashMap<>();
                request.put("id", targetId);
                if(AppConfig.getTicket() != null) {
                    request.put("appUserId", AppConfig.getTicket());
                }
                circleDynamicPersenter.loadCircleDetail(request);
            }
        }

        //购买
        mPurchasePresenter = new PurchasePresenter(this);
        // The buy listener is attached here only on the extra-bean path. On the fetch path the
        // adapter does not exist yet, and successCiecleDetail attaches an equivalent listener to
        // the adapter it builds.
        if(mHotCircleAdapter != null) {
            mHotCircleAdapter.setmItemtoBuyClickListener(new BeautyHotCirclrAdapter.ItemToBuyClick() {
                @Override
                public void itemToBuyClickListener(String contactUserPhone, String contactUserName, String blogId, int pos) {
                    // Records which adapter row the purchase is for, so successBuy raises the sale
                    // count of that row.
                    position = pos;
                    Map<String, String> requestParams = new HashMap<>();
                    requestParams.put("phone", contactUserPhone);
                    requestParams.put("contact", contactUserName);
                    requestParams.put("blogId", blogId);
                    mPurchasePresenter.buy(requestParams);
                }
            });
        }

    }

    /**
     * Asks for this post's like state with type "3" and the ticket as fromId; it does nothing when
     * extrasData is null. The reply lands in successStarState, where isFirstIn decides between
     * only showing the state and going on to toggle the like.
     */
    private void getIsLiked() {
        if (extrasData != null){
            StarStatePresenter starStatePresenter = new StarStatePresenter(this);
            Map<String ,String> params = new HashMap<>();
            params.put("targetId", extrasData.getId());
            params.put("type", "3");
            params.put("fromId", AppConfig.getTicket());
            starStatePresenter.loadStarState(params);
        }
    }

    //获取评论的数据
    private void getData(int count) {
        // Requests one comment page, with type "1" and status "0" sent as fixed values and the
        // post id as sourceId. The page arrives in success(Pager).
        commonPresenter = new SocialPresenter(this, this);
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("sourceId", cardId);
        params.put("status", "0");
        params.put("pageNo", count + "");
        commonPresenter.loadDiscoverComments(params);
    }

    /**
     * Looks up every view and wires the three bottom buttons to onClick. It then sets up the
     * comment list and the scroll-to-bottom paging hook.
     */
    private void initView() {
        initNav();
        mCircleTransmit = (LinearLayout) findViewById(R.id.circle_transmit);
        mCircleComment = (LinearLayout) findViewById(R.id.circle_comment);
        mCircleStar = (LinearLayout) findViewById(R.id.circle_star);
        mCircleTransmit.setOnClickListener(this);
        mCircleComment.setOnClickListener(this);
        mCircleStar.setOnClickListener(this);
        mTransmitImage = (ImageView) findViewById(R.id.transmit_image);
        mCommentImage = (ImageView) findViewById(R.id.comment_image);
        mStarImage = (ImageView) findViewById(R.id.star_image);
        mTransmitText = (TextView) findViewById(R.id.transmit_text);
        mCommentText = (TextView) findViewById(R.id.comment_text);
        mStarText = (TextView) findViewById(R.id.star_text);
        mTransmistNumber = (TextView) findViewById(R.id.circle_detail_transmit_number);
        mLikeNumber = (TextView) findViewById(R.id.circle_detail_like_number);

        mCircleList = (StateListView) findViewById(R.id.circle_listview);
        mScrollView = (MyScrollview) findViewById(R.id.my_scrollview);

        mRlCircleDefaultTip = (RelativeLayout) findViewById(R.id.rl_circle_detail_defalt_tip);
        mCommentNumber = (TextView) findViewById(R.id.circle_detail_comment_number);

        //一级评论列表
        mRecyclerCircleDetail = (NoScrollRecyclerView) findViewById(R.id.recycler_circle_detail);

        initRecycler();

        //滚动监听
        setScrollViewScroll();
    }



    /**
     * Each time the scroll view reaches the bottom, the next page is requested unless loadOver is
     * set. isLoadMore stays true afterwards, so later pages append rather than replace. Example:
     * the first bottom hit sets PAGE_COUNT to 2 and requests page 2. A non-empty reply moves
     * mTempPageCount to 3; an empty reply sets loadOver, which stops requests until
     * onActivityResult resets it.
     */
    private void setScrollViewScroll() {
        mScrollView.registerOnScrollViewScrollToBottom(new MyScrollview.OnScrollBottomListener() {
            @Override
            public void srollToBottom() {
                isLoadMore = true;
                if (!loadOver) {
                    PAGE_COUNT = mTempPageCount;
                    getData(PAGE_COUNT);
                }
            }
        });
    }

    /**
     * Title bar events come back to this activity's onBackClick and onRightClick.
     */
    @Override
    public void initNav() {
        navigationView = (CommonNavigationView) findViewById(R.id.circle_detail_title);
        navigationView.setPeafMenulistener(this);
    }

    /**
     * The comment adapter starts empty and is filled by success(Pager). Tapping a comment opens a
     * dialog for reply, copy or delete; tapping an avatar opens that person's page.
     */
    private void initRecycler() {
        mCircleCommentAdapter = new CircleCommentAdapter(CircleDetailActivity.this, new ArrayList<CommentInfoListBean>(), false);
        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        deleteCommentPresenter = new DeleteCommentPresenter(this,this);
        mCircleCommentAdapter.setOnItemClickListener(new OnItemClickListeners() {
            @Override
            public void onItemClick(ViewHolder viewHolder, Object o, int position) {
                showCommentDialog(viewHolder, (CommentInfoListBean) o, position);
            }

            // Recomputed on each item tap before the dialog is built, then passed to the dialog's
            // constructor.
            public boolean isOwnComment;

            public void showCommentDialog(ViewHolder viewHolder, CommentInfoListBean o,final int position) {
                final CommentInfoListBean m = (CommentInfoListBean)o;
                // A comment counts as the user's own when its customer id equals the current
                // ticket; a null customer id never counts as own.
                if (m.getCustomerId() != null && m.getCustomerId().equals(AppConfig.getTicket())){
                    isOwnComment = true;
                }else {
                    isOwnComment = false;
                }
                dailog = new CircleCommentDailog(CircleDetailActivity.this,isOwnComment);
                String nickname = m.getNickName();
                // A nickname counts as missing when it is null, or empty after removing every
                // literal "null" and trimming. For example, "null null" becomes " " and then "",
                // which gives the anonymous label. Any other nickname is percent-decoded with
                // Uri.decode.
                if(nickname == null || nickname.replaceAll("null","").trim().length() == 0) {
                    nickname = getString(R.string.beauty_show_customer_anonymous);
                } else {
                    nickname = Uri.decode(nickname);
                }
                dailog.setCommentContent(nickname + ":" + Uri.decode(m.getContent()));
                dailog.setOnDialogItemClick(new CircleCommentDailog.OnDialogItemClick() {
                    @Override
                    public void commentReply() {
                        if (AccountManager.isLoggedIn()){
                            // A reply opens the publish page with the parent comment's id and
                            // author, so the new comment is linked to it. The page's result
                            // returns through onActivityResult.
                            intent = new Intent(CircleDetailActivity.this, PublishCommentActivity.class);
                            intent.putExtra("sourceId", extrasData.getId());
                            intent.putExtra("type", "1");
                            intent.putExtra("appUserId", AppConfig.getTicket());
                            intent.putExtra("relationCommentId",m.getId());
                            intent.putExtra("relationUserId",m.getCustomerId());
                            intent.putExtra("reply","reply");
                            startActivityForResult(intent, COMMENT_REQUEST_CODE);
                        }else {
                            Intent intent1 = new Intent();
                            intent1.setClass(CircleDetailActivity.this, LoginAndRegisterActivity.class);
                            startActivity(intent1);
                        }
                        dailog.dismiss();
                    }

                    @Override
                    public void commentCopy() {
                        // The decoded text is copied, not the raw stored content.
                        mClipData=ClipData.newPlainText("Content", Uri.decode(m.getContent()));
                        mClipboardManager.setPrimaryClip(mClipData);
                        ToastUtils.showTextToast("");
                        dailog.dismiss();
                    }

                    @Override
                    public void commentDelete() {
                        dailog.dismiss();
                        // Remembers the row to drop. successDelete removes it only once the server
                        // confirms, then resets index to -1.
                        index = position;
                        int c12 = getResources().getColor(R.color.c1);
                        int c8 = getResources().getColor(R.color.c8);
                        CommonDialog.Builder builder = new CommonDialog.Builder(CircleDetailActivity.this);
                        builder.setTitle("");
                        builder.setMessage("\u5220\u9664\u540e\u4e0d\u53ef\u6062\u590d\uff0c\u786e\u8ba4\u5220\u9664\u5f53\u524d\u8bc4\u8bba\uff1f");
                        builder.setCancelAction("", c12);
                        builder.setConfirmAction("",c8);
                        // Only the confirm button sends the deletion request; cancel just closes
                        // the dialog.
                        builder.setConfirmListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                Map<String, String> params = new HashMap<>();
                                params.put("id",m.getId());
                                deleteCommentPresenter.deleteComment(params);
                            }
                        });
                        builder.setCancelListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }

                    @Override
                    public void commentCancle() {
                        dailog.dismiss();
                    }
                });
                dailog.show();
            }
        });

        mCircleCommentAdapter.setOnCutomerImageClick(new CircleCommentAdapter.OnCustomerImageClick() {
            @Override
            public void clickCustomerImage(CommentInfoListBean item) {
                Intent intent;
                // Role type "2" opens the stylist page, keyed by staff app user id. Every other
                // value opens the user page, keyed by customer id.
                if("2".equals(item.getAppUserRoleType())) {
                    intent = new Intent(CircleDetailActivity.this, StylistIndexActivity.class);
                    intent.putExtra("staffAppUserId", item.getRelationStaffAppUserId());
                }else {
                    intent = new Intent(CircleDetailActivity.this, UserPageActivity.class);
                    intent.putExtra("targetId", item.getCustomerId());
                }
                startActivity(intent);
            }
        });
        FullyLinearLayoutManager fllmn = new FullyLinearLayoutManager(CircleDetailActivity.this);
        // vertical orientation
        fllmn.setOrientation(1);
        mRecyclerCircleDetail.setLayoutManager(fllmn);
        mRecyclerCircleDetail.addItemDecoration(new RecycleViewDivider(CircleDetailActivity.this, 0, 1, getResources().getColor(R.color.gray2)));
        mRecyclerCircleDetail.setAdapter(mCircleCommentAdapter);
    }

    /**
     * Result of a like request. It first re-enables the star views that onClick disabled. On the
     * success code it flips the local state and count: for a logged-in user, isLiked "0" becomes
     * "1" with the count up one, and "1" becomes "0" with the count down one but never below zero.
     * For a logged-out user it writes a new cache value under the post id, treating a prior opflag
     * of "1" as a like and anything else as an unlike. Example: likeCount 5 with isLiked "0"
     * becomes 6 with "1". Any other code only re-enables the views.
     */
    @Override
    public void success(Map<String, String> map) {
        mStarImage.setEnabled(true);
        mStarText.setEnabled(true);
        //点赞
        String code = map.get("code");
        if (AppConstant.BACK_CODE_SUCCESS.value.equals(code)){
            if (AccountManager.isLoggedIn()){
                if ("0".equals(isLiked)) {
                    isLiked = "1";
                    likeCount ++;
                    mLikeNumber.setText(likeCount + "");
                    mStarImage.setSelected(true);
                    mStarText.setSelected(true);
                } else if ("1".equals(isLiked)) {
                    isLiked = "0";
                    if (likeCount > 0) {
                        likeCount--;
                    }
                    mLikeNumber.setText(likeCount + "");
                    mStarImage.setSelected(false);
                    mStarText.setSelected(false);
                }
            }else {
                if ("1".equals(opflag)){
                    CacheUtil.put(extrasData.getId(), "");
                    likeCount++;
                    mLikeNumber.setText(likeCount + "");
                    mStarImage.setSelected(true);
                    mStarText.setSelected(true);
                }else{
                    CacheUtil.put(extrasData.getId(), "");
                    if(likeCount > 0) {
                        likeCount--;
                    }
                    mLikeNumber.setText(likeCount + "");
                    mStarImage.setSelected(false);
                    mStarText.setSelected(false);
                }
            }

        }
    }

    /**
     * The total count drives the number shown and the empty-list tip, and commentCount is recorded
     * on mIntentAll for the caller. isLoadMore decides whether the page replaces the list or is
     * appended to it. An empty page during load-more marks the end of the list.
     */
    @Override
    public void success(Pager<CommentInfoListBean> baseListModel) {
        int totleComment = baseListModel.getTotalItems();
        //评论数目显示
        mCommentNumber.setText("" + totleComment);
        mIntentAll.putExtra("commentCount", totleComment);
        //无评论 画面
        if (totleComment == 0) {
            mRlCircleDefaultTip.setVisibility(View.VISIBLE);
        } else {
            mRlCircleDefaultTip.setVisibility(View.GONE);
        }
        ArrayList<CommentInfoListBean> resultList = baseListModel.getResult();
        if (isLoadMore) {
            if (resultList.size() == 0) {
                loadOver = true;
            } else {
                mTempPageCount++;
                 mCircleCommentAdapter.setLoadMoreData(resultList);
            }
        }else {
            mCircleCommentAdapter.setNewData(resultList);
        }
    }

    /**
     * The save, focus and verify callbacks have no work to do on this page.
     */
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

    /**
     * A server state of "1" maps to isLiked "1", and "-1" maps to "0"; any other value leaves
     * isLiked unchanged. For the opening query (isFirstIn), only the star is updated and the flag
     * is cleared. For a query started by tapping the star, a like request follows, with opflag "1"
     * to like or "-1" to unlike.
     */
    @Override
    public void successStarState(Object o) {
        if ("1".equals(o)){
            isLiked = "1";
        }else if ("-1".equals(o)){
            isLiked = "0";
        }
        if (isFirstIn){
            if ("0".equals(isLiked)) {
                mStarImage.setSelected(false);
                mStarText.setSelected(false);
            } else if ("1".equals(isLiked)) {
                mStarImage.setSelected(true);
                mStarText.setSelected(true);
            }
            isFirstIn = false;
        }else {
            Map<String ,String> params = new HashMap<>();
            params.put("targetId", extrasData.getId());
            params.put("type", "3");
            if ("0".equals(isLiked)){
                params.put("opflag", "1");
            }else if ("1".equals(isLiked)){
                params.put("opflag", "-1");
            }
            params.put("fromId",AppConfig.getTicket());
            commonPresenter.like(params);
        }
    }

    /**
     * Finishes the fetch path with the same fields and counts that setData sets, plus the buy
     * listener. It takes isLiked straight from the bean without a separate state query, then loads
     * the first comment page.
     */
    @Override
    public void successCiecleDetail(BrautyHotCircleBean o) {
        extrasData= (BrautyHotCircleBean)o;
        if(extrasData.getForwardCount() != null) {
            forwardCount = Integer.parseInt(extrasData.getForwardCount());
        }
        likeCount = extrasData.getLikeCount();
        mTransmistNumber.setText(forwardCount+"");
        mLikeNumber.setText(likeCount+"");
        showDatas.add(extrasData);
        cardId = extrasData.getId();
        forwardId = extrasData.getForwardId();
        isLiked = extrasData.getIsLiked();
        mHotCircleAdapter = new BeautyHotCirclrAdapter(CircleDetailActivity.this, showDatas,"3");
        mHotCircleAdapter.setmItemtoBuyClickListener(new BeautyHotCirclrAdapter.ItemToBuyClick() {
            @Override
            public void itemToBuyClickListener(String contactUserPhone, String contactUserName, String blogId, int pos) {
                position = pos;
                Map<String, String> requestParams = new HashMap<>();
                requestParams.put("phone", contactUserPhone);
                requestParams.put("contact", contactUserName);
                requestParams.put("blogId", blogId);
                mPurchasePresenter.buy(requestParams);
            }
        });
        mCircleList.setAdapter(mHotCircleAdapter);

        if ("0".equals(isLiked)) {
            mStarImage.setSelected(false);
            mStarText.setSelected(false);
        } else if ("1".equals(isLiked)) {
            mStarImage.setSelected(true);
            mStarText.setSelected(true);
        }

        getData(PAGE_COUNT);
    }

    /**
     * Re-enables the star views so the user can tap again after a failed like request.
     */
    @Override
    public void failed() {
        mStarImage.setEnabled(true);
        mStarText.setEnabled(true);
    }

    /**
     * Share and delete callbacks for the circle have no work to do on this page.
     */
    @Override
    public void successshareCircle(Map<String, String> map) {

    }

    @Override
    public void failedshareCircle() {

    }

    @Override
    public void successdeleteCircle(Map<String, String> map) {

    }

    @Override
    public void faileddeleteCircle() {

    }

    //分享部分
    @Override
    public void onRightClick() {
        super.onRightClick();
        shareTo();
    }

    /**
     * Needs a logged-in user; otherwise the login page opens. The share image is the first entry
     * of the comma-separated imgUrl (for example, "a.jpg,b.jpg" gives "a.jpg"). When imgUrl is
     * null, "null" or empty, the video cover is used instead. For a forwarded post (isForward not
     * 0), the title and summary come from the forwarded blog.
     */
    private void shareTo() {
        if (AccountManager.isLoggedIn()){
            Intent select = new Intent(this, CommonShareActivity.class);
            String imgUrl = extrasData.getImgUrl();
            select.putExtra("from","CircleDetailActivity");
            if (imgUrl != null && !"null".equals(imgUrl) && !"".equals(imgUrl)) {
                String[] all = extrasData.getImgUrl().split(",");
                String url = all[0];
                select.putExtra("image_url", ImageLoader2.buildUrl(url, AppConstant.IMAGE_TYPE_MIDDLE.name));
                select.putExtra("target_url", extrasData.getShareUrl());
            } else {
                select.putExtra("image_url", ImageLoader2.buildUrl(extrasData.getVideoCoverImg(), AppConstant.IMAGE_TYPE_MIDDLE.name));
                select.putExtra("target_url", extrasData.getShareUrl());
            }
            if(extrasData.getIsForward() == 0) {
                select.putExtra("title", extrasData.getContent());
                select.putExtra("summry", Uri.decode(extrasData.getCustomerName()));
            }else {
                select.putExtra("title", extrasData.getForwardBlog().getContent());
                select.putExtra("summry", Uri.decode(extrasData.getForwardBlog().getCustomerName()));
            }
            startActivity(select);
        } else {
            Intent intent1 = new Intent();
            intent1.setClass(this, LoginAndRegisterActivity.class);
            startActivity(intent1);
        }
    }

    /**
     * Forward and comment need a login; otherwise the login page opens. The star disables its
     * views until success(Map) or failed re-enables them. A logged-in user whose isLiked is
     * unknown first triggers a state query, and successStarState then sends the like. Otherwise
     * opflag is chosen by toggling isLiked, while a logged-out user sends the cached opflag as it
     * is.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circle_transmit:
                if (AccountManager.isLoggedIn()){
                    intent = new Intent(CircleDetailActivity.this, TransmitActivity.class);
                    // The post's own id is sent as forwardId, alongside its original post id.
                    intent.putExtra("forwardId", extrasData.getId());
                    intent.putExtra("originalId", extrasData.getOriginalId());
                    intent.putExtra("appUserId", AppConfig.getTicket());
                    startActivityForResult(intent, CIRCLE_TRANSMIT_REQUEST_CODE);
                }else {
                    Intent intent1 = new Intent();
                    intent1.setClass(this, LoginAndRegisterActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.circle_comment:
                if (AccountManager.isLoggedIn()){
                    intent = new Intent(CircleDetailActivity.this, PublishCommentActivity.class);
                    intent.putExtra("sourceId", extrasData.getId());
                    intent.putExtra("type", "1");
                    intent.putExtra("appUserId", AppConfig.getTicket());

                    startActivityForResult(intent, COMMENT_REQUEST_CODE);
                }else {
                    Intent intent1 = new Intent();
                    intent1.setClass(this, LoginAndRegisterActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.circle_star:
                mStarImage.setEnabled(false);
                mStarText.setEnabled(false);
                if (AccountManager.isLoggedIn() && isLiked == null){
                    getIsLiked();
                } else{
                    Map<String ,String> params = new HashMap<>();
                    params.put("targetId", extrasData.getId());
                    params.put("type", "3");
                    if (AccountManager.isLoggedIn()) {
                        if ("0".equals(isLiked)) {
                            params.put("opflag", "1");
                        } else if ("1".equals(isLiked)) {
                            params.put("opflag", "-1");
                        }
                        params.put("fromId", AppConfig.getTicket());
                    }else {
                        opflag = (String) CacheUtil.get(extrasData.getId(),"1");
                        params.put("opflag",opflag);
                    }
                    commonPresenter.like(params);
                }
                break;
        }
    }

    /**
     * Branches on resultCode, not requestCode. Code 1 resets paging and reloads comments from page
     * 1. Code 2, the same value as CIRCLE_TRANSMIT_REQUEST_CODE, adds one to the forward count
     * when a non-empty "transmit" extra comes back, and records the new count for the caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            //评论页面回来刷新(1)
            case 1:
                // All four paging fields are reset together, so the reply replaces the list and
                // the next scroll resumes at page 2.
                PAGE_COUNT = 1;
                mTempPageCount = 2;
                isLoadMore = false;
                loadOver = false;
                getData(PAGE_COUNT);
                break;

            case CIRCLE_TRANSMIT_REQUEST_CODE:
                String transmit = data.getStringExtra("transmit");
                if (transmit != null && !"".equals(transmit)) {
                    forwardCount++;
                    mTransmistNumber.setText(forwardCount + "");
                    mIntentAll.putExtra("forwardCount", forwardCount);
                }
                break;
        }
    }


    /**
     * The title-bar back button and the hardware back key both leave through goBackWithIsLike.
     */
    @Override
    public void onBackClick() {
        goBackWithIsLike();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets the result and finishes before the event is passed on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackWithIsLike();
        }
        return super.onKeyDown(keyCode, event);
    }

    //判断是否点赞，(已登录和非登录操作不同)
    private void goBackWithIsLike() {
        // A logged-in user gets isLiked returned directly. For a logged-out user, the "opflag"
        // extra the caller passed in is compared with the cached value for this post. Only when
        // they differ is isStar set, to "yes" unless the cached value is "1". The result code is 2
        // in both cases, and the activity then finishes.
        if (AccountManager.isLoggedIn()){
            mIntentAll.putExtra("isLiked", isLiked);
            setResult(2, mIntentAll);
        }else {
            String op = (String)mIntentAll.getStringExtra("opflag");
            if(op != null && !op.equals((String)CacheUtil.get(extrasData.getId(),"1"))) {
                if("1".equals((String)CacheUtil.get(extrasData.getId(),"1"))) {
                    mIntentAll.putExtra("isStar", "");
                } else {
                    mIntentAll.putExtra("isStar", "yes");
                }
            }
            setResult(2, mIntentAll);
        }
        finish();
    }

    /**
     * -1 means no delete is pending; commentDelete sets it to the row position.
     */
    private int index = -1;
    @Override
    public void successDelete(Object o) {
        if (index != -1){
            //评论数目
            int count = Integer.parseInt(mCommentNumber.getText().toString());
            if (count > 0){
                count--;
            }
            mCommentNumber.setText(count + "");

            // Removes the row directly from the adapter's list, then redraws the whole list.
            mCircleCommentAdapter.mDatas.remove(index);
            index = -1;
            mCircleCommentAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void failedDelete() {
        ToastUtils.showTextToast("");
    }

    /**
     * Row of the most recent buy tap, set by the buy listener.
     */
    private int position;
    /**
     * When isOk is "0", the row's countOfSale is parsed, raised by one and stored back as a string
     * (for example, "7" becomes "8"), then the success page opens. "-1" opens the failure page,
     * and any other value does nothing.
     */
    @Override
    public void successBuy(BuyBean buyBean) {
        //购买成功后跳转
        String isOk = buyBean.getIsOk();
        if ("0".equals(isOk)){
            int count = Integer.parseInt(((BrautyHotCircleBean) mHotCircleAdapter.getItem(position)).getCountOfSale());
            count += 1;
            ((BrautyHotCircleBean) mHotCircleAdapter.getItem(position)).setCountOfSale(count+"");
            mHotCircleAdapter.notifyDataSetChanged();

            startActivity(new Intent(CircleDetailActivity.this,PurchaseSuccessActivity.class));
        }else if ("-1".equals(isOk)){
            //购买失败跳转
            startActivity(new Intent(CircleDetailActivity.this,PurchaseFailureActivity.class));
        }
    }

    /**
     * A request-level failure shows the busy message, and no result page opens.
     */
    @Override
    public void failedBuy() {
        ToastUtils.showTextToast(getResources().getString(R.string.system_isbusy));
    }

}
