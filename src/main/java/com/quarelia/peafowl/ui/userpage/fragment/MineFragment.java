/*
 * Shows the signed-in user's profile header (name, avatar, blurred background, fans and follow
 * counts) above a set of shortcut tiles and rows, and sends each tap to another screen, or to the
 * login screen when nobody is signed in. onCreateView binds the views. onActivityCreated then
 * registers on the default EventBus and runs init, which picks what is visible from the login
 * state and role type and calls getData. getData requests the profile on an IO thread and hands
 * the result to success on the main thread; success stores the profile in AppConfig and fills the
 * views. onResume either reruns init when the ticket has changed, or repaints the name and avatar
 * from AppConfig.
 */
package com.quarelia.peafowl.ui.userpage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.util.IdEncoder;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.util.SharedPrefUtils;
import com.quarelia.peafowl.data.api.BackResultMapper;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.ui.comment.MyCommentActivity;
import com.quarelia.peafowl.ui.common.BaseFragment;
import com.quarelia.peafowl.ui.coupon.MyCouponActivity;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.discover.activity.TestActivity;
import com.quarelia.peafowl.ui.main.HomePageActivity;
import com.quarelia.peafowl.ui.myfollow.MyFollowsActivity;
import com.quarelia.peafowl.ui.order.MyOrderListActivity;
import com.quarelia.peafowl.ui.reserve.MyReserveActivity;
import com.quarelia.peafowl.ui.setting.SettingActivity;
import com.quarelia.peafowl.ui.userpage.MyCollectionsActivity;
import com.quarelia.peafowl.ui.userpage.MyFansActivity;
import com.quarelia.peafowl.ui.userpage.MyQrCodeDialog;
import com.quarelia.peafowl.ui.userpage.MyShowActivityCircle;
import com.quarelia.peafowl.ui.userpage.UserInfoActivity;
import com.quarelia.peafowl.ui.userpage.contract.UserPageContract;
import com.quarelia.peafowl.ui.vipcard.CardStoreListActivity;
import com.quarelia.peafowl.ui.vipcard.MyCardActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 用户主页fragment
 */
public class MineFragment extends BaseFragment {

    /**
     * Set in onActivityCreated and used as the Intent context and the resource source in
     * setFuctionView, so it is null until then.
     */
    private Activity activity;
    private Unbinder unbinder;
    /**
     * Built when the fragment is constructed, so each instance owns its own service proxy for the
     * profile request.
     */
    private UserPageContract.Api api = RetrofitClient.createService(UserPageContract.Api.class);
    /**
     * All fields annotated with BindView are filled by ButterKnife.bind in onCreateView; unbind in
     * onDestroyView sets them back to null, which is why onError checks swiperefreshlayout for
     * null.
     */
    @BindView(R.id.my_swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.usercenter_login_btn)
    Button loginBtn;
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.blur_img)
    ImageView blurImg;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_fans)
    TextView txtFans;
    @BindView(R.id.txt_fans_count)
    TextView txtFansCount;
    @BindView(R.id.txt_like)
    TextView txtLike;
    @BindView(R.id.txt_like_count)
    TextView txtLikeCount;
    @BindView(R.id.ll_fans_and_like_row)
    LinearLayout llFansAndLikeRow;
    @BindView(R.id.rl_my_reserve_row)
    RelativeLayout rlMyReserveRow;
    @BindView(R.id.rl_customer_list_row)
    RelativeLayout rlCustomerListRow;
    @BindView(R.id.rl_show_row)
    RelativeLayout rlShowRow;
    @BindView(R.id.rl_collect_row)
    RelativeLayout rlCollectRow;
    @BindView(R.id.rl_comment_row)
    RelativeLayout rlCommentRow;
    @BindView(R.id.txt_setting)
    TextView txtSetting;
    @BindView(R.id.txt_my_reserve)
    TextView txtMyReserve;
    @BindView(R.id.txt_customer_list)
    TextView txtCustomerList;
    @BindView(R.id.txt_show)
    TextView txtShow;
    @BindView(R.id.txt_collect)
    TextView txtCollect;
    @BindView(R.id.rl_setting_row)
    RelativeLayout rlSettingRow;
    @BindView(R.id.img_setting_arrow)
    ImageView imgSettingArrow;
    @BindView(R.id.img_comment_arrow)
    ImageView imgCommentArrow;
    @BindView(R.id.img_collect_arrow)
    ImageView imgCollectArrow;
    @BindView(R.id.test)
    Button mTest;
    @BindView(R.id.mine_card_tv)
    TextView mineCardTv;
    @BindView(R.id.mine_recharge_tv)
    TextView mineRechargeTv;
    @BindView(R.id.mine_buy_card_tv)
    TextView mineBuyCardTv;
    @BindView(R.id.mine_coupon_tv)
    TextView mineCouponTv;
    @BindView(R.id.user_qr_code_lay)
    RelativeLayout userQrCodeLay;

    /**
     * The ticket seen at the last init; onResume compares it with the current ticket to detect a
     * sign-in, sign-out or account switch.
     */
    private String mCustomerId = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // The Unbinder is kept so onDestroyView can release these view references.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // Paired with the unregister in onDestroyView; EventBus rejects a second register of the
        // same subscriber, so both calls must stay on matching view lifecycle callbacks.
        EventBus.getDefault().register(this);
        // init needs both the bound views and the activity field set above, because setFuctionView
        // reads resources through activity.
        init();
        initTestView();
    }

    /**
     * 测试页面的入口
     */
    private void initTestView() {
        // Opens TestActivity from the button bound as mTest.
        mTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), TestActivity.class));

            }
        });

    }

    /**
     * 我的页的功能
     */
    private void setFuctionView() {

        // setCompoundDrawables draws with the drawable's own bounds, so each icon gets explicit
        // x90 by x90 bounds first; without them the top icon would be drawn at zero size.
        Drawable drawable1 = activity.getResources().getDrawable(R.drawable.mine_card_icon);
        drawable1.setBounds(0, 0, (int) getResources().getDimension(R.dimen.x90), (int) getResources().getDimension(R.dimen.x90));
        mineCardTv.setCompoundDrawables(null, drawable1, null, null);
        // The y20 top padding puts space between the tile's top edge and its icon.
        mineCardTv.setPadding(0, (int) getResources().getDimension(R.dimen.y20), 0, 0);

        Drawable drawable2 = activity.getResources().getDrawable(R.drawable.mine_recharge_icon);
        drawable2.setBounds(0, 0, (int) getResources().getDimension(R.dimen.x90), (int) getResources().getDimension(R.dimen.x90));
        mineRechargeTv.setCompoundDrawables(null, drawable2, null, null);
        mineRechargeTv.setPadding(0, (int) getResources().getDimension(R.dimen.y20), 0, 0);

        Drawable drawable3 = activity.getResources().getDrawable(R.drawable.mine_buy_card_icon);
        drawable3.setBounds(0, 0, (int) getResources().getDimension(R.dimen.x90), (int) getResources().getDimension(R.dimen.x90));
        mineBuyCardTv.setCompoundDrawables(null, drawable3, null, null);
        mineBuyCardTv.setPadding(0, (int) getResources().getDimension(R.dimen.y20), 0, 0);

        Drawable drawable4 = activity.getResources().getDrawable(R.drawable.mine_coupon_icon);
        drawable4.setBounds(0, 0, (int) getResources().getDimension(R.dimen.x90), (int) getResources().getDimension(R.dimen.x90));
        mineCouponTv.setCompoundDrawables(null, drawable4, null, null);
        mineCouponTv.setPadding(0, (int) getResources().getDimension(R.dimen.y20), 0, 0);
    }


    private void init() {
        // Pull-to-refresh reruns getData, which itself turns the spinner off at once when nobody
        // is signed in.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        setFuctionView();

        // Captured here, so each rerun of init also resets the baseline that onResume compares
        // against.
        mCustomerId = AppConfig.getTicket();

        if (AccountManager.isLoggedIn()) {
            // Role type "3" differs from other signed-in users only in hiding the fans label and
            // count; both branches fetch the profile and show every row.
            if ("3".equals(AppConfig.getAppUserRoleType())) {
                txtName.setVisibility(View.VISIBLE);
                userQrCodeLay.setVisibility(View.VISIBLE);
                txtFans.setVisibility(View.GONE);
                txtFansCount.setVisibility(View.GONE);
                txtLike.setVisibility(View.VISIBLE);
                txtLikeCount.setVisibility(View.VISIBLE);
                loginBtn.setVisibility(View.GONE);
                // getData only starts an asynchronous request, so the visibility calls that follow
                // run before its result comes back.
                getData();
                rlCollectRow.setVisibility(View.VISIBLE);
                rlCommentRow.setVisibility(View.VISIBLE);
                rlCustomerListRow.setVisibility(View.VISIBLE);
                rlMyReserveRow.setVisibility(View.VISIBLE);
                rlShowRow.setVisibility(View.VISIBLE);
            } else {
                txtName.setVisibility(View.VISIBLE);
                userQrCodeLay.setVisibility(View.VISIBLE);
                txtFans.setVisibility(View.VISIBLE);
                txtFansCount.setVisibility(View.VISIBLE);
                txtLike.setVisibility(View.VISIBLE);
                txtLikeCount.setVisibility(View.VISIBLE);
                loginBtn.setVisibility(View.GONE);
                getData();
                rlCollectRow.setVisibility(View.VISIBLE);
                rlCommentRow.setVisibility(View.VISIBLE);
                rlCustomerListRow.setVisibility(View.VISIBLE);
                rlMyReserveRow.setVisibility(View.VISIBLE);
                rlShowRow.setVisibility(View.VISIBLE);
            }
        } else {
            // Signed out: identity views are hidden, the login button is shown, and both the
            // avatar and the blurred header are reset to their defaults so a previous user's
            // picture is not left on screen.
            txtName.setVisibility(View.GONE);
            userQrCodeLay.setVisibility(View.GONE);
            txtFans.setVisibility(View.GONE);
            txtFansCount.setVisibility(View.GONE);
            txtLike.setVisibility(View.GONE);
            txtLikeCount.setVisibility(View.GONE);
            loginBtn.setVisibility(View.VISIBLE);
            imgHead.setImageResource(R.drawable.common_img_customer_logo_notset);
            ImageLoader2.loadMiddleRounded(getActivity(), "", blurImg, R.drawable.usercenter_header_bg_default);
            // Rows stay visible while signed out; tapping them leads to the login screen through
            // the checks in onClick.
            rlCollectRow.setVisibility(View.VISIBLE);
            rlCommentRow.setVisibility(View.VISIBLE);
            rlCustomerListRow.setVisibility(View.VISIBLE);
            rlMyReserveRow.setVisibility(View.VISIBLE);
            rlShowRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Signed out: the spinner is stopped and no request is made, so a pull-to-refresh ends at
        // once.
        if (!AccountManager.isLoggedIn()) {
            swiperefreshlayout.setRefreshing(false);
            return;
        } else {
            swiperefreshlayout.setRefreshing(true);
        }
        // The ticket is sent as targetId; the same ticket serves as the user id in the extras and
        // the QR code URL elsewhere in this fragment.
        Map<String, String> m = new HashMap<>();
        m.put("targetId", AppConfig.getTicket());
        // The request runs on the IO scheduler and BackResultMapper turns the response into a
        // string map, which is delivered on the main thread so onNext can update views through
        // success.
        api.getMineInfo(RequestParams.buildParams(m))
                .map(new BackResultMapper())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Map<String, String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The toast appears only while the spinner is running, so an error from a
                        // request started without the spinner showing stays silent.
                        if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                            swiperefreshlayout.setRefreshing(false);
                            ToastUtils.showToast(R.string.get_data_exception);
                        }
                    }

                    @Override
                    public void onNext(Map<String, String> stringStringMap) {
                        success(stringStringMap);
                    }
                });
    }


    /**
     * 获取用户二维码
     */
    private void getUserQrCode() {
        // The URL is baseHost plus "customer/getqrcode?" plus "key=value&" for each non-null
        // value, encoded with IdEncoder; with a ticket and no phone it becomes
        // "...getqrcode?appUserId=<encoded>&", trailing ampersand included. HashMap order decides
        // the parameter order.
        StringBuilder url = new StringBuilder();
        url.append(RetrofitClient.baseHost);
        url.append("customer/getqrcode?");
        Map<String, String> m = new HashMap<>();
        m.put("appUserId", AppConfig.getTicket());
        m.put("phone", AppConfig.getPhone());
        for (String k : m.keySet()) {
            String v = m.get(k);
            if (v != null) {
                // Replacing the value of a key already in the map is not a structural change, so
                // this put inside the keySet loop does not throw ConcurrentModificationException.
                m.put(k, IdEncoder.encode(v));
                url.append(k).append("=").append(m.get(k)).append("&");
            }
        }
        // No login check is made here; the QR code layout is hidden while signed out, which keeps
        // this from being reached without a ticket.
        new MyQrCodeDialog(getActivity(), url.toString()).show();
    }

    /**
     * Stops the spinner, saves the profile fields into AppConfig, then fills the views. Any
     * exception is printed and swallowed, so views updated before the failure keep their new
     * values.
     */
    private void success(Map<String, String> stringStringMap) {
        swiperefreshlayout.setRefreshing(false);
        try {
            if (stringStringMap != null) {
                String nickName = stringStringMap.get("nickName");
                String customerImage = stringStringMap.get("customerImage");
                String fansCount = stringStringMap.get("fansCount");
                String followCount = stringStringMap.get("followCount");
                String birthDay = stringStringMap.get("birthDay");
                // onResume reads the name and the image back from AppConfig.
                AppConfig.setBirthDay(birthDay);
                AppConfig.setSex(stringStringMap.get("sex"));
                AppConfig.setNickName(nickName);
                AppConfig.setCustomerImage(customerImage);
                // The name falls back from nickName to name to the anonymous label, and the
                // literal text "null" counts as missing; for example nickName "null" with name
                // "A%20B" shows "A B" after Uri.decode.
                if (nickName == null || nickName.length() <= 0 || "null".equals(nickName)) {
                    String name = stringStringMap.get("name");
                    if (!TextUtils.isEmpty(name) && !"null".equals(name)) {
                        txtName.setText(Uri.decode(name));
                    } else {
                        txtName.setText(getString(R.string.beauty_show_customer_anonymous));
                    }
                } else {
                    // Only a real nickName is kept in shared preferences and as the account name;
                    // the name fallback is shown but not stored.
                    SharedPrefUtils.putValue("customerNickName", nickName);
                    AppConfig.setAccountName(nickName);
                    txtName.setText(Uri.decode(nickName));
                }
                // The placeholder shown while the avatar loads, or if it fails, depends on role:
                // "2" uses the staff icon, "3" the official icon, and any other value the default
                // customer logo.
                String roleType = AppConfig.getAppUserRoleType();
                if ("2".equals(roleType)) {
                    ImageLoader2.loadSmallBordered(customerImage, getActivity(), imgHead, R.drawable.staff_default_icon, R.color.c20, R.dimen.x10);
                } else if ("3".equals(roleType)) {
                    ImageLoader2.loadSmallBordered(customerImage, getActivity(), imgHead, R.drawable.official_icon, R.color.c20, R.dimen.x10);
                } else {
                    ImageLoader2.loadSmallBordered(customerImage, getActivity(), imgHead, R.drawable.common_img_customer_logo_notset, R.color.c20, R.dimen.x10);
                }
                // The same image URL also feeds the blurred header background.
                ImageLoader2.loadMiddleRounded(getActivity(), customerImage, blurImg, R.drawable.usercenter_header_bg_default);
                // followCount goes into the view bound as txtLikeCount; a missing count is passed
                // through to setText as null.
                txtFansCount.setText(fansCount);
                txtLikeCount.setText(followCount);
            } else {
                // A null map means no usable profile, reported with the network error text.
                ToastUtils.showToast(R.string.net_link_exception);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        String ticket = AppConfig.getTicket();
        // True when the tickets differ, with null handled on either side: null then "x" is caught
        // by the second clause, "x" then null by the first, and null then null gives false.
        boolean id = (mCustomerId != null && !mCustomerId.equals(ticket)) || (ticket != null && !ticket.equals(mCustomerId));
        if (id) {
            // A changed ticket reruns init, which captures the new ticket, resets visibility and
            // refetches when signed in.
            init();
        } else {
            // Same account: no request is made; the name and avatar are repainted from AppConfig,
            // which success fills and other screens may also update.
            String cachedNickName = AppConfig.getNickName();
            if (!TextUtils.isEmpty(cachedNickName) && !"null".equals(cachedNickName)) {
                txtName.setText(Uri.decode(cachedNickName));
            }
            String roleType = AppConfig.getAppUserRoleType();
            if ("2".equals(roleType)) {
                ImageLoader2.loadSmallBordered(AppConfig.getCustomerImage(), getActivity(), imgHead, R.drawable.staff_default_icon, R.color.c20, R.dimen.x10);
            } else if ("3".equals(roleType)) {
                ImageLoader2.loadSmallBordered(AppConfig.getCustomerImage(), getActivity(), imgHead, R.drawable.official_icon, R.color.c20, R.dimen.x10);
            } else {
                ImageLoader2.loadSmallBordered(AppConfig.getCustomerImage(), getActivity(), imgHead, R.drawable.common_img_customer_logo_notset, R.color.c20, R.dimen.x10);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, and unregistering stops bus events from reaching a
        // fragment that has no views.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every String posted to the default EventBus; only "focus" triggers a reload and any
     * other value is ignored.
     */
    @Subscribe
    public void onEventMainThread(String event) {
        if ("focus".equals(event)) {
            getData();
        }
    }

    /**
     * Signed in: logs the analytics event and opens the fans list with the ticket as targetId.
     * Signed out: opens login. The other jump methods follow this pattern.
     */
    private void jumpToFans() {
        if (AccountManager.isLoggedIn()) {
            MobclickAgent.onEvent(getActivity(), AppConstant.UMENG_ACTION_MY_FANS.name);
            Intent intent = new Intent(activity, MyFansActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("targetId", AppConfig.getTicket());
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The follow list takes the ticket under the key "fromId", not "targetId" as the fans list
     * does.
     */
    private void jumpToLike() {
        if (AccountManager.isLoggedIn()) {
            MobclickAgent.onEvent(getActivity(), AppConstant.UMENG_ACTION_MY_ATTENTION.name);
            Intent intent = new Intent(activity, MyFollowsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("fromId", AppConfig.getTicket());
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
            startActivity(intent);
        }
    }

    private void jumpToMyComment() {
        if (AccountManager.isLoggedIn()) {
            MobclickAgent.onEvent(getActivity(), AppConstant.UMENG_ACTION_MY_COMMENT.name);
            Intent intent = new Intent(activity, MyCommentActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Unlike the other jump methods, this one logs no analytics event.
     */
    private void jumpToByCard() {
        if (AccountManager.isLoggedIn()) {
            startActivity(new Intent(activity, CardStoreListActivity.class));
        } else {
            Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The avatar opens the profile editor and passes HomePageActivity's class name as
     * "fromActivity".
     */
    private void clickHeadView() {
        if (AccountManager.isLoggedIn()) {
            MobclickAgent.onEvent(getActivity(), AppConstant.UMENG_ACTION_MY_HEAD_SETTING.name);
            Intent intent = new Intent(activity, UserInfoActivity.class);
            intent.putExtra("fromActivity", HomePageActivity.class.getName());
            startActivity(intent);
        } else {
            Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Reached from both the card tile and the recharge tile, which therefore open the same screen.
     */
    private void jumpToMyCard() {
        if (AccountManager.isLoggedIn()) {
            MobclickAgent.onEvent(getActivity(), AppConstant.UMENG_ACTION_MY_CARD.name);
            startActivity(new Intent(activity, MyCardActivity.class));
        } else {
            Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The label and count views share handlers, so tapping either "fans" view opens the same list,
     * and likewise for the follow views.
     */
    @OnClick({R.id.img_head, R.id.user_qr_code_lay, R.id.usercenter_login_btn, R.id.txt_fans_count, R.id.txt_fans, R.id.txt_like,
            R.id.txt_like_count, R.id.mine_card_tv, R.id.mine_recharge_tv, R.id.mine_buy_card_tv, R.id.mine_coupon_tv, R.id.rl_my_reserve_row,
            R.id.rl_customer_list_row, R.id.rl_show_row, R.id.rl_collect_row, R.id.rl_comment_row, R.id.rl_setting_row})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_head:
                clickHeadView();
                break;
            case R.id.user_qr_code_lay:
                getUserQrCode();
                break;
            case R.id.usercenter_login_btn:
                // The login button opens login directly, with no login-state check.
                startActivity(new Intent(activity, LoginAndRegisterActivity.class));
                break;
            case R.id.txt_fans_count:
                jumpToFans();
                break;
            case R.id.txt_fans:
                jumpToFans();
                break;
            case R.id.txt_like_count:
                jumpToLike();
                break;
            case R.id.txt_like:
                jumpToLike();
                break;
            case R.id.mine_card_tv:
                jumpToMyCard();
                break;
            case R.id.mine_recharge_tv:
                jumpToMyCard();
                break;
            case R.id.mine_buy_card_tv:
                jumpToByCard();
                break;
            // Like the jump methods, but inline and with no analytics event.
            case R.id.mine_coupon_tv://优惠券
                if (AccountManager.isLoggedIn()) {
                    startActivity(new Intent(activity, MyCouponActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginAndRegisterActivity.class));
                }
                break;
            case R.id.rl_my_reserve_row:
                if (AccountManager.isLoggedIn()) {
                    MobclickAgent.onEvent(getActivity(), AppConstant.UMENG_ACTION_MY_RESERVE.name);
                    Intent inteMyReserve = new Intent(activity, MyReserveActivity.class);
                    Bundle bundle = new Bundle();
                    // The reserve screen takes the ticket under the key "customerId".
                    bundle.putString("customerId", AppConfig.getTicket());
                    inteMyReserve.putExtras(bundle);
                    startActivity(inteMyReserve);
                } else {
                    Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_customer_list_row:
                if (AccountManager.isLoggedIn()) {
                    MobclickAgent.onEvent(getActivity(), AppConstant.UMENG_ACTION_MY_CONSUMP_LIST.name);
                    startActivity(new Intent(activity, MyOrderListActivity.class));
                } else {
                    Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_show_row:
                // Publishing and collection rows use the same signed-in check inline, each logging
                // its own analytics event first.
                if (AccountManager.isLoggedIn()) {
                    MobclickAgent.onEvent(getActivity(), AppConstant.UMENG_ACTION_MY_PUBLISH.name);
                    Intent inteMyShow = new Intent(activity, MyShowActivityCircle.class);
                    startActivity(inteMyShow);
                } else {

                    Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_collect_row:
                if (AccountManager.isLoggedIn()) {
                    MobclickAgent.onEvent(getActivity(), AppConstant.UMENG_ACTION_MY_COLLECTION.name);
                    Intent intentMyCollect = new Intent(activity, MyCollectionsActivity.class);
                    startActivity(intentMyCollect);
                } else {
                    Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_comment_row:
                jumpToMyComment();
                break;
            // Settings is the only entry with no login check, so it opens whether or not someone
            // is signed in.
            case R.id.rl_setting_row:
                MobclickAgent.onEvent(getActivity(), AppConstant.UMENG_ACTION_MY_SETTING.name);
                Intent inteSetting = new Intent(activity, SettingActivity.class);
                startActivity(inteSetting);
                break;
            default:
                break;
        }
    }

}
