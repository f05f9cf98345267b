/*
 * Binds a list of circle posts to four row layouts, chosen by whether a post is a forward and
 * whether it, or the post it forwards, has a video URL. getItemViewType stores the post for a
 * position in the shared mBean field. getView and the showContent and setContentItemForward
 * helpers then read that field, so they must run within the same bind, right after the type is
 * computed. The string mType picks per-screen behaviour: a header and hot-top marks for "0",
 * city-top marks for "1", a one-time tip, copy on long press and a message button for "3", a
 * delete button for "4", and no follow icon for "5". Like, follow, share, comment, delete and buy
 * taps go to listener interfaces set through the setters. Profile, topic, video, detail, login and
 * chat screens are started directly with Intents on the stored Context.
 */
package com.quarelia.peafowl.ui.discover.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.common.util.SharedPrefUtils;
import com.quarelia.peafowl.common.ali_im.LoginSampleHelper;
import com.quarelia.peafowl.data.model.discover.BlogTagsListBean;
import com.quarelia.peafowl.data.model.discover.BrautyHotCircleBean;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.discover.activity.CircleDetailActivity;
import com.quarelia.peafowl.ui.discover.activity.TopicDetailActivity;
import com.quarelia.peafowl.ui.discover.activity.VideoPlayActivity;
import com.quarelia.peafowl.ui.discover.contract.BeautyTagBean;
import com.quarelia.peafowl.ui.discover.dialog.BestSellersDialog;
import com.quarelia.peafowl.ui.discover.view.BeautyImageView;
import com.quarelia.peafowl.ui.discover.view.TagGroupView;
import com.quarelia.peafowl.ui.stylist.activity.StylistIndexActivity;
import com.quarelia.peafowl.ui.userpage.UserPageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The list hands getView either null or a view last used for a row of the same kind. A bind
 * therefore has to set again anything that an earlier post may have changed on that view, such as
 * visibility, text, listeners, tags and line counts.
 */
public class BeautyHotCirclrAdapter extends BaseAdapter {

    private static final String TAG = "BeautyHotCirclrAdapter";
    /**
     * Backing list. getCount, getItem, getView and every click handler read it by index, the
     * handlers at the moment of the click, so it must not be null. Listeners keep the position
     * they were bound with. If items are removed or reordered without a rebind, those positions
     * index different posts.
     */
    public ArrayList<BrautyHotCircleBean> beans;
    /**
     * Context used to start every Intent in this adapter, to read colours, strings and dimensions,
     * to reach the clipboard and to build the purchase dialog.
     */
    private Context context;
    /**
     * Created once in the constructor and used only when getView gets no recycled view to reuse.
     */
    private LayoutInflater inflater = null;
    /**
     * Post of the row being bound, assigned as a side effect of getItemViewType. getView,
     * showContentPic, showContentVid and the forward helpers read it instead of taking the bean as
     * an argument, so any call to getItemViewType for another position between those reads would
     * change which post they see.
     */
    private BrautyHotCircleBean mBean;
    /**
     * Full-width, wrap-height parameters given to the content text when a post has status -1 or
     * -2. This stretches the one-line notice that replaces the post body across the row.
     */
    private LinearLayout.LayoutParams mLayoutParams;
    /**
     * Screen mode code passed in by the caller, compared only as a string. The values acted on in
     * this adapter are "0", "1", "3", "4" and "5", and any other value gets none of the
     * mode-specific branches.
     */
    private String mType;

    /**
     * Created lazily on the first tap of an available purchase icon and then shared by all rows.
     * Its confirm callback is replaced on every tap, so it always reports the row that opened it
     * last.
     */
    private BestSellersDialog bestSellersDialog;


    /**
     * First-view tip for mode "3". It is built only when the stored flag says it has not been
     * shown yet, and it is set to null right after the first row shows it, so it appears at most
     * once per adapter.
     */
    private PopupWindow popupWindow;
    /**
     * Copy bubble shared by all rows. It is built once in the constructor, and showCopy anchors it
     * and replaces its click handler each time it is shown.
     */
    private PopupWindow mPopWindow;

    /**
     * Receives like and unlike taps with the flag "1" or "-1". While it is null the like button
     * does nothing, including the local count and icon update.
     */
    public ItemItemOnClickListener mItemItemOnClickListener;
    /**
     * Told about a follow tap only when a ticket is present. The follow icon is hidden before the
     * call. While this is null, taps on the follow icon do nothing, not even the login redirect.
     */
    public ItemFocusOnClickListener mItemFocusOnClickListener;
    /**
     * Receives the post id, its original id and the row position. While it is null, the share
     * button does nothing.
     */
    public ItemShareOnClickListener mItemShareOnClickListener;
    /**
     * Receives the tapped view, the position and the post id. While it is null, the comment button
     * does nothing.
     */
    public ItemCommentOnClickListener mItemCommentOnClickListener;
    /**
     * Wired only in mode "4", where the delete icon is made visible. It receives the tapped view,
     * the position and the post id.
     */
    public ItemDeleteOnClickListener mItemDeleteOnClickListener;
    /**
     * Ticket of the current user, read again at every bind and at every follow tap. It is compared
     * with the poster's app user id to hide the follow icon on the user's own posts, and a null
     * value sends a follow tap to the login screen.
     */
    public String myAppUserId = AppConfig.getTicket();
    /**
     * Receives the goods id and SKU id chosen in the purchase dialog, together with the post id
     * and position of the row that opened the dialog.
     */
    public ItemToBuyClick mItemtoBuyListener;


    /**
     * Row kinds returned by getItemViewType. They must stay within 0 to getViewTypeCount() minus
     * 1, because the list uses the kind to choose which recycled views it may pass back to
     * getView.
     */
    public final static int TYPE_ITEM = 0;
    public final static int TYPE_ITEM_VIDEO = 1;
    /**
     * The two forward kinds are used only inside this adapter. The plain kinds are public so other
     * code can compare against them.
     */
    private static final int TYPE_ITEM_FORWARD = 2;
    private static final int TYPE_ITEM_VIDEO_FORWARD = 3;

    /**
     * Stores the list, the context and the mode, then builds the copy bubble. For mode "3" it also
     * builds the first-view tip, but only if that tip has not been recorded as shown.
     */
    public BeautyHotCirclrAdapter(Context context, ArrayList<BrautyHotCircleBean> beans, String type) {
        this.context = context;
        this.beans = beans;
        // The inflater is taken from the same context that later starts the activities.
        this.inflater = LayoutInflater.from(context);
        mType = type;


        // Content of the copy bubble: a bare TextView whose look comes entirely from its
        // background drawable. No text is set here, and its click handler is attached later by
        // showCopy.
        TextView textView = new TextView(context);
        textView.setBackgroundResource(R.drawable.copy_android);
        // Built once and shared, because the same full-width parameters are applied to every row
        // that shows a removed-post notice.
        mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The last argument makes the bubble focusable, so it takes input focus from the list
        // while it is shown.
        mPopWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Missing preference reads as false, so on a fresh install the tip below is created for
        // mode "3".
        boolean circledetailtip = (boolean) SharedPrefUtils.getValue("circledetailtip", false);
        // Both conditions must hold: the mode is "3" and the flag is still false. Every other mode
        // leaves popupWindow null, and that null value is what the getView branches test before
        // showing the tip.
        if ("3".equals(mType) && !circledetailtip) {
            popupWindow = new PopupWindow(context);
            popupWindow.setContentView(LayoutInflater.from(context).inflate(R.layout.circle_detail_pop_layout, null));
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent drawable is set as the background so the inflated tip layout draws
            // without the default popup frame.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Touches outside the tip are not delivered to it, while the focusable flag on the
            // next line lets it take input focus while shown.
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
        }


    }

    @Override
    public int getCount() {
        // One row per bean. An empty list gives zero rows, and getView is then never called.
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself, which the like handlers cast back to update its count and liked
        // flag in place.
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than identifying a post
        // across list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Side effect that the rest of the bind relies on: the post at this position becomes
        // mBean. getView calls this method first and then reads mBean throughout.
        mBean = beans.get(position);
        // A non-forward post is classified by its own video URL, a forward by the video URL of the
        // post it forwards. For example, isForward 0 with a null or empty URL gives TYPE_ITEM (0),
        // and isForward 1 with a non-empty forwarded URL gives TYPE_ITEM_VIDEO_FORWARD (3).
        if (mBean.getIsForward() == 0) {
            // The video URL getter returns something that is cast to String here. A value of any
            // other type would throw a ClassCastException at this point.
            String videoUrl = (String) mBean.getVideoUrl();
            if (videoUrl == null || videoUrl.length() == 0) {
                return TYPE_ITEM;
            } else {
                return TYPE_ITEM_VIDEO;
            }
        } else {
            // Every non-zero isForward takes this branch, and it requires getForwardBlog() to be
            // non-null.
            String videoUrl = (String) mBean.getForwardBlog().getVideoUrl();
            if (videoUrl == null || videoUrl.length() == 0) {
                return TYPE_ITEM_FORWARD;
            } else {
                return TYPE_ITEM_VIDEO_FORWARD;
            }

        }
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, here the four
        // constants 0 to 3.
        return 4;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Computing the type here also loads mBean for this position. All later reads of mBean in
        // this bind, including those inside the helper methods, depend on that.
        int type = getItemViewType(position);
        // Only the holder of this row's type is set: a new one for a fresh view, the recycled one otherwise
        final TextItemHolder textHolder = type == TYPE_ITEM ? (view == null ? new TextItemHolder() : (TextItemHolder) view.getTag()) : null;
        // Like the text holder, each of these three holders is non-null only when the row has that
        // kind, so each case below may dereference only its own holder.
        final VideoItemHolder videoHolder = type == TYPE_ITEM_VIDEO ? (view == null ? new VideoItemHolder() : (VideoItemHolder) view.getTag()) : null;
        final ForwardImageHolder forwardImageHolder = type == TYPE_ITEM_FORWARD ? (view == null ? new ForwardImageHolder() : (ForwardImageHolder) view.getTag()) : null;
        final ForwardVideoHolder forwardVideoHolder = type == TYPE_ITEM_VIDEO_FORWARD ? (view == null ? new ForwardVideoHolder() : (ForwardVideoHolder) view.getTag()) : null;
        // A fresh view is inflated from the layout for this kind, and every widget reference is
        // looked up once and kept in the holder. Recycled views skip this block entirely.
        if (view == null) {
            switch (type) {
                case TYPE_ITEM:
                    // Each layout must contain all the ids looked up for its kind. A missing id
                    // leaves the holder field null, and the later binding of that field throws.
                    view = inflater.inflate(R.layout.beauty_item_lay, null);
                    textHolder.headIcon = (ImageView) view.findViewById(R.id.head_icon);
                    textHolder.staffMarkIcon = (ImageView) view.findViewById(R.id.staff_mark_view);
                    textHolder.userNameText = (TextView) view.findViewById(R.id.user_name);
                    textHolder.publishTimeText = (TextView) view.findViewById(R.id.publish_time);
                    textHolder.attentionIcon = (ImageView) view.findViewById(R.id.attention_icon);
                    textHolder.purchaseIcon = (ImageView) view.findViewById(R.id.purchase);
                    textHolder.purchaseNumberText = (TextView) view.findViewById(R.id.purchase_number);
                    textHolder.topIcon = (ImageView) view.findViewById(R.id.is_top);
                    textHolder.deleteIcon = (TextView) view.findViewById(R.id.delete_icon);
                    textHolder.contentText = (TextView) view.findViewById(R.id.content_text);
                    textHolder.extendText = (TextView) view.findViewById(R.id.text_extend);
                    textHolder.divisionView = view.findViewById(R.id.view_division);
                    textHolder.messageLayout = (LinearLayout) view.findViewById(R.id.message_lay);
                    textHolder.images = (BeautyImageView) view.findViewById(R.id.beauty_images);
                    textHolder.tagGroup = (TagGroupView) view.findViewById(R.id.tag_group);
                    textHolder.likeTotalText = (TextView) view.findViewById(R.id.beauty_btn_point_like_total);
                    textHolder.likeIcon = (ImageView) view.findViewById(R.id.beauty_btn_point_like);
                    textHolder.likeLayout = (LinearLayout) view.findViewById(R.id.ll_like);
                    textHolder.commentLayout = (LinearLayout) view.findViewById(R.id.beauty_iv_comment);
                    textHolder.shareLayout = (LinearLayout) view.findViewById(R.id.beauty_iv_share);
                    textHolder.commentTotalText = (TextView) view.findViewById(R.id.beauty_btn_point_comment_total);
                    textHolder.shareTotalText = (TextView) view.findViewById(R.id.beauty_btn_point_share_total);
                    textHolder.bottomBarLayout = (RelativeLayout) view.findViewById(R.id.rl_sharcommentlike);
                    // The holder is stored as the view's tag, which is how a recycled view gives
                    // it back in the else branch.
                    view.setTag(textHolder);
                    // The follow handler reads the bean from this tag when it is tapped, so the
                    // tag must always hold the row's current post.
                    textHolder.attentionIcon.setTag(mBean);
                    break;
                case TYPE_ITEM_VIDEO:
                    view = inflater.inflate(R.layout.beauty_item_lay_vid, null);
                    videoHolder.headIcon = (ImageView) view.findViewById(R.id.head_icon);
                    videoHolder.staffMarkIcon = (ImageView) view.findViewById(R.id.staff_mark_view);
                    videoHolder.userNameText = (TextView) view.findViewById(R.id.user_name);
                    videoHolder.publishTimeText = (TextView) view.findViewById(R.id.publish_time);
                    videoHolder.attentionIcon = (ImageView) view.findViewById(R.id.attention_icon);
                    videoHolder.purchaseIcon = (ImageView) view.findViewById(R.id.purchase);
                    videoHolder.purchaseNumberText = (TextView) view.findViewById(R.id.purchase_number);
                    videoHolder.topIcon = (ImageView) view.findViewById(R.id.is_top);
                    videoHolder.deleteIcon = (TextView) view.findViewById(R.id.delete_icon);
                    videoHolder.contentText = (TextView) view.findViewById(R.id.content_text);
                    videoHolder.extendText = (TextView) view.findViewById(R.id.text_extend);
                    videoHolder.divisionView = view.findViewById(R.id.view_division);
                    videoHolder.messageLayout = (LinearLayout) view.findViewById(R.id.message_lay);
                    videoHolder.videoLayout = (FrameLayout) view.findViewById(R.id.video_fl);
                    videoHolder.videoCoverImage = (ImageView) view.findViewById(R.id.item_vidwoview_img);
                    videoHolder.tagGroup = (TagGroupView) view.findViewById(R.id.tag_group);
                    videoHolder.likeLayout = (LinearLayout) view.findViewById(R.id.ll_like);
                    videoHolder.likeTotalText = (TextView) view.findViewById(R.id.beauty_btn_point_like_total);
                    videoHolder.likeIcon = (ImageView) view.findViewById(R.id.beauty_btn_point_like);
                    videoHolder.commentLayout = (LinearLayout) view.findViewById(R.id.beauty_iv_comment);
                    videoHolder.shareLayout = (LinearLayout) view.findViewById(R.id.beauty_iv_share);
                    videoHolder.commentTotalText = (TextView) view.findViewById(R.id.beauty_btn_point_comment_total);
                    videoHolder.shareTotalText = (TextView) view.findViewById(R.id.beauty_btn_point_share_total);
                    videoHolder.bottomBarLayout = (RelativeLayout) view.findViewById(R.id.rl_sharcommentlike);
                    view.setTag(videoHolder);
                    videoHolder.attentionIcon.setTag(mBean);
                    break;
                case TYPE_ITEM_FORWARD:
                    view = inflater.inflate(R.layout.beauty_item_lay_forward, null);
                    forwardImageHolder.headIcon = (ImageView) view.findViewById(R.id.head_icon);
                    forwardImageHolder.staffMarkIcon = (ImageView) view.findViewById(R.id.staff_mark_view);
                    forwardImageHolder.userNameText = (TextView) view.findViewById(R.id.user_name);
                    forwardImageHolder.publishTimeText = (TextView) view.findViewById(R.id.publish_time);
                    forwardImageHolder.attentionIcon = (ImageView) view.findViewById(R.id.attention_icon);
                    forwardImageHolder.purchaseIcon = (ImageView) view.findViewById(R.id.purchase);
                    forwardImageHolder.purchaseNumberText = (TextView) view.findViewById(R.id.purchase_number);
                    forwardImageHolder.topIcon = (ImageView) view.findViewById(R.id.is_top);
                    forwardImageHolder.deleteIcon = (TextView) view.findViewById(R.id.delete_icon);
                    forwardImageHolder.contentText = (TextView) view.findViewById(R.id.content_text);
                    forwardImageHolder.extendText = (TextView) view.findViewById(R.id.text_extend);
                    forwardImageHolder.forwardLayout = (LinearLayout) view.findViewById(R.id.ll_forward);
                    forwardImageHolder.divisionView = view.findViewById(R.id.view_division);
                    forwardImageHolder.messageLayout = (LinearLayout) view.findViewById(R.id.message_lay);
                    forwardImageHolder.forwardContentText = (TextView) view.findViewById(R.id.content_text_forward);
                    forwardImageHolder.forwardImages = (BeautyImageView) view.findViewById(R.id.beauty_images);
                    forwardImageHolder.tagGroup = (TagGroupView) view.findViewById(R.id.tag_group);
                    forwardImageHolder.likeLayout = (LinearLayout) view.findViewById(R.id.ll_like);
                    forwardImageHolder.likeTotalText = (TextView) view.findViewById(R.id.beauty_btn_point_like_total);
                    forwardImageHolder.likeIcon = (ImageView) view.findViewById(R.id.beauty_btn_point_like);
                    forwardImageHolder.commentLayout = (LinearLayout) view.findViewById(R.id.beauty_iv_comment);
                    forwardImageHolder.shareLayout = (LinearLayout) view.findViewById(R.id.beauty_iv_share);
                    forwardImageHolder.commentTotalText = (TextView) view.findViewById(R.id.beauty_btn_point_comment_total);
                    forwardImageHolder.shareTotalText = (TextView) view.findViewById(R.id.beauty_btn_point_share_total);
                    forwardImageHolder.bottomBarLayout = (RelativeLayout) view.findViewById(R.id.rl_sharcommentlike);
                    view.setTag(forwardImageHolder);
                    forwardImageHolder.attentionIcon.setTag(mBean);
                    break;
                case TYPE_ITEM_VIDEO_FORWARD:
                    view = inflater.inflate(R.layout.beauty_item_lay_vid_forward, null);
                    forwardVideoHolder.headIcon = (ImageView) view.findViewById(R.id.head_icon);
                    forwardVideoHolder.staffMarkIcon = (ImageView) view.findViewById(R.id.staff_mark_view);
                    forwardVideoHolder.userNameText = (TextView) view.findViewById(R.id.user_name);
                    forwardVideoHolder.publishTimeText = (TextView) view.findViewById(R.id.publish_time);
                    forwardVideoHolder.attentionIcon = (ImageView) view.findViewById(R.id.attention_icon);
                    forwardVideoHolder.purchaseIcon = (ImageView) view.findViewById(R.id.purchase);
                    forwardVideoHolder.purchaseNumberText = (TextView) view.findViewById(R.id.purchase_number);
                    forwardVideoHolder.topIcon = (ImageView) view.findViewById(R.id.is_top);
                    forwardVideoHolder.deleteIcon = (TextView) view.findViewById(R.id.delete_icon);
                    forwardVideoHolder.contentText = (TextView) view.findViewById(R.id.content_text);
                    forwardVideoHolder.extendText = (TextView) view.findViewById(R.id.text_extend);
                    forwardVideoHolder.forwardVideoLayout = (LinearLayout) view.findViewById(R.id.ll_video);
                    forwardVideoHolder.messageLayout = (LinearLayout) view.findViewById(R.id.message_lay);
                    forwardVideoHolder.forwardContentText = (TextView) view.findViewById(R.id.content_text_forward);
                    forwardVideoHolder.videoLayout = (FrameLayout) view.findViewById(R.id.video_fl);
                    forwardVideoHolder.videoCoverImage = (ImageView) view.findViewById(R.id.item_vidwoview_img);
                    forwardVideoHolder.tagGroup = (TagGroupView) view.findViewById(R.id.tag_group);
                    forwardVideoHolder.divisionView = view.findViewById(R.id.view_division);
                    forwardVideoHolder.likeLayout = (LinearLayout) view.findViewById(R.id.ll_like);
                    forwardVideoHolder.likeTotalText = (TextView) view.findViewById(R.id.beauty_btn_point_like_total);
                    forwardVideoHolder.likeIcon = (ImageView) view.findViewById(R.id.beauty_btn_point_like);
                    forwardVideoHolder.commentLayout = (LinearLayout) view.findViewById(R.id.beauty_iv_comment);
                    forwardVideoHolder.shareLayout = (LinearLayout) view.findViewById(R.id.beauty_iv_share);
                    forwardVideoHolder.commentTotalText = (TextView) view.findViewById(R.id.beauty_btn_point_comment_total);
                    forwardVideoHolder.shareTotalText = (TextView) view.findViewById(R.id.beauty_btn_point_share_total);
                    forwardVideoHolder.bottomBarLayout = (RelativeLayout) view.findViewById(R.id.rl_sharcommentlike);
                    view.setTag(forwardVideoHolder);
                    forwardVideoHolder.attentionIcon.setTag(mBean);
                    break;
            }
        } else {
            // A recycled view now shows a different post, so only the follow icon's tag is
            // repointed here. Everything else is rebound in the switch that follows.
            switch (type) {
                case TYPE_ITEM:
                    textHolder.attentionIcon.setTag(mBean);
                    break;
                case TYPE_ITEM_VIDEO:
                    videoHolder.attentionIcon.setTag(mBean);
                    break;
                case TYPE_ITEM_FORWARD:
                    forwardImageHolder.attentionIcon.setTag(mBean);
                    break;
                case TYPE_ITEM_VIDEO_FORWARD:
                    forwardVideoHolder.attentionIcon.setTag(mBean);
                    break;
            }

        }
        // Poster role code. "2" adds the staff mark and a staff placeholder avatar and, in mode
        // "3", a message button. "3" uses the official placeholder and enables the purchase
        // section in the two image layouts.
        String appUserRoleType = mBean.getAppUserRoleType();
        switch (type) {
            case TYPE_ITEM: {
                    // The header view is looked up on every bind rather than once when the view is
                    // created, and it is then shown only on the first row of mode "0".
                    textHolder.headerLayout = (LinearLayout) view.findViewById(R.id.item_header);
                    // Only position 0 in mode "0" shows the header. A recycled view that once held
                    // position 0 gets the header hidden again here.
                    if (position==0 && "0".equals(mType)) {
                        textHolder.headerLayout.setVisibility(View.VISIBLE);
                    } else {
                        textHolder.headerLayout.setVisibility(View.GONE);
                    }

                    // Mode "0" marks posts pinned with the hot-top flag, and mode "1" uses the
                    // city-top flag. In any other mode the top icon's visibility is left as the
                    // view last had it.
                    if ("0".equals(mType)){
                        if ("1".equals(mBean.getIsHotTopOrder())) {
                            textHolder.topIcon.setVisibility(View.VISIBLE);
                        }else{
                            textHolder.topIcon.setVisibility(View.GONE);
                        }
                    }
                    if ("1".equals(mType)){
                        if ("1".equals(mBean.getIsCityTopOrder())) {
                            textHolder.topIcon.setVisibility(View.VISIBLE);
                        }else{
                            textHolder.topIcon.setVisibility(View.GONE);
                        }
                    }


                    // Stores the shown flag before displaying the tip, so even if the app stops
                    // now the tip will not be built again by a later adapter.
                    if ("3".equals(mType) && popupWindow != null) {
                        SharedPrefUtils.putValue("circledetailtip", true);
                        // Anchored below the avatar of the first row bound in mode "3", shifted 90
                        // pixels right and 60 pixels up.
                        popupWindow.showAsDropDown(textHolder.headIcon, 90, -60);
                        // Shown once: a later bind of the row does not bring it back.
                        popupWindow = null;
                    }

                    // The placeholder depends on role and on whether an avatar URL exists. With no
                    // URL, staff get staff_default_icon, official accounts get official_icon and
                    // everyone else gets common_img_customer_logo_notset. Any URL uses
                    // common_img_customer_logo_default while loading.
                    String faceImage = mBean.getFaceImage();
                    if ("2".equals(appUserRoleType)) {
                        // Only staff posts show the staff mark, and both other branches hide it
                        // again on recycled views.
                        textHolder.staffMarkIcon.setVisibility(View.VISIBLE);
                        if (faceImage == null || faceImage.equals("")) {
                            ImageLoader2.loadSmallBordered("", context, textHolder.headIcon, R.drawable.staff_default_icon,R.color.c6,0);
                        } else {
                            ImageLoader2.loadSmallBordered(faceImage, context, textHolder.headIcon, R.drawable.common_img_customer_logo_default,R.color.c6,0);
                        }
                    } else if ("3".equals(appUserRoleType)) {
                        textHolder.staffMarkIcon.setVisibility(View.GONE);
                        if (faceImage == null || faceImage.equals("")) {
                            ImageLoader2.loadSmallBordered("", context, textHolder.headIcon, R.drawable.official_icon,R.color.c6,0);
                        } else {
                            ImageLoader2.loadSmallBordered(faceImage, context, textHolder.headIcon, R.drawable.common_img_customer_logo_default,R.color.c6,0);
                        }

                    } else {
                        textHolder.staffMarkIcon.setVisibility(View.GONE);
                        if (faceImage == null || faceImage.equals("")) {
                            ImageLoader2.loadSmallBordered("", context, textHolder.headIcon, R.drawable.common_img_customer_logo_notset,R.color.c6,0);
                        } else {
                            ImageLoader2.loadSmallBordered(faceImage, context, textHolder.headIcon, R.drawable.common_img_customer_logo_default,R.color.c6,0);
                        }
                    }


                    // A null or empty name shows the anonymous label. Otherwise percent escapes
                    // are decoded, so "a%20b" is shown as "a b".
                    String customerName = mBean.getCustomerName();
                    if (TextUtils.isEmpty(customerName)) {
                        customerName = context.getString(R.string.beauty_show_customer_anonymous);
                    } else {
                        customerName = Uri.decode(customerName);
                    }
                    textHolder.userNameText.setText(customerName);
                    textHolder.publishTimeText.setText(mBean.getCreateTimeShow());
                    // Sale count is shown as text. The icon and number are made visible only by
                    // the purchase section further down.
                    textHolder.purchaseNumberText.setText(mBean.getCountOfSale() + "");
                    // String.valueOf lets the status compare as text whether the getter returns a
                    // number or a string. The codes -1 and -2 each replace the body with a fixed
                    // one-line notice on a coloured background and hide the pictures.
                    String status = String.valueOf(mBean.getStatus());
                    if ("-1".equals(status)) {
                        textHolder.contentText.setBackgroundResource(R.color.c6);
                        // Full-width parameters make the notice's background span the row instead
                        // of hugging the text.
                        textHolder.contentText.setLayoutParams(mLayoutParams);
                        // Exactly one line, so the notice never grows. A later normal bind of this
                        // view sets the line count again from the measured text.
                        textHolder.contentText.setLines(1);
                        textHolder.contentText.setText("抱歉，此动态已经被平台下架");
                        textHolder.images.setVisibility(View.GONE);
                    } else if ("-2".equals(status)) {
                        textHolder.contentText.setBackgroundResource(R.color.c6);
                        textHolder.contentText.setLayoutParams(mLayoutParams);
                        textHolder.contentText.setLines(1);
                        textHolder.contentText.setText("抱歉，此动态已经被作者删除");
                        textHolder.images.setVisibility(View.GONE);
                    } else {
                        // A recycled row may have shown a removed post.
                        textHolder.contentText.setBackgroundResource(0);
                        // Shown again here because a recycled row may have hidden the pictures for
                        // a removed post.
                        textHolder.images.setVisibility(View.VISIBLE);
                        showContentPic(textHolder,position);
                    }


                    // The same drawable is passed for both arguments, so every tag gets one look.
                    textHolder.tagGroup.setBackgroundResource(R.drawable.c1_solid_shape, R.drawable.c1_solid_shape);
                    // A null tag list hides the tag group. An empty list leaves the group visible
                    // but with no tags.
                    ArrayList<BlogTagsListBean> blogTagsList = mBean.getBlogTagsList();
                    if (blogTagsList != null) {
                        textHolder.tagGroup.setVisibility(View.VISIBLE);
                        // Tags are keyed by id, so a duplicate id keeps only the last name. For
                        // example, ids 7, 7 and 9 give two tags, and their order follows hash
                        // iteration rather than the server's order.
                        HashMap<Integer, String> tagsData = new HashMap<>();
                        for (int i = 0; i < blogTagsList.size(); i++) {
                            tagsData.put(blogTagsList.get(i).getId(), blogTagsList.get(i).getName());
                        }
                        textHolder.tagGroup.setTags(mockTagsData(tagsData));
                        // The tag group reports the tapped tag's id as a string, and this opens
                        // the topic screen with it.
                        textHolder.tagGroup.setOnTagClickListener(new TagGroupView.OnTagClickListener() {
                            @Override
                            public void onTagClick(String id, String name) {
                                startTopicDetailActivity(id);
                            }
                        });
                    } else {
                        textHolder.tagGroup.setVisibility(View.GONE);
                    }

                    //首页在点赞这里需要判断用户是否登录
                    final int[] likeCount = {mBean.getLikeCount()};
                    // Post id and liked flag are captured now for the like handler. The handler
                    // still reads the bean again by position when it is tapped.
                    final String blogId = mBean.getId();
                    final String islike = mBean.getIsLiked();

                    // A one-element array lets the anonymous handler change the state it shares
                    // with this bind. String.valueOf turns a null flag into "null", which counts
                    // as not liked.
                    final String[] likeState = {String.valueOf(islike)};
                    // Signed-in users see the server's liked flag. Signed-out users see a state
                    // cached per post id, where a missing entry reads as "1" and shows the normal
                    // icon, and "-1" shows the pressed icon. Any other cached value leaves the
                    // icon and colour as the view last had them.
                    if (AccountManager.isLoggedIn()) {
                        if ("1".equals(String.valueOf(islike))) {
                            circleLikeChoose(textHolder, context.getResources().getColor(R.color.c20), R.drawable.collect_icon_press);
                        } else {
                            circleLikeChoose(textHolder, context.getResources().getColor(R.color.c3), R.drawable.collect_icon_normal);

                        }
                    } else {
                        // CacheUtil is keyed by the post id, and "1" is passed as the default for
                        // a missing entry.
                        String likeCacheState = (String) CacheUtil.get(mBean.getId(), "1");
                        if ("1".equals(likeCacheState)) {
                            circleLikeChoose(textHolder, context.getResources().getColor(R.color.c3), R.drawable.collect_icon_normal);
                        } else if ("-1".equals(likeCacheState)) {
                            circleLikeChoose(textHolder, context.getResources().getColor(R.color.c20), R.drawable.collect_icon_press);
                        }
                    }
                    // Updates the count and icon at once, without waiting for the listener's
                    // result. The same update is written to the bean so a later rebind shows it.
                    textHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mItemItemOnClickListener != null) {
                                // The bean is fetched by position at tap time, so the list must
                                // still have this post at that index.
                                BrautyHotCircleBean brautyHotCircleBean = (BrautyHotCircleBean) getItem(position);
                                if (AccountManager.isLoggedIn()) {

                                    // Signed-in toggle. With 5 likes and state "1", a tap reports
                                    // "-1", shows 4, marks the bean not liked and switches to the
                                    // c3 colour with the normal icon. A second tap reports "1" and
                                    // shows 5 again.
                                    if (likeState[0].equals("1")) {
                                        //说明是要取消赞
                                        mItemItemOnClickListener.itemOnClickListener(v, position, blogId, "-1");

                                        // The count lives in the captured array, so repeated taps
                                        // keep adjusting it without reading the bean back.
                                        likeCount[0]--;
                                        brautyHotCircleBean.setLikeCount(likeCount[0]);

                                        brautyHotCircleBean.setIsLiked("0");
                                        textHolder.likeTotalText.setText(String.valueOf(likeCount[0]));

                                        likeState[0] = "0";
                                        circleLikeChoose(textHolder, context.getResources().getColor(R.color.c3), R.drawable.collect_icon_normal);
                                    } else {
                                        //赞
                                        mItemItemOnClickListener.itemOnClickListener(v, position, blogId, "1");
                                        likeCount[0]++;

                                        brautyHotCircleBean.setLikeCount(likeCount[0]);
                                        brautyHotCircleBean.setIsLiked("1");


                                        textHolder.likeTotalText.setText(String.valueOf(likeCount[0]));
                                        likeState[0] = "1";
                                        circleLikeChoose(textHolder, context.getResources().getColor(R.color.c20), R.drawable.collect_icon_press);

                                    }
                                } else {
                                    // Signed-out path works from the per-post cache rather than
                                    // the captured state. From "1" it reports a like and shows the
                                    // pressed look, and from "-1" it reports an unlike. Each
                                    // branch then replaces the cached entry.
                                    String likestate = (String) CacheUtil.get(brautyHotCircleBean.getId(), "1");
                                    if ("1".equals(likestate)) {
                                        mItemItemOnClickListener.itemOnClickListener(v, position, blogId, "1");

                                        likeCount[0]++;
                                        brautyHotCircleBean.setLikeCount(likeCount[0]);
                                        textHolder.likeTotalText.setText(String.valueOf(likeCount[0]));
                                        circleLikeChoose(textHolder, context.getResources().getColor(R.color.c20), R.drawable.collect_icon_press);

                                        // After this write, the cached value for this post no
                                        // longer equals "1" or "-1", so the next signed-out tap
                                        // matches neither branch.
                                        CacheUtil.put(brautyHotCircleBean.getId(), "");
                                    } else if ("-1".equals(likestate)) {
                                        //说明是要取消赞
                                        mItemItemOnClickListener.itemOnClickListener(v, position, blogId, "-1");
                                        likeCount[0]--;
                                        brautyHotCircleBean.setLikeCount(likeCount[0]);
                                        textHolder.likeTotalText.setText(String.valueOf(likeCount[0]));
                                        circleLikeChoose(textHolder, context.getResources().getColor(R.color.c3), R.drawable.collect_icon_normal);
                                        CacheUtil.put(brautyHotCircleBean.getId(), "");
                                    }
                                }
                            }
                        }
                    });

                    // Shows the count at bind time, taken from the bean, which also carries any
                    // earlier local like changes.
                    textHolder.likeTotalText.setText(String.valueOf(likeCount[0]));


                    // equals is called on the poster's id, so that id must not be null. A null
                    // ticket simply never matches.
                    String appUserId = mBean.getAppUserId();
                    String isFollowed = mBean.getIsFollowed();
                    myAppUserId = AppConfig.getTicket();
                    // The follow icon is hidden when the post is already followed or was written
                    // by the current user. Mode and role checks further down can hide it again.
                    if ("1".equals(isFollowed) || appUserId.equals(myAppUserId)) {
                        textHolder.attentionIcon.setVisibility(View.GONE);
                    } else {
                        textHolder.attentionIcon.setVisibility(View.VISIBLE);
                        textHolder.attentionIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The ticket is read again at tap time, so a user who signed in
                                // after the bind is recognised.
                                myAppUserId = AppConfig.getTicket();
                                if (mItemFocusOnClickListener != null) {
                                    // With no ticket, the tap opens the login screen and nothing
                                    // is reported.
                                    if (myAppUserId == null) {
                                        startLogin();
                                    } else {
                                        // Hides the icon before notifying, so the user sees the
                                        // follow take effect immediately.
                                        textHolder.attentionIcon.setVisibility(View.GONE);
                                        // The bean is read by position at tap time, and the bean
                                        // in the icon's tag is then marked followed, so a rebind
                                        // keeps the icon hidden.
                                        mItemFocusOnClickListener.itemFocusOnClickListener(v, beans.get(position));
                                        ((BrautyHotCircleBean) textHolder.attentionIcon.getTag()).setIsFollowed("1");

                                    }
                                }
                            }
                        });
                    }

                    // Original id of the post, passed on unchanged to the share listener next to
                    // the post's own id.
                    final String originalId = mBean.getOriginalId();

                    // Share and comment taps only report ids and position. The screens they open,
                    // if any, are up to the listener.
                    textHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mItemShareOnClickListener != null) {
                                mItemShareOnClickListener.itemShareOnClickListener(blogId, originalId, position);
                            }
                        }
                    });
                    textHolder.shareTotalText.setText(mBean.getForwardCount());

                    textHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mItemCommentOnClickListener != null) {
                                mItemCommentOnClickListener.itemCommentOnClickListener(v, position, blogId);
                            }
                        }
                    });

                    textHolder.commentTotalText.setText(mBean.getCommentCount());
                    // Both the avatar and the name open the poster's page, built from the bean
                    // captured at this bind.
                    textHolder.headIcon.setOnClickListener(jumpToUserPage(mBean));
                    textHolder.userNameText.setOnClickListener(jumpToUserPage(mBean));
                    // Mode "3" hides the like, comment and share bar and shows the divider. Staff
                    // posts get a message button that starts a chat, and other posts get none.
                    if ("3".equals(mType)) {
                        textHolder.bottomBarLayout.setVisibility(View.GONE);
                        if ("2".equals(mBean.getAppUserRoleType())) {
                            textHolder.messageLayout.setVisibility(View.VISIBLE);
                            textHolder.messageLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The bean is read by position when the message button is
                                    // tapped.
                                    sendMessage(beans.get(position));
                                }
                            });
                        } else {
                            textHolder.messageLayout.setVisibility(View.GONE);
                        }
                        // No follow icon in mode "3", whatever the follow state set above.
                        textHolder.attentionIcon.setVisibility(View.GONE);
                        textHolder.divisionView.setVisibility(View.VISIBLE);
                    } else if ("4".equals(mType)) {
                        // Mode "4" hides the follow icon and shows the delete icon, which reports
                        // the post id to the delete listener.
                        textHolder.attentionIcon.setVisibility(View.GONE);
                        textHolder.deleteIcon.setVisibility(View.VISIBLE);
                        textHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mItemDeleteOnClickListener != null) {
                                    mItemDeleteOnClickListener.itemDeleteOnClickListener(v, position, blogId);
                                }
                            }
                        });
                    } else if ("5".equals(mType)) {
                        // Mode "5" also hides follow. The checks after the purchase section repeat
                        // this so that it still holds after that section.
                        textHolder.attentionIcon.setVisibility(View.GONE);
                    }
                    // Purchase section for role "3" posts. isSale "0" shows the purchase icon and
                    // sale number, and isSale "-1" hides them. Any other isSale value leaves both
                    // as the view last had them.
                    if ("3".equals(appUserRoleType)) {
                        String isSale = mBean.getIsSale();
                        // A post on sale hides the follow icon. A saleStatus of "-1" gets the
                        // out_of_stock drawable and no new click handler, and "0" gets the
                        // best_sellers_btn drawable and opens the purchase dialog.
                        if ("0".equals(isSale)) {
                            textHolder.attentionIcon.setVisibility(View.GONE);
                            textHolder.purchaseIcon.setVisibility(View.VISIBLE);
                            textHolder.purchaseNumberText.setVisibility(View.VISIBLE);
                            if ("-1".equals(mBean.getSaleStatus())) {
                                //缺货
                                textHolder.purchaseIcon.setBackgroundResource(R.drawable.out_of_stock);
                            } else if ("0".equals(mBean.getSaleStatus())) {
                                //可售
                                textHolder.purchaseIcon.setBackgroundResource(R.drawable.best_sellers_btn);
                                // The handler is attached only when the item is available. A
                                // recycled icon may still carry a handler from an earlier row.
                                textHolder.purchaseIcon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // One dialog is created on the first tap and reused for
                                        // every later tap on any row.
                                        if (bestSellersDialog == null) {
                                            bestSellersDialog = new BestSellersDialog(context);
                                        }
                                        // Replacing the callback on each tap ensures confirmBuy
                                        // reports this row's post id and position rather than
                                        // those of the row that created the dialog.
                                        bestSellersDialog.setOnDialogItemClick(new BestSellersDialog.OnDialogItemClick() {
                                            @Override
                                            public void confirmBuy(String goodsId, String skuId) {
                                                bestSellersDialog.dismiss();
                                                // The dialog is dismissed before the choice is
                                                // passed on, so the buy listener runs with the
                                                // dialog already closed.
                                                mItemtoBuyListener.itemToBuyClickListener(goodsId, skuId, blogId,position);
                                            }
                                        });
                                        bestSellersDialog.show();
                                    }
                                });
                            }
                        } else if ("-1".equals(isSale)) {
                            //未上架
                            textHolder.attentionIcon.setVisibility(View.GONE);
                            // For a post not on sale, the follow icon shows only when the current
                            // user's stored role is "2" and the post is not followed yet. This
                            // overrides the follow check made earlier.
                            if ("2".equals(AppConfig.getAppUserRoleType()) && "0".equals(isFollowed)) {
                                textHolder.attentionIcon.setVisibility(View.VISIBLE);
                            } else {
                                textHolder.attentionIcon.setVisibility(View.GONE);
                            }



                            // Nothing to buy, so the icon and number stay hidden.
                            textHolder.purchaseIcon.setVisibility(View.GONE);
                            textHolder.purchaseNumberText.setVisibility(View.GONE);

                        }
                    } else {
                        // Posts from roles other than "3" never show the purchase icon or number.
                        textHolder.purchaseIcon.setVisibility(View.GONE);
                        textHolder.purchaseNumberText.setVisibility(View.GONE);
                    }
                    // Mode "4" hides the purchase section last, overriding whatever the role
                    // checks above set.
                    if ("4".equals(mType)) {
                        textHolder.purchaseIcon.setVisibility(View.GONE);
                        textHolder.purchaseNumberText.setVisibility(View.GONE);
                    }
                    // Placed last so that modes "5" and "3" hide the follow icon even after the
                    // purchase section may have shown it.
                    if ("5".equals(mType) || "3".equals(mType)) {
                        textHolder.attentionIcon.setVisibility(View.GONE);
                    }

                break;
            }
            // Video row. It is bound like the text row but has no purchase section and no sale
            // count, a removed post hides the video frame, and showContentVid loads the cover and
            // wires playback.
            case TYPE_ITEM_VIDEO: {
                    videoHolder.headerLayout = (LinearLayout) view.findViewById(R.id.item_header);
                    if (position==0 && "0".equals(mType)) {
                        videoHolder.headerLayout.setVisibility(View.VISIBLE);
                    } else {
                        videoHolder.headerLayout.setVisibility(View.GONE);
                    }


                    if ("0".equals(mType)){
                        if ("1".equals(mBean.getIsHotTopOrder())) {
                            videoHolder.topIcon.setVisibility(View.VISIBLE);
                        }else{
                            videoHolder.topIcon.setVisibility(View.GONE);
                        }
                    }
                    if ("1".equals(mType)){
                        if ("1".equals(mBean.getIsCityTopOrder())) {
                            videoHolder.topIcon.setVisibility(View.VISIBLE);
                        }else{
                            videoHolder.topIcon.setVisibility(View.GONE);
                        }
                    }

                    // Same one-time tip as the text row. Whichever row kind is bound first in mode
                    // "3" shows it.
                    if ("3".equals(mType) && popupWindow != null) {
                        SharedPrefUtils.putValue("circledetailtip", true);
                        popupWindow.showAsDropDown(videoHolder.headIcon, 90, -60);
                        popupWindow = null;
                    }

                    String faceImage = mBean.getFaceImage();
                    if ("2".equals(appUserRoleType)) {
                        videoHolder.staffMarkIcon.setVisibility(View.VISIBLE);
                        if (faceImage == null || faceImage.equals("")) {
                            ImageLoader2.loadSmallBordered("", context, videoHolder.headIcon, R.drawable.staff_default_icon,R.color.c6,0);
                        } else {
                            ImageLoader2.loadSmallBordered(faceImage, context, videoHolder.headIcon, R.drawable.common_img_customer_logo_default,R.color.c6,0);
                        }
                    } else if ("3".equals(appUserRoleType)) {
                        videoHolder.staffMarkIcon.setVisibility(View.GONE);
                        if (faceImage == null || faceImage.equals("")) {
                            ImageLoader2.loadSmallBordered("", context, videoHolder.headIcon, R.drawable.official_icon,R.color.c6,0);
                        } else {
                            ImageLoader2.loadSmallBordered(faceImage, context, videoHolder.headIcon, R.drawable.common_img_customer_logo_default,R.color.c6,0);
                        }

                    } else {
                        videoHolder.staffMarkIcon.setVisibility(View.GONE);
                        if (faceImage == null || faceImage.equals("")) {
                            ImageLoader2.loadSmallBordered("", context, videoHolder.headIcon, R.drawable.common_img_customer_logo_notset,R.color.c6,0);
                        } else {
                            ImageLoader2.loadSmallBordered(faceImage, context, videoHolder.headIcon, R.drawable.common_img_customer_logo_default,R.color.c6,0);
                        }
                    }
                    String customerName = mBean.getCustomerName();
                    if (TextUtils.isEmpty(customerName)) {
                        customerName = context.getString(R.string.beauty_show_customer_anonymous);
                    } else {
                        customerName = Uri.decode(customerName);
                    }
                    videoHolder.userNameText.setText(customerName);
                    videoHolder.publishTimeText.setText(mBean.getCreateTimeShow());
                    // A status of -1 or -2 hides the whole video frame. Otherwise the frame is
                    // shown again for recycled views and filled by showContentVid.
                    String status = String.valueOf(mBean.getStatus());
                    if ("-1".equals(status)) {
                        videoHolder.contentText.setBackgroundResource(R.color.c6);
                        videoHolder.contentText.setLayoutParams(mLayoutParams);
                        videoHolder.contentText.setLines(1);
                        videoHolder.contentText.setText("抱歉，此动态已经被平台下架");
                        videoHolder.videoLayout.setVisibility(View.GONE);
                    } else if ("-2".equals(status)) {
                        videoHolder.contentText.setBackgroundResource(R.color.c6);
                        videoHolder.contentText.setLayoutParams(mLayoutParams);
                        videoHolder.contentText.setLines(1);
                        videoHolder.contentText.setText("抱歉，此动态已经被作者删除");
                        videoHolder.videoLayout.setVisibility(View.GONE);
                    } else {
                        videoHolder.contentText.setBackgroundResource(0);
                        videoHolder.videoLayout.setVisibility(View.VISIBLE);
                        showContentVid(videoHolder,position);
                    }

                    //首页在点赞这里需要判断用户是否登录
                    final int[] likeCount2 = {mBean.getLikeCount()};
                    // Like handling matches the text row, with separate captured arrays for this
                    // row kind.
                    final String blogId2 = mBean.getId();
                    final String islike2 = mBean.getIsLiked();
                    // A null liked flag becomes the text "null" and counts as not liked.
                    final String[] likeState2 = {String.valueOf(islike2)};
                    if (AccountManager.isLoggedIn()) {
                        if ("1".equals(String.valueOf(islike2))) {
                            circleLikeChoose(videoHolder, context.getResources().getColor(R.color.c20), R.drawable.collect_icon_press);
                        } else {
                            circleLikeChoose(videoHolder, context.getResources().getColor(R.color.c3), R.drawable.collect_icon_normal);
                        }
                    } else {
                        // Signed-out display comes from the per-post cache, where a missing entry
                        // reads as "1".
                        String likeCacheState = (String) CacheUtil.get(mBean.getId(), "1");
                        if ("1".equals(likeCacheState)) {
                            circleLikeChoose(videoHolder, context.getResources().getColor(R.color.c3), R.drawable.collect_icon_normal);
                        } else if ("-1".equals(likeCacheState)) {
                            circleLikeChoose(videoHolder, context.getResources().getColor(R.color.c20), R.drawable.collect_icon_press);
                        }
                    }
                    // Tap-time toggle, as in the text row. For example, state "0" with count 2
                    // reports "1", shows 3 and switches to the pressed look.
                    videoHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mItemItemOnClickListener != null) {
                                BrautyHotCircleBean brautyHotCircleBean = (BrautyHotCircleBean) getItem(position);
                                if (AccountManager.isLoggedIn()) {
                                    if (likeState2[0].equals("1")) {
                                        //说明是要取消赞
                                        mItemItemOnClickListener.itemOnClickListener(v, position, blogId2, "-1");

                                        likeCount2[0]--;
                                        brautyHotCircleBean.setIsLiked("0");
                                        brautyHotCircleBean.setLikeCount(likeCount2[0]);
                                        videoHolder.likeTotalText.setText(String.valueOf(likeCount2[0]));

                                        likeState2[0] = "0";
                                        circleLikeChoose(videoHolder, context.getResources().getColor(R.color.c3), R.drawable.collect_icon_normal);
                                    } else {
                                        //赞
                                        mItemItemOnClickListener.itemOnClickListener(v, position, blogId2, "1");
                                        likeCount2[0]++;
                                        brautyHotCircleBean.setIsLiked("1");
                                        brautyHotCircleBean.setLikeCount(likeCount2[0]);
                                        videoHolder.likeTotalText.setText(String.valueOf(likeCount2[0]));

                                        likeState2[0] = "1";
                                        circleLikeChoose(videoHolder, context.getResources().getColor(R.color.c20), R.drawable.collect_icon_press);

                                    }
                                } else {
                                    String likestate = (String) CacheUtil.get(brautyHotCircleBean.getId(), "1");
                                    if ("1".equals(likestate)) {
                                        mItemItemOnClickListener.itemOnClickListener(v, position, blogId2, "1");

                                        likeCount2[0]++;
                                        brautyHotCircleBean.setLikeCount(likeCount2[0]);
                                        videoHolder.likeTotalText.setText(String.valueOf(likeCount2[0]));
                                        circleLikeChoose(videoHolder, context.getResources().getColor(R.color.c20), R.drawable.collect_icon_press);

                                        CacheUtil.put(brautyHotCircleBean.getId(), "");
                                    } else if ("-1".equals(likestate)) {
                                        //说明是要取消赞
                                        mItemItemOnClickListener.itemOnClickListener(v, position, blogId2, "-1");

                                        likeCount2[0]--;
                                        brautyHotCircleBean.setLikeCount(likeCount2[0]);
                                        videoHolder.likeTotalText.setText(String.valueOf(likeCount2[0]));
                                        circleLikeChoose(videoHolder, context.getResources().getColor(R.color.c3), R.drawable.collect_icon_normal);

                                        CacheUtil.put(brautyHotCircleBean.getId(), "");
                                    }

                                }
                            }
                        }
                    });
                    // Shown after the handler is set, from the count captured at bind time.
                    videoHolder.likeTotalText.setText(String.valueOf(likeCount2[0]));

                    // Tags for a video post come from the post itself, not from a forwarded one.
                    videoHolder.tagGroup.setBackgroundResource(R.drawable.c1_solid_shape, R.drawable.c1_solid_shape);
                    ArrayList<BlogTagsListBean> blogTagsList2 = mBean.getBlogTagsList();
                    if (blogTagsList2 != null) {
                        videoHolder.tagGroup.setVisibility(View.VISIBLE);
                        HashMap<Integer, String> tagsData = new HashMap<>();
                        for (int i = 0; i < blogTagsList2.size(); i++) {
                            tagsData.put(blogTagsList2.get(i).getId(), blogTagsList2.get(i).getName());
                        }
                        videoHolder.tagGroup.setTags(mockTagsData(tagsData));
                        videoHolder.tagGroup.setOnTagClickListener(new TagGroupView.OnTagClickListener() {
                            @Override
                            public void onTagClick(String id, String name) {
                                startTopicDetailActivity(id);
                            }
                        });
                    } else {
                        videoHolder.tagGroup.setVisibility(View.GONE);
                    }
                    String appUserId2 = mBean.getAppUserId();
                    String isFollowed2 = mBean.getIsFollowed();
                    // The ticket is refreshed before the own-post comparison, and the poster id
                    // must be non-null for equals.
                    myAppUserId = AppConfig.getTicket();
                    if ("1".equals(isFollowed2) || appUserId2.equals(myAppUserId)) {
                        videoHolder.attentionIcon.setVisibility(View.GONE);
                    } else {
                        videoHolder.attentionIcon.setVisibility(View.VISIBLE);
                        videoHolder.attentionIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myAppUserId = AppConfig.getTicket();
                                if (mItemFocusOnClickListener != null) {
                                    if (myAppUserId == null) {
                                        startLogin();
                                    } else {
                                        videoHolder.attentionIcon.setVisibility(View.GONE);
                                        mItemFocusOnClickListener.itemFocusOnClickListener(v, beans.get(position));
                                        ((BrautyHotCircleBean) videoHolder.attentionIcon.getTag()).setIsFollowed("1");
                                    }
                                }
                            }
                        });
                    }

                    final String originalId2 = mBean.getOriginalId();

                    videoHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mItemShareOnClickListener != null) {
                                mItemShareOnClickListener.itemShareOnClickListener(blogId2, originalId2, position);
                            }
                        }
                    });
                    videoHolder.shareTotalText.setText(mBean.getForwardCount());

                    videoHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mItemCommentOnClickListener != null) {
                                mItemCommentOnClickListener.itemCommentOnClickListener(v, position, blogId2);
                            }
                        }
                    });

                    videoHolder.commentTotalText.setText(mBean.getCommentCount());
                    videoHolder.headIcon.setOnClickListener(jumpToUserPage(mBean));
                    videoHolder.userNameText.setOnClickListener(jumpToUserPage(mBean));
                    // Mode rules as for the text row. This kind has no purchase section, so no
                    // checks follow the mode block.
                    if ("3".equals(mType)) {
                        videoHolder.bottomBarLayout.setVisibility(View.GONE);
                        if ("2".equals(mBean.getAppUserRoleType())) {
                            videoHolder.messageLayout.setVisibility(View.VISIBLE);
                            videoHolder.messageLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sendMessage(beans.get(position));
                                }
                            });
                        } else {
                            videoHolder.messageLayout.setVisibility(View.GONE);
                        }
                        videoHolder.attentionIcon.setVisibility(View.GONE);
                        videoHolder.divisionView.setVisibility(View.VISIBLE);
                    } else if ("4".equals(mType)) {
                        videoHolder.attentionIcon.setVisibility(View.GONE);
                        videoHolder.deleteIcon.setVisibility(View.VISIBLE);
                        videoHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mItemDeleteOnClickListener != null) {
                                    mItemDeleteOnClickListener.itemDeleteOnClickListener(v, position, blogId2);
                                }
                            }
                        });
                    } else if ("5".equals(mType)) {
                        videoHolder.attentionIcon.setVisibility(View.GONE);
                    }
                break;
            }
            // Forward of an image post. The outer post supplies the author, the like, comment and
            // share counts and the purchase section, while the forwarded post supplies the quoted
            // text, the pictures and the tags.
            case TYPE_ITEM_FORWARD: {
                    forwardImageHolder.headerLayout = (LinearLayout) view.findViewById(R.id.item_header);
                    if (position==0 && "0".equals(mType)) {
                        forwardImageHolder.headerLayout.setVisibility(View.VISIBLE);
                    } else {
                        forwardImageHolder.headerLayout.setVisibility(View.GONE);
                    }

                    if ("0".equals(mType)){
                        if ("1".equals(mBean.getIsHotTopOrder())) {
                            forwardImageHolder.topIcon.setVisibility(View.VISIBLE);
                        }else{
                            forwardImageHolder.topIcon.setVisibility(View.GONE);
                        }
                    }
                    if ("1".equals(mType)){
                        if ("1".equals(mBean.getIsCityTopOrder())) {
                            forwardImageHolder.topIcon.setVisibility(View.VISIBLE);
                        }else{
                            forwardImageHolder.topIcon.setVisibility(View.GONE);
                        }
                    }


                    if ("3".equals(mType) && popupWindow != null) {
                        SharedPrefUtils.putValue("circledetailtip", true);
                        popupWindow.showAsDropDown(forwardImageHolder.headIcon, 90, -60);
                        popupWindow = null;
                    }

                    String faceImage = mBean.getFaceImage();
                    if ("2".equals(appUserRoleType)) {
                        forwardImageHolder.staffMarkIcon.setVisibility(View.VISIBLE);
                        if (faceImage == null || faceImage.equals("")) {
                            ImageLoader2.loadSmallBordered("", context, forwardImageHolder.headIcon, R.drawable.staff_default_icon,R.color.c6,0);
                        } else {
                            ImageLoader2.loadSmallBordered(faceImage, context, forwardImageHolder.headIcon, R.drawable.common_img_customer_logo_default,R.color.c6,0);
                        }
                    } else if ("3".equals(appUserRoleType)) {
                        forwardImageHolder.staffMarkIcon.setVisibility(View.GONE);
                        if (faceImage == null || faceImage.equals("")) {
                            ImageLoader2.loadSmallBordered("", context, forwardImageHolder.headIcon, R.drawable.official_icon,R.color.c6,0);
                        } else {
                            ImageLoader2.loadSmallBordered(faceImage, context, forwardImageHolder.headIcon, R.drawable.common_img_customer_logo_default,R.color.c6,0);
                        }

                    } else {
                        forwardImageHolder.staffMarkIcon.setVisibility(View.GONE);
                        if (faceImage == null || faceImage.equals("")) {
                            ImageLoader2.loadSmallBordered("", context, forwardImageHolder.headIcon, R.drawable.common_img_customer_logo_notset,R.color.c6,0);
                        } else {
                            ImageLoader2.loadSmallBordered(faceImage, context, forwardImageHolder.headIcon, R.drawable.common_img_customer_logo_default,R.color.c6,0);
                        }
                    }

                    String customerName = mBean.getCustomerName();
                    if (TextUtils.isEmpty(customerName)) {
                        customerName = context.getString(R.string.beauty_show_customer_anonymous);
                    } else {
                        customerName = Uri.decode(customerName);
                    }
                    forwardImageHolder.userNameText.setText(customerName);
                    forwardImageHolder.publishTimeText.setText(mBean.getCreateTimeShow());
                    // Sale count of the outer post, shown only if the purchase section makes it
                    // visible.
                    forwardImageHolder.purchaseNumberText.setText(mBean.getCountOfSale() + "");
                    // The outer post's status is checked first. If it was removed, the whole
                    // forwarded block is hidden and the forwarded post's status is never examined.
                    String status = String.valueOf(mBean.getStatus());
                    if ("-1".equals(status)) {
                        forwardImageHolder.contentText.setBackgroundResource(R.color.c6);
                        forwardImageHolder.contentText.setLayoutParams(mLayoutParams);
                        forwardImageHolder.contentText.setLines(1);
                        forwardImageHolder.contentText.setText("抱歉，此动态已经被平台下架");
                        forwardImageHolder.forwardLayout.setVisibility(View.GONE);
                    } else if ("-2".equals(status)) {
                        forwardImageHolder.contentText.setBackgroundResource(R.color.c6);
                        forwardImageHolder.contentText.setLayoutParams(mLayoutParams);
                        forwardImageHolder.contentText.setLines(1);
                        forwardImageHolder.contentText.setText("抱歉，此动态已经被作者删除");
                        forwardImageHolder.forwardLayout.setVisibility(View.GONE);
                    } else {
                        forwardImageHolder.contentText.setBackgroundResource(0);
                        forwardImageHolder.forwardLayout.setVisibility(View.VISIBLE);
                        // Fills the outer post's own text before the forwarded block is set up.
                        showContentPicForward(forwardImageHolder,position);
                        // The forwarded post can be removed on its own. Its pictures are then
                        // hidden, the block stops responding to taps, and the quoted text becomes
                        // a one-line notice.
                        String statusForward = String.valueOf(mBean.getForwardBlog().getStatus());
                        if ("-1".equals(statusForward)) {
                            forwardImageHolder.forwardImages.setVisibility(View.GONE);
                            // The block stops responding to taps while the notice is shown.
                            // setContentItemForwardAndImageView makes it clickable again when it
                            // sets a click handler for a forward with pictures.
                            forwardImageHolder.forwardLayout.setClickable(false);
                            forwardImageHolder.forwardContentText.setLines(1);
                            forwardImageHolder.forwardContentText.setText("抱歉，此动态已经被平台下架");
                        } else if ("-2".equals(statusForward)) {
                            forwardImageHolder.forwardImages.setVisibility(View.GONE);
                            forwardImageHolder.forwardLayout.setClickable(false);
                            forwardImageHolder.forwardContentText.setLines(1);
                            forwardImageHolder.forwardContentText.setText("抱歉，此动态已经被作者删除");
                        } else {
                            // Passes the forwarded post's comma-separated image URLs, which the
                            // helper splits into the picture grid.
                            setContentItemForwardAndImageView(forwardImageHolder, mBean.getForwardBlog().getImgUrl(),position);
                        }
                    }


                    forwardImageHolder.tagGroup.setBackgroundResource(R.drawable.c1_solid_shape, R.drawable.c1_solid_shape);
                    // Tags come from the forwarded post, so getForwardBlog() must be non-null
                    // here, as it already is for the type check.
                    ArrayList<BlogTagsListBean> blogTagsList3 = mBean.getForwardBlog().getBlogTagsList();
                    if (blogTagsList3 != null) {
                        forwardImageHolder.tagGroup.setVisibility(View.VISIBLE);
                        HashMap<Integer, String> tagsData = new HashMap<>();
                        for (int i = 0; i < blogTagsList3.size(); i++) {
                            tagsData.put(blogTagsList3.get(i).getId(), blogTagsList3.get(i).getName());
                        }
                        forwardImageHolder.tagGroup.setTags(mockTagsData(tagsData));
                        forwardImageHolder.tagGroup.setOnTagClickListener(new TagGroupView.OnTagClickListener() {
                            @Override
                            public void onTagClick(String id, String name) {
                                startTopicDetailActivity(id);
                            }
                        });
                    } else {
                        forwardImageHolder.tagGroup.setVisibility(View.GONE);
                    }

                    //首页在点赞这里需要判断用户是否登录
                    final int[] likeCount3 = {mBean.getLikeCount()};
                    final String blogId3 = mBean.getId();
                    final String islike3 = mBean.getIsLiked();
                    // Liked state and counts belong to the outer post, not the forwarded one.
                    final String[] likeState3 = {String.valueOf(islike3)};
                    if (AccountManager.isLoggedIn()) {
                        if ("1".equals(String.valueOf(islike3))) {
                            circleLikeChoose(forwardImageHolder, context.getResources().getColor(R.color.c20), R.drawable.collect_icon_press);
                        } else {
                            circleLikeChoose(forwardImageHolder, context.getResources().getColor(R.color.c3), R.drawable.collect_icon_normal);
                        }
                    } else {
                        String likeCacheState = (String) CacheUtil.get(mBean.getId(), "1");
                        if ("1".equals(likeCacheState)) {
                            circleLikeChoose(forwardImageHolder, context.getResources().getColor(R.color.c3), R.drawable.collect_icon_normal);
                        } else if ("-1".equals(likeCacheState)) {
                            circleLikeChoose(forwardImageHolder, context.getResources().getColor(R.color.c20), R.drawable.collect_icon_press);
                        }
                    }
                    forwardImageHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mItemItemOnClickListener != null) {
                                // Tap-time toggle identical to the text row, acting on the outer
                                // post's bean.
                                BrautyHotCircleBean brautyHotCircleBean = (BrautyHotCircleBean) getItem(position);
                                if (AccountManager.isLoggedIn()) {
                                    if (likeState3[0].equals("1")) {
                                        //说明是要取消赞
                                        mItemItemOnClickListener.itemOnClickListener(v, position, blogId3, "-1");

                                        likeCount3[0]--;
                                        brautyHotCircleBean.setIsLiked("0");
                                        brautyHotCircleBean.setLikeCount(likeCount3[0]);
                                        forwardImageHolder.likeTotalText.setText(String.valueOf(likeCount3[0]));

                                        likeState3[0] = "0";
                                        circleLikeChoose(forwardImageHolder, context.getResources().getColor(R.color.c3), R.drawable.collect_icon_normal);
                                    } else {
                                        //赞
                                        mItemItemOnClickListener.itemOnClickListener(v, position, blogId3, "1");
                                        likeCount3[0]++;
                                        brautyHotCircleBean.setIsLiked("1");
                                        brautyHotCircleBean.setLikeCount(likeCount3[0]);
                                        forwardImageHolder.likeTotalText.setText(String.valueOf(likeCount3[0]));

                                        likeState3[0] = "1";
                                        circleLikeChoose(forwardImageHolder, context.getResources().getColor(R.color.c20), R.drawable.collect_icon_press);

                                    }
                                } else {
                                    String likestate = (String) CacheUtil.get(brautyHotCircleBean.getId(), "1");
                                    if ("1".equals(likestate)) {
                                        mItemItemOnClickListener.itemOnClickListener(v, position, blogId3, "1");

                                        likeCount3[0]++;
                                        brautyHotCircleBean.setLikeCount(likeCount3[0]);
                                        forwardImageHolder.likeTotalText.setText(String.valueOf(likeCount3[0]));
                                        circleLikeChoose(forwardImageHolder, context.getResources().getColor(R.color.c20), R.drawable.collect_icon_press);

                                        CacheUtil.put(brautyHotCircleBean.getId(), "");
                                    } else if ("-1".equals(likestate)) {
                                        //说明是要取消赞
                                        mItemItemOnClickListener.itemOnClickListener(v, position, blogId3, "-1");
                                        likeCount3[0]--;
                                        brautyHotCircleBean.setLikeCount(likeCount3[0]);
                                        forwardImageHolder.likeTotalText.setText(String.valueOf(likeCount3[0]));
                                        circleLikeChoose(forwardImageHolder, context.getResources().getColor(R.color.c3), R.drawable.collect_icon_normal);

                                        CacheUtil.put(brautyHotCircleBean.getId(), "");
                                    }

                                }
                            }
                        }
                    });

                    // Count shown at bind time from the outer post.
                    forwardImageHolder.likeTotalText.setText(String.valueOf(likeCount3[0]));

                    String appUserId3 = mBean.getAppUserId();
                    String isFollowed3 = mBean.getIsFollowed();
                    myAppUserId = AppConfig.getTicket();
                    if ("1".equals(isFollowed3) || appUserId3.equals(myAppUserId)) {
                        forwardImageHolder.attentionIcon.setVisibility(View.GONE);
                    } else {
                        forwardImageHolder.attentionIcon.setVisibility(View.VISIBLE);
                        forwardImageHolder.attentionIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myAppUserId = AppConfig.getTicket();
                                if (mItemFocusOnClickListener != null) {
                                    if (myAppUserId == null) {
                                        startLogin();
                                    } else {
                                        forwardImageHolder.attentionIcon.setVisibility(View.GONE);
                                        mItemFocusOnClickListener.itemFocusOnClickListener(v, beans.get(position));
                                        ((BrautyHotCircleBean) forwardImageHolder.attentionIcon.getTag()).setIsFollowed("1");
                                    }
                                }
                            }
                        });
                    }

                    final String originalId3 = mBean.getOriginalId();

                    forwardImageHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mItemShareOnClickListener != null) {
                                mItemShareOnClickListener.itemShareOnClickListener(blogId3, originalId3, position);
                            }
                        }
                    });
                    forwardImageHolder.shareTotalText.setText(mBean.getForwardCount());

                    forwardImageHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mItemCommentOnClickListener != null) {
                                mItemCommentOnClickListener.itemCommentOnClickListener(v, position, blogId3);
                            }
                        }
                    });


                    forwardImageHolder.commentTotalText.setText(mBean.getCommentCount());
                    forwardImageHolder.headIcon.setOnClickListener(jumpToUserPage(mBean));
                    forwardImageHolder.userNameText.setOnClickListener(jumpToUserPage(mBean));
                    if ("3".equals(mType)) {
                        forwardImageHolder.bottomBarLayout.setVisibility(View.GONE);
                        if ("2".equals(mBean.getAppUserRoleType())) {
                            forwardImageHolder.messageLayout.setVisibility(View.VISIBLE);
                            forwardImageHolder.messageLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sendMessage(beans.get(position));
                                }
                            });
                        } else {
                            forwardImageHolder.messageLayout.setVisibility(View.GONE);
                        }
                        forwardImageHolder.attentionIcon.setVisibility(View.GONE);
                        forwardImageHolder.divisionView.setVisibility(View.VISIBLE);
                    } else if ("4".equals(mType)) {
                        forwardImageHolder.attentionIcon.setVisibility(View.GONE);
                        forwardImageHolder.deleteIcon.setVisibility(View.VISIBLE);
                        forwardImageHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mItemDeleteOnClickListener != null) {
                                    mItemDeleteOnClickListener.itemDeleteOnClickListener(v, position, blogId3);
                                }
                            }
                        });
                    } else if ("5".equals(mType)) {
                        forwardImageHolder.attentionIcon.setVisibility(View.GONE);
                    }
                    // Purchase section keyed on the outer post's role and sale flags, as in the
                    // text row.
                    if ("3".equals(appUserRoleType)) {
                        String isSale = mBean.getIsSale();
                        if ("0".equals(isSale)) {
                            forwardImageHolder.attentionIcon.setVisibility(View.GONE);
                            forwardImageHolder.purchaseIcon.setVisibility(View.VISIBLE);
                            forwardImageHolder.purchaseNumberText.setVisibility(View.VISIBLE);
                            if ("-1".equals(mBean.getSaleStatus())) {
                                //缺货
                                forwardImageHolder.purchaseIcon.setBackgroundResource(R.drawable.out_of_stock);
                            } else if ("0".equals(mBean.getSaleStatus())) {
                                //可售
                                forwardImageHolder.purchaseIcon.setBackgroundResource(R.drawable.best_sellers_btn);
                                forwardImageHolder.purchaseIcon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (bestSellersDialog == null) {
                                            bestSellersDialog = new BestSellersDialog(context);
                                        }
                                        bestSellersDialog.setOnDialogItemClick(new BestSellersDialog.OnDialogItemClick() {
                                            @Override
                                            public void confirmBuy(String goodsId, String skuId) {
                                                bestSellersDialog.dismiss();
                                                mItemtoBuyListener.itemToBuyClickListener(goodsId, skuId, blogId3,position);

                                            }
                                        });
                                        bestSellersDialog.show();
                                    }
                                });
                            }
                        } else if ("-1".equals(isSale)) {
                            //未上架
                            forwardImageHolder.attentionIcon.setVisibility(View.GONE);
                            forwardImageHolder.purchaseIcon.setVisibility(View.GONE);
                            forwardImageHolder.purchaseNumberText.setVisibility(View.GONE);
                            // Same rule as the text row, though here the follow flag is read from
                            // the bean directly. The follow icon is shown only for a viewer with
                            // role "2" when the post is not followed.
                            if ("2".equals(AppConfig.getAppUserRoleType()) && "0".equals(mBean.getIsFollowed())) {
                                forwardImageHolder.attentionIcon.setVisibility(View.VISIBLE);
                            } else {
                                forwardImageHolder.attentionIcon.setVisibility(View.GONE);
                            }



                        }
                    } else {
                        forwardImageHolder.purchaseIcon.setVisibility(View.GONE);
                        forwardImageHolder.purchaseNumberText.setVisibility(View.GONE);
                    }
                    if ("4".equals(mType)) {
                        forwardImageHolder.purchaseIcon.setVisibility(View.GONE);
                        forwardImageHolder.purchaseNumberText.setVisibility(View.GONE);
                    }
                    // Last override, hiding follow in modes "5" and "3" after the purchase
                    // section.
                    if ("5".equals(mType) || "3".equals(mType)) {
                        forwardImageHolder.attentionIcon.setVisibility(View.GONE);
                    }
                break;
            }
            // Forward of a video post. It combines the forward-image rules with video playback of
            // the forwarded post and has no purchase section.
            case TYPE_ITEM_VIDEO_FORWARD: {
                    forwardVideoHolder.headerLayout = (LinearLayout) view.findViewById(R.id.item_header);
                    if (position==0 && "0".equals(mType)) {
                        forwardVideoHolder.headerLayout.setVisibility(View.VISIBLE);
                    } else {
                        forwardVideoHolder.headerLayout.setVisibility(View.GONE);
                    }
                    if ("0".equals(mType)){
                        if ("1".equals(mBean.getIsHotTopOrder())) {
                            forwardVideoHolder.topIcon.setVisibility(View.VISIBLE);
                        }else{
                            forwardVideoHolder.topIcon.setVisibility(View.GONE);
                        }
                    }
                    if ("1".equals(mType)){
                        if ("1".equals(mBean.getIsCityTopOrder())) {
                            forwardVideoHolder.topIcon.setVisibility(View.VISIBLE);
                        }else{
                            forwardVideoHolder.topIcon.setVisibility(View.GONE);
                        }
                    }

                    if ("3".equals(mType) && popupWindow != null) {
                        SharedPrefUtils.putValue("circledetailtip", true);
                        popupWindow.showAsDropDown(forwardVideoHolder.headIcon, 90, -60);
                        popupWindow = null;
                    }

                    String faceImage = mBean.getFaceImage();
                    if ("2".equals(appUserRoleType)) {
                        forwardVideoHolder.staffMarkIcon.setVisibility(View.VISIBLE);
                        if (faceImage == null || faceImage.equals("")) {
                            ImageLoader2.loadSmallBordered("", context, forwardVideoHolder.headIcon, R.drawable.staff_default_icon,R.color.c6,0);
                        } else {
                            ImageLoader2.loadSmallBordered(faceImage, context, forwardVideoHolder.headIcon, R.drawable.common_img_customer_logo_default,R.color.c6,0);
                        }
                    } else if ("3".equals(appUserRoleType)) {
                        forwardVideoHolder.staffMarkIcon.setVisibility(View.GONE);
                        if (faceImage == null || faceImage.equals("")) {
                            ImageLoader2.loadSmallBordered("", context, forwardVideoHolder.headIcon, R.drawable.official_icon,R.color.c6,0);
                        } else {
                            ImageLoader2.loadSmallBordered(faceImage, context, forwardVideoHolder.headIcon, R.drawable.common_img_customer_logo_default,R.color.c6,0);
                        }

                    } else {
                        forwardVideoHolder.staffMarkIcon.setVisibility(View.GONE);
                        if (faceImage == null || faceImage.equals("")) {
                            ImageLoader2.loadSmallBordered("", context, forwardVideoHolder.headIcon, R.drawable.common_img_customer_logo_notset,R.color.c6,0);
                        } else {
                            ImageLoader2.loadSmallBordered(faceImage, context, forwardVideoHolder.headIcon, R.drawable.common_img_customer_logo_default,R.color.c6,0);
                        }
                    }
                    String customerName = mBean.getCustomerName();
                    if (TextUtils.isEmpty(customerName)) {
                        customerName = context.getString(R.string.beauty_show_customer_anonymous);
                    } else {
                        customerName = Uri.decode(customerName);
                    }
                    forwardVideoHolder.userNameText.setText(customerName);
                    forwardVideoHolder.publishTimeText.setText(mBean.getCreateTimeShow());
                    String status = String.valueOf(mBean.getStatus());
                    if ("-1".equals(status)) {
                        forwardVideoHolder.contentText.setBackgroundResource(R.color.c6);
                        forwardVideoHolder.contentText.setLayoutParams(mLayoutParams);
                        forwardVideoHolder.contentText.setLines(1);
                        forwardVideoHolder.contentText.setText("抱歉，此动态已经被平台下架");
                        // A removed outer post hides the entire forwarded video block, including
                        // its quoted text.
                        forwardVideoHolder.forwardVideoLayout.setVisibility(View.GONE);
                    } else if ("-2".equals(status)) {
                        forwardVideoHolder.contentText.setBackgroundResource(R.color.c6);
                        forwardVideoHolder.contentText.setLayoutParams(mLayoutParams);
                        forwardVideoHolder.contentText.setLines(1);
                        forwardVideoHolder.contentText.setText("抱歉，此动态已经被作者删除");
                        forwardVideoHolder.forwardVideoLayout.setVisibility(View.GONE);
                    } else {
                        forwardVideoHolder.contentText.setBackgroundResource(0);
                        forwardVideoHolder.forwardVideoLayout.setVisibility(View.VISIBLE);
                        // The outer post's own text is filled before the forwarded block.
                        showContentVidForward(forwardVideoHolder,position);
                        // A removed forwarded post hides only the video frame, keeps the block
                        // visible but not clickable, and shows the one-line notice as the quoted
                        // text.
                        String forwardStatus = String.valueOf(mBean.getForwardBlog().getStatus());
                        if ("-1".equals(forwardStatus)) {
                            forwardVideoHolder.videoLayout.setVisibility(View.GONE);
                            forwardVideoHolder.forwardVideoLayout.setClickable(false);
                            forwardVideoHolder.forwardContentText.setLines(1);
                            forwardVideoHolder.forwardContentText.setText("抱歉，此动态已经被平台下架");
                        } else if ("-2".equals(forwardStatus)) {
                            forwardVideoHolder.videoLayout.setVisibility(View.GONE);
                            forwardVideoHolder.forwardVideoLayout.setClickable(false);
                            forwardVideoHolder.forwardContentText.setLines(1);
                            forwardVideoHolder.forwardContentText.setText("抱歉，此动态已经被作者删除");
                        } else {
                            // The video frame is shown again here because a recycled row may have
                            // hidden it.
                            forwardVideoHolder.videoLayout.setVisibility(View.VISIBLE);
                            // The forwarded post's video URL is passed in, so playback opens the
                            // forwarded video rather than anything on the outer post.
                            setContentItemForwardAndVideo(forwardVideoHolder, (String) mBean.getForwardBlog().getVideoUrl(), position);
                        }
                    }
                    //首页在点赞这里需要判断用户是否登录
                    final int[] likeCount4 = {mBean.getLikeCount()};
                    final String blogId4 = mBean.getId();
                    // Captured for the share handler, which is wired further down in this branch
                    // than in the other kinds.
                    final String originalId4 = mBean.getOriginalId();
                    final String islike4 = mBean.getIsLiked();
                    if (AccountManager.isLoggedIn()) {
                        if ("1".equals(String.valueOf(islike4))) {
                            circleLikeChoose(forwardVideoHolder, context.getResources().getColor(R.color.c20), R.drawable.collect_icon_press);
                        } else {
                            circleLikeChoose(forwardVideoHolder, context.getResources().getColor(R.color.c3), R.drawable.collect_icon_normal);
                        }
                    } else {
                        String likeCacheState = (String) CacheUtil.get(mBean.getId(), "1");
                        if ("1".equals(likeCacheState)) {
                            circleLikeChoose(forwardVideoHolder, context.getResources().getColor(R.color.c3), R.drawable.collect_icon_normal);
                        } else if ("-1".equals(likeCacheState)) {
                            circleLikeChoose(forwardVideoHolder, context.getResources().getColor(R.color.c20), R.drawable.collect_icon_press);
                        }
                    }

                    // Built after the initial display, but still from the same liked flag, so the
                    // first tap toggles from the state that was shown.
                    final String[] likeState4 = {String.valueOf(islike4)};
                    forwardVideoHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mItemItemOnClickListener != null) {
                                BrautyHotCircleBean brautyHotCircleBean = (BrautyHotCircleBean) getItem(position);
                                if (AccountManager.isLoggedIn()) {
                                    if (likeState4[0].equals("1")) {
                                        //说明是要取消赞
                                        mItemItemOnClickListener.itemOnClickListener(v, position, blogId4, "-1");
                                        likeCount4[0]--;
                                        brautyHotCircleBean.setIsLiked("0");
                                        brautyHotCircleBean.setLikeCount(likeCount4[0]);
                                        //动态变化 点赞数量更新
                                        forwardVideoHolder.likeTotalText.setText(String.valueOf(likeCount4[0]));
                                        likeState4[0] = "0";
                                        circleLikeChoose(forwardVideoHolder, context.getResources().getColor(R.color.c3), R.drawable.collect_icon_normal);
                                    } else {
                                        //赞
                                        mItemItemOnClickListener.itemOnClickListener(v, position, blogId4, "1");
                                        likeCount4[0]++;
                                        brautyHotCircleBean.setIsLiked("1");
                                        brautyHotCircleBean.setLikeCount(likeCount4[0]);

                                        forwardVideoHolder.likeTotalText.setText(String.valueOf(likeCount4[0]));
                                        likeState4[0] = "1";
                                        circleLikeChoose(forwardVideoHolder, context.getResources().getColor(R.color.c20), R.drawable.collect_icon_press);

                                    }
                                } else {
                                    String likestate = (String) CacheUtil.get(brautyHotCircleBean.getId(), "1");
                                    if ("1".equals(likestate)) {
                                        mItemItemOnClickListener.itemOnClickListener(v, position, blogId4, "1");

                                        likeCount4[0]++;
                                        brautyHotCircleBean.setLikeCount(likeCount4[0]);
                                        forwardVideoHolder.likeTotalText.setText(String.valueOf(likeCount4[0]));
                                        circleLikeChoose(forwardVideoHolder, context.getResources().getColor(R.color.c20), R.drawable.collect_icon_press);

                                        CacheUtil.put(brautyHotCircleBean.getId(), "");
                                    } else if ("-1".equals(likestate)) {
                                        //说明是要取消赞
                                        mItemItemOnClickListener.itemOnClickListener(v, position, blogId4, "-1");

                                        likeCount4[0]--;
                                        brautyHotCircleBean.setLikeCount(likeCount4[0]);
                                        forwardVideoHolder.likeTotalText.setText(String.valueOf(likeCount4[0]));
                                        circleLikeChoose(forwardVideoHolder, context.getResources().getColor(R.color.c3), R.drawable.collect_icon_normal);

                                        CacheUtil.put(brautyHotCircleBean.getId(), "");
                                    }

                                }
                            }
                        }
                    });
                    forwardVideoHolder.likeTotalText.setText(String.valueOf(likeCount4[0]));
                    forwardVideoHolder.tagGroup.setBackgroundResource(R.drawable.c1_solid_shape, R.drawable.c1_solid_shape);
                    // Tags of the forwarded post, as in the forward-image row.
                    ArrayList<BlogTagsListBean> blogTagsList4 = mBean.getForwardBlog().getBlogTagsList();
                    if (blogTagsList4 != null) {
                        forwardVideoHolder.tagGroup.setVisibility(View.VISIBLE);
                        HashMap<Integer, String> tagsData = new HashMap<>();
                        for (int i = 0; i < blogTagsList4.size(); i++) {
                            tagsData.put(blogTagsList4.get(i).getId(), blogTagsList4.get(i).getName());
                        }
                        forwardVideoHolder.tagGroup.setTags(mockTagsData(tagsData));
                        forwardVideoHolder.tagGroup.setOnTagClickListener(new TagGroupView.OnTagClickListener() {
                            @Override
                            public void onTagClick(String id, String name) {
                                startTopicDetailActivity(id);
                            }
                        });
                    } else {
                        forwardVideoHolder.tagGroup.setVisibility(View.GONE);
                    }
                    String appUserId4 = mBean.getAppUserId();
                    String isFollowed4 = mBean.getIsFollowed();
                    myAppUserId = AppConfig.getTicket();
                    if ("1".equals(isFollowed4) || appUserId4.equals(myAppUserId)) {
                        forwardVideoHolder.attentionIcon.setVisibility(View.GONE);
                    } else {
                        forwardVideoHolder.attentionIcon.setVisibility(View.VISIBLE);
                        forwardVideoHolder.attentionIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myAppUserId = AppConfig.getTicket();
                                if (mItemFocusOnClickListener != null) {
                                    if (myAppUserId == null) {
                                        startLogin();
                                    } else {
                                        forwardVideoHolder.attentionIcon.setVisibility(View.GONE);
                                        mItemFocusOnClickListener.itemFocusOnClickListener(v, beans.get(position));
                                        ((BrautyHotCircleBean) forwardVideoHolder.attentionIcon.getTag()).setIsFollowed("1");
                                    }
                                }
                            }
                        });
                    }

                    forwardVideoHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mItemCommentOnClickListener != null) {
                                mItemCommentOnClickListener.itemCommentOnClickListener(v, position, blogId4);
                            }
                        }
                    });
                    // Share count and handler of the outer post.
                    forwardVideoHolder.shareTotalText.setText(mBean.getForwardCount());
                    forwardVideoHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mItemShareOnClickListener != null) {
                                mItemShareOnClickListener.itemShareOnClickListener(blogId4, originalId4, position);
                            }
                        }
                    });
                    forwardVideoHolder.commentTotalText.setText(mBean.getCommentCount());
                    forwardVideoHolder.headIcon.setOnClickListener(jumpToUserPage(mBean));
                    forwardVideoHolder.userNameText.setOnClickListener(jumpToUserPage(mBean));
                    // Mode rules as in the video row. There is no purchase section for this kind.
                    if ("3".equals(mType)) {
                        forwardVideoHolder.bottomBarLayout.setVisibility(View.GONE);
                        if ("2".equals(mBean.getAppUserRoleType())) {
                            forwardVideoHolder.messageLayout.setVisibility(View.VISIBLE);
                            forwardVideoHolder.messageLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sendMessage(beans.get(position));
                                }
                            });
                        } else {
                            forwardVideoHolder.messageLayout.setVisibility(View.GONE);
                        }
                        forwardVideoHolder.attentionIcon.setVisibility(View.GONE);
                        forwardVideoHolder.divisionView.setVisibility(View.VISIBLE);
                    } else if ("4".equals(mType)) {
                        forwardVideoHolder.attentionIcon.setVisibility(View.GONE);
                        forwardVideoHolder.deleteIcon.setVisibility(View.VISIBLE);
                        forwardVideoHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mItemDeleteOnClickListener != null) {
                                    mItemDeleteOnClickListener.itemDeleteOnClickListener(v, position, blogId4);
                                }
                            }
                        });
                    } else if ("5".equals(mType)) {
                        forwardVideoHolder.attentionIcon.setVisibility(View.GONE);
                    }
                break;
            }

            default:
                break;
        }
            return view;
    }

    /**
     * Returns a new handler for the given post. A staff post opens the stylist page with the
     * related staff id, and any other role opens the user page with the poster's id and role.
     */
    @NonNull
    private View.OnClickListener jumpToUserPage(final BrautyHotCircleBean bean) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The role is read from the bean at tap time, and the bean was captured when the
                // handler was built.
                String appUserRoleType = bean.getAppUserRoleType();
                Intent userPageIntent;
                // Role "2" goes to the stylist screen with the related staff user id, not with the
                // poster's own app user id.
                if ("2".equals(appUserRoleType)) {
                    userPageIntent = new Intent(context, StylistIndexActivity.class);
                    userPageIntent.putExtra("staffAppUserId", bean.getRelationStaffAppUserId());
                } else {
                    userPageIntent = new Intent(context, UserPageActivity.class);
                    userPageIntent.putExtra("targetId", bean.getAppUserId());
                    userPageIntent.putExtra("appUserRoleType", appUserRoleType);
                }
                // Started on the stored context without extra flags.
                context.startActivity(userPageIntent);
            }
        };
    }

    /**
     * Fills the outer post's text for a forwarded-video row. The folding rules are the same as in
     * showContentPic, and the folded state is kept on the bean.
     */
    private void showContentVidForward(final ForwardVideoHolder holder, final int position) {
        //文本显示
        final String content = mBean.getContent();
        // Hidden first and shown again only when the measured text needs more than four lines.
        holder.extendText.setVisibility(View.GONE);
        // A null or empty body hides the text view. Recycled views get it shown again when the
        // next post has text.
        if (TextUtils.isEmpty(content)) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            // Mode "3" shows the full text with no folding, and a long press offers copying.
            if ("3".equals(mType)) {
                holder.contentText.setText(content);
                // Long press shows the copy bubble for this row's text.
                holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showCopy(holder, content);
                        // Returning false leaves the long press unconsumed, so other long-press
                        // handling of the view can still run.
                        return false;
                    }
                });
            } else {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(content);
                // Line count is known only after layout, so the folding decision waits for the
                // next global layout pass.
                holder.contentText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call so it runs once per bind.
                        // Before API 16 the same removal has its older, deprecated name.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            holder.contentText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            holder.contentText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        // Measured while the text view still allows its full height, before any
                        // setLines call below.
                        final int lineCount = holder.contentText.getLineCount();
                        // More than four lines shows the toggle and folds the text to four. For
                        // example, seven lines show as four, or as seven when the bean was left
                        // expanded.
                        if (lineCount > 4) {
                            holder.extendText.setVisibility(View.VISIBLE);
                            holder.contentText.setLines(4);
                            // The expanded state is stored on the bean, so scrolling away and back
                            // keeps the row as the user left it.
                            if (beans.get(position).isExtend()) {
                                textviewExtend(holder, lineCount);
                            } else {
                                textviewShrink(holder);
                            }

                            // Each tap flips the bean's state and records the shown row count,
                            // four when folded or the full measured count when expanded.
                            holder.extendText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (beans.get(position).isExtend()) {
                                        beans.get(position).setExtend(false);
                                        // Stores the row count on the bean next to the expand
                                        // flag.
                                        beans.get(position).setRow(4);
                                        textviewShrink(holder);
                                    } else {
                                        beans.get(position).setExtend(true);
                                        beans.get(position).setRow(lineCount);
                                        textviewExtend(holder, lineCount);
                                    }
                                }
                            });
                        } else {
                            // Four lines or fewer are shown in full, and the line count is fixed
                            // to the measured value.
                            holder.contentText.setLines(lineCount);
                        }
                    }
                });
            }
        }
    }

    /**
     * Same text and folding logic as showContentVidForward, applied to the outer post of a
     * forwarded-image row.
     */
    private void showContentPicForward(final ForwardImageHolder holder, final int position) {
        //文本显示
        final String content = mBean.getContent();
        holder.extendText.setVisibility(View.GONE);
        if (TextUtils.isEmpty(content)) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            if ("3".equals(mType)) {
                holder.contentText.setText(content);
                holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showCopy(holder, content);
                        return false;
                    }
                });
            } else {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(content);
                holder.contentText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            holder.contentText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            holder.contentText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        final int lineCount = holder.contentText.getLineCount();
                        if (lineCount > 4) {
                            holder.extendText.setVisibility(View.VISIBLE);
                            holder.contentText.setLines(4);
                            if (beans.get(position).isExtend()) {
                                textviewExtend(holder, lineCount);
                            } else {
                                textviewShrink(holder);
                            }

                            holder.extendText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (beans.get(position).isExtend()) {
                                        beans.get(position).setExtend(false);
                                        beans.get(position).setRow(4);
                                        textviewShrink(holder);
                                    } else {
                                        beans.get(position).setExtend(true);
                                        beans.get(position).setRow(lineCount);
                                        textviewExtend(holder, lineCount);
                                    }
                                }
                            });
                        } else {
                            holder.contentText.setLines(lineCount);
                        }
                    }
                });
            }
        }
    }

    private void setContentItemForwardAndVideo(final ForwardVideoHolder holder, final String videoPath, final int position) {
        // Body, role and name all come from the forwarded post at this position.
        String content = beans.get(position).getForwardBlog().getContent();
        final String appUserRoleType = beans.get(position).getForwardBlog().getAppUserRoleType();
        // The author name is percent-decoded, the same way the outer author's name is.
        String customerName = Uri.decode(beans.get(position).getForwardBlog().getCustomerName());
        String conentForward;
        // A null body quotes only the author, while an empty body still appends the colon
        // separator.
        if (content == null) {
            conentForward = "@" + customerName;
        } else {
            conentForward = "@" + customerName + ": " + content;
        }
        // Clickable and coloured spans are attached to this text below.
        SpannableString ss = new SpannableString(conentForward);
        // Opens the forwarded author's user page, always the plain user page whatever the role.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent userPageIntent = new Intent(context, UserPageActivity.class);
                userPageIntent.putExtra("targetId", beans.get(position).getForwardBlog().getAppUserId());
                userPageIntent.putExtra("appUserRoleType", appUserRoleType);
                context.startActivity(userPageIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the link unstyled, so only the colour span marks it.
                ds.setUnderlineText(false);

            }
        };

        // Tapping any part of the quoted text after the name opens the forwarded post's detail
        // screen.
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                jumpToCircleDetail(position);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);

            }
        };

        // The span boundary uses the name length plus one for the "@". For example, name "ab" and
        // body "hi" give "@ab: hi" of length 7, with the name spans on [0,3) and the body spans on
        // [3,7).
        String userName = customerName != null ? customerName : "";
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.c1));
        ForegroundColorSpan span2 = new ForegroundColorSpan(context.getResources().getColor(R.color.black));


        // The name part, including "@", is clickable and coloured c1.
        ss.setSpan(clickableSpan, 0, userName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(span, 0, userName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The remainder, starting at the colon, is clickable and black.
        ss.setSpan(clickableSpan2, userName.length() + 1, conentForward.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(span2, userName.length() + 1, conentForward.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Capped at four lines at first, and the layout listener below settles the final count.
        holder.forwardContentText.setMaxLines(4);
        holder.forwardContentText.setText(ss);
        // Span taps are dispatched by the shared touch listener, which calls the ClickableSpan
        // under the finger.
        holder.forwardContentText.setOnTouchListener(onTouchListener);
        // Runs once after layout and then removes itself. More than four lines are either limited
        // to four with an end ellipsis or kept at the measured count, depending on the mode test.
        // Four or fewer keep the measured count.
        holder.forwardContentText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.forwardContentText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    holder.forwardContentText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int lineCount = holder.forwardContentText.getLineCount();
                if (lineCount > 4) {
                    if (mType != "3") {
                        holder.forwardContentText.setLines(4);
                        holder.forwardContentText.setEllipsize(TextUtils.TruncateAt.END);
                    } else {
                        holder.forwardContentText.setLines(lineCount);
                    }

                } else {
                    holder.forwardContentText.setLines(lineCount);
                }

            }
        });
        // The cover image is that of the forwarded post, with life_default_bg as the placeholder.
        ImageLoader2.loadMiddle((String) (beans.get(position).getForwardBlog().getVideoCoverImg()), context, holder.videoCoverImage, R.drawable.life_default_bg);
        // Opens the video player with the forwarded post's video URL, under the extra named
        // "video_path".
        holder.videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoPlayActivity.class);
                intent.putExtra("video_path", videoPath);
                context.startActivity(intent);
            }
        });

        // Tapping the forwarded block outside the text and video also opens the forwarded post.
        holder.forwardVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToCircleDetail(position);
            }
        });

    }

    /**
     * Opens the detail screen for the forwarded post at this position, so it is used only from
     * forward rows, where getForwardBlog() is non-null.
     */
    private void jumpToCircleDetail(int position) {
        Intent detailIntent = new Intent(context, CircleDetailActivity.class);
        // The forwarded post's id is passed under the extra named "targetId".
        detailIntent.putExtra("targetId", beans.get(position).getForwardBlog().getId());
        context.startActivity(detailIntent);
    }

    /**
     * Builds the quoted text as setContentItemForwardAndVideo does, then fills the picture grid
     * from the forwarded post's comma-separated image URLs.
     */
    private void setContentItemForwardAndImageView(final ForwardImageHolder holder, String reUrl, final int position) {
        // Every field used here comes from the forwarded post, read by position from the list.
        String content = beans.get(position).getForwardBlog().getContent();
        final String appUserRoleType = beans.get(position).getForwardBlog().getAppUserRoleType();
        String customerName = Uri.decode(beans.get(position).getForwardBlog().getCustomerName());
        String conentForward;
        if (content == null) {
            conentForward = "@" + customerName;
        } else {
            conentForward = "@" + customerName + ": " + content;
        }
        SpannableString ss = new SpannableString(conentForward);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent userPageIntent = new Intent(context, UserPageActivity.class);
                userPageIntent.putExtra("targetId", beans.get(position).getForwardBlog().getAppUserId());
                userPageIntent.putExtra("appUserRoleType", appUserRoleType);
                context.startActivity(userPageIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);

            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                jumpToCircleDetail(position);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);

            }
        };

        String userName = customerName != null ? customerName : "";
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.c1));
        ForegroundColorSpan span2 = new ForegroundColorSpan(context.getResources().getColor(R.color.black));
        ss.setSpan(clickableSpan, 0, userName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(span, 0, userName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(clickableSpan2, userName.length() + 1, conentForward.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(span2, userName.length() + 1, conentForward.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.forwardContentText.setMaxLines(4);
        holder.forwardContentText.setText(ss);
        holder.forwardContentText.setOnTouchListener(onTouchListener);
        // Same one-time line-count adjustment as for forwarded videos.
        holder.forwardContentText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.forwardContentText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    holder.forwardContentText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int lineCount = holder.forwardContentText.getLineCount();
                if (lineCount > 4) {
                    if (mType != "3") {
                        holder.forwardContentText.setLines(4);
                        holder.forwardContentText.setEllipsize(TextUtils.TruncateAt.END);
                    } else {
                        holder.forwardContentText.setLines(lineCount);
                    }

                } else {
                    holder.forwardContentText.setLines(lineCount);
                }

            }
        });
        // Both the list and the array of URLs are passed to the image view.
        ArrayList<String> list = new ArrayList<String>();
        if (!TextUtils.isEmpty(reUrl)) {
            // String.split drops trailing empty pieces, so "a.jpg,b.jpg," gives two URLs, "a.jpg"
            // and "b.jpg".
            String[] reUrlArray = reUrl.split(",");

            for (int i = 0; i < reUrlArray.length; i++) {
                list.add(reUrlArray[i]);
            }
            holder.forwardImages.setVisibility(View.VISIBLE);
            // Image info from the forwarded post is passed only when there is exactly one picture.
            // Several pictures pass null.
            if (reUrlArray.length == 1) {

                holder.forwardImages.initView(list, reUrlArray, beans.get(position).getForwardBlog().getImgInfo());
            } else {

                holder.forwardImages.initView(list, reUrlArray, null);
            }
            // The block is tappable only when it has pictures. Setting the handler also marks the
            // layout clickable again after a removed-post bind.
            holder.forwardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToCircleDetail(position);
                }
            });
        } else {
            // No URLs hides the picture grid. The quoted text stays visible.
            holder.forwardImages.setVisibility(View.GONE);
        }

    }

    /**
     * Fills a plain video row: the folding text logic of showContentPic, then the cover image and
     * playback for this post.
     */
    private void showContentVid(final VideoItemHolder holder, final int position) {

        //文本显示
        final String content = mBean.getContent();
        holder.extendText.setVisibility(View.GONE);
        if (TextUtils.isEmpty(content)) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            if ("3".equals(mType)) {
                holder.contentText.setText(content);
                holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showCopy(holder, content);
                        return false;
                    }
                });
            } else {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(content);
                holder.contentText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            holder.contentText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            holder.contentText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        final int lineCount = holder.contentText.getLineCount();
                        if (lineCount > 4) {
                            holder.extendText.setVisibility(View.VISIBLE);
                            holder.contentText.setLines(4);
                            if (beans.get(position).isExtend()) {
                                textviewExtend(holder, lineCount);
                            } else {
                                textviewShrink(holder);
                            }

                            holder.extendText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (beans.get(position).isExtend()) {
                                        beans.get(position).setExtend(false);
                                        beans.get(position).setRow(4);
                                        textviewShrink(holder);
                                    } else {
                                        beans.get(position).setExtend(true);
                                        beans.get(position).setRow(lineCount);
                                        textviewExtend(holder, lineCount);
                                    }
                                }
                            });
                        } else {
                            holder.contentText.setLines(lineCount);
                        }
                    }
                });
            }

        }
        // The URL is captured now, so a tap plays the video of the post bound here.
        final String videoUrl = (String) mBean.getVideoUrl();
        // Loads this post's cover image with life_default_bg as the placeholder.
        ImageLoader2.loadMiddle(mBean.getVideoCoverImg(), context, holder.videoCoverImage, R.drawable.life_default_bg);
        holder.videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoPlayActivity.class);
                intent.putExtra("video_path", videoUrl);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Fills a plain row's text with optional four-line folding and builds the picture grid from
     * this post's comma-separated image URLs.
     */
    private void showContentPic(final TextItemHolder holder, final int position) {
        //文本显示
        final String content = mBean.getContent();
        holder.extendText.setVisibility(View.GONE);
        if (TextUtils.isEmpty(content)) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            if ("3".equals(mType)) {
                holder.contentText.setText(content);
                holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showCopy(holder, content);
                        return false;
                    }
                });
            } else {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(content);
                holder.contentText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            holder.contentText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            holder.contentText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        final int lineCount = holder.contentText.getLineCount();
                        if (lineCount > 4) {
                            holder.extendText.setVisibility(View.VISIBLE);
                            holder.contentText.setLines(4);
                            if (beans.get(position).isExtend()) {
                                textviewExtend(holder, lineCount);
                            } else {
                                textviewShrink(holder);
                            }

                            holder.extendText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (beans.get(position).isExtend()) {
                                        beans.get(position).setExtend(false);
                                        beans.get(position).setRow(4);
                                        textviewShrink(holder);
                                    } else {
                                        beans.get(position).setExtend(true);
                                        beans.get(position).setRow(lineCount);
                                        textviewExtend(holder, lineCount);
                                    }
                                }
                            });
                        } else {
                            holder.contentText.setLines(lineCount);
                        }
                    }
                });
            }
        }
        //图片url
        ArrayList<String> list = new ArrayList<String>();
        // The URLs are split on commas. A single URL passes the post's image info to the grid, and
        // several pass null.
        final String imgUrl = mBean.getImgUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            // Trailing empty pieces are dropped by split, so a trailing comma adds no empty
            // picture.
            String[] imgUrlArray = imgUrl.split(",");
            for (int i = 0; i < imgUrlArray.length; i++) {
                list.add(imgUrlArray[i]);
            }
            // For example, "x.jpg" passes the image info, while "x.jpg,y.jpg" passes null.
            if (imgUrlArray.length == 1) {
                holder.images.initView(list, imgUrlArray, mBean.getImgInfo());
            } else {
                holder.images.initView(list, imgUrlArray, null);
            }
        } else {
            // A recycled row drops the pictures of the post it showed before.
            holder.images.removeAllViews();
        }
    }

    /**
     * Shows the shared copy bubble for a row and highlights its text. Tapping the bubble copies
     * the given text and restores the background.
     */
    private void showCopy(final ItemHolder holder, final String content) {
        // The bubble is anchored to the row's follow icon, shifted 750 pixels right and 30 pixels
        // down, even when the icon is hidden.
        mPopWindow.showAsDropDown(holder.attentionIcon, 750, 30);
        // Colour c6 marks which text will be copied while the bubble is open.
        holder.contentText.setBackgroundColor(context.getResources().getColor(R.color.c6));
        // The handler is replaced on every call, so the bubble always copies the text of the row
        // that opened it last.
        mPopWindow.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sets the background to white once copying starts, after the highlight.
                holder.contentText.setBackgroundColor(context.getResources().getColor(R.color.white));
                // This ClipboardManager class has the plain-text setText call, which replaces the
                // whole clipboard with the given text.
                ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); // 获取剪贴板管理器
                clip.setText(content); // 复制内容到剪贴
                ToastUtils.showTextToast("文本复制成功");
                // Closed only after the toast, so each tap copies once and closes the bubble.
                mPopWindow.dismiss();
            }
        });
    }

    /**
     * Folds the text to four lines and shows the closed-state drawable, sized x48 by y48 and
     * padded x10, as the only content of the toggle.
     */
    private void textviewShrink(ItemHolder holder) {
        holder.contentText.setLines(4);
        // The toggle carries no text; the drawable on its right is its whole look.
        holder.extendText.setText("");
        Drawable drawable = context.getResources().getDrawable(R.drawable.beauty_topic_tab_close);
        // Dimensions are cast to int pixels, dropping any fraction.
        int width_dimension = (int) context.getResources().getDimension(R.dimen.x48);

        int height_dimension = (int) context.getResources().getDimension(R.dimen.y48);

        // Bounds must be set because setCompoundDrawables, unlike the intrinsic-bounds variant,
        // uses the drawable's bounds as they are.
        drawable.setBounds(0, 0, width_dimension, height_dimension);
        // The drawable sits on the right of the toggle, and the other three sides stay empty.
        holder.extendText.setCompoundDrawables(null, null, drawable, null);
        holder.extendText.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.x10));
    }

    /**
     * Shows every measured line and switches the toggle to the open-state drawable with the same
     * size and padding as the folded state.
     */
    private void textviewExtend(ItemHolder holder, int lineCount) {
        // The line count comes from the measurement made in the layout listener before folding.
        holder.contentText.setLines(lineCount);
        holder.extendText.setText("");
        Drawable drawable = context.getResources().getDrawable(R.drawable.beauty_topic_tab_open);
        int width_dimension = (int) context.getResources().getDimension(R.dimen.x48);
        int height_dimension = (int) context.getResources().getDimension(R.dimen.y48);
        drawable.setBounds(0, 0, width_dimension, height_dimension);
        holder.extendText.setCompoundDrawables(null, null, drawable, null);
        holder.extendText.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.x10));

    }

    /**
     * Opens the topic screen with the tag id, passed as a string under the extra named "id".
     */
    private void startTopicDetailActivity(String id) {
        Intent topicDetailIntent = new Intent(context, TopicDetailActivity.class);

        topicDetailIntent.putExtra("id", id);
        context.startActivity(topicDetailIntent);
    }


    /**
     * Applies the like look with two changes: the count's text colour and the icon. c20 with the
     * pressed icon means liked, and c3 with the normal icon means not liked.
     */
    private void circleLikeChoose(ItemHolder holder, int color, int drawable) {
        holder.likeTotalText.setTextColor(color);
        holder.likeIcon.setImageResource(drawable);
    }

    /**
     * Used by the follow handler when no ticket is present.
     */
    private void startLogin() {
        Intent loginIntent = new Intent(context, LoginAndRegisterActivity.class);
        context.startActivity(loginIntent);
    }

    /**
     * Listener setters. Each replaces the previous listener, and passing null disables that action
     * where the handler checks for null.
     */
    public void setmItemItemOnClickListener(ItemItemOnClickListener mItemItemOnClickListener) {
        this.mItemItemOnClickListener = mItemItemOnClickListener;
    }

    public void setmItemFocusOnClickListener(ItemFocusOnClickListener mItemFocusOnClickListener) {
        this.mItemFocusOnClickListener = mItemFocusOnClickListener;
    }

    public void setmItemShareOnClickListener(ItemShareOnClickListener mItemShareOnClickListener) {
        this.mItemShareOnClickListener = mItemShareOnClickListener;
    }

    public void setmItemCommentOnClickListener(ItemCommentOnClickListener mItemCommentOnClickListener) {
        this.mItemCommentOnClickListener = mItemCommentOnClickListener;
    }

    public void setmItemDeleteOnClickListener(ItemDeleteOnClickListener mItemDeleteOnClickListener) {
        this.mItemDeleteOnClickListener = mItemDeleteOnClickListener;
    }

    /**
     * The buy listener is called without a null check in the dialog callback, so it needs to be
     * set before an available purchase icon is tapped.
     */
    public void setmItemtoBuyClickListener(ItemToBuyClick mItemtoBuyListener) {
        this.mItemtoBuyListener = mItemtoBuyListener;
    }


    /**
     * Turns the id-to-name map into a list of tag beans, one per entry. An empty map gives an
     * empty list.
     */
    private ArrayList<BeautyTagBean> mockTagsData(HashMap<Integer, String> map) {
        ArrayList<BeautyTagBean> tags = new ArrayList<>();
        // Iteration order is that of the HashMap, so tag order is not the order the server sent.
        Iterator<Map.Entry<Integer, String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, String> next = iterator.next();
            BeautyTagBean beautyTagBean = new BeautyTagBean();
            beautyTagBean.setId(next.getKey());
            beautyTagBean.setName(next.getValue());
            tags.add(beautyTagBean);
        }
        return tags;
    }

    /**
     * Opens a chat with a post's author. Staff posts target the related staff id and others target
     * the poster's id. An empty or null target does nothing, and a signed-out user goes to the
     * login screen.
     */
    private void sendMessage(BrautyHotCircleBean brautyHotCircleBean) {
        String appUserRoleType = brautyHotCircleBean.getAppUserRoleType();
        String targetAppUserId;
        // Role "2" selects the related staff id, matching the stylist-page choice in
        // jumpToUserPage.
        if ("2".equals(appUserRoleType)) {
            targetAppUserId = brautyHotCircleBean.getRelationStaffAppUserId();
        } else {
            targetAppUserId = brautyHotCircleBean.getAppUserId();
        }

        // TextUtils.isEmpty covers both null and the empty string, so such posts give no chat and
        // no login prompt.
        if (!TextUtils.isEmpty(targetAppUserId)) {
            if (AccountManager.isLoggedIn()) {
                startAliIm(targetAppUserId, appUserRoleType);
            } else {
                Intent intent = new Intent(context, LoginAndRegisterActivity.class);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Builds the chat user id from the target id and a role suffix, then opens the IM kit's chat
     * screen. Nothing happens if the kit is not available.
     */
    private void startAliIm(String targetAppUserId, String appUserRoleType) {
        YWIMKit ywimKit = LoginSampleHelper.getInstance().getIMKit();
        // LoginSampleHelper supplies the kit, and a null result means no chat screen is opened.
        if (ywimKit != null) {
            String userID,appKey;
            // Role "2" appends "_1" and other roles append "_0". For example, target "42" with
            // role "2" becomes "42_1".
            if ("2".equals(appUserRoleType)) {
                userID = targetAppUserId + "_1";
                appKey = "";
            } else {
                userID = targetAppUserId + "_0";
                appKey = "";
            }
            // The kit builds the Intent for the chat screen, which is started on the stored
            // context.
            Intent intent = ywimKit.getChattingActivityIntent(userID, appKey);
            context.startActivity(intent);
        }
    }

    /**
     * Like taps: praiseFlag is "1" for a like and "-1" for an unlike. The row has already updated
     * its count and icon before this is called.
     */
    public interface ItemItemOnClickListener {
        /**
         * The position is the row's index in beans at the time it was bound.
         */
        public void itemOnClickListener(View v, int position, String blogId, String praiseFlag);
    }

    /**
     * Follow taps from a user with a ticket. The icon is hidden just before this call, and the
     * bean is marked followed right after it.
     */
    public interface ItemFocusOnClickListener {
        public void itemFocusOnClickListener(View v, BrautyHotCircleBean brautyHotCircleBean);
    }

    /**
     * Share taps: the post id, its original id and the row position.
     */
    public interface ItemShareOnClickListener {
        public void itemShareOnClickListener(String blogId, String originalId, int position);
    }

    /**
     * Comment taps: the tapped view, the position and the post id.
     */
    public interface ItemCommentOnClickListener {
        public void itemCommentOnClickListener(View v, int position, String blogId);
    }

    /**
     * Delete taps, reachable only in mode "4".
     */
    public interface ItemDeleteOnClickListener {
        public void itemDeleteOnClickListener(View v, int position, String blogId);
    }

    /**
     * Called after the purchase dialog confirms a choice, with the goods and SKU chosen there and
     * the post id and position of the row that opened the dialog.
     */
    public interface ItemToBuyClick {
        public void itemToBuyClickListener(String goodsId, String skuId, String blogId,int position);

    }


    /**
     * Touch handler for the quoted forward text. On finger lift it finds the character under the
     * touch and calls the first ClickableSpan at that offset.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_UP triggers a span. Other actions fall through and are still consumed by
            // the final return.
            int action = event.getAction();
            TextView but = (TextView) v;
            CharSequence text = but.getText();
            Spannable spannable = null;
            // Plain, unstyled text has no spans and is skipped, while the event is still consumed.
            if (text instanceof SpannableString || text instanceof SpannedString) {
                // The text is copied into a new spannable only to query its spans, which the copy
                // keeps.
                spannable = new SpannableString(text);
                ClickableSpan[] link;
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        // Touch coordinates are turned into layout coordinates. For example, a
                        // touch at x 130 with 30 pixels of left padding and no scroll lands at x
                        // 100 in the text layout.
                        x -= but.getTotalPaddingLeft();
                        y -= but.getTotalPaddingTop();
                        // Adding the scroll offset keeps the hit right when the text view is
                        // scrolled.
                        x += but.getScrollX();
                        y += but.getScrollY();
                        Layout layout = but.getLayout();
                        // The line comes from the vertical position and the character offset from
                        // the horizontal position on that line.
                        int line = layout.getLineForVertical(y);
                        int off = layout.getOffsetForHorizontal(line, x);
                        // A zero-length range at the offset returns every ClickableSpan covering
                        // that character.
                        link = spannable.getSpans(off, off, ClickableSpan.class);
                        // Only the first span found is called. The name and body spans do not
                        // overlap, so at most one applies.
                        if (link.length != 0) {
                            link[0].onClick(but);
                        }
                        break;
                }
            }

            // Always consumes the touch, so the text view's own click and long-click handling
            // never sees these events.
            return true;
        }
    };

    /**
     * Widgets of the forwarded-video layout in addition to the shared ones: the outer block, the
     * quoted text, the video frame and its cover image.
     */
    class ForwardVideoHolder extends ItemHolder {
        ImageView videoCoverImage;
        LinearLayout forwardVideoLayout;
        TextView forwardContentText;
        FrameLayout videoLayout;
    }

    /**
     * Widgets of the plain video layout in addition to the shared ones: the video frame and its
     * cover image.
     */
    class VideoItemHolder extends ItemHolder {
        FrameLayout videoLayout;
        ImageView videoCoverImage;
    }

    /**
     * Widgets of the forwarded-image layout in addition to the shared ones: the outer block, the
     * quoted text and the picture grid.
     */
    class ForwardImageHolder extends ItemHolder {
        LinearLayout forwardLayout;
        TextView forwardContentText;
        BeautyImageView forwardImages;
    }

    /**
     * The plain row adds only its picture grid.
     */
    class TextItemHolder extends ItemHolder {
        BeautyImageView images;
    }

    /**
     * Widgets present in all four layouts, looked up by the same ids. They let showCopy,
     * textviewShrink, textviewExtend and circleLikeChoose work on any row kind. headerLayout is
     * filled during binding, not when the view is created.
     */
    class ItemHolder {
        LinearLayout headerLayout;
        ImageView headIcon;
        ImageView staffMarkIcon;
        TextView userNameText;
        TextView publishTimeText;
        ImageView attentionIcon;
        TextView contentText;
        View divisionView;
        LinearLayout messageLayout;
        TagGroupView tagGroup;
        TextView likeTotalText;
        ImageView likeIcon;
        LinearLayout likeLayout;
        LinearLayout commentLayout;
        LinearLayout shareLayout;
        RelativeLayout bottomBarLayout;
        TextView deleteIcon;
        TextView extendText;
        TextView commentTotalText;
        TextView shareTotalText;
        TextView purchaseNumberText;
        ImageView purchaseIcon;
        ImageView topIcon;
    }


}
