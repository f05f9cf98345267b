/*
 * Builds the personal-center tab: a profile header, four card shortcuts and a list of menu rows,
 * each leading to another screen. After the view is inflated and bound, onActivityCreated styles
 * the rows and calls refreshLoginState. refreshLoginState picks the header layout from
 * AppConfig.getTicket(), and when a ticket exists it fetches the profile over Retrofit and RxJava
 * and writes it into the header through bindUserInfo. lastTargetId records the ticket the screen
 * was built for, so onResume rebuilds only after a login or logout, and an EventBus "focus" string
 * triggers a reload. onClick checks the ticket on each tap that needs login and sends logged-out
 * users to the login screen, while onDestroyView cancels the request, closes the dialog, clears
 * the bindings and leaves the bus.
 */
package com.quarelia.peafowl.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.util.IdEncoder;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.util.SharedPrefUtils;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.ui.userpage.contract.UserPageContract;
import com.quarelia.peafowl.data.api.BackResultMapper;
import com.quarelia.peafowl.thridpart.circleimage.BlurImageViewNew;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.comment.MyCommentActivity;
import com.quarelia.peafowl.ui.common.BaseFragment;
import com.quarelia.peafowl.ui.common.LoginRedirector;
import com.quarelia.peafowl.ui.coupon.MyCouponActivity;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.main.HomePageActivity;
import com.quarelia.peafowl.ui.myfollow.MyFollowsActivity;
import com.quarelia.peafowl.ui.mylike.MyCollectionsActivity;
import com.quarelia.peafowl.ui.myshow.MyShowActivity;
import com.quarelia.peafowl.ui.payment.MyConsumeHistoryActivity;
import com.quarelia.peafowl.ui.reserve.MyReserveActivity;
import com.quarelia.peafowl.ui.setting.SettingActivity;
import com.quarelia.peafowl.ui.setting.SettingUserInfoActivity;
import com.quarelia.peafowl.ui.usercenter.MyFansActivity;
import com.quarelia.peafowl.ui.vipcard.CardStoreListActivity;
import com.quarelia.peafowl.ui.vipcard.MyVipCardActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 我的Fragment
 */
public class MineFragment extends BaseFragment {
    /**
     * Field names and types must match MineFragment$$ViewBinder, which assigns them in bind and
     * nulls them in unbind. They are null before onCreateView and after onDestroyView.
     */
    @Bind(R.id.img_head)
    ImageView imgHead;
    @Bind(R.id.usercenter_login_btn)
    Button loginBtn;
    @Bind(R.id.txt_name)
    TextView txtName;
    @Bind(R.id.txt_fans)
    TextView txtFans;
    @Bind(R.id.txt_fans_count)
    TextView txtFansCount;
    @Bind(R.id.txt_like)
    TextView txtLike;
    @Bind(R.id.txt_like_count)
    TextView txtLikeCount;
    @Bind(R.id.mine_card_tv)
    TextView mineCardTv;
    @Bind(R.id.mine_recharge_tv)
    TextView mineRechargeTv;
    @Bind(R.id.mine_buy_card_tv)
    TextView mineBuyCardTv;
    @Bind(R.id.mine_coupon_tv)
    TextView mineCouponTv;
    @Bind(R.id.txt_my_billing_staff)
    TextView txtMyBillingStaff;
    @Bind(R.id.rl_my_billing_row_staff)
    RelativeLayout rlMyBillingRowStaff;
    @Bind(R.id.txt_work_staff)
    TextView txtWorkStaff;
    @Bind(R.id.rl_works_row_staff)
    RelativeLayout rlWorksRowStaff;
    @Bind(R.id.txt_cus_comment_staff)
    TextView txtCusCommentStaff;
    @Bind(R.id.rl_cus_comment_row_staff)
    RelativeLayout rlCusCommentRowStaff;
    @Bind(R.id.txt_my_reserve)
    TextView txtMyReserve;
    @Bind(R.id.rl_my_reserve_row)
    RelativeLayout rlMyReserveRow;
    @Bind(R.id.txt_customer_list)
    TextView txtCustomerList;
    @Bind(R.id.rl_customer_list_row)
    RelativeLayout rlCustomerListRow;
    @Bind(R.id.txt_show)
    TextView txtShow;
    @Bind(R.id.rl_show_row)
    RelativeLayout rlShowRow;
    @Bind(R.id.txt_collect)
    TextView txtCollect;
    @Bind(R.id.img_collect_tip_icon)
    ImageView imgCollectTipIcon;
    @Bind(R.id.img_collect_arrow)
    ImageView imgCollectArrow;
    @Bind(R.id.rl_collect_row)
    RelativeLayout rlCollectRow;
    @Bind(R.id.txt_comment)
    TextView txtComment;
    @Bind(R.id.img_commnet_tip_icon)
    ImageView imgCommnetTipIcon;
    @Bind(R.id.img_comment_arrow)
    ImageView imgCommentArrow;
    @Bind(R.id.rl_comment_row)
    RelativeLayout rlCommentRow;
    @Bind(R.id.txt_setting)
    TextView txtSetting;
    @Bind(R.id.img_setting_new_icon)
    ImageView imgSettingNewIcon;
    @Bind(R.id.img_setting_arrow)
    ImageView imgSettingArrow;
    @Bind(R.id.rl_setting_row)
    RelativeLayout rlSettingRow;
    @Bind(R.id.ll_fans_and_like_row)
    LinearLayout llFansAndLikeRow;
    @Bind(R.id.blur_img)
    BlurImageViewNew blurImg;
    @Bind(R.id.user_qr_code_lay)
    RelativeLayout userQrCodeLay;

    /**
     * Cached in onActivityCreated and used as the Context for intents and drawables; it is null
     * before that.
     */
    private Activity activity;

    /**
     * Sent as the "fromFragment" extra on every login redirect from this screen except the one
     * from the collect row.
     */
    public String fromFragmentTag = "4";

    /**
     * The Retrofit service is created once per fragment instance at construction; loadUserInfo
     * uses it for the profile request.
     */
    private UserPageContract.Api customerApi = RetrofitClient.createService(UserPageContract.Api.class);

    /**
     * Created in onActivityCreated and shown by loadUserInfo. It is dismissed by bindUserInfo,
     * onError or onDestroyView, and each of these checks isShowing first, so a later dismissal
     * does nothing.
     */
    private LoadingDialog2 progressHud;

    /**
     * Each loadUserInfo call replaces this with its new request, and onDestroyView unsubscribes
     * whichever request it holds at that point.
     */
    private Subscription infoSubscription;

    /**
     * The userId the screen was last built for; null means it was built for the logged-out state.
     * onResume compares it with AppConfig.getTicket() to decide whether to rebuild.
     */
    private String lastTargetId = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding here, before onActivityCreated, lets styleMenuRows and refreshLoginState use the
        // fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Captured before anything that needs it: the dialog constructor and the drawable lookups
        // in the styling methods.
        activity = getActivity();
        // Registered here and unregistered in onDestroyView. The two calls must stay paired,
        // because registering the same subscriber twice makes EventBus throw.
        EventBus.getDefault().register(this);
        progressHud = new LoadingDialog2(activity);
        styleMenuRows(activity);
        // Runs last, after the rows are styled; it sets visibility and, when a ticket exists,
        // starts the profile request.
        refreshLoginState();
    }

    /**
     * Gives each of the six menu TextViews the same look: a left icon of x70 by x70, a y50 gap
     * before the text and an x80 left padding.
     */
    private void styleMenuRows(Activity activity) {
        Drawable myReserveDrawable = activity.getResources().getDrawable(R.drawable.usercenter_icon_reserve);
        // setCompoundDrawables draws each drawable at the bounds already set on it. setBounds must
        // therefore come first, or the icon would have an empty rectangle and no size.
        myReserveDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.x70), (int) getResources().getDimension(R.dimen.x70));
        txtMyReserve.setCompoundDrawables(myReserveDrawable, null, null, null);
        txtMyReserve.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.y50));
        // setPadding replaces all four paddings, so any top, right or bottom padding from the
        // layout is reset to zero.
        txtMyReserve.setPadding((int) getResources().getDimension(R.dimen.x80), 0, 0, 0);

        Drawable consumeDrawable = activity.getResources().getDrawable(R.drawable.usercenter_icon_consumehistory);
        consumeDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.x70), (int) getResources().getDimension(R.dimen.x70));
        txtCustomerList.setCompoundDrawables(consumeDrawable, null, null, null);
        txtCustomerList.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.y50));
        txtCustomerList.setPadding((int) getResources().getDimension(R.dimen.x80), 0, 0, 0);

        Drawable myShowDrawable = activity.getResources().getDrawable(R.drawable.usercenter_icon_show);
        myShowDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.x70), (int) getResources().getDimension(R.dimen.x70));
        txtShow.setCompoundDrawables(myShowDrawable, null, null, null);
        txtShow.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.y50));
        txtShow.setPadding((int) getResources().getDimension(R.dimen.x80), 0, 0, 0);

        Drawable favoriteDrawable = activity.getResources().getDrawable(R.drawable.usercenter_icon_favorite);
        favoriteDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.x70), (int) getResources().getDimension(R.dimen.x70));
        txtCollect.setCompoundDrawables(favoriteDrawable, null, null, null);
        txtCollect.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.y50));
        txtCollect.setPadding((int) getResources().getDimension(R.dimen.x80), 0, 0, 0);

        Drawable commentDrawable = activity.getResources().getDrawable(R.drawable.usercenter_icon_comment);
        commentDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.x70), (int) getResources().getDimension(R.dimen.x70));
        txtComment.setCompoundDrawables(commentDrawable, null, null, null);
        txtComment.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.y50));
        txtComment.setPadding((int) getResources().getDimension(R.dimen.x80), 0, 0, 0);

        Drawable settingDrawable = activity.getResources().getDrawable(R.drawable.usercenter_icon_setting);
        settingDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.x70), (int) getResources().getDimension(R.dimen.x70));
        txtSetting.setCompoundDrawables(settingDrawable, null, null, null);
        txtSetting.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.y50));
        txtSetting.setPadding((int) getResources().getDimension(R.dimen.x80), 0, 0, 0);
    }

    /**
     * Sets the label and top icon of the four card shortcuts. It is called from refreshLoginState,
     * so it runs again on every rebuild.
     */
    private void styleCardButtons() {
        mineCardTv.setText("卡包");
        Drawable cardDrawable = activity.getResources().getDrawable(R.drawable.mine_card_icon);
        cardDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.x90), (int) getResources().getDimension(R.dimen.x90));
        // The drawable goes in the top slot, so the icon sits above the label. Its x90 square
        // bounds are set first for the same reason as in styleMenuRows.
        mineCardTv.setCompoundDrawables(null, cardDrawable, null, null);
        // Only a y25 top padding is set; left, right and bottom become zero.
        mineCardTv.setPadding(0, (int) getResources().getDimension(R.dimen.y25), 0, 0);

        mineRechargeTv.setText("充值");
        Drawable rechargeDrawable = activity.getResources().getDrawable(R.drawable.mine_recharge_icon);
        rechargeDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.x90), (int) getResources().getDimension(R.dimen.x90));
        mineRechargeTv.setCompoundDrawables(null, rechargeDrawable, null, null);
        mineRechargeTv.setPadding(0, (int) getResources().getDimension(R.dimen.y25), 0, 0);

        mineBuyCardTv.setText("开新卡");
        Drawable buyCardDrawable = activity.getResources().getDrawable(R.drawable.mine_buy_card_icon);
        buyCardDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.x90), (int) getResources().getDimension(R.dimen.x90));
        mineBuyCardTv.setCompoundDrawables(null, buyCardDrawable, null, null);
        mineBuyCardTv.setPadding(0, (int) getResources().getDimension(R.dimen.y25), 0, 0);

        mineCouponTv.setText("券包");
        Drawable couponDrawable = activity.getResources().getDrawable(R.drawable.mine_coupon_icon);
        couponDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.x90), (int) getResources().getDimension(R.dimen.x90));
        mineCouponTv.setCompoundDrawables(null, couponDrawable, null, null);
        mineCouponTv.setPadding(0, (int) getResources().getDimension(R.dimen.y25), 0, 0);
    }

    /**
     * 根据登录状态刷新UI展示
     */
    private void refreshLoginState() {
        // Called from onActivityCreated, and from onResume when the ticket has changed since the
        // last build.
        styleCardButtons();
        // Recorded before branching, so onResume compares against this ticket even if the profile
        // request fails later.
        lastTargetId = AppConfig.getTicket();
        // A non-null ticket is treated as logged in; the same ticket is sent as targetId by
        // loadUserInfo.
        if (AppConfig.getTicket() != null) {
            // 已登录，顾客身份
            txtName.setVisibility(View.VISIBLE);
            userQrCodeLay.setVisibility(View.VISIBLE);
            llFansAndLikeRow.setVisibility(View.VISIBLE);
            loginBtn.setVisibility(View.GONE);
            // Starts the asynchronous request. Its result arrives later on the main thread, after
            // this method has already set the row visibility below.
            loadUserInfo();

            // Both branches set the same rows: the three staff rows hidden and the five customer
            // rows shown. Only the header views differ between the branches.
            rlMyBillingRowStaff.setVisibility(View.GONE);
            rlWorksRowStaff.setVisibility(View.GONE);
            rlCusCommentRowStaff.setVisibility(View.GONE);
            rlCollectRow.setVisibility(View.VISIBLE);
            rlCommentRow.setVisibility(View.VISIBLE);
            rlCustomerListRow.setVisibility(View.VISIBLE);
            rlMyReserveRow.setVisibility(View.VISIBLE);
            rlShowRow.setVisibility(View.VISIBLE);

        } else {
            // 未登录
            txtName.setVisibility(View.GONE);
            userQrCodeLay.setVisibility(View.GONE);
            llFansAndLikeRow.setVisibility(View.GONE);
            loginBtn.setVisibility(View.VISIBLE);
            // When logged out, no profile request is made, so the avatar is reset to the default
            // drawable here.
            imgHead.setImageResource(R.drawable.common_img_customer_logo_default);
            blurImg.loadBlurImage("", blurImg);

            rlMyBillingRowStaff.setVisibility(View.GONE);
            rlWorksRowStaff.setVisibility(View.GONE);
            rlCusCommentRowStaff.setVisibility(View.GONE);
            rlCollectRow.setVisibility(View.VISIBLE);
            rlCommentRow.setVisibility(View.VISIBLE);
            rlCustomerListRow.setVisibility(View.VISIBLE);
            rlMyReserveRow.setVisibility(View.VISIBLE);
            rlShowRow.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Shows the blocking dialog, then requests the profile for the current ticket.
     */
    private void loadUserInfo() {
        progressHud.show(getResources().getString(R.string.tips_txt));
        Map<String,String> params = new HashMap<>();
        // The ticket is read at call time, not taken from lastTargetId, so a "focus" reload asks
        // for whichever user is logged in now.
        params.put("targetId", AppConfig.getTicket());
        // The request runs on the io scheduler and results are delivered on the main thread, which
        // bindUserInfo needs because it writes to views. Unsubscribing is also moved to io.
        infoSubscription = customerApi.getMineInfo( RequestParams.buildParams(params)).map(new BackResultMapper())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both this path and bindUserInfo close the dialog, so a failed request
                        // does not leave the spinner up; a failure also shows a toast.
                        if( progressHud != null && progressHud.isShowing()){
                            progressHud.dismiss();
                        }
                        ToastUtils.showToast(R.string.get_data_exception);
                    }

                    @Override
                    public void onNext(Object map) {
                        // The mapped item arrives as an Object and is cast to a string map before
                        // being bound.
                        onProfileLoaded((Map<String, String>) map);
                    }

                    private void onProfileLoaded(Map<String, String> map){
                        bindUserInfo(map);
                    }
                });
    }

    /**
     * Builds a query URL from the encoded user id and phone and shows it in QrCodeDialog.
     */
    private void showQrCode(){
        StringBuilder dataBuilder = new StringBuilder();
        dataBuilder.append("http://s3.app-server.example/").append("customer/getqrcode?");
        Map params = new HashMap();
        params.put("appUserId", AppConfig.getTicket());
        params.put("phone", AppConfig.getPhone());
        // HashMap iteration order is unspecified, so the two parameters can come in either order.
        // A null value is skipped entirely, and the string ends with '&' whenever at least one
        // value is present.
        for(Object key : params.keySet()){
            String value = (String) params.get(key);
            if(value != null){
                value = IdEncoder.encode(value);
                // Replacing the value of a key already in the map is not a structural change, so
                // the iteration over keySet continues normally.
                params.put(key, value);
                dataBuilder.append(key).append("=").append(value).append("&");
            }
        }
        QrCodeDialog qrCodeDialog = new QrCodeDialog(getActivity(), dataBuilder.toString());
        qrCodeDialog.show();
    }

    private void bindUserInfo(Map<String, String> map) {
        // The dialog is closed first, so it goes away even when the map is null or binding throws.
        if( progressHud != null && progressHud.isShowing()){
            progressHud.dismiss();
        }
        try {
            if (map != null) {
                String nickName = map.get("nickName");
                String image = map.get("customerImage");
                String fansCount = map.get("fansCount");
                String followCount = map.get("followCount");
                // Picks the name in this order: a nickName that is non-empty and not the literal
                // string "null"; else the "name" field under the same test; else the anonymous
                // label. For example, nickName "null" with name "x" shows "x".
                if (nickName != null && nickName.length() > 0 && !"null".equals(nickName)) {
                    // Only a usable nickName is saved to preferences and copied into AppConfig;
                    // the fallback name is shown but not stored.
                    SharedPrefUtils.putValue("nickName", nickName);
                    AppConfig.setNickName(nickName);
                    txtName.setText(nickName);
                } else {
                    String realName = map.get("name");
                    if (!TextUtils.isEmpty(realName) && !"null".equals(realName)) {
                        txtName.setText(realName);
                    } else {
                        txtName.setText(getString(R.string.beauty_show_customer_anonymous));
                    }
                }
                ImageLoader2.loadSmallBordered(image, getActivity(), imgHead, R.drawable.common_img_customer_logo_default, R.color.white, R.dimen.x10);
                // The same image key is turned into a middle-size URL for the blurred background.
                String blurUrl = ImageLoader2.buildUrl(image, AppConstant.IMAGE_TYPE_MIDDLE.name);
                blurImg.loadBlurImage(blurUrl, blurImg);
                // Counts are shown as the strings received. A missing key gives null, which
                // TextView displays as empty text.
                txtFansCount.setText(fansCount);
                // followCount goes into the like count, which matches onClick, where the like
                // views open the follows page.
                txtLikeCount.setText(followCount);
            } else {
                ToastUtils.showToast(R.string.net_link_exception);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收到 "focus" 事件时重新加载用户信息
     */
    @Subscribe
    public void onEventMainThread(String message) {
        // Other strings posted on the default bus are ignored; "focus" reloads the profile and
        // shows the dialog again.
        if ("focus".equals(message)) {
            loadUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds only when the stored and current tickets differ, null included. Null then "a"
        // (login) passes the second test, "a" then null (logout) passes the first, and "a" then
        // "b" passes both. Null then null, or "a" then "a", skips the rebuild.
        if ((lastTargetId != null && !lastTargetId.equals(AppConfig.getTicket())) || (AppConfig.getTicket() != null && !AppConfig.getTicket().equals(lastTargetId))) {
            refreshLoginState();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling before unbind stops a late onNext from writing into fields that unbind is
        // about to null.
        if (infoSubscription != null && !infoSubscription.isUnsubscribed()) {
            infoSubscription.unsubscribe();
        }
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
        // Nulls every bound field through the generated unbind.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);

    }

    /**
     * On the logged-in path, records an analytics event and opens the fans list, passing the
     * current ticket under "targetId".
     */
    private void openFansPage(){
        if( AppConfig.getTicket() != null ) {
            MobclickAgent.onEvent(getActivity(), AppConstant.UMENG_ACTION_MY_FANS.name);
            Intent intent = new Intent(activity, MyFansActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("targetId", AppConfig.getTicket());
            intent.putExtras(bundle);
            startActivity(intent);
        }else{
            // The logged-out redirect shared by most entries: the login screen gets the host
            // activity's class name and fromFragmentTag, and LoginRedirector's target index is set
            // to -1 before the screen starts.
            Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
            intent.putExtra("fromActivity", HomePageActivity.class.getName());
            intent.putExtra("fromFragment", fromFragmentTag);
            LoginRedirector.setTargetIndex( -1 );
            startActivity(intent);
        }
    }

    private void openFollowsPage(){
        if( AppConfig.getTicket() != null ) {
            MobclickAgent.onEvent(getActivity(), AppConstant.UMENG_ACTION_MY_ATTENTION.name);
            Intent intent = new Intent(activity, MyFollowsActivity.class);
            Bundle bundle = new Bundle();
            // The follows screen receives the id under "fromId", not under "targetId" as the fans
            // screen does.
            bundle.putString("fromId", AppConfig.getTicket());
            intent.putExtras(bundle);
            startActivity(intent);
        }else{
            Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
            intent.putExtra("fromActivity", HomePageActivity.class.getName());
            intent.putExtra("fromFragment", fromFragmentTag);
            LoginRedirector.setTargetIndex( -1 );
            startActivity(intent);
        }
    }

    private void openCommentsPage(){
        if( AppConfig.getTicket() != null ) {
            MobclickAgent.onEvent(getActivity(), AppConstant.UMENG_ACTION_MY_COMMENT.name);
            startActivity(new Intent(activity,MyCommentActivity.class));
        }else{
            Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
            intent.putExtra("fromActivity", HomePageActivity.class.getName());
            intent.putExtra("fromFragment", fromFragmentTag);
            LoginRedirector.setTargetIndex( -1 );
            startActivity(intent);
        }
    }

    private void openCardStore(){
        if (AppConfig.getTicket() != null) {
            // Unlike the neighbouring open methods, this path records no analytics event.
            startActivity(new Intent(activity, CardStoreListActivity.class));
        } else {
            Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
            intent.putExtra("fromActivity", HomePageActivity.class.getName());
            intent.putExtra("fromFragment", fromFragmentTag);
            LoginRedirector.setTargetIndex( -1 );
            startActivity(intent);
        }
    }

    /**
     * Reached by tapping the avatar. It passes fromActivity on the logged-in path as well.
     */
    private void openUserSettings(){
        if( AppConfig.getTicket() != null ) {
            MobclickAgent.onEvent(getActivity(), AppConstant.UMENG_ACTION_MY_HEAD_SETTING.name);
            Intent intent = new Intent(activity, SettingUserInfoActivity.class);
            intent.putExtra("fromActivity", HomePageActivity.class.getName());
            startActivity(intent);
        }else{
            Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
            intent.putExtra("fromActivity", HomePageActivity.class.getName());
            intent.putExtra("fromFragment", fromFragmentTag);
            LoginRedirector.setTargetIndex( -1 );
            startActivity(intent);
        }
    }

    /**
     * Shared by the card and recharge shortcuts, so both open the same VIP card screen.
     */
    private void openVipCard(){
        if (AppConfig.getTicket() != null) {
            MobclickAgent.onEvent(getActivity(), AppConstant.UMENG_ACTION_MY_CARD.name);
            startActivity( new Intent(activity, MyVipCardActivity.class) );
        } else {
            Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
            intent.putExtra("fromActivity", HomePageActivity.class.getName());
            intent.putExtra("fromFragment", fromFragmentTag);
            LoginRedirector.setTargetIndex( -1 );
            startActivity(intent);
        }
    }

    /**
     * One handler for every id listed here; the generated binder attaches a debouncing listener to
     * each of these views and forwards the click to this method.
     */
    @OnClick({R.id.img_head, R.id.usercenter_login_btn, R.id.txt_fans, R.id.txt_fans_count,
                R.id.txt_like, R.id.txt_like_count, R.id.mine_card_tv, R.id.mine_recharge_tv, R.id.mine_buy_card_tv,
            R.id.mine_coupon_tv, R.id.rl_my_billing_row_staff,
            R.id.rl_works_row_staff, R.id.rl_cus_comment_row_staff,
            R.id.rl_my_reserve_row, R.id.rl_customer_list_row, R.id.rl_show_row,
            R.id.rl_collect_row, R.id.rl_comment_row, R.id.rl_setting_row,
            R.id.user_qr_code_lay
    })
    public void onClick(View view) {
        // Login is checked at click time through AppConfig.getTicket(), not through the visibility
        // state last set by refreshLoginState.
        switch (view.getId()) {
            case R.id.img_head:
                openUserSettings();
                break;
            case R.id.user_qr_code_lay:
                showQrCode();
                break;
            // refreshLoginState shows this button only when logged out; the redirect uses the same
            // extras as the other login redirects.
            case R.id.usercenter_login_btn:
                Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
                intent.putExtra("fromActivity", HomePageActivity.class.getName());
                intent.putExtra("fromFragment", fromFragmentTag);
                LoginRedirector.setTargetIndex( -1 );
                startActivity(intent);
                break;
            case R.id.txt_fans:
            case R.id.txt_fans_count:
                openFansPage();
                break;
            case R.id.txt_like:
            case R.id.txt_like_count:
                openFollowsPage();
                break;
            case R.id.mine_card_tv:
                openVipCard();
                break;
            // Recharge opens the same VIP card screen as the card shortcut.
            case R.id.mine_recharge_tv:
                openVipCard();
                break;
            case R.id.mine_buy_card_tv:
                openCardStore();
                break;
            // Coupons follow the same login check inline, without an analytics event.
            case R.id.mine_coupon_tv:
                if (AppConfig.getTicket() != null) {
                    Intent intent2 = new Intent(activity, MyCouponActivity.class);
                    startActivity(intent2);
                } else {
                    Intent intent2 = new Intent(activity, LoginAndRegisterActivity.class);
                    intent2.putExtra("fromActivity", HomePageActivity.class.getName());
                    intent2.putExtra("fromFragment", fromFragmentTag);
                    LoginRedirector.setTargetIndex( -1 );
                    startActivity(intent2);
                }
                break;
            case R.id.rl_my_reserve_row:
                if( AppConfig.getTicket() != null ) {
                    MobclickAgent.onEvent(getActivity(), AppConstant.UMENG_ACTION_MY_RESERVE.name);
                    Intent intent2 = new Intent(activity, MyReserveActivity.class);
                    Bundle bundle = new Bundle();
                    // The reserve screen receives the ticket under "customerId".
                    bundle.putString("customerId", AppConfig.getTicket());
                    intent2.putExtras(bundle);
                    startActivity(intent2);
                }else{
                    Intent intent2 = new Intent(activity, LoginAndRegisterActivity.class);
                    intent2.putExtra("fromActivity", HomePageActivity.class.getName());
                    intent2.putExtra("fromFragment", fromFragmentTag);
                    LoginRedirector.setTargetIndex( -1 );
                    startActivity(intent2);
                }
                break;
            case R.id.rl_customer_list_row:
                if( AppConfig.getTicket() != null ) {
                    MobclickAgent.onEvent(getActivity(), AppConstant.UMENG_ACTION_MY_CONSUMP_LIST.name);
                    startActivity(new Intent(activity, MyConsumeHistoryActivity.class));
                }else{
                    Intent intent2 = new Intent(activity, LoginAndRegisterActivity.class);
                    intent2.putExtra("fromActivity", HomePageActivity.class.getName());
                    intent2.putExtra("fromFragment", fromFragmentTag);
                    LoginRedirector.setTargetIndex( -1);
                    startActivity(intent2);
                }
                break;
            case R.id.rl_show_row:
                if( AppConfig.getTicket() != null ) {
                    MobclickAgent.onEvent(getActivity(), AppConstant.UMENG_ACTION_MY_PUBLISH.name);
                    startActivity(new Intent(activity, MyShowActivity.class));
                }else{
                    Intent intent2 = new Intent(activity, LoginAndRegisterActivity.class);
                    intent2.putExtra("fromActivity", HomePageActivity.class.getName());
                    intent2.putExtra("fromFragment", fromFragmentTag);
                    LoginRedirector.setTargetIndex(-1);
                    startActivity(intent2);
                }
                break;
            case R.id.rl_collect_row:
                if( AppConfig.getTicket() != null ) {
                    MobclickAgent.onEvent(getActivity(), AppConstant.UMENG_ACTION_MY_COLLECTION.name);
                    startActivity(new Intent(activity, MyCollectionsActivity.class));
                }else{
                    Intent intent2 = new Intent(activity, LoginAndRegisterActivity.class);
                    // This redirect differs from the others: it passes MyCollectionsActivity as
                    // fromActivity and sets neither fromFragment nor the redirector index.
                    intent2.putExtra("fromActivity", MyCollectionsActivity.class.getName());
                    startActivity(intent2);
                }
                break;
            case R.id.rl_comment_row:
                openCommentsPage();
                break;
            case R.id.rl_setting_row:
                // Settings opens without a login check, so it works in both states.
                MobclickAgent.onEvent(getActivity(), AppConstant.UMENG_ACTION_MY_SETTING.name);
                startActivity(new Intent( activity, SettingActivity.class ));
                break;
            // Only ids listed in @OnClick can reach this method; the default covers an id added
            // there without a matching case.
            default:
                break;
        }
    }

}
