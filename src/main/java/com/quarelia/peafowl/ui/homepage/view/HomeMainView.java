/*
 * A home screen view that inflates a pull-to-refresh list whose header holds an ad slider, four
 * shortcut entries, one hot image, five trend images and a video banner, with recommended stylists
 * as the list rows. getData starts every load: hot works, recommended staff and slides through
 * HomePresenter, hot and trend items through HotAndFashionPresenter, and the local video banner.
 * The success and failure callbacks fill the header views, refill mData in place for the adapter,
 * and cache each trend slot's fields for later clicks. The host must call setHomeCirlleClick
 * before the circle shortcut, hot image or trend images are tapped, because those paths call
 * homeCircleClick directly; onPause and onResume only forward to the ad slider.
 */
package com.quarelia.peafowl.ui.homepage.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.IdEncoder;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.common.util.JsonFileLoader;
import com.quarelia.peafowl.common.view.TabSegmentView;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.homepage.HomeHotAndFashionBean;
import com.quarelia.peafowl.data.model.homepage.RecommendResultBean;
import com.quarelia.peafowl.data.model.homepage.RecommendStaffBean;
import com.quarelia.peafowl.data.model.homepage.SlideBean;
import com.quarelia.peafowl.data.model.homepage.VideoBannerBean;
import com.quarelia.peafowl.ui.common.AdsPageView;
import com.quarelia.peafowl.ui.common.CommonWebViewActivity;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.discover.activity.CircleDetailActivity;
import com.quarelia.peafowl.ui.discover.activity.TrendDetailActivity;
import com.quarelia.peafowl.ui.discover.bean.IntBean;
import com.quarelia.peafowl.ui.homepage.GlideImageLoader;
import com.quarelia.peafowl.ui.homepage.HomeGuideDialog;
import com.quarelia.peafowl.ui.homepage.presenter.HomePresenter;
import com.quarelia.peafowl.ui.homepage.presenter.HotAndFashionPresenter;
import com.quarelia.peafowl.ui.homepage.adapter.StaffRecommendAdapter;
import com.quarelia.peafowl.ui.homepage.contract.HomeHotAndFashionContract;
import com.quarelia.peafowl.ui.homepage.contract.HomePageContract;
import com.quarelia.peafowl.ui.reserve.CustomerReserveActivity;
import com.quarelia.peafowl.ui.salon.SalonAndStaffActivity;
import com.quarelia.peafowl.ui.salon.SalonPositionActivity;
import com.quarelia.peafowl.ui.stylist.activity.StylistIndexActivity;
import com.quarelia.peafowl.ui.vipcard.CardStoreListActivity;
import com.quarelia.peafowl.ui.vipcard.MyCardActivity;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for both presenters and as the listener for the shortcut clicks, tab switches,
 * ad taps and adapter row actions, so every callback lands back in this class.
 */
public class HomeMainView extends LinearLayout implements View.OnClickListener, TabSegmentView.OnTypeItemClickListener, AdsPageView.OnPageClickListener, StaffRecommendAdapter.OnActionClick, HomeHotAndFashionContract.View, HomePageContract.View {

    private Context mContext;
    private LinearLayout mRecommendLay;
    private SwipeRefreshLayout mRefreshLayout;
    private ListView mStaffListView;
    private Banner fashionShowbanner;

    private HomePresenter mPresenter;
    private HotAndFashionPresenter mHotFashionPresenter;
    /**
     * Relation id of the hot image plus one relation id per trend slot; a trend slot is opened
     * only when its id is non-empty.
     */
    private String mHotrelationId,mTrendFristRelationId,mTrendSecondRelationId,mTrendThirdRelationId,mTrendFouthRelationId,mTrendFifthRelationId;
    /**
     * Trend slot fields are indexed 1 to 5 by the item's sortOrder in successHotAndFashion and are
     * read back unchanged in onClick.
     */
    private String mNewImageUrlFirst,mNewImageUrlSecond,mNewImageUrlThird,mNewImageUrlFouth,mNewImageUrlFifht;
    /**
     * Summaries start with a non-null default text so a trend slot has one even before data
     * arrives; the loaded value replaces it as received.
     */
    private String mSummryFirst = "潮流简介",mSummrySecond = "潮流简介",mSummryThird = "潮流简介",mSummryFouth = "潮流简介",mSummryFifht = "潮流简介";
    private String mReadAmountFirst,mReadAmountSecond,mReadAmountThird,mReadAmountFouth,mReadAmountFifht;
    private String mTitleFirst,mTitleSecond,mTitleThird,mTitleFouth,mTitleFifht;
    /**
     * One shared intent field, overwritten on each hot or trend click before starting the
     * activity.
     */
    private Intent mIntent;
    private static final int HOT_STAFF = 0,NEW_STAFF = 1;
    /**
     * Remembers the selected tab so getData and the empty-list branch in successRecommendStaff use
     * the same staff type.
     */
    private int mCurrentStaffType = HOT_STAFF;
    public HomeCircleClick homeCircleClick;

    private StaffRecommendAdapter mRecommendAdapter;
    /**
     * The adapter holds this same list, so it is only cleared and refilled, never replaced; a new
     * list object would leave the adapter showing stale rows.
     */
    private ArrayList<RecommendStaffBean> mData = new ArrayList<>();
    private TextView mDefaultText;
    private HotWorksView mHotWorksView;
    private AdsPageView adsPageView;
    private ImageView imageHot,imageTrendFirst,imageTrendSecond,imageTrendThird,imageTrendFouth,imageTrendFifht;
    /**
     * Stays null until setScrollViewListener is called; onScroll reports nothing while it is null.
     */
    private ScrollListener scrollListener = null;

    public HomeMainView(Context context) {
        super(context);
        this.mContext = context;
        // Both constructors end in the same setup, so code inflation and XML inflation give the
        // same view tree.
        initView();
    }

    public HomeMainView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Presenters are created first and receive this view, so their callbacks come back to the
        // methods below.
        mPresenter = new HomePresenter(this);
        mHotFashionPresenter = new HotAndFashionPresenter(this);
        LayoutInflater.from(mContext).inflate(R.layout.home_staff_list_lay, this, true);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        mStaffListView = (ListView) findViewById(R.id.staff_recomment_list);

        // The header is inflated with no parent and added before setAdapter, the order older
        // ListView versions require for header views.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.fragment_page_home_lv_header, null);
        mStaffListView.addHeaderView(headView);

        mStaffListView.setOnItemClickListener(new ItemClick());

        // The adapter receives the row action listener before being attached, so location, reserve
        // and staff taps reach this class.
        mRecommendAdapter = new StaffRecommendAdapter(mContext, mData);
        mRecommendAdapter.setOnActionClickListener(this);
        mStaffListView.setAdapter(mRecommendAdapter);
        mStaffListView.setOnScrollListener(new ListOnScrollListener());

        // Header widgets are looked up only after the header is added to the list, so their ids
        // can be found from this view.
        initHeadView();
    }

    /**
     * 顶部布局
     */
    private void initHeadView() {

        adsPageView = (AdsPageView) findViewById(R.id.rl_slide);
        // The slider shows its placeholder image until slides arrive through successSlide.
        adsPageView.setVisibleFirst(true);
        adsPageView.setEmptyImage(R.drawable.slide_defalt_icon);
        adsPageView.setOnPageClickListener(this);

        findViewById(R.id.home_salon_lay).setOnClickListener(this);
        findViewById(R.id.home_circle_lay).setOnClickListener(this);
        findViewById(R.id.home_recharge_lay).setOnClickListener(this);
        findViewById(R.id.home_reserve_lay).setOnClickListener(this);

        mHotWorksView = (HotWorksView) findViewById(R.id.hot_works_view);
        imageHot = (ImageView) findViewById(R.id.image_hot);
        imageTrendFirst = (ImageView)findViewById(R.id.trend_first);
        imageTrendSecond = (ImageView)findViewById(R.id.trend_second);
        imageTrendThird = (ImageView)findViewById(R.id.trend_third);
        imageTrendFouth = (ImageView)findViewById(R.id.trend_fourth);
        imageTrendFifht = (ImageView)findViewById(R.id.trend_fifth);
        fashionShowbanner = (Banner)findViewById(R.id.fashion_show);
        // Hot and trend images share onClick, which tells them apart by view id.
        imageHot.setOnClickListener(this);
        imageTrendFirst.setOnClickListener(this);
        imageTrendSecond.setOnClickListener(this);
        imageTrendThird.setOnClickListener(this);
        imageTrendFouth.setOnClickListener(this);
        imageTrendFifht.setOnClickListener(this);

        TabSegmentView tabSegmentView = (TabSegmentView) findViewById(R.id.type_lay);
        // Tab index 0 selects hot staff and index 1 new staff, as handled in onItemClick.
        tabSegmentView.setOnTypeItemClickListener(this);
        mRecommendLay = (LinearLayout) findViewById(R.id.recommend_lay);
        mDefaultText = (TextView) findViewById(R.id.default_text);
    }

    /**
     * Reads video.json through JsonFileLoader, parses it into VideoBannerBean and hands its data
     * list to the banner before starting it. It runs on every getData, so each refresh resets the
     * banner with the same local data.
     */
    public void initVideoData() {
        fashionShowbanner.setImageLoader(new GlideImageLoader());

        String fashionJson = JsonFileLoader.readFile(mContext, "video.json");
        VideoBannerBean videoBean = JsonFileLoader.parseJson(fashionJson, VideoBannerBean.class);

        ArrayList<VideoBannerBean.DataBean> videodata = videoBean.getData();

        fashionShowbanner.setImages(videodata);
        fashionShowbanner.start();
    }

    /**
     * Starts every header and list load. The refresh spinner is stopped only in successSlide and
     * failed, not by the other loads.
     */
    public void getData() {
        mHotWorksView.getData();
        getRecommendData(mCurrentStaffType);
        mPresenter.loadSlides();
        mHotFashionPresenter.loadHotAndFashion();
        initVideoData();
    }

    /**
     * 获取推荐发型师数据
     */
    private void getRecommendData(int type) {
        // Always asks for page 1 of category 39, so only the first page of stylists is ever shown.
        Map<String, String> params = new HashMap<>();
        params.put("baseCategoryId", "39");
        params.put("pageNo", "1");
        // The user id is sent only when a ticket exists, letting anonymous users still get
        // recommendations.
        if (AppConfig.getTicket() != null) {
            params.put("appUserId", AppConfig.getTicket());
        }

        // The new-staff tab adds newer=1; the hot tab sends the base parameters only.
        if (NEW_STAFF == type)
            params.put("newer", "1");

        mPresenter.loadRecommendStaff(params);
    }

    /**
     * linkUrl is a JSON text with url and title. optString gives an empty string for missing keys,
     * so a slide without url does nothing. An empty title falls back to a string resource.
     * Malformed JSON is caught and printed, and no page opens.
     */
    @Override
    public void adsItemClick(String linkUrl) {
        try {
            JSONObject js = new JSONObject(linkUrl);
            String url = js.optString("url");
            if (!url.equals("")) {
                String tempTitle = js.optString("title");
                if (tempTitle.equals("")) {
                    tempTitle = mContext.getResources().getString(R.string.salon_store_active);
                }
                String title = tempTitle;

                Bundle bundle = new Bundle();
                bundle.putString("title",title);
                bundle.putString("url",url);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(mContext,CommonWebViewActivity.class);
                mContext.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logged-in users go to the card store list; anyone else is sent to login instead.
     */
    private void jumpToBuyCard() {
        Intent intent;
        if (AccountManager.isLoggedIn()) {
            intent = new Intent(mContext, CardStoreListActivity.class);
            mContext.startActivity(intent);

        } else {
            intent = new Intent(mContext, LoginAndRegisterActivity.class);
            mContext.startActivity(intent);
        }


    }

    /**
     * The my-card analytics event is recorded only for logged-in users, right before the card page
     * opens; others go to login with no event.
     */
    private void jumpToMyCard() {
        Intent intent;
        if (AccountManager.isLoggedIn()) {
            MobclickAgent.onEvent(mContext, AppConstant.UMENG_ACTION_MY_CARD.name);
            intent = new Intent(mContext, MyCardActivity.class);
            mContext.startActivity(intent);
        } else {
            intent = new Intent(mContext, LoginAndRegisterActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * Static so other screens can reuse it. The reserve event is recorded before the login check,
     * so it counts taps from logged-out users too.
     */
    public static void jumpToReserve(Context mContext) {
        MobclickAgent.onEvent(mContext, AppConstant.UMENG_ACTION_HOMEPAGE_RESERVE.name);
        if (AccountManager.isLoggedIn())
            mContext.startActivity(new Intent(mContext, CustomerReserveActivity.class));
        else {
            Intent loginIntent = new Intent();
            loginIntent.setClass(mContext, LoginAndRegisterActivity.class);
            mContext.startActivity(loginIntent);
        }
    }

    /**
     * Each tap reloads from page 1, even when the same tab is tapped again; indexes other than 0
     * and 1 change nothing.
     */
    @Override
    public void onItemClick(int index) {
        if (index == 0) {
            mCurrentStaffType = HOT_STAFF;
            getRecommendData(mCurrentStaffType);
        } else if (index == 1) {
            mCurrentStaffType = NEW_STAFF;
            getRecommendData(mCurrentStaffType);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_salon_lay: //沙龙
                MobclickAgent.onEvent(mContext,AppConstant.UMENG_ACTION_HOMEPAGE_SALON.name);
                mContext.startActivity(new Intent(mContext, SalonAndStaffActivity.class));
                break;
            case R.id.home_circle_lay: //圈子
                // Throws if the host never called setHomeCirlleClick.
                homeCircleClick.onHomeCircleClick();
                break;
            case R.id.home_recharge_lay://我的卡券
                jumpToMyCard();
                break;
            case R.id.home_reserve_lay://现在预约
                jumpToReserve(mContext);
                break;
            case R.id.image_hot:
                // mHotrelationId stays null until successHotAndFashion has seen a type "0" item,
                // and it is passed as targetId either way.
                mIntent = new Intent(mContext, CircleDetailActivity.class);
                mIntent.putExtra("targetId", mHotrelationId);
                mContext.startActivity(mIntent);

                // Value 0 marks the hot image; trend clicks post 1. One second after the activity
                // starts, CircleEventTask calls the host callback and posts this value.
                IntBean intBean = new IntBean();
                intBean.setValue(0);
                postDelayed(new CircleEventTask(intBean),1000);
                break;
            case R.id.trend_first:
                // Each trend case passes the five fields of its own slot; a slot with no relation
                // id opens nothing.
                startDetailActivity(mTitleFirst,mTrendFristRelationId,mReadAmountFirst,mNewImageUrlFirst,mSummryFirst);
                break;
            case R.id.trend_second:
                startDetailActivity(mTitleSecond,mTrendSecondRelationId,mReadAmountSecond,mNewImageUrlSecond,mSummrySecond);
                break;
            case R.id.trend_third:
                startDetailActivity(mTitleThird,mTrendThirdRelationId,mReadAmountThird,mNewImageUrlThird,mSummryThird);
                break;
            case R.id.trend_fourth:
                startDetailActivity(mTitleFouth,mTrendFouthRelationId,mReadAmountFouth,mNewImageUrlFouth,mSummryFouth);
                break;
            case R.id.trend_fifth:
                startDetailActivity(mTitleFifht,mTrendFifthRelationId,mReadAmountFifht,mNewImageUrlFifht,mSummryFifht);
                break;
            default:
                break;
        }
    }

    @Override
    public void successHotAndFashion(ArrayList<HomeHotAndFashionBean> hotObjects) {
        int hotSize = hotObjects.size();
        for(int i = 0;i<hotSize;i++){
            HomeHotAndFashionBean homeHotAndFashionBean = hotObjects.get(i);
            String type = homeHotAndFashionBean.getType();
            if(type.equals("0")){//热门
                ImageLoader2.loadOriginal(homeHotAndFashionBean.getImgUrl(), mContext, imageHot, R.drawable.hot_default_ico);
                mHotrelationId = homeHotAndFashionBean.getRelationId();
            }else if(type.equals("1")){//潮流分类为1
                int sortOrder = homeHotAndFashionBean.getSortOrder();
                switch (sortOrder){
                    case 1:
                        // The trailing 3 is passed to ImageLoader2 for the transformed middle-size
                        // load, with beauty_img_default as the placeholder.
                        ImageLoader2.loadMiddleTransformed(homeHotAndFashionBean.getImgUrl(), mContext, imageTrendFirst, R.drawable.beauty_img_default,3);
                        mTrendFristRelationId = homeHotAndFashionBean.getRelationId();
                        mNewImageUrlFirst = homeHotAndFashionBean.getNewImageUrl();
                        mSummryFirst = homeHotAndFashionBean.getSummry();
                        mReadAmountFirst = homeHotAndFashionBean.getReadAmount();
                        mTitleFirst = homeHotAndFashionBean.getTitle();
                        break;
                    case 2:
                        ImageLoader2.loadMiddleTransformed(homeHotAndFashionBean.getImgUrl(), mContext, imageTrendSecond, R.drawable.beauty_img_default,3);
                        mTrendSecondRelationId = homeHotAndFashionBean.getRelationId();
                        mNewImageUrlSecond = homeHotAndFashionBean.getNewImageUrl();
                        mSummrySecond = homeHotAndFashionBean.getSummry();
                        mReadAmountSecond = homeHotAndFashionBean.getReadAmount();
                        mTitleSecond = homeHotAndFashionBean.getTitle();
                        break;
                    case 3:
                        ImageLoader2.loadMiddleTransformed(homeHotAndFashionBean.getImgUrl(), mContext, imageTrendThird, R.drawable.beauty_img_default,3);
                        mTrendThirdRelationId = homeHotAndFashionBean.getRelationId();
                        mNewImageUrlThird = homeHotAndFashionBean.getNewImageUrl();
                        mSummryThird = homeHotAndFashionBean.getSummry();
                        mReadAmountThird = homeHotAndFashionBean.getReadAmount();
                        mTitleThird = homeHotAndFashionBean.getTitle();
                        break;
                    case 4:
                        ImageLoader2.loadMiddleTransformed(homeHotAndFashionBean.getImgUrl(), mContext, imageTrendFouth, R.drawable.beauty_img_default,3);
                        mTrendFouthRelationId = homeHotAndFashionBean.getRelationId();
                        mNewImageUrlFouth = homeHotAndFashionBean.getNewImageUrl();
                        mSummryFouth = homeHotAndFashionBean.getSummry();
                        mReadAmountFouth = homeHotAndFashionBean.getReadAmount();
                        mTitleFouth = homeHotAndFashionBean.getTitle();
                        break;
                    case 5:
                        ImageLoader2.loadMiddleTransformed(homeHotAndFashionBean.getImgUrl(), mContext, imageTrendFifht, R.drawable.beauty_img_default,3);
                        mTrendFifthRelationId = homeHotAndFashionBean.getRelationId();
                        mNewImageUrlFifht = homeHotAndFashionBean.getNewImageUrl();
                        mSummryFifht = homeHotAndFashionBean.getSummry();
                        mReadAmountFifht = homeHotAndFashionBean.getReadAmount();
                        mTitleFifht = homeHotAndFashionBean.getTitle();
                        break;

                }
            }
        }

    }

    /**
     * Failure leaves the images and cached slot fields as they were, so earlier data stays
     * clickable.
     */
    @Override
    public void FailedHotAndFashion() {

    }

    public void onPause() {
        adsPageView.onPause();
    }

    public void onResume() {
        adsPageView.onResume();
    }

    @Override
    public void successSlide(BackResult<ArrayList<SlideBean>> result) {
        // Slides are replaced only for a success code with a non-empty list; otherwise the slider
        // keeps what it had.
        if (AppConstant.BACK_CODE_SUCCESS.value.equals(result.getCode())) {
            if (result.getData() != null && result.getData().size() > 0) {
                initSlideData(result.getData());
            }
        }
        // Runs whatever the result code, so the spinner always stops once slides answer.
        mRefreshLayout.setRefreshing(false);

        // The guide shows at most once per stored flag: the cache default true shows it, then the
        // flag is stored false.
        if ((boolean) CacheUtil.get("show_home_guide", true)) {
            ImageView imageView = new ImageView(mContext);
            imageView.setBackgroundResource(R.drawable.home_page_guide);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final HomeGuideDialog homeGuideDialog = new HomeGuideDialog(mContext, imageView);
            homeGuideDialog.show();
            CacheUtil.put("show_home_guide", false);
        }
    }

    private void initSlideData(final ArrayList<SlideBean> list) {
        adsPageView.initAdsData(list);
    }

    @Override
    public void successRecommendStaff(BackResult<RecommendResultBean> result) {
        // Cleared before the code check, so a non-success code or zero total empties the list.
        mData.clear();
        if (AppConstant.BACK_CODE_SUCCESS.value.equals(result.getCode())) {
            RecommendResultBean data = result.getData();
            if (data != null && data.getTotalItems() > 0) {
                mRecommendLay.setVisibility(View.VISIBLE);
                mData.addAll(result.getData().getResult());
            }
        }

        // Visibility is decided after the refill from mData and the tab, overriding the VISIBLE
        // set above: empty hot list hides the section, empty new list shows the section with the
        // default text, and any data shows the list without it.
        mRecommendAdapter.notifyDataSetChanged();
        if (mData.isEmpty() && mCurrentStaffType == HOT_STAFF) {
            mRecommendLay.setVisibility(GONE);
            mDefaultText.setVisibility(GONE);
        } else if (mData.isEmpty() && mCurrentStaffType == NEW_STAFF) {
            mRecommendLay.setVisibility(View.VISIBLE);  //tip展示
            mDefaultText.setVisibility(VISIBLE);
        } else {
            mRecommendLay.setVisibility(View.VISIBLE);
            mDefaultText.setVisibility(View.GONE);
        }
    }

    @Override
    public void failed() {
        mRefreshLayout.setRefreshing(false);
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    public void onLocationClick(RecommendStaffBean bean) {
        String lat = bean.getLat();
        String longitude = bean.getLongitude();
        // Only null or empty coordinates are checked here; both strings are then parsed as doubles.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(longitude)) {
            ToastUtils.showToast(R.string.salon_no_address);
            return;
        }

        // Both coordinates go as doubles; store name and address go as received.
        Intent intent = new Intent(mContext, SalonPositionActivity.class);
        intent.putExtra("lat", Double.parseDouble(lat));
        intent.putExtra("longitude", Double.parseDouble(longitude));
        intent.putExtra("storeName", bean.getStoreName());
        intent.putExtra("address", bean.getAddress());
        mContext.startActivity(intent);
    }

    @Override
    public void onReserveClick(RecommendStaffBean bean) {
        if (AccountManager.isLoggedIn()) {
            // Builds a custom-scheme URI from the raw ids with no encoding, and whichever activity
            // handles that scheme opens it.
            String url = "mgg://customer_reserve?staffAppUserId=" + bean.getStaffAppUserId() + "&storeId=" + bean.getStoreId() + "&staffId=" + bean.getStaffId();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            mContext.startActivity(intent);
        } else {
            Intent loginIntent = new Intent();
            loginIntent.setClass(mContext, LoginAndRegisterActivity.class);
            // The login screen receives the host context's class name under fromActivity.
            loginIntent.putExtra("fromActivity", mContext.getClass().getName());
            mContext.startActivity(loginIntent);
        }

    }

    @Override
    public void onStaffClick(RecommendStaffBean bean) {
        Intent intent;
        // Row actions pass both staffAppUserId and storeId, while a plain row tap in ItemClick
        // passes only staffAppUserId.
        intent = new Intent(mContext, StylistIndexActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("staffAppUserId", bean.getStaffAppUserId());
        bundle.putString("storeId", bean.getStoreId());
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    class ItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //处理header元素占位
            int pos = position - mStaffListView.getHeaderViewsCount();
            // Header rows come first in positions. With one header, position 1 maps to mData index
            // 0, and a tap on the header gives -1 and is skipped.
            if (pos >= 0) {
                RecommendStaffBean bean = mData.get(pos);
                Intent intent;
                intent = new Intent(mContext, StylistIndexActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("staffAppUserId", bean.getStaffAppUserId());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Receives the approximate list scroll offset from ListOnScrollListener.
     */
    public interface ScrollListener {
        public void onScrollChanged(int scrollY);
    }

    public void setScrollViewListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    class ListOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Pull-to-refresh is enabled only when the first position is shown with its top at 0,
            // so upward scrolling inside the list is not taken as a refresh gesture.
            boolean enable = false;
            if (mStaffListView != null && mStaffListView.getChildCount() > 0) {
                boolean firstItemVisible = mStaffListView.getFirstVisiblePosition() == 0;
                boolean topOfFirstItemVisible = mStaffListView.getChildAt(0).getTop() == 0;
                enable = firstItemVisible && topOfFirstItemVisible;
                if (mStaffListView.getChildAt(0)!=null&&scrollListener!=null){
                    // Rough scroll offset handed to the listener as an absolute value. For
                    // example, with a first child height of 1000, firstVisibleItem 0 and a child top of
                    // -120, h is -120 and 120 is reported. Nothing is reported until a listener is
                    // set or while that child is absent.
                    int h =  mStaffListView.getChildAt(0).getHeight()*firstVisibleItem+mStaffListView.getChildAt(0).getTop();
                    scrollListener.onScrollChanged(Math.abs(h));
                }
            }
            // Runs on every scroll callback, including when the list has no children, which leaves
            // refresh disabled.
            mRefreshLayout.setEnabled(enable);
        }
    }

    /**
     * Must be set before the circle shortcut, hot image or trend images are tapped, since those
     * paths call it without a check.
     */
    public void setHomeCirlleClick(HomeCircleClick clickevent){
        homeCircleClick = clickevent;
    }

    public interface  HomeCircleClick{
        public void onHomeCircleClick();
    }

    /**
     * Nothing happens when relationId is null or empty. Otherwise the detail page gets a URL built
     * from RetrofitClient.baseHost, the details path and the id encoded by IdEncoder, plus the raw
     * id and the slot's title, read amount, image and summary.
     */
    public void startDetailActivity(String title,String relationId,String readAmount,String imageUrl,String summry){
        if(!TextUtils.isEmpty(relationId)){
            mIntent = new Intent(mContext,TrendDetailActivity.class);
            mIntent.putExtra("title",title);
            mIntent.putExtra("url", RetrofitClient.baseHost+"news/html/details?id="+ IdEncoder.encode(relationId));
            mIntent.putExtra("newsId",relationId);
            mIntent.putExtra("readAmount",readAmount);
            mIntent.putExtra("imageUrl",imageUrl);
            mIntent.putExtra("summry",summry);
            mContext.startActivity(mIntent);

            IntBean intBean = new IntBean();
            intBean.setValue(1);
            // A delay of 1000 ms, as for the hot image, but with value 1.
            postDelayed(new CircleEventTask(intBean),1000);
        }
    }

    /**
     * Posted with postDelayed, so it runs later on the thread that handles this view's messages.
     */
    class  CircleEventTask implements Runnable{
        private IntBean circleEvent;
        public CircleEventTask(IntBean bean){
            this.circleEvent = bean;
        }
        @Override
        public void run() {
            // The host callback runs first, then the IntBean is posted on the default EventBus for
            // any subscriber.
            homeCircleClick.onHomeCircleClick();
            EventBus.getDefault().post(circleEvent);
        }
    }
}
