/*
 * Shows one post identified by the "id" extra: its author, text, image pager, an optional stylist
 * card, the avatars of users who liked it, and its comments. It also lets the user like, follow,
 * comment, share or delete the post. BeautyPresenter loads the detail and handles deletion, and
 * SocialPresenter loads comments and sends likes, follows and new comments. Their callbacks land
 * in this activity and rewrite shared fields such as isLike, optFlag, isFocus, focus and
 * likeInfoList, which the next click reads. Leaving through the back button or a successful delete
 * returns RESULT_OK with status extras added to the launching intent.
 */
package com.quarelia.peafowl.ui.discover.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.data.model.CommentInfoListBean;
import com.quarelia.peafowl.data.model.common.LikeListBean;
import com.quarelia.peafowl.data.model.discover.BeautyBean;
import com.quarelia.peafowl.data.model.discover.BeautyDetailBean;
import com.quarelia.peafowl.presenter.SocialPresenter;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.common.CommonNavActivity;
import com.quarelia.peafowl.ui.common.CommonShareActivity;
import com.quarelia.peafowl.ui.common.view.CommonView;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.discover.presenter.BeautyPresenter;
import com.quarelia.peafowl.ui.discover.contract.BeautyContract;
import com.quarelia.peafowl.ui.stylist.activity.StaffIndexActivity;
import com.quarelia.peafowl.ui.userpage.UserPageActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the view for both presenters, so every network result
 * comes back through the success and failed methods below.
 */
@SuppressLint("ShowToast")
public class ShowBeautyDetailActivity extends CommonNavActivity implements View.OnClickListener, CommonView,
        BeautyContract.View {
    private ImageView userLogoView;
    /**
     * Post id taken from the launching intent; it is sent with the detail, like, comment and
     * delete requests.
     */
    private String beautyId;
    private TextView userNameView;
    /**
     * Share link copied from the detail response; until the detail arrives, shareTo sends a null
     * target_url.
     */
    private String shareUrl;
    private TextView userTimeView;
    private TextView deleteBtn;
    /**
     * Post text copied from the detail response and reused as the share summary.
     */
    private String content = null;
    /**
     * Full-size URL of the first photo, set once because of the null check in the photo loop.
     */
    private String mainPhoto = null;
    /**
     * Pre-inflated ImageViews, one per photo; SlideImgAdapter holds this same list, so the pager
     * pages are these exact views.
     */
    private List<View> beautyDetailImages = new ArrayList<>();
    private ViewPager beautyImgViewPager;
    private TextView contentView;
    private TextView pointLikeTotalView;
    private LinearLayout commentListView;
    private BeautyPresenter presenter;
    private SocialPresenter commonPresenter;
    private EditText commentInput;
    private LayoutInflater inflater;
    private LoadingDialog2 loading;
    /**
     * Optional class name from the "fromActivity" extra; successDel retargets the result intent to
     * it when present.
     */
    private String activityName = null;
    private String pageName = "秀美丽详情界面";
    /**
     * Localized label shown in place of a missing author or commenter nickname.
     */
    private String anonymous;
    /**
     * Flag sent as "opflag" on the next like request: "1" while the post is not liked and "-1"
     * while it is. It is set from the detail and flipped on each successful like result.
     */
    private String optFlag;
    private TextView mTxtFocus;
    /**
     * Flag sent as "optflag" on the follow request, "1" to follow and "-1" to unfollow;
     * successFocus reads it again to choose the button text.
     */
    private String focus;
    private String customerId;
    private String customerNickname;
    /**
     * Key of the first photo; shareTo turns it into a middle-size image URL.
     */
    private String imageKey;
    /**
     * Follow state of the post author. The click handler flips it before the server replies, so
     * the next click sends the opposite flag.
     */
    private boolean isFocus;
    private boolean favorite;
    /**
     * Whether the current user has liked the post. It is read by the like-result handler and
     * returned as "likeStatus" on back navigation.
     */
    boolean isLike;
    /**
     * Likers shown as avatars; success(Map) adds or removes the current user locally instead of
     * reloading the list.
     */
    private ArrayList<LikeListBean> likeInfoList;
    private LinearLayout mLlCollectionIcon;

    private LinearLayout mLlStylist;
    private LinearLayout mLlStylistItem;
    /**
     * Placeholder shown while no comments are displayed; it is hidden only when a comment page
     * with entries arrives.
     */
    private RelativeLayout mRlChatDefaltTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The loading dialog opens here and closes only in failed, netWorkError or the
        // comment-page callback, so it stays up until the comments have loaded.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_show_item_detail);
        this.loading = new LoadingDialog2(this);
        this.loading.show(getResources().getString(R.string.tips_txt));
        Intent it = getIntent();
        this.beautyId = it.getStringExtra("id");
        this.activityName = it.getStringExtra("fromActivity");
        this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.anonymous = getString(R.string.beauty_show_customer_anonymous);
        // Views must be bound before the presenters are created and loadData runs, because every
        // callback writes to these fields.
        this.instanceView();
        // Sets up the status layout that success(BeautyDetailBean) and netWorkError use to hide or
        // show the network error view.
        this.initStatusView();
        this.presenter = new BeautyPresenter(this);
        this.commonPresenter = new SocialPresenter(this, this);
        this.initNav();
        this.loadData();
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        shareTo();
    }

    /**
     * Sends a logged-in user to the share screen with the post's image, link, title and text;
     * anyone else is sent to login. The values stay null until the detail has loaded.
     */
    private void shareTo(){
        if(AccountManager.isLoggedIn()){
            Intent intent = new Intent(ShowBeautyDetailActivity.this, CommonShareActivity.class);
            intent.putExtra("image_url", ImageLoader2.buildUrl(imageKey, AppConstant.IMAGE_TYPE_MIDDLE.name));
            intent.putExtra("target_url", shareUrl);
            intent.putExtra("title", getString(R.string.beauty_show_detail_share_title));
            intent.putExtra("summry", content);
            startActivity(intent);
        }else{
            Intent it = new Intent();
            it.setClass(ShowBeautyDetailActivity.this, LoginAndRegisterActivity.class);
            startActivity(it);
        }
    }

    /**
     * Requests the post detail. The ticket goes along as "customerId" only when it is non-empty,
     * so anonymous viewers send just the id. The reply arrives in success(BeautyDetailBean), or in
     * failed or netWorkError.
     */
    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("id", beautyId);
        if (!TextUtils.isEmpty(AppConfig.getTicket())) {
            params.put("customerId", AppConfig.getTicket());
        }
        presenter.loadDetail(params);
    }

    @Override
    public void retry() {
        loadData();
    }

    private void instanceView() {
        findViewById(R.id.beauty_layout_point_like).setOnClickListener(this);
        userLogoView = (ImageView) findViewById(R.id.beauty_show_user_logo);
        userNameView = (TextView) findViewById(R.id.beauty_show_user_name);
        userTimeView = (TextView) findViewById(R.id.beauty_show_user_time);
        mTxtFocus = (TextView) findViewById(R.id.img_show_beauty_detail);
        mTxtFocus.setOnClickListener(this);
        // The follow button starts in the not-following state until the detail response sets the
        // real one.
        addFocus();
        deleteBtn = (TextView) findViewById(R.id.beauty_show_delete_btn);
        beautyImgViewPager = (ViewPager) findViewById(R.id.beauty_show_item_images_viewpager);
        contentView = (TextView) findViewById(R.id.beauty_show_item_content);
        pointLikeTotalView = (TextView) findViewById(R.id.beauty_btn_point_like_total);
        commentListView = (LinearLayout) findViewById(R.id.beauty_comment_list_view);
        findViewById(R.id.beauty_btn_comment_submit).setOnClickListener(this);
        commentInput = (EditText) findViewById(R.id.beauty_txt_comment_input);
        // Deletion sends the post id with the ticket as "userId". The button becomes visible only
        // when the ticket matches the post author, and the result is handled in successDel.
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> params = new HashMap<>();
                params.put("id", beautyId);
                params.put("userId", AppConfig.getTicket());
                presenter.delete(params);
            }
        });
        mLlCollectionIcon = (LinearLayout) findViewById(R.id.ll_like_icon);

        mLlStylist = (LinearLayout) findViewById(R.id.ll_stylist);
        mLlStylistItem = (LinearLayout) findViewById(R.id.ll_beauty_stylist);

        mRlChatDefaltTip = (RelativeLayout) findViewById(R.id.rl_my_show_detail_defalt_tip);
    }

    private void addFocus() {
        mTxtFocus.setText(" + 关注");
    }

    @Override
    public void success(BeautyBean beautyBean) {
    }

    @Override
    public void success(Map<String, String> result) {
        int totalNum = 0;
        if ("6000".equals(result.get("code"))) {
            Intent fm = getIntent();
            String form = fm.getStringExtra("form");
            // A viewer opened from CollectionsFragment broadcasts "collect_show" on the event bus
            // after each successful like toggle.
            if (!TextUtils.isEmpty(form) && "CollectionsFragment".equals(form)) {
                EventBus.getDefault().post("collect_show");
            }
            String zanNum = pointLikeTotalView.getText().toString();
            // The count is read back from the label. An empty label or the literal text "null"
            // counts as 0.
            if (zanNum.length() > 0 && !"null".equals(zanNum)) {
                totalNum = Integer.parseInt(pointLikeTotalView.getText().toString());
            }
            if (likeInfoList == null) {
                likeInfoList = new ArrayList<>();
            }
            // Unliking example: label "5" with isLike true gives isLike false, optFlag "1", label
            // "4", and removes the first liker whose fromId equals the ticket.
            if (isLike) {
                isLike = false;
                optFlag = "1";
                --totalNum;

                for (int i = 0; i < likeInfoList.size(); i++) {
                    if(likeInfoList.get(i).getFromId().equals(AppConfig.getTicket())){
                        likeInfoList.remove(i);
                        break;
                    }
                }

            } else {
                // Liking adds the current user's avatar, type and id at the end and then reverses
                // the whole list, so the new entry is shown first. Example: likers [A, B] plus C
                // become [C, B, A].
                LikeListBean bean = new LikeListBean();
                bean.setAppUserImgUrl(AppConfig.customerImage);
                bean.setLikeUserType(AppConfig.userType);
                bean.setFromId(AppConfig.getTicket());
                likeInfoList.add(bean);

                ArrayList<LikeListBean> list = new ArrayList<>();
                for (int i = likeInfoList.size()-1; i > -1; i--) {
                    list.add(likeInfoList.get(i));
                }
                likeInfoList = list;

                isLike = true;
                totalNum++;
                optFlag = "-1";
            }

            pointLikeTotalView.setText(totalNum + "");
            // Rebuilds the avatar row from the updated list.
            createLikeUserIco(likeInfoList);
        }
    }

    @Override
    public void failed() {
        // Closes the loading dialog if it is open and shows a data-error toast.
        if (this.loading != null && this.loading.isShowing()) {
            this.loading.dismiss();
        }
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    public void success(Pager<CommentInfoListBean> page) {
        if (page != null) {
            commentListView.removeAllViews();
            ArrayList<CommentInfoListBean> comments = page.getResult();
            if (comments != null && comments.size() > 0) {
                mRlChatDefaltTip.setVisibility(View.GONE);
                setCommentListView(comments);
            }
        } else {
            ToastUtils.showToast(R.string.system_isbusy);
        }

        if (this.loading != null && this.loading.isShowing()) {
            this.loading.dismiss();
        }
    }

    /**
     * Inflates one row per comment and appends it, in list order, to the comment container.
     */
    private void setCommentListView(ArrayList<CommentInfoListBean> comments) {
        for (int i = 0; i < comments.size(); i++) {
            final CommentInfoListBean comment = comments.get(i);
            String userLogo = comment.getImage();
            String userName = comment.getNickName();
            String commentTime = comment.getCreateTime();
            String commentDetail = comment.getContent();

            // Replacing every "null" substring before the length check treats names like "null" or
            // " null " as missing and shows the anonymous label. Other names are URL-decoded.
            if (userName == null || userName.replaceAll("null", "").trim().length() == 0) {
                userName = anonymous;
            } else {
                userName = Uri.decode(userName);
            }
            LinearLayout commentItem = (LinearLayout) inflater.inflate(R.layout.beauty_show_item_detail_comment, null);
            ImageView user_logo = (ImageView) commentItem.findViewById(R.id.beauty_show_user_logo);
            TextView user_name = (TextView) commentItem.findViewById(R.id.beauty_show_user_name);
            TextView user_time = (TextView) commentItem.findViewById(R.id.beauty_show_user_time);
            TextView detail = (TextView) commentItem.findViewById(R.id.beauty_show_comment_detail);
            ImageLoader2.loadSmallBordered(userLogo, this, user_logo, R.drawable.common_img_customer_logo_default, R.color.c6, R.dimen.x8);
            user_logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a commenter's avatar does nothing for the current user's own
                    // comment. A commenter of staff type opens the staff page with "staffId"; any
                    // other type opens the user page with id and nickname.
                    if(!comment.getCustomerId().equals(AppConfig.getTicket())){

                        Intent intent = new Intent();
                        if(AppConstant.USER_TYPE_STAFF.value.equals(comment.getUserType())){
                            intent.setClass(ShowBeautyDetailActivity.this, StaffIndexActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("staffId", comment.getCustomerId());
                            intent.putExtras(bundle);
                        }else{
                            intent.setClass(ShowBeautyDetailActivity.this, UserPageActivity.class);
                            intent.putExtra("userId",comment.getCustomerId());
                            intent.putExtra("userName",comment.getNickName());
                        }
                        startActivity(intent);
                    }

                }
            });
            user_name.setText(userName);
            // Shows only the text before the first space, so a value such as "day time" displays
            // just "day".
            user_time.setText(commentTime.split(" ")[0]);
            detail.setText(commentDetail);
            commentListView.addView(commentItem);
        }
    }

    @Override
    public void successSave(Map<String, String> result) {
        if ("6000".equals(result.get("code"))) {
            ToastUtils.showToast(R.string.beauty_show_detail_comment_publish_success);
            commentInput.setText("");
            Map<String, String> commentParams = new HashMap<>();
            commentParams.put("sourceId", beautyId);
            commentParams.put("status", "0");
            commentParams.put("type", "1");
            commentParams.put("pageNo", "1");
            commonPresenter.loadDiscoverComments(commentParams);
        } else {
            ToastUtils.showToast(R.string.beauty_show_detail_comment_publish_fail);
        }
    }

    @Override
    public void successFocus(Map<String, String> result) {
        if ("6000".equals(result.get("code"))) {
            if ("1".equals(focus)) {
                focused();
            } else if ("-1".equals(focus)) {
                addFocus();
            }
        }
    }

    private void focused() {
        mTxtFocus.setText("已关注");
    }

    @Override
    public void successVerify(Map<String, String> result) {
    }

    @Override
    public void successdeleteCircle(Map<String, String> result) {
    }

    @Override
    public void faileddeleteCircle() {
    }

    @Override
    public void successshareCircle(Map<String, String> result) {
    }

    @Override
    public void failedshareCircle() {
    }

    @Override
    public void failedFocus() {
    }

    @Override
    public void success(BeautyDetailBean beautyBean) {
        statusLayout.hideNetWorkErrView();
        String beautyId = "" + beautyBean.getId();
        shareUrl = beautyBean.getShareUrl();
        Map<String, String> params = new HashMap<>();
        params.put("type", AppConstant.COMMENT_TYPE_SHOW.value);
        params.put("sourceId", beautyId);
        params.put("status", "0");
        commonPresenter.loadDiscoverComments(params);


        // Shows the no-comment placeholder until the comment page callback decides whether to hide
        // it.
        if(mRlChatDefaltTip!=null){
            mRlChatDefaltTip.setVisibility(View.VISIBLE);
        }

        final String nickName = beautyBean.getNickName();
        final String position = beautyBean.getName();
        final String headerPic = beautyBean.getShowImage();
        final String staffId = beautyBean.getStaffId();
        String reserveCount = beautyBean.getReserveCount();
        // The stylist section is made visible when any one of the five stylist fields is
        // non-empty.
        if (!TextUtils.isEmpty(nickName) || !TextUtils.isEmpty(position) || !TextUtils.isEmpty(headerPic) ||
                !TextUtils.isEmpty(staffId) || !TextUtils.isEmpty(reserveCount)) {
            mLlStylist.setVisibility(View.VISIBLE);
        }

        // The card is added whenever the container is visible, whether this method or the layout
        // made it visible. Each call appends another card.
        if(mLlStylist.getVisibility() == View.VISIBLE){
            LinearLayout stylistItem = (LinearLayout) inflater.inflate(R.layout.item_stylist_lst, null);
            ImageView imgPhoto = (ImageView) stylistItem.findViewById(R.id.circle_img_stylist);
            TextView txtName = (TextView) stylistItem.findViewById(R.id.txt_name_stylist);
            TextView txtPosition = (TextView) stylistItem.findViewById(R.id.txt_position_stylist);
            TextView txtReserveCount = (TextView) stylistItem.findViewById(R.id.txt_reserve_count_stylist);

            // A null or empty reserve count is shown as "0".
            String customerCount = (reserveCount != null
                    && !reserveCount.equals("")) ? reserveCount : "0";

            ImageLoader2.loadSmallBordered(headerPic, this, imgPhoto, R.drawable.common_img_customer_logo_default, R.color.c6, R.dimen.x8);
            txtName.setText(Uri.decode(nickName));
            txtPosition.setText(position);
            txtReserveCount.setText("服务客数：" + customerCount);

            // Tapping the stylist card opens that staff member's page with "staffId".
            stylistItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentIndex = new Intent(ShowBeautyDetailActivity.this, StaffIndexActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("staffId", staffId);
                    intentIndex.putExtras(bundle);
                    startActivity(intentIndex);
                }
            });

            mLlStylistItem.addView(stylistItem);
        }

        customerId = beautyBean.getCustomerId();
        String customerAvatorUrl = beautyBean.getCustomerImage();
        customerNickname = beautyBean.getCustomerNickname();
        String time = beautyBean.getCreateTime();
        String photos = beautyBean.getPhoto();
        isLike = beautyBean.isLikeStatus();
        // Starts the like flag from the server's like status, so the first tap sends "-1" if the
        // post is already liked and "1" if not.
        if (isLike) {
            // 当前用户已经点赞
            optFlag = "-1";
        } else {
            optFlag = "1";
        }
        String like = beautyBean.getLikeCount();

        // The server's liker list replaces the local one. A null list leaves the avatar row
        // untouched, and success(Map) later starts a fresh list.
        likeInfoList = beautyBean.getLikeInfoList();
        if(likeInfoList!=null){
            createLikeUserIco(likeInfoList);
        }


        // A viewer whose ticket equals the author id gets the delete button and no follow button.
        // Anyone else, including a viewer with no ticket, gets the follow state from the response,
        // also stored as the button's tag.
        if (!TextUtils.isEmpty(AppConfig.getTicket()) && AppConfig.getTicket().equals(customerId)) {
            mTxtFocus.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.VISIBLE);
        } else {
            isFocus = beautyBean.isIsFollow();
            mTxtFocus.setTag(isFocus);

            if (isFocus) {
                // 已经关注
                focused();
            } else {
                // 未关注
                addFocus();
            }
        }
        // 解析内容
        content = beautyBean.getContent();

        // Hides the text view entirely when the post has no text.
        if (content != null && content.length() > 0) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        } else {
            contentView.setVisibility(View.GONE);
        }


        // 解析用户信息
        ImageLoader2.loadSmallBordered(customerAvatorUrl, this, userLogoView, R.drawable.common_img_customer_logo_default, R.color.c6, R.dimen.x8);
        // Same "null"-stripping rule as for commenters: a missing or literal-"null" nickname
        // becomes the anonymous label.
        if (customerNickname == null || customerNickname.replaceAll("null", "").trim().length() == 0) {
            customerNickname = anonymous;
        } else {
            customerNickname = Uri.decode(customerNickname);
        }
        // Tapping the author avatar always opens the user page, even for the viewer's own post.
        userLogoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(ShowBeautyDetailActivity.this, UserPageActivity.class);
                intent.putExtra("userId",customerId);
                intent.putExtra("userName",customerNickname);
                startActivity(intent);

            }
        });
        userNameView.setText(customerNickname);
        userTimeView.setText(time);
        // 解析图片地址
        if (photos != null) {
            String[] imgs = photos.split(",");
            int index = 0;
            for (String imgUrl : imgs) {
                if (index == 0) {
                    imageKey = imgUrl;
                }

                ImageView beautyImg = (ImageView) inflater.inflate(R.layout.beauty_show_item_detail_image, null);
                ImageLoader2.loadMiddle(imgUrl, this, beautyImg,
                        R.drawable.common_img_default_salon);
                beautyDetailImages.add(beautyImg);
                if (mainPhoto == null) {
                    mainPhoto = ImageLoader2.buildUrl(imgUrl,
                            AppConstant.IMAGE_TYPE_ORIGINAL.name);
                }
                index++;
            }
            // The adapter is attached only after all photo views exist. A null photo string leaves
            // the pager without an adapter.
            init();
        }
        // A missing or literal "null" like count shows as "0". success(Map) later parses this
        // label to adjust the count.
        if (!TextUtils.isEmpty(like) && !"null".equals(like)) {
            pointLikeTotalView.setText(like);
        } else {
            pointLikeTotalView.setText("0");
        }


    }

    @Override
    public void successDel(Map<String, String> result) {
        String json = AppConstant.BACK_CODE_SUCCESS.value.equals(result.get("code"))
                ? result.get("data") : null;

        boolean code = "true".equals(json);
        if (code) {// 删除成功
            // Reuses the launching intent as the result so its extras travel back with the delete
            // status and "del" true.
            Intent it = getIntent();
            if (activityName != null) {
                it.setClassName(this, activityName);
            }
            it.putExtra("returnStatus", AppConstant.SHOWBEAUTY_TYPE_DELETE_SUCCESS.value);
            it.putExtra("del", true);
            setResult(Activity.RESULT_OK, it);
            finish();
        }
    }

    @Override
    public void successPublish(Map<String, String> result) {
    }

    @Override
    public void netWorkError() {
        if (this.loading != null && this.loading.isShowing()) {
            this.loading.dismiss();
        }
        statusLayout.showNetWorksView();
    }

    @Override
    public void navTopButtonClick(View view) {
        if (view.getId() == R.id.common_btn_go_back) {
            Intent backIntent = getIntent();
            backIntent.putExtra("returnStatus", "back");
            backIntent.putExtra("favorite", favorite);
            backIntent.putExtra("likeStatus", isLike);
            setResult(Activity.RESULT_OK, backIntent);
            finish();
        } else {
            super.navTopButtonClick(view);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = getIntent();
            intent.putExtra("back", "back");
            setResult(RESULT_OK, intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Attaches the photo pager; success(BeautyDetailBean) calls it once the photo views are built.
     */
    public void init() {
        beautyImgViewPager.setAdapter(new SlideImgAdapter(beautyDetailImages));
        beautyImgViewPager.setOnPageChangeListener(new SlideImgChangeListener());
    }


    private final class SlideImgChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int index) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int index) {
            // An index at or past the number of photos jumps the pager back to the first page.
            if (index >= beautyDetailImages.size()) {
                beautyImgViewPager.setCurrentItem(0);
            }
        }

    }
    /**
     * Pages are the views stored in beautyDetailImages. They are added and removed from the pager
     * as it needs them and are never re-inflated.
     */
    private final class SlideImgAdapter extends PagerAdapter {

        private List<View> itemViews = null;

        public SlideImgAdapter(List<View> itemViews) {
            this.itemViews = itemViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in the list and can be added again later.
            container.removeView(itemViews.get(position));
        }


        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(itemViews.get(position));
            return itemViews.get(position);
        }

        @Override
        public int getCount() {
            return itemViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, so identity comparison is enough.
            return view == object;
        }

    }


    /**
     * Clears the avatar row and adds one square image (x93 by x93, right margin x22, bottom margin
     * y22) for each liker, in list order.
     */
    public void createLikeUserIco(ArrayList<LikeListBean>list){
        mLlCollectionIcon.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            ImageView like_user_ico = new ImageView(this);
            final String fromId = list.get(i).getFromId();
            final String likeUserType = list.get(i).getLikeUserType();
            final String nickName = list.get(i).getAppUserNickName();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    (int)getResources().getDimension(R.dimen.x93),(int)getResources().getDimension(R.dimen.x93));
            layoutParams.setMargins(0,0,(int)getResources().getDimension(R.dimen.x22),(int)getResources().getDimension(R.dimen.y22));
            like_user_ico.setLayoutParams(layoutParams);
            String userIco = list.get(i).getAppUserImgUrl();
            like_user_ico.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ImageLoader2.loadSmallBordered(userIco, this, like_user_ico, R.drawable.common_img_customer_logo_default, R.color.c6, R.dimen.x4);
            like_user_ico.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    Bundle bundle = new Bundle();
                    // Tapping one's own avatar does nothing. A liker of customer type opens the
                    // user page, and any other type opens the staff page. This is the reverse of
                    // the comment rows, which test for staff type.
                    if (!fromId.equals(AppConfig.getTicket())) {
                        if(AppConstant.USER_TYPE_CUSTOMER.value.equals(likeUserType)){
                            intent = new Intent(ShowBeautyDetailActivity.this, UserPageActivity.class);
                            bundle.putString("userId", fromId);
                            intent.putExtra("userName", nickName);
                        }else{
                            intent = new Intent(ShowBeautyDetailActivity.this, StaffIndexActivity.class);
                            bundle.putString("staffId", fromId);
                        }
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                }
            });
            mLlCollectionIcon.addView(like_user_ico);
        }
    }




    private void jumpToSubmit(){
        // Hides the keyboard before validating, so a toast or a screen change is not covered by
        // it.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if(imm.isActive()){
            imm.hideSoftInputFromWindow( getCurrentFocus().getWindowToken(), 0);
        }
        // 评论内容
        String content = commentInput.getText().toString();
        // Whitespace-only input is rejected with a tip toast. A logged-out user is sent to login,
        // and the typed text stays in the field.
        if (content.trim().length() == 0) {
            ToastUtils.showToast(R.string.beauty_show_detail_comment_tip);
        } else if (AccountManager.isLoggedIn()) {
            // 验证登录
            Map<String, String> params = new HashMap();
            params.put("customerId", AppConfig.getTicket());
            params.put("sourceId", beautyId);
            params.put("content", content);
            params.put("type", "1");
            // Comment fields are sent as one JSON string under the "comment" key. The reply
            // arrives in successSave.
            JSONObject json = new JSONObject(params);
            Map<String, String> pars = new HashMap<>();
            pars.put("comment", json.toString());
            commonPresenter.saveComment(pars);

        } else {
            Intent it = new Intent();
            it.setClass(ShowBeautyDetailActivity.this, LoginAndRegisterActivity.class);
            startActivity(it);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.beauty_btn_comment_submit:
                jumpToSubmit();
                break;
            // 关注
            case R.id.img_show_beauty_detail:
                // 如果已关注则点击取消关注，设置关注标记
                if(isFocus){
                    focus = "-1";
                }else{
                    focus = "1";
                }

                // 验证用户是否登录
                if (AccountManager.isLoggedIn()) {
                    // Flips isFocus before the request so local state matches the action sent; the
                    // button text changes only in successFocus.
                    isFocus = "1".equals(focus);
                    Map<String, String> params = new HashMap<>();
                    params.put("targetId", customerId);
                    params.put("type", "1");
                    params.put("status", AppConstant.STATUS_ACTIVE.value);
                    params.put("fromId", AppConfig.getTicket());
                    JSONObject json = new JSONObject(params);
                    Map<String, String> pars = new HashMap<>();
                    pars.put("followJson", json.toString());
                    pars.put("optflag", focus);
                    commonPresenter.focus(pars);
                } else {
                    // Copies the current intent before retargeting it to login, so the post extras
                    // such as "id" go along.
                    Intent backIntent = new Intent(getIntent());
                    backIntent.setClass(this, LoginAndRegisterActivity.class);
                    this.startActivity(backIntent);
                }
                break;
            // 点赞
            case R.id.beauty_layout_point_like:
                // 登录验证 如果没有登录则跳到登录界面
                boolean isLogin = AccountManager.isLoggedIn();
                // Sends the current optFlag for this post. The count, the avatars and the flag
                // change only when the result arrives in success(Map).
                if (isLogin) {
                    Map<String, String> params = new HashMap<>();
                    params.put("targetId", beautyId);
                    params.put("opflag", optFlag);
                    params.put("type", "3");
                    params.put("fromId", AppConfig.getTicket());
                    commonPresenter.like(params);
                } else {
                    Intent login = new Intent(this,
                            LoginAndRegisterActivity.class);
                    startActivity(login);
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page tracking opens on resume and closes on pause under the same page name.
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Swaps in an empty layout and drops the view and list references before the base class
        // tears down.
        this.setContentView(R.layout.empty_layout);
        this.deleteBtn = null;
        this.beautyDetailImages = null;
        this.beautyImgViewPager = null;
        this.contentView = null;
        this.pointLikeTotalView = null;
        this.commentListView = null;
        this.commentInput = null;
        this.inflater = null;
        this.mTxtFocus = null;
        this.mLlCollectionIcon=null;
        this.likeInfoList=null;
        this.mLlStylist = null;
        this.mLlStylistItem = null;
        this.mRlChatDefaltTip = null;
        super.onDestroy();
    }
}
