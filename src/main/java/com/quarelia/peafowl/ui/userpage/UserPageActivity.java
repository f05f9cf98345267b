/*
 * Shows one user's profile page: a header with avatar, name, fan and publish counts and follow and
 * chat controls, above a list of that user's posts. onCreate reads the target id and role type
 * from the Intent, builds the list, header and row callbacks, then getData asks UserPagePresenter
 * for the profile, answered in success(JsonObject), and for the posts, answered in
 * successHotCirclePersonal. Row actions go out through SocialPresenter for likes,
 * PurchasePresenter for buys, and child activities for share, comment and detail. onActivityResult
 * writes their results into the shared mShowDatas list before redrawing. Follow taps flip
 * isFollowed at once; addFollowCallBack and canelFollowCallBack repaint the button and post
 * EventBus events.
 */
package com.quarelia.peafowl.ui.userpage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.FollowManager;
import com.quarelia.peafowl.common.FollowOptCallBack;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.common.ali_im.LoginSampleHelper;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.CommentInfoListBean;
import com.quarelia.peafowl.data.model.discover.BrautyHotCircleBean;
import com.quarelia.peafowl.presenter.SocialPresenter;
import com.quarelia.peafowl.presenter.user.UserPagePresenter;
import com.quarelia.peafowl.ui.common.activity.BaseActivity;
import com.quarelia.peafowl.ui.common.view.CommonView;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.discover.presenter.PurchasePresenter;
import com.quarelia.peafowl.ui.discover.activity.CircleDetailActivity;
import com.quarelia.peafowl.ui.discover.activity.PublishCommentActivity;
import com.quarelia.peafowl.ui.discover.activity.PurchaseFailureActivity;
import com.quarelia.peafowl.ui.discover.activity.PurchaseSuccessActivity;
import com.quarelia.peafowl.ui.discover.activity.TransmitActivity;
import com.quarelia.peafowl.ui.discover.adapter.BeautyHotCirclrAdapter;
import com.quarelia.peafowl.ui.discover.bean.BuyBean;
import com.quarelia.peafowl.ui.discover.contract.PurchaseContract;
import com.quarelia.peafowl.ui.salon.ImageShowDialog;
import com.quarelia.peafowl.ui.userpage.contract.UserPageContract;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户主页
 */
@SuppressLint("InflateParams")
public class UserPageActivity extends BaseActivity implements View.OnClickListener, FollowOptCallBack, CommonView,
        PurchaseContract.View,UserPageContract.View {

    /**
     * Fallback display name, shown when the Intent carries no userName extra.
     */
    private String anonymous;
    private ImageView userImg;
    /**
     * Follow button; its background swaps between the add and already-followed drawables, and it
     * is hidden on the viewer's own page.
     */
    private TextView focusStatusTv;
    /**
     * Seeded from the profile response and flipped in onClick as soon as a follow request is sent,
     * so it decides whether the next tap cancels or adds.
     */
    private boolean isFollowed;

    /**
     * 页码
     */
    private int mCurrentPage = 1;
    /**
     * mCurrentPage is not changed anywhere in this class, so every request, pull-to-refresh
     * included, asks for page 1 with up to 150 posts, and successHotCirclePersonal clears the list
     * first.
     */
    private int pageSize = 150;

    /**
     * Set when a response brings no posts but the list already holds some; read only by
     * ScrollListener's idle check.
     */
    private boolean isLastRow = false;

    /**
     * Backing list shared with mHotCircleAdapter through its constructor; the "position" extras
     * sent to child activities index into this list.
     */
    private ArrayList<BrautyHotCircleBean> mShowDatas = new ArrayList<>();

    // 绘制下拉刷新
    private SwipeRefreshLayout mRefreshLayout;

    private ListView mShowListView;
    /**
     * Empty-result view, inflated without a parent and attached as an extra list header only while
     * there are no posts.
     */
    private View mDefaultView;
    private UserPagePresenter mPresenter;

    // adapter
    private BeautyHotCirclrAdapter mHotCircleAdapter;

    // mFans
    private TextView mFans;

    // 聊天
    private TextView mChatIcon;

    // 发布数量的文本框
    private TextView mPublishCountTv;

    private TextView mUserNameTv;

    // 粉丝数量的文本框
    private TextView mFansCountTv;

    /**
     * getDimension returns a float in pixels; the cast truncates it to a whole pixel count.
     */
    private int px52;

    private PurchasePresenter mPurchasePresenter;
    /**
     * Row index saved when a buy starts so successBuy knows whose sale count to raise; a second
     * buy sent before the first answers overwrites it.
     */
    private int position;
    /**
     * Starts from the Intent extra and is replaced by the profile response; the value "3" hides
     * the follow button once the user is followed.
     */
    private String mAppUserRoleType;
    /**
     * Id of the profile shown; compared with AppConfig.getTicket() to detect the viewer's own
     * page. It must be present, because requestShowData and initHeadView call equals on it.
     */
    private String mTargetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userpage_main_layout);
        // Must run before initView, since initHeadView reads mTargetId and anonymous; getData goes
        // last because the presenter callbacks write into views.
        initResource();
        initView();
        getData();
    }


    /**
     * 初始化资源
     */
    private void initResource() {
        anonymous = getString(R.string.beauty_show_customer_anonymous);
        mTargetId = getIntent().getStringExtra("targetId");
        mAppUserRoleType = getIntent().getStringExtra("appUserRoleType");
        px52 = (int) getResources().getDimension(R.dimen.x52);
        // The activity is passed both as context and as the view that receives success(JsonObject)
        // and successHotCirclePersonal.
        mPresenter = new UserPagePresenter(this, this);
    }

    /**
     * Sends two independent requests, one for the profile header and one for the post list; their
     * answers can arrive in either order.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("targetId", mTargetId);
        // fromId is sent only when a non-empty ticket exists, that is, when a user is logged in.
        if (!TextUtils.isEmpty(AppConfig.getTicket())) {
            map.put("fromId", AppConfig.getTicket());
        }
        mPresenter.loadUserPage(map);
        requestShowData(mCurrentPage);
    }

    /**
     * 获取数据
     */
    private void requestShowData(int pageNo) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(AppConfig.getTicket())) {
            map.put("customerId", AppConfig.getTicket());
        }
        map.put("appUserId", mTargetId);
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        // isPersonal is "1" only when the ticket equals the target id; a null ticket makes equals
        // false, so logged-out viewers always send "0".
        if (mTargetId.equals(AppConfig.getTicket())) {
            map.put("isPersonal", "1"); //我查看自己
        } else {
            map.put("isPersonal", "0"); //其他人查看我
        }
        mPresenter.loadHotCirclePersonal(map);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Pull-to-refresh reloads both the profile and the posts.
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.demo_swiperefreshlayout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        mDefaultView = LayoutInflater.from(this).inflate(
                R.layout.listview_no_result_default_lay, null);

        mShowListView = (ListView) findViewById(R.id.show_list);
        // The header is added before setAdapter; older Android versions reject addHeaderView after
        // an adapter is set. It shifts list positions by the header count, which ItemClick
        // subtracts.
        View headView = LayoutInflater.from(UserPageActivity.this).inflate(R.layout.userpage_head_lay, null);
        mShowListView.addHeaderView(headView);
        mShowListView.setOnScrollListener(new ScrollListener());
        mShowListView.setOnItemClickListener(new ItemClick());

        mHotCircleAdapter = new BeautyHotCirclrAdapter(UserPageActivity.this,
                mShowDatas, "5");
        mShowListView.setAdapter(mHotCircleAdapter);
        initHeadView();
        mPurchasePresenter = new PurchasePresenter(this);

        /**
         * 点赞
         */
        final SocialPresenter socialPresenter = new SocialPresenter(this, this);
        // Like taps send the post id as targetId with type "3" and pass the adapter's isLiked flag
        // through as opflag.
        mHotCircleAdapter
                .setmItemItemOnClickListener(new BeautyHotCirclrAdapter.ItemItemOnClickListener() {

                    @Override
                    public void itemOnClickListener(View view, int position, String blogId, String isLiked) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("targetId", blogId);
                        map.put("type", "3");
                        map.put("opflag", isLiked);
                        final String appUserId_like = AppConfig.getTicket();
                        if (!TextUtils.isEmpty(appUserId_like)) {
                            map.put("fromId", appUserId_like);
                        }
                        socialPresenter.like(map);
                    }
                });

        /**
         * 转发
         */
        mHotCircleAdapter.setmItemShareOnClickListener(new BeautyHotCirclrAdapter.ItemShareOnClickListener() {
            // A null ticket means no one is logged in, so the user is sent to login and nothing is
            // forwarded.
            @Override
            public void itemShareOnClickListener(String content, String paths, int position) {
                final String appUserId_share = AppConfig.getTicket();
                if (appUserId_share == null) {
                    startActivity(new Intent(UserPageActivity.this, LoginAndRegisterActivity.class));
                } else {
                    Intent intent = new Intent(UserPageActivity.this, TransmitActivity.class);
                    intent.putExtra("forwardId", content);
                    intent.putExtra("originalId", paths);
                    intent.putExtra("appUserId", appUserId_share);
                    intent.putExtra("position", position);
                    // Request code 3 reaches the else branch of onActivityResult, where a result
                    // code of 2 adds one to this row's forward count.
                    startActivityForResult(intent, 3);
                }
            }
        });

        /**
         * 评论
         */
        mHotCircleAdapter.setmItemCommentOnClickListener(new BeautyHotCirclrAdapter.ItemCommentOnClickListener() {
            @Override
            public void itemCommentOnClickListener(View position, int pos, String beatyShowCircleId) {//发布评论、回复
                final String appUserId_share = AppConfig.getTicket();
                if (appUserId_share == null) {
                    startActivity(new Intent(UserPageActivity.this, LoginAndRegisterActivity.class));
                } else {
                    Intent intent = new Intent(UserPageActivity.this, PublishCommentActivity.class);
                    intent.putExtra("sourceId", beatyShowCircleId);
                    intent.putExtra("type", "1");
                    intent.putExtra("appUserId", appUserId_share);
                    intent.putExtra("position", pos);
                    // Request code 2 also reaches the else branch; a result code of 1 adds one to
                    // this row's comment count.
                    startActivityForResult(intent, 2);
                }
            }
        });

        mHotCircleAdapter.setmItemtoBuyClickListener(new BeautyHotCirclrAdapter.ItemToBuyClick() {
            @Override
            public void itemToBuyClickListener(String phoneNumber, String content, String blogId, int position) {
                Map<String, String> map = new HashMap<String, String>();
                // Qualified with the class name because the parameter hides the field of the same
                // name.
                UserPageActivity.this.position = position;
                map.put("phone", phoneNumber);
                map.put("contact", content);
                map.put("blogId", blogId);
                mPurchasePresenter.buy(map);
            }
        });
        // Shows the spinner before the first load; successHotCirclePersonal,
        // failedHotCirclePersonal and failed hide it again.
        mRefreshLayout.setRefreshing(true);

    }

    private void initHeadView() {
        findViewById(R.id.back_icon).setOnClickListener(this);
        focusStatusTv = (TextView) findViewById(R.id.focus_status);
        mChatIcon = (TextView) findViewById(R.id.customer_main_chat);
        // 我查看自己
        if (mTargetId.equals(AppConfig.getTicket())) {
            focusStatusTv.setVisibility(View.GONE);
            mChatIcon.setVisibility(View.GONE);
        } else { // 查看别人
            focusStatusTv.setOnClickListener(this);
        }
        mPublishCountTv = (TextView) findViewById(R.id.publish_count);
        // The name passed in by the caller is shown until the profile response replaces it.
        String userName = getIntent().getStringExtra("userName");
        if (TextUtils.isEmpty(userName)) {
            userName = anonymous;
        }
        mUserNameTv = (TextView) findViewById(R.id.user_name);
        mUserNameTv.setText(userName);
        mFansCountTv = (TextView) findViewById(R.id.fan_count);
        mFans = (TextView) findViewById(R.id.fans_txt);
        mFansCountTv.setOnClickListener(this);
        findViewById(R.id.fans_txt).setOnClickListener(this);
        userImg = (ImageView) findViewById(R.id.user_icon);
    }

    @Override
    public void successBuy(BuyBean buy) {
        String isOk = buy.getIsOk();
        if ("0".equals(isOk)) {
            int saleCount = Integer.parseInt(((BrautyHotCircleBean) mHotCircleAdapter.getItem(position)).getCountOfSale()) + 1;
            ((BrautyHotCircleBean) mHotCircleAdapter.getItem(position)).setCountOfSale(saleCount + "");
            mHotCircleAdapter.notifyDataSetChanged();
            startActivity(new Intent(UserPageActivity.this, PurchaseSuccessActivity.class));
        } else if ("-1".equals(isOk)) {
            startActivity(new Intent(UserPageActivity.this, PurchaseFailureActivity.class));
        }
    }

    @Override
    public void failedBuy() {
        // A failed request only shows the busy toast and leaves the row unchanged.
        ToastUtils.showTextToast(getResources().getString(R.string.system_isbusy));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from ItemClick's detail screen; data must carry a valid position,
        // since the -1 default is not a list index.
        if (requestCode == 1) { //返回的是详情页面的参数
            int pos = data.getIntExtra("position", -1);
            int likeCount = mShowDatas.get(pos).getLikeCount();
            // Logged in: counts change only when the returned isLiked differs from the row. For
            // example, row "0" with likeCount 7 and a returned "1" becomes "1" with 8.
            if (AccountManager.isLoggedIn()) {
                String isStar_new = data.getStringExtra("isLiked");
                if (!isStar_new.equals(mShowDatas.get(pos).getIsLiked())) {
                    if ("1".equals(isStar_new)) { // 点赞了
                        mShowDatas.get(pos).setIsLiked("1");
                        likeCount++;
                        mShowDatas.get(pos).setLikeCount(likeCount);
                    } else { // 取消点赞了
                        mShowDatas.get(pos).setIsLiked("0");
                        likeCount--;
                        mShowDatas.get(pos).setLikeCount(likeCount);
                    }
                    mHotCircleAdapter.notifyDataSetChanged();
                }
            } else {
                // Logged out: isStar "yes" adds one like, "" removes one, and any other value or a
                // missing extra leaves the count alone. Both cases store an empty string in
                // CacheUtil under the post id, which ItemClick later reads as opflag.
                String isStar_new = data.getStringExtra("isStar");
                if (isStar_new != null) {
                    if ("yes".equals(isStar_new)) {
                        CacheUtil.put(mShowDatas.get(pos).getId(), "");
                        likeCount++;
                        mShowDatas.get(pos).setLikeCount(likeCount);
                    } else if ("".equals(isStar_new)) {
                        CacheUtil.put(mShowDatas.get(pos).getId(), "");
                        likeCount--;
                        mShowDatas.get(pos).setLikeCount(likeCount);
                    }
                    mHotCircleAdapter.notifyDataSetChanged();
                }
            }
            // Forward and comment counts are only ever raised. For example, stored "3" and
            // returned 5 becomes "5", while a returned 2 keeps "3"; a missing extra gives -1,
            // which never passes a non-negative stored count.
            int forwardCount_new = data.getIntExtra("forwardCount", -1);
            int commentCount_new = data.getIntExtra("commentCount", -1);
            if (forwardCount_new > Integer.parseInt(mShowDatas.get(pos).getForwardCount())) {
                mShowDatas.get(pos).setForwardCount(String.valueOf(forwardCount_new));
            }
            if (commentCount_new > Integer.parseInt(mShowDatas.get(pos).getCommentCount())) {
                mShowDatas.get(pos).setCommentCount(String.valueOf(commentCount_new));
            }
            mHotCircleAdapter.notifyDataSetChanged();
        } else {
            // The request code is not checked here, so any child activity other than the detail
            // screen that returns result code 1 or 2 raises the counts. For example, a comment
            // count of "12" becomes "13".
            if (resultCode == 1) { //评论
                int pos = data.getIntExtra("position", -1);
                int commentCount = Integer.parseInt(mShowDatas.get(pos).getCommentCount());
                mShowDatas.get(pos).setCommentCount(String.valueOf(commentCount + 1));
                mHotCircleAdapter.notifyDataSetChanged();
            } else if (resultCode == 2) {//转发
                int pos = data.getIntExtra("position", -1);
                int forwardCount = Integer.parseInt(mShowDatas.get(pos).getForwardCount());
                mShowDatas.get(pos).setForwardCount(String.valueOf(forwardCount + 1));
                mHotCircleAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.focus_status: //关注与取消
                // A new FollowManager is made for each tap; it reports back through
                // addFollowCallBack or canelFollowCallBack.
                FollowManager followManager = new FollowManager(this, this);
                if (AppConfig.getTicket() == null) {
                    Intent intent = new Intent(this, LoginAndRegisterActivity.class);
                    startActivity(intent);
                } else {
                    // isFollowed flips before the request completes; the button image changes only
                    // in the callbacks, so a fast second tap sends the opposite request.
                    if (isFollowed) {

                        followManager.cancelFollow(AppConfig.getTicket(), mTargetId,
                                AppConstant.FANS_TYPE_CUMTOMER.value, "customer");
                        isFollowed = false;
                    } else {
                        followManager.addFollow(AppConfig.getTicket(), mTargetId,
                                AppConstant.FANS_TYPE_CUMTOMER.value, "customer");
                        isFollowed = true;
                    }
                }
                break;
            case R.id.fan_count:
            case R.id.fans_txt:
                // Opens the fans list for this target with the customer fans type; it needs no
                // login.
                Intent intent = new Intent(this, MyFansActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("fansType", AppConstant.FANS_TYPE_CUMTOMER.value);
                bundle.putString("targetId", mTargetId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.back_icon:
                finish();
                break;
        }
    }

    @Override
    public void addFollowCallBack() {
        // A "pos" extra of "0" also posts the Integer 0; the "focus" string is posted on every
        // follow change.
        String pos = getIntent().getStringExtra("pos");
        if (!TextUtils.isEmpty(pos) && "0".equals(pos)) {
            EventBus.getDefault().post(0);
        }
        EventBus.getDefault().post("focus");
        // Role type "3" hides the button after a follow; setFocusStatusTv then sets the followed
        // background again.
        if ("3".equals(mAppUserRoleType)) {
            focusStatusTv.setVisibility(View.GONE);
            focusStatusTv.setBackgroundResource(R.drawable.already_attention);
        }
        setFocusStatusTv(true);
    }

    @Override
    public void canelFollowCallBack() {
        // Mirrors addFollowCallBack but leaves the button visible and shows the add drawable.
        String pos = getIntent().getStringExtra("pos");
        if (!TextUtils.isEmpty(pos) && "0".equals(pos)) {
            EventBus.getDefault().post(0);
        }
        EventBus.getDefault().post("focus");
        setFocusStatusTv(false);
    }

    @Override
    public void success(JsonObject jsonObject) {
        // A null response only shows a toast; the spinner is left to the post-list callbacks.
        if (jsonObject == null) {
            ToastUtils.showToast(R.string.system_isbusy);
        } else {

            String headImg = null;
            String fansCount;

            // Only isFollowed, customerImage and hasEachOther are checked for presence. The other
            // keys are read directly, and only Resources.NotFoundException is caught, so other
            // exceptions thrown here reach the caller.
            try {

                if (jsonObject.get("isFollowed") != null && !jsonObject.get("isFollowed").isJsonNull()) {
                    isFollowed = jsonObject.get("isFollowed").getAsBoolean(); // 是否关注
                }

                if (jsonObject.get("customerImage") != null && !jsonObject.get("customerImage").isJsonNull()) {
                    headImg = jsonObject.get("customerImage").getAsString(); // 头像
                }

                jsonObject.get("followCount").getAsString();
                fansCount = jsonObject.get("fansCount").getAsString(); // 粉丝数量
                final String customerId = jsonObject.get("customerId").getAsString();
                mAppUserRoleType = jsonObject.get("appUserRoleType").getAsString();

                if (jsonObject.get("hasEachOther") != null && !jsonObject.get("hasEachOther").isJsonNull()) {
                    jsonObject.get("hasEachOther").getAsString();
                }

                String accountName = "";

                // The name is chosen in order: nickName, then name, then the anonymous string. For
                // example, a null nickName with name "member1" shows "member1".
                if (!jsonObject.get("nickName").isJsonNull()) {
                    accountName = jsonObject.get("nickName").getAsString();
                } else if (!jsonObject.get("name").isJsonNull()) {
                    accountName = jsonObject.get("name").getAsString();        //会员名
                } else {
                    accountName = getResources().getString(R.string.beauty_show_customer_anonymous);
                }
                // An empty avatar gets the not-set drawable, or the official icon for role type
                // "3"; otherwise the URL loads with the default drawable as placeholder.
                if(!("3".equals(mAppUserRoleType))&&(headImg ==null||"".equals(headImg))){
                    ImageLoader2.loadSmallBordered("", this, userImg, R.drawable.common_img_customer_logo_notset, R.color.c6, R.dimen.x10);
                }else if("3".equals(mAppUserRoleType)&&(headImg ==null||"".equals(headImg))){
                    ImageLoader2.loadSmallBordered("", this, userImg, R.drawable.official_icon, R.color.c6, R.dimen.x10);
                }else {
                    ImageLoader2.loadSmallBordered(headImg, this, userImg,
                            R.drawable.common_img_customer_logo_default, R.color.c6, R.dimen.x10);
                }
                // A final copy is needed for the anonymous listener; tapping the avatar opens the
                // viewer only when a URL exists.
                final String imageUrl = headImg;
                if (!TextUtils.isEmpty(headImg)) {
                    userImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImageShowDialog dialog = new ImageShowDialog(UserPageActivity.this, new String[]{imageUrl});
                            dialog.setCurrentLocation(0);
                            dialog.show();
                        }
                    });
                }

                // The name is percent-decoded before display, so "a%20b" shows as "a b".
                mUserNameTv.setText(Uri.decode(accountName));
                mFansCountTv.setText(fansCount);
                // Replaced on every profile response with the latest customerId; logged-out users
                // are sent to login instead.
                mChatIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AccountManager.isLoggedIn()) {
                            startAliIm(customerId);
                        } else {
                            Intent intent = new Intent(UserPageActivity.this, LoginAndRegisterActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            // Runs even after a caught NotFoundException, so the button reflects whatever
            // isFollowed holds then.
            setFocusStatusTv(isFollowed);
            if(isFollowed){
                if("3".equals(mAppUserRoleType)){
                    focusStatusTv.setVisibility(View.GONE);
                    focusStatusTv.setBackgroundResource(R.drawable.already_attention);
                }
            }
        }
    }

    private void startAliIm(String customerId) {
        // The IM user id is the customer id with "_0" appended, so "1024" becomes "1024_0". A null
        // IM kit does nothing; a null chat intent shows a toast.
        String userId = customerId + "_" + 0;
        LoginSampleHelper loginSampleHelper = LoginSampleHelper.getInstance();
        YWIMKit imKit = loginSampleHelper.getIMKit();
        //打开聊天窗口
        if (imKit != null) {
            Intent intent = imKit.getChattingActivityIntent(userId, "");
            if (intent != null) {
                startActivity(intent);
            } else {
                ToastUtils.showTextToast("该用户暂时无法私信，请稍后再试");
            }
        }
    }

    /**
     * Only swaps the background; visibility is set by the callers.
     */
    private void setFocusStatusTv(boolean status) {
        if (status) {
            focusStatusTv.setBackgroundResource(R.drawable.already_attention);
        } else {
            focusStatusTv.setBackgroundResource(R.drawable.add_attention);
        }
    }

    /**
     * These contract callbacks are left empty, so their results change nothing on this page.
     */
    @Override
    public void success(Map<String, String> map) {

    }

    @Override
    public void success(Pager<CommentInfoListBean> map) {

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
    public void failed() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        ToastUtils.showToast(R.string.get_data_exception);
    }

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


    @Override
    public void successHotCirclePersonal(Pager<BrautyHotCircleBean> data) {
        mPublishCountTv.setText(String.valueOf(data.getTotalItems()));
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        ArrayList<BrautyHotCircleBean> arrayList = data.getResult();
        // Removing the empty view first keeps it from being added twice across refreshes; removing
        // a header that is not attached is harmless.
        mShowListView.removeHeaderView(mDefaultView);
        if (mCurrentPage == 1) {
            mShowDatas.clear();
        }
        // An empty result shows the empty view only when nothing is listed yet; otherwise it marks
        // the end of the list.
        if (arrayList.size() > 0) {
            mShowDatas.addAll(arrayList);
            mHotCircleAdapter.notifyDataSetChanged();
        } else {
            if (mShowDatas.size() == 0) { // 显示无数据的默认视图
                mShowListView.addHeaderView(mDefaultView);
            } else { // 已经滚动到底
                isLastRow = true;
            }

        }
    }

    @Override
    public void failedHotCirclePersonal() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }


    class ItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position_short, long id) {
            // Header rows come first. With one header, a tap at 3 opens mShowDatas index 2; taps
            // on a header give a negative index and are ignored.
            int position = position_short - mShowListView.getHeaderViewsCount();
            if (position >= 0) {
                BrautyHotCircleBean bean = mShowDatas.get(position);
                Intent intent = new Intent(UserPageActivity.this, CircleDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("BrautyHotCircleBean", bean);
                intent.putExtras(bundle);
                intent.putExtra("position", position);
                // The like flag comes from CacheUtil with "1" as the default when nothing is
                // stored for this post.
                intent.putExtra("opflag", (String) CacheUtil.get(bean.getId(), "1"));
                startActivityForResult(intent, 1);
            }
        }
    }

    class ScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 未滚动到底并且滚动停止
            if (!isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            boolean enable = false;
            if (mShowListView != null && mShowListView.getChildCount() > 0) {
                // check if the first item of the list is visible
                boolean firstItemVisible = mShowListView.getFirstVisiblePosition() == 0;
                // check if the top of the first item is visible
                boolean topOfFirstItemVisible = mShowListView.getChildAt(0).getTop() == 0;
                // enabling or disabling the refresh layout
                enable = firstItemVisible && topOfFirstItemVisible;
            }
            mRefreshLayout.setEnabled(enable);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Starts analytics page timing with an empty page name; onPause ends it, so the two calls
        // stay paired.
        MobclickAgent.onPageStart("");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("");
    }

}
