/*
 * Stylist home page with a collapsing header, follow, message and reserve actions, and two tabs.
 * onCreate binds views, installs the toolbar-collapse listener and the scroll-to-bottom forwarder,
 * reads staffAppUserId and storeId from the extras, and requests the stylist's info.
 * successStaffInfo stores the bean, builds the home tab and fills the header. Most actions wait
 * for that bean and do nothing while it is still null. The tabs swap fragments through
 * replaceFragment, which hides and shows them instead of removing them. Follow taps go through
 * FollowManager, and only its callbacks update isFollowed, the label and the fan count.
 * Reservation reads the home fragment's current page index.
 */
package com.quarelia.peafowl.ui.stylist.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.mobileim.YWIMKit;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.FollowManager;
import com.quarelia.peafowl.common.FollowOptCallBack;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.ali_im.LoginSampleHelper;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.stylist.StaffInfoBean;
import com.quarelia.peafowl.ui.common.MyScrollview;
import com.quarelia.peafowl.ui.common.activity.BaseActivity;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.salon.ImageShowDialog;
import com.quarelia.peafowl.ui.stylist.contract.StylistContract;
import com.quarelia.peafowl.ui.stylist.fragment.StaffHomeFragment;
import com.quarelia.peafowl.ui.stylist.fragment.StaffStatusFragment;
import com.quarelia.peafowl.ui.stylist.info.StylistPresenter;
import com.quarelia.peafowl.ui.works.model.WorksBean;

import java.util.HashMap;
import java.util.Map;

public class StylistIndexActivity extends BaseActivity implements FollowOptCallBack, StylistContract.View {
    public StylistPresenter presenter;
    @BindView(R.id.dynamic_number)
    TextView dynamicNumber;
    @BindView(R.id.blur_img)
    ImageView blurImg;
    @BindView(R.id.collapsing_tool_bar_test_ctl)
    CollapsingToolbarLayout collapsingToolBarTestCtl;
    @BindView(R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.scrollview)
    CoordinatorLayout scrollview;
    @BindView(R.id.myMainScrollView)
    MyScrollview myMainScrollView;
    @BindView(R.id.buttom)
    LinearLayout buttom;
    @BindView(R.id.id_appbarlayout)
    AppBarLayout idAppbarlayout;
    @BindView(R.id.staff_homepage)
    RelativeLayout staffHomepage;
    @BindView(R.id.cotainer)
    RelativeLayout cotainer;
    @BindView(R.id.staff_icon)
    ImageView staffIcon;
    @BindView(R.id.staff_tag)
    ImageView staffTag;
    @BindView(R.id.staff_pic)
    RelativeLayout staffPic;
    @BindView(R.id.staff_name)
    TextView staffName;
    @BindView(R.id.fans_number)
    TextView fansNumber;
    @BindView(R.id.focus_status)
    TextView focusStatus;
    @BindView(R.id.follow_number)
    TextView followNumber;
    @BindView(R.id.works_number)
    TextView worksNumber;
    @BindView(R.id.reservation_number)
    TextView reservationNumber;
    @BindView(R.id.staff_message)
    TextView staffMessage;
    @BindView(R.id.staff_reserve)
    TextView staffReserve;
    @BindView(R.id.head)
    LinearLayout head;
    @BindView(R.id.fragment_content)
    FrameLayout fragmentContent;
    @BindView(R.id.staff_head)
    RelativeLayout staffHead;
    @BindView(R.id.staff_homepage_line)
    TextView staffHomepageLine;
    @BindView(R.id.staff_status)
    RelativeLayout staffStatus;
    @BindView(R.id.staff_status_line)
    TextView staffStatusLine;
    @BindView(R.id.rl_focus_status)
    RelativeLayout rlFocusStatus;
    @BindView(R.id.staff_title)
    RelativeLayout staffTitle;
    @BindView(R.id.staff_title_text)
    TextView staffTitleText;
    @BindView(R.id.common_btn_go_back)
    RelativeLayout commonBtnGoBack;
    @BindView(R.id.back_icon)
    ImageView backIcon;

    /**
     * One handler for every clickable view; the two back controls both close the activity.
     */
    @OnClick({R.id.common_btn_go_back, R.id.focus_status, R.id.staff_homepage, R.id.staff_status, R.id.staff_message, R.id.staff_reserve, R.id.staff_icon, R.id.back_icon})
    void click(View view) {
        switch (view.getId()) {
            case R.id.common_btn_go_back:
            case R.id.back_icon:
                finish();
                break;
            case R.id.staff_icon:
                // With no bean or no photo URL, a tap on the avatar does nothing.
                if (staffInfo == null || staffInfo.getStaffPhoto() == null || staffInfo.getStaffPhoto().isEmpty()) {

                } else {
                    // The dialog takes an array, so the single avatar URL is wrapped and shown at
                    // index 0.
                    String[] mImages = {staffInfo.getStaffPhoto()};
                    ImageShowDialog dialog = new ImageShowDialog(this, mImages);
                    dialog.setCurrentLocation(0);
                    dialog.show();
                }
                break;
            case R.id.focus_status:
                if (staffInfo != null) {
                    // A new manager is made per tap, with this activity receiving its add and
                    // cancel callbacks.
                    FollowManager followManager = new FollowManager(this, this);
                    // The local flag, the label and the fan count change only in
                    // addFollowCallBack or canelFollowCallBack.
                    if (isFollowed) {
                        followManager.cancelFollow(AppConfig.getTicket(), staffInfo.getCustomerAppUserId(), AppConstant.FANS_TYPE_STYLIST.value, "staff");

                    } else {
                        followManager.addFollow(AppConfig.getTicket(), staffInfo.getCustomerAppUserId(), AppConstant.FANS_TYPE_STYLIST.value, "staff");
                    }
                }
                break;
            case R.id.staff_homepage:
                // initHomeFragment does nothing until the bean has loaded, yet the tab indicators
                // below still switch. Later taps reuse the stored fragment.
                if (mStaffHomeFragment == null) {
                    initHomeFragment();
                } else {
                    replaceFragment(mStaffHomeFragment);
                }

                staffHomepageLine.setVisibility(View.VISIBLE);
                staffStatusLine.setVisibility(View.INVISIBLE);

                // The message and reserve bar belongs to the home tab only; the status tab hides
                // it.
                buttom.setVisibility(View.VISIBLE);
                break;
            case R.id.staff_status:
                if (staffInfo != null) {
                    // The status fragment is built once, with the user id and blog count as
                    // arguments, and reused afterwards. Taps before the bean arrives are ignored.
                    if (mStaffStatusFragment == null) {
                        mStaffStatusFragment = new StaffStatusFragment();
                        Bundle fragmentBundle = new Bundle();
                        fragmentBundle.putString("customerAppUserId", staffInfo.getCustomerAppUserId());
                        fragmentBundle.putString("blogCount", staffInfo.getBlogCount());
                        mStaffStatusFragment.setArguments(fragmentBundle);
                    }
                    replaceFragment(mStaffStatusFragment);
                    staffHomepageLine.setVisibility(View.INVISIBLE);
                    staffStatusLine.setVisibility(View.VISIBLE);
                    buttom.setVisibility(View.GONE);
                }
                break;
            case R.id.staff_message:
                sendMessage();
                break;
            case R.id.staff_reserve:
                jumpToReserve();
                break;
            default:
                break;
        }
    }

    private StaffHomeFragment mStaffHomeFragment;
    private StaffStatusFragment mStaffStatusFragment;
    private StaffInfoBean staffInfo;
    /**
     * Pixel size for the "+" sign in the not-followed label, filled by initResource.
     */
    private int px52;
    /**
     * Taken from the extras; used both for the info request and in the reservation link.
     */
    private String staffAppUserId;
    /**
     * Starts from the server's flag in successStaffInfo, then is flipped only by the follow
     * callbacks.
     */
    private boolean isFollowed;
    /**
     * Fallback display name read from resources in onCreate.
     */
    private String defaltName;
    private String storeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stylist_index_lay);
        ButterKnife.bind(this);

        initState();
        defaltName = getResources().getString(R.string.beauty_show_customer_anonymous);
        setScrollViewScroll();
        initResource();
        initData();
    }

    /**
     * Passes the whole bean to the home fragment as a serializable argument and shows it at once.
     */
    private void initHomeFragment() {
        if (staffInfo != null) {
            mStaffHomeFragment = new StaffHomeFragment();
            Bundle fragmentBundle = new Bundle();
            fragmentBundle.putSerializable("StaffInfoBean", staffInfo);
            mStaffHomeFragment.setArguments(fragmentBundle);
            replaceFragment(mStaffHomeFragment);
        }
    }

    /**
     * The fragment currently visible, which replaceFragment hides before showing another.
     */
    private Fragment currentFragment;

    /**
     * Fragments are hidden rather than removed, so each keeps its state across tab switches. A
     * fragment not yet added is put into the content frame. commitAllowingStateLoss avoids an
     * exception if this runs after state is saved, though the change may then be lost on restore.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fm.beginTransaction();
        if (currentFragment != null) {
            beginTransaction.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            beginTransaction.show(fragment);
        } else {
            beginTransaction.add(R.id.fragment_content, fragment);
        }
        currentFragment = fragment;
        beginTransaction.commitAllowingStateLoss();
    }

    private enum CollapsingToolbarLayoutState {
        EXPANDED, //状态1
        COLLAPSED, //状态2
        INTERNEDIATE//状态3
    }

    /**
     * Last known header state, compared in the offset listener so views change only on
     * transitions, not on every scroll pixel.
     */
    private CollapsingToolbarLayoutState state;


    private void initState() {
        state = CollapsingToolbarLayoutState.EXPANDED;
        //状 态 1（默认状态）
        //确定状态的方式
        //通过界面滚动偏移.某种程度上也算是1-3的中间状态了..
        //verticalOffset :当前滚动距离.(偏移位置)
        idAppbarlayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // With a total scroll range of 300, an offset of 0 means expanded: the title is
                // hidden and the toolbar is transparent. An offset of -300 or beyond means
                // collapsed: the title shows and the toolbar turns solid. An offset such as -150
                // is intermediate, where only the state changes, so the header keeps the look of
                // the state it came from.
                if (verticalOffset == 0) {
                    if (state != CollapsingToolbarLayoutState.EXPANDED) {
                        //修改状态标记为展开
                        state = CollapsingToolbarLayoutState.EXPANDED;
                        staffTitleText.setVisibility(View.GONE);
                        tbToolbar.setBackgroundResource(R.color.transparent_color);
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {

                    if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                        staffTitleText.setVisibility(View.VISIBLE);
                        tbToolbar.setBackgroundResource(R.color.c1);
                        //修改状态标记为折叠
                        state = CollapsingToolbarLayoutState.COLLAPSED;
                    }
                } else {
                    if (state != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        if (state == CollapsingToolbarLayoutState.COLLAPSED) {
                            staffTitleText.setVisibility(View.VISIBLE);
                            tbToolbar.setBackgroundResource(R.color.c1);
                        }
                        //修改状态标记为中间
                        state = CollapsingToolbarLayoutState.INTERNEDIATE;
                    }
                }
            }
        });
    }

    /**
     * Chat needs the loaded bean and a logged-in user; logged-out users are sent to the login
     * screen.
     */
    private void sendMessage() {
        if (staffInfo != null){
            if (AccountManager.isLoggedIn()) {
                startAliIm(staffInfo.getStaffAppUserId());
            } else {
                startActivity(new Intent(this, LoginAndRegisterActivity.class));
            }
        }
    }

    private void startAliIm(String staffUserId) {
        // The chat target is the staff app user id with "_1" appended, e.g. "123" becomes "123_1".
        String userId = staffUserId + "_1";
        YWIMKit ywimKit = LoginSampleHelper.getInstance().getIMKit();
        // If the chat kit is not available, the tap does nothing.
        if (ywimKit != null) {
            Intent intent = ywimKit.getChattingActivityIntent(userId, "YOUR_ALI_IM_APP_KEY");
            startActivity(intent);

        }
    }

    /**
     * The link is not opened when the logged-in user's ticket equals the stylist's customer id,
     * i.e. on one's own page. A non-null bean means initHomeFragment already ran in
     * successStaffInfo, so mStaffHomeFragment exists here.
     */
    private void jumpToReserve() {
        if (staffInfo != null){
            if (AccountManager.isLoggedIn()) {
                if (!AppConfig.getTicket().equals(staffInfo.getCustomerAppUserId())) {
                    // The home fragment's current page chooses the store card, so the index must
                    // fall inside the store card list.
                    int index = mStaffHomeFragment.getCurrentItem();
                    StaffInfoBean.StoreCardListBean infoBean = (StaffInfoBean.StoreCardListBean) staffInfo.getStoreCardList().get(index);
                    String staffId = infoBean.getStaffId();
                    String url = "mgg://customer_reserve?staffAppUserId=" + staffAppUserId +"&storeId=" + infoBean.getStoreId() + "&staffId=" + staffId;
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }

            } else {
                startActivity(new Intent(this, LoginAndRegisterActivity.class));
            }
        }
    }
    private void initResource() {
        // getDimension returns pixels as a float; the cast truncates it.
        px52 = (int) getResources().getDimension(R.dimen.x52);
        staffAppUserId = getIntent().getExtras().getString("staffAppUserId");
        storeId = getIntent().getExtras().getString("storeId");
        // Must exist before initData, which calls it right after.
        presenter = new StylistPresenter(this, this);
    }

    /**
     * appUserId is sent only when a ticket exists, and storeId only when the extras supplied one.
     */
    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("staffAppUserId", staffAppUserId);
        if (!TextUtils.isEmpty(AppConfig.getTicket())) {
            map.put("appUserId", AppConfig.getTicket());
        }
        if (!TextUtils.isEmpty(storeId)) {
            map.put("storeId", storeId);
        }
        presenter.loadStylistInfo(map);
    }

    @Override
    public void successStaffInfo(StaffInfoBean staffInfo) {
        if (null != staffInfo) {
            this.staffInfo = staffInfo;
            initHomeFragment();
            String nickName = Uri.decode(this.staffInfo.getNickName());
            ImageLoader2.loadSmallBordered(this.staffInfo.getStaffPhoto(), this, staffIcon,
                    R.drawable.staff_default_icon, R.color.c20, R.dimen.x8);
            // Name order: the decoded nickname, then the decoded staff name, then the default
            // name. The staff name is skipped when it is empty or the literal text "null". Both
            // the header and the collapsed title get the same value.
            if (!TextUtils.isEmpty(nickName)) {
                staffName.setText(nickName);
                staffTitleText.setText(nickName);
            } else {
                String staffName2 = Uri.decode(this.staffInfo.getStaffName());
                if (TextUtils.isEmpty(staffName2) || "null".equals(staffName2)) {
                    staffName.setText(defaltName);
                    staffTitleText.setText(defaltName);
                } else {
                    staffName.setText(staffName2);
                    staffTitleText.setText(staffName2);
                }
            }
            // The counts arrive as strings, and a null count leaves the layout's own text in
            // place.
            if (this.staffInfo.getFansCount() != null) {
                fansNumber.setText(this.staffInfo.getFansCount());
            }
            if (this.staffInfo.getFollowCount() != null) {
                followNumber.setText(this.staffInfo.getFollowCount());
            }
            if (this.staffInfo.getReserveCount() != null) {
                reservationNumber.setText(this.staffInfo.getReserveCount());
            }
            if (this.staffInfo.getWorksCount() != null) {
                worksNumber.setText(this.staffInfo.getWorksCount());
            }
            if (this.staffInfo.getBlogCount() != null) {
                dynamicNumber.setText(this.staffInfo.getBlogCount());
            }
            // The follow row shows only when the bean allows it. It is hidden again when the
            // logged-in user's ticket equals the stylist's customer id, so users cannot follow
            // themselves.
            boolean isShowFollow = this.staffInfo.isShowFollowBtn();
            if (isShowFollow) {
                rlFocusStatus.setVisibility(View.VISIBLE);
                isFollowed = this.staffInfo.getIsFollowed();
                setFocusStatusTv(isFollowed);
            } else {
                rlFocusStatus.setVisibility(View.GONE);
            }
            String customerAppUserId = this.staffInfo.getCustomerAppUserId();
            if (AccountManager.isLoggedIn()) {
                if (AppConfig.getTicket().equals(customerAppUserId)) {
                    rlFocusStatus.setVisibility(View.GONE);
                }
            }

        } else {
            ToastUtils.showToast(R.string.system_isbusy);
        }

    }

    @Override
    public void success(Pager<WorksBean> pagerList) {

    }

    @Override
    public void failed() {
        //获取数据失败
    }

    @Override
    public void netWorkError() {
    }


    //处理关注和取消关注
    private void setFocusStatusTv(boolean isFollowed) {
        // The not-followed label's first character, the "+", is drawn at px52. The span covers
        // range 0 to 1 only.
        if (isFollowed) {
            focusStatus.setText("已关注");
        } else {
            SpannableString ss = new SpannableString("+ 关注");
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(px52);
            ss.setSpan(ass, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            focusStatus.setText(ss);
        }
    }

    @Override
    public void addFollowCallBack() {
        // The new fan count comes from parsing the displayed text, so "12" becomes "13". The text
        // must be a plain integer, or parseInt throws NumberFormatException.
        isFollowed = true;
        setFocusStatusTv(true);
        int fansCount = Integer.parseInt(fansNumber.getText().toString()) + 1;
        fansNumber.setText(fansCount + "");

    }

    @Override
    public void canelFollowCallBack() {
        // Mirrors the follow callback, so a displayed "13" becomes "12".
        isFollowed = false;
        setFocusStatusTv(false);
        int fansCount = Integer.parseInt(fansNumber.getText().toString()) - 1;
        fansNumber.setText(fansCount + "");
    }


    /**
     * Must be set through setmScrollBottom before the scroll view reaches its bottom, because the
     * forwarding listener calls it directly.
     */
    private ScrollBottom mScrollBottom;

    public interface ScrollBottom {
        void onScrollBottom();
    }

    /**
     * Forwards the scroll view's bottom event to whichever ScrollBottom was registered last.
     */
    private void setScrollViewScroll() {
        myMainScrollView.registerOnScrollViewScrollToBottom(new MyScrollview.OnScrollBottomListener() {
            @Override
            public void srollToBottom() {
                mScrollBottom.onScrollBottom();
            }
        });
    }

    public void setmScrollBottom(ScrollBottom mScrollBottom) {
        this.mScrollBottom = mScrollBottom;
    }

    /**
     * Gives code outside the activity access to the main scroll view.
     */
    public MyScrollview getScrollview() {
        return myMainScrollView;
    }

}
