/*
 * Shows one salon's detail screen, with a header (main image, name, phone, address with a map
 * icon, service price, follow state) and two tabbed lists, one of stylists and one of store
 * activities. onCreate reads the salon id, and getSalonData asks SalonPresenter for the detail,
 * the first stylist page and the activity list. The answers come back through the
 * SalonContract.View callbacks, which fill the views and the shared lists. Stylist paging state
 * (fansCurrPage, toLoadByFans, mPositionId) is shared by the scroll listener, the staff filter
 * callback and successStylist. The detail result also builds the filter groups and supplies the
 * coordinates used by the map jump. Follow changes go through FollowManager, which reports back
 * through FollowOptCallBack, and those callbacks post EventBus events.
 */
package com.quarelia.peafowl.ui.salon;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.DeviceInfo;
import com.quarelia.peafowl.common.FollowManager;
import com.quarelia.peafowl.common.FollowOptCallBack;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.reserve.BrandBean;
import com.quarelia.peafowl.data.model.reserve.ChooseStylistBean;
import com.quarelia.peafowl.data.model.salon.SalonBean;
import com.quarelia.peafowl.data.model.salon.SalonDetailBean;
import com.quarelia.peafowl.data.model.salon.StaffTypeInfoBean;
import com.quarelia.peafowl.thridpart.view.ListViewForScrollView;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.common.CommonWebViewActivity;
import com.quarelia.peafowl.ui.common.view.ComplexFilterView;
import com.quarelia.peafowl.ui.common.view.StickyScrollView;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.salon.adapter.ActionAdapter;
import com.quarelia.peafowl.ui.salon.contract.SalonContract;
import com.quarelia.peafowl.ui.salon.presenter.SalonPresenter;
import com.quarelia.peafowl.ui.search.adapter.StylistLstAdapter;
import com.quarelia.peafowl.ui.stylist.activity.StylistIndexActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view, as the click handler for the header and the tabs, as the
 * follow-result listener, and as the staff filter's item listener.
 */
public class SalonDetailActivity extends CommonNavActivity implements
        View.OnClickListener, FollowOptCallBack, ComplexFilterView.OnTypeItemClickListener, SalonContract.View {

    private ListViewForScrollView staffListView;
    private RelativeLayout mLlAction;
    private ListViewForScrollView mLstSalonActionIcon;
    private TextView mTxtAction;//action的标题
    private TextView mTxtActionLine;//action的下边的线
    private TextView mTxtStylistLine;//stylist的下边的线
    private RelativeLayout mLlTel;
    private RelativeLayout mRlStaffActionDefaltInfo;//暂无信息
    private RelativeLayout stylistDefaltIcon;
    private StylistLstAdapter stylistAdapter;

    /**
     * Holds the accumulated stylist pages shown by staffListView; it stays null until the first
     * non-empty page arrives, and item clicks index into it by list position.
     */
    private ArrayList<ChooseStylistBean> stylistByFansBeans;
    /**
     * Paging stays enabled until a page comes back empty; a filter selection turns it back on.
     */
    private boolean toLoadByFans = true;
    /**
     * One-based page number sent as pageNo; the filter callback resets it to 1, and each idle
     * scroll adds one.
     */
    private int fansCurrPage = 1;

    private ImageView salonMainImgView;
    private TextView storeNameView;
    private String storeName;
    private TextView telNumView;
    private TextView addressView;
    private String address;
    private TextView mFocusTv;
    private boolean isFocus;
    private String storePhone;

    private String salonId;
    private ActionAdapter actionAdapter;
    private ArrayList<Map<String, String>> datasAction;
    private TextView salonServerPrice;
    private TextView mCoverStaff;
    private ComplexFilterView mFilterTypeStaff;
    private String[] mTypeNameArray;
    /**
     * Maps a type name to its groups of filter entries, where each entry is a map with the keys
     * name, isSelected, category_name and positionId; only the key mTypeNameArray[0] is ever
     * filled.
     */
    private HashMap<String, ArrayList<ArrayList<HashMap<String, String>>>> mStaffTypeMap;
    /**
     * Measures the selected filter label at the x54 text size so the stylist tab underline can be
     * sized to fit it.
     */
    private Paint mPaint;
    /**
     * The stylist underline's own layout params object, changed in place and set back on the view
     * in onTypeItemClick.
     */
    private ViewGroup.LayoutParams mLayoutParams;
    private int mDevicesWidth;
    /**
     * Position filter for stylist requests; null means no filter, and the "all" entry sets it to
     * an empty string.
     */
    private String mPositionId;
    private SalonPresenter presenter;
    /**
     * A value of 0.0 means no usable coordinate, and jumpToStoreLocation then refuses to open the
     * map.
     */
    private Double mLongitude = 0.0;
    private Double mLat = 0.0;
    /**
     * Image value from the detail result, passed unchanged to SalonEnvironmentActivity when the
     * main image is tapped.
     */
    private String environImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.salon_detail);
        setTitleContent(getResources().getString(R.string.salon_detail_txt_title));
        showGoBackButton();
        // Views are bound before any request is sent, because the presenter callbacks write
        // straight into them.
        initView();
        salonId = getIntent().getStringExtra("salonId");
        // The presenter must exist, and salonId must be read, before getSalonData, which uses
        // both.
        presenter = new SalonPresenter(this, this);
        getSalonData();
    }

    /**
     * Sends three independent requests: the salon detail, the first stylist page ordered by "pop"
     * with no position filter, and the activity list. retry calls this again, and that stylist
     * request then uses the current fansCurrPage.
     */
    private void getSalonData() {
        Map<String, String> params = new HashMap<>();
        params.put("storeId", salonId);
        // customerId is sent only when a ticket exists, so logged-out users still get the detail,
        // with no follow state tied to them.
        if (!TextUtils.isEmpty(AppConfig.getTicket())){
            params.put("customerId", AppConfig.getTicket());
        }
        presenter.loadSalonDetail(params);
        reqStylistData(fansCurrPage, "pop", null);
        Map<String, String> actionParams = new HashMap<>();
        actionParams.put("id", salonId);
        presenter.loadSalonActions(actionParams);
    }

    /**
     * A page size of 100 means most salons fit on one page. positionId is left out when it is null
     * but sent when it is empty, so the "all" filter entry sends positionId with an empty value.
     */
    private void reqStylistData(int pageNo, String orderBy, String positionId) {
        Map<String, String> params = new HashMap<>();
        params.put("storeId", salonId);
        params.put("pageSize", "100");
        params.put("pageNo", "" + pageNo);
        params.put("orderBy", orderBy);
        if (positionId != null) {
            params.put("positionId", positionId);
        }
        presenter.loadStylists(params);
    }

    private void initView() {
        initStatusView();
        StickyScrollView stickyScrollView = (StickyScrollView) findViewById(R.id.salon_layout_detail_scrollview);
        // Together with the focus settings below, this keeps the outer scroll view at the top and
        // lets it take focus before the nested lists do.
        stickyScrollView.smoothScrollTo(0, 0);
        stickyScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        stickyScrollView.setFocusable(true);
        stickyScrollView.setFocusableInTouchMode(true);
        staffListView = (ListViewForScrollView) findViewById(R.id.artisan_list);//技师
        staffListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Every change to the idle state while paging is on asks for the next page with
                // the current position filter, whether or not the user reached the end. Paging
                // stops only when successStylist gets an empty page.
                if (toLoadByFans && scrollState == SCROLL_STATE_IDLE) {
                    fansCurrPage += 1;
                    reqStylistData(fansCurrPage, "pop", mPositionId);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        staffListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(SalonDetailActivity.this, StylistIndexActivity.class);
                Bundle b = new Bundle();
                // The click position maps directly into stylistByFansBeans, which is the adapter's
                // data, so the opened stylist is the row that was tapped.
                b.putString("storeId", stylistByFansBeans.get(position).getStoreId());
                b.putString("staffAppUserId", stylistByFansBeans.get(position).getStaffAppUserId());
                i.putExtras(b);
                startActivity(i);
            }
        });

        salonMainImgView = (ImageView) findViewById(R.id.salon_detail_img_salon);
        mFocusTv = (TextView) findViewById(R.id.salon_detail_img_focus);
        mFocusTv.setOnClickListener(this);
        storeNameView = (TextView) findViewById(R.id.salon_name);
        telNumView = (TextView) findViewById(R.id.salon_detail_txt_tel);
        addressView = (TextView) findViewById(R.id.salon_detail_txt_addr);
        mLstSalonActionIcon = (ListViewForScrollView) findViewById(R.id.lst_for_scroll_view_salon_active);
        addressView.setOnClickListener(this);

        mLlAction = (RelativeLayout) findViewById(R.id.salon_layout_index_click_action);
        mLlAction.setOnClickListener(this);
        mTxtStylistLine = (TextView) findViewById(R.id.salon_index_nav_bg_stylist);
        mTxtAction = (TextView) findViewById(R.id.salon_index_nav_txt_action);
        mTxtActionLine = (TextView) findViewById(R.id.salon_index_nav_bg_action);
        mLlTel = (RelativeLayout) findViewById(R.id.salon_detail_layout_tel);
        mLlTel.setOnClickListener(this);

        mRlStaffActionDefaltInfo = (RelativeLayout) findViewById(R.id.rl_salon_active_defalt_info);
        // The empty-activity view starts hidden; it is shown only when the activity tab is chosen
        // with no data.
        mRlStaffActionDefaltInfo.setVisibility(View.GONE);
        stylistDefaltIcon = (RelativeLayout) findViewById(R.id.rl_stylist_defalt_icon);
        salonServerPrice = (TextView) findViewById(R.id.salon_server_price);
        mCoverStaff = (TextView) findViewById(R.id.cover_staff);
        // The cover is shown only while the activity tab is active; tapping it returns to the
        // stylist tab and resets the filter's state by passing "1".
        mCoverStaff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCoverStaff.setVisibility(View.GONE);
                mFilterTypeStaff.setSelected0("1");
                showStylist();
            }
        });
        mFilterTypeStaff = (ComplexFilterView) findViewById(R.id.filter_type_staff);
        initFilterTypeStaff();

        // Measuring needs the same text size as the filter label to give a matching underline
        // width.
        mPaint = new Paint();
        mPaint.setTextSize(getResources().getDimension(R.dimen.x54));
        mLayoutParams = mTxtStylistLine.getLayoutParams();
        mDevicesWidth = DeviceInfo.getScreenWidth();
    }

    /**
     * Starts the filter with a single type name ("all") and an empty map; setFilterType later
     * fills that entry from the detail result.
     */
    private void initFilterTypeStaff() {
        mTypeNameArray = new String[]{getResources().getString(R.string.stylist_all)};
        mStaffTypeMap = new HashMap<>();
        mFilterTypeStaff.initResource(mTypeNameArray, mStaffTypeMap);
        mFilterTypeStaff.setOnTypeItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("沙龙详情界面");
    }

    @Override
    public void addFollowCallBack() {
        String pos = getIntent().getStringExtra("pos");
        if (!TextUtils.isEmpty(pos) && "2".equals(pos)) {
            EventBus.getDefault().post(2);
        }
        EventBus.getDefault().post("focus");
    }

    @Override
    public void canelFollowCallBack() {
        String pos = getIntent().getStringExtra("pos");
        if (!TextUtils.isEmpty(pos) && "2".equals(pos)) {
            EventBus.getDefault().post(2);
        }
        EventBus.getDefault().post("focus");
    }

    @Override
    public void successSalonList(Pager<SalonBean> result) {

    }

    @Override
    public void successStylist(Pager<ChooseStylistBean> result) {
        // Starts from the empty state and switches to the list only when the page holds stylists;
        // a null result leaves the empty state showing.
        stylistDefaltIcon.setVisibility(View.VISIBLE);//暂无信息
        staffListView.setVisibility(View.GONE);//技师列表
        if (result != null ) {
            ArrayList<ChooseStylistBean> list = result.getResult();
            if (list != null && list.size() > 0) {
                stylistDefaltIcon.setVisibility(View.GONE);//暂无信息
                staffListView.setVisibility(View.VISIBLE);//技师列表
                // The first non-empty page creates the list and the adapter. Later pages append,
                // unless fansCurrPage is 1 (a new filter or the first page again), in which case
                // the old stylists are cleared before the new ones are added.
                if (stylistByFansBeans == null) {
                    stylistByFansBeans = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        stylistByFansBeans.add(list.get(i));
                    }
                    stylistAdapter = new StylistLstAdapter(SalonDetailActivity.this, stylistByFansBeans);
                    staffListView.setAdapter(stylistAdapter);
                } else {
                    if (fansCurrPage == 1) {
                        stylistByFansBeans.clear();
                    }
                    for (int i = 0; i < list.size(); i++) {
                        stylistByFansBeans.add(list.get(i));
                    }
                    stylistAdapter.setData(stylistByFansBeans);
                }
            } else {//如果没有数据
                // An empty page after page 1 marks the end of the data, so the stylists already
                // loaded stay visible. An empty page 1 clears the stored list and keeps the empty
                // state.
                if (stylistByFansBeans != null && stylistByFansBeans.size() > 0) {
                    if (fansCurrPage != 1) {
                        stylistDefaltIcon.setVisibility(View.GONE);//暂无信息
                        staffListView.setVisibility(View.VISIBLE);//技师列表
                    } else {
                        stylistByFansBeans.clear();
                    }
                }
                // Stops scroll paging; onTypeItemClick turns it back on.
                toLoadByFans = false;
            }
        }
    }

    @Override
    public void successSalonDetail(SalonDetailBean bean) {
        if (bean != null) {
            environImage = bean.getStoreImage();
            isFocus = bean.isWasLiked();
            // The label is set from wasLiked and matches the text that focusClick switches
            // between.
            if (isFocus) {
                mFocusTv.setText("已关注");
            } else {
                mFocusTv.setText(" + 关注");
            }
            storeName = bean.getStoreName();
            setSalonMainImgView(bean.getMainImage());
            storePhone = bean.getStorePhone();
            address = bean.getStoreAddress();
            String longitude = bean.getLongitude();
            // The literal text "null" is treated as missing. Any other non-numeric text makes
            // Double.parseDouble throw NumberFormatException.
            if (!TextUtils.isEmpty(longitude) && !"null".equals(longitude)) {
                mLongitude = Double.parseDouble(longitude);
            } else {
                mLongitude = 0.0;
            }

            String latitude = bean.getLatitude();
            if (!TextUtils.isEmpty(latitude) && !"null".equals(latitude)) {
                mLat = Double.parseDouble(latitude);
            } else {
                mLat = 0.0;
            }

            storeNameView.setText(storeName);
            telNumView.setText(storePhone);
            String storeAddress = bean.getStoreAddress();
            // Appends two spaces and a placeholder "i", then puts the map icon over that one
            // character. For example, "Main St" has length 7, so the text "Main St  i" has length
            // 10, and the span covers index 9, the "i", from 9 to 10.
            if (null != storeAddress && storeAddress.length() > 0) {
                int length = storeAddress.length();
                StringBuffer sb = new StringBuffer();
                sb.append(bean.getStoreAddress()).append("  i");
                SpannableString ss = new SpannableString(sb);
                Drawable d = getResources().getDrawable(R.drawable.map_position);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                ss.setSpan(span, length + 2, length + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                addressView.setText(ss);
            }
            setSalonServicePrice(bean);
            setFilterType(bean);
        }
    }

    /**
     * Builds the filter's groups: the first holds one preselected "all" entry with an empty
     * positionId, then come one group each for the meifa, meijia and meirong staff types that have
     * entries, in that order.
     */
    private void setFilterType(SalonDetailBean bean) {
        ArrayList<ArrayList<HashMap<String, String>>> datas = new ArrayList<>();
        ArrayList<HashMap<String, String>> arrayList2 = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("name", "");
        map.put("isSelected", "1");
        map.put("category_name","全部");
        map.put("positionId", "");
        arrayList2.add(map);
        datas.add(arrayList2);

        ArrayList<StaffTypeInfoBean> meifa = bean.getMeifa();
        if (meifa != null && !meifa.isEmpty()) {
            ArrayList<HashMap<String, String>> beanArrayList = new ArrayList<>();
            for (int i = 0; i < meifa.size(); i++) {
                HashMap<String, String> map1 = new HashMap<>();
                StaffTypeInfoBean infoBean = meifa.get(i);
                map1.put("name", infoBean.getName());
                map1.put("isSelected", "0");
                map1.put("category_name",infoBean.getCategoryName());
                map1.put("positionId", infoBean.getId());
                // HashMap equality compares all four key/value pairs, so an entry is skipped only
                // when its name, category, id and selected flag all match an entry already added.
                if (!beanArrayList.contains(map1)){
                    beanArrayList.add(map1);
                }
            }
            if (!beanArrayList.isEmpty()){
                datas.add(beanArrayList);
            }
        }

        ArrayList<StaffTypeInfoBean> meijia = bean.getMeijia();
        if (meijia != null && !meijia.isEmpty()) {
            ArrayList<HashMap<String, String>> beanArrayList = new ArrayList<>();
            for (int i = 0; i < meijia.size(); i++) {
                HashMap<String, String> map1 = new HashMap<>();
                StaffTypeInfoBean infoBean = meijia.get(i);
                map1.put("name", infoBean.getName());
                map1.put("isSelected", "0");
                map1.put("category_name",infoBean.getCategoryName());
                map1.put("positionId", infoBean.getId());
                if (!beanArrayList.contains(map1)){
                    beanArrayList.add(map1);
                }
            }
            // This group is added whenever the source list is non-empty; the loop above always
            // adds at least its first entry.
            if (!meijia.isEmpty()){
                datas.add(beanArrayList);
            }
        }

        ArrayList<StaffTypeInfoBean> meirong = bean.getMeirong();
        if (meirong != null && !meirong.isEmpty()) {
            ArrayList<HashMap<String, String>> beanArrayList = new ArrayList<>();
            for (int i = 0; i < meirong.size(); i++) {
                HashMap<String, String> map1 = new HashMap<>();
                StaffTypeInfoBean infoBean = meirong.get(i);
                map1.put("name", infoBean.getName());
                map1.put("isSelected", "0");
                map1.put("category_name",infoBean.getCategoryName());
                map1.put("positionId", infoBean.getId());
                if (!beanArrayList.contains(map1)){
                    beanArrayList.add(map1);
                }
            }
            if (!meirong.isEmpty()){
                datas.add(beanArrayList);
            }
        }

        // Only the single type name from initFilterTypeStaff is used as the key, and
        // updateTypeDetailMap pushes the rebuilt map to the filter view.
        mStaffTypeMap.put(mTypeNameArray[0], datas);
        mFilterTypeStaff.updateTypeDetailMap(mStaffTypeMap);
    }

    private void setSalonServicePrice(SalonDetailBean bean) {
        // The switch key is built per company, so for example company id 12 reads
        // "store_homeprice12".
        String key = "store_homeprice" + bean.getCompanyId();
        boolean isShow = AppConfig.isSwitchOn(key);
        String servicePrice = bean.getServicePrice();
        // A null, "null" or empty price counts as 0. Other non-numeric text makes Integer.parseInt
        // throw NumberFormatException.
        int priceInt = (servicePrice == null || servicePrice.equals("null") || servicePrice.equals("")) ? 0 : Integer.parseInt(servicePrice);
        // The price text is cleared when the company's switch is on or the price is 0; otherwise
        // it is shown through the salon_service_price_format resource.
        if (isShow || priceInt == 0) {
            salonServerPrice.setText("");
        } else {
            String format = String.format(getResources().getString(R.string.salon_service_price_format), priceInt + "");
            salonServerPrice.setText(format);
        }
    }

    private void setSalonMainImgView(String url) {
        if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
            // A comma-separated value holds several images; only the first is loaded as the main
            // image. For example, "a.jpg,b.jpg" loads "a.jpg".
            if (url.contains(",")) {
                url = url.split(",")[0];
            }
            ImageLoader2.loadLarge(url, this, salonMainImgView, R.drawable.common_img_default_salon);
            // The tap listener is attached only when there is an image, so a salon without one has
            // no link to the environment screen.
            salonMainImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SalonDetailActivity.this, SalonEnvironmentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("environImage", environImage);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * The first non-empty result creates the adapter and the click listener, and later results
     * replace the earlier ones. An empty or null result leaves the list and the "no info" view as they are.
     */
    @Override
    public void successSalonAction(ArrayList<Map<String, String>> list) {
        // Any activity result, even an empty one, clears the network error view shown by
        // netWorkError.
        statusLayout.hideNetWorkErrView();
        if (list != null && list.size() > 0) {
            mRlStaffActionDefaltInfo.setVisibility(View.GONE);
            if (datasAction == null) {
                datasAction = new ArrayList<>();
                datasAction.addAll(list);
                actionAdapter = new ActionAdapter(SalonDetailActivity.this, datasAction);
                mLstSalonActionIcon.setAdapter(actionAdapter);

                // The listener reads datasAction on each click, so it stays correct after later
                // results refill the same list. Entries with no adUrl, or the text "null", do
                // nothing; the rest open a web view at datahandlerUrl followed by adUrl.
                mLstSalonActionIcon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String adUrl = datasAction.get(position).get("adUrl");
                        if (adUrl == null || "null".equals(adUrl)) {
                            return;
                        }
                        Intent intent = new Intent(SalonDetailActivity.this, CommonWebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", getResources().getString(R.string.salon_store_active));
                        bundle.putString("url", RetrofitClient.datahandlerUrl + adUrl);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            } else {
                datasAction.clear();
                datasAction.addAll(list);
                actionAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void failed() {
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    public void netWorkError() {
        statusLayout.showNetWorksView();
    }

    @Override
    public void successBrand(ArrayList<BrandBean> list) {

    }

    private void jumpToStoreLocation() {
        // Both coordinates must be strictly positive, so a 0.0 default and negative values both
        // show the no-address toast instead of the map.
        if (mLat > 0 && mLongitude > 0) {
            Intent intent = new Intent(this, SalonPositionActivity.class);
            intent.putExtra("lat", mLat);
            intent.putExtra("longitude", mLongitude);
            intent.putExtra("storeName", storeName);
            intent.putExtra("address", address);
            startActivity(intent);
        } else {
            ToastUtils.showToast(R.string.salon_no_address);
        }
    }

    /**
     * The label and isFocus flip at once, before FollowManager reports back, so each tap toggles
     * between adding and cancelling a follow. Logged-out users go to login instead, with this
     * activity's class name and the salon id passed along.
     */
    private void focusClick() {
        if (AccountManager.isLoggedIn()) {
            // The salon id is read from the intent again and sent to FollowManager as the target
            // id, with the type "salon".
            String userId = getIntent().getStringExtra("salonId");
            FollowManager focusMgr = new FollowManager(SalonDetailActivity.this, this);
            if (!isFocus) {
                mFocusTv.setText("已关注");
                focusMgr.addFollow(AppConfig.getTicket(), userId, "1", "salon");
            } else {
                mFocusTv.setText(" + 关注");
                focusMgr.cancelFollow(AppConfig.getTicket(), userId, "1", "salon");
            }
            isFocus = !isFocus;
        } else {
            Intent intent = new Intent(this, LoginAndRegisterActivity.class);
            intent.putExtra("fromActivity", SalonDetailActivity.class.getName());
            intent.putExtra("salonId", salonId);
            startActivity(intent);
        }
    }

    /*****************************************************************
     * 处理点击事件
     *****************************************************************/
    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.salon_detail_layout_tel://拨打电话
                // Dialing opens the dialer with the number filled in and does nothing when no
                // phone number has been loaded.
                if (!TextUtils.isEmpty(storePhone))
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + storePhone)));
                break;
            case R.id.salon_detail_img_focus://关注
                focusClick();
                break;
            case R.id.salon_detail_txt_addr:
                jumpToStoreLocation();//加载地图
                break;
            case R.id.salon_layout_index_click_action:
                // Switches to the activity tab: shows the activity list, colours and shows the
                // activity underline, hides the stylist list and its underline, and shows the
                // empty-activity view only when no activities are loaded.
                staffListView.setVisibility(View.GONE);//技师列表
                mLstSalonActionIcon.setVisibility(View.VISIBLE);//活动列表
                mTxtAction.setTextColor(getResources().getColor(R.color.c2));
                mTxtActionLine.setTextColor(getResources().getColor(R.color.c2));
                mTxtActionLine.setVisibility(View.VISIBLE);
                mTxtStylistLine.setTextColor(getResources().getColor(R.color.c4));
                mTxtStylistLine.setVisibility(View.GONE);

                stylistDefaltIcon.setVisibility(View.GONE);//暂无信息

                if (datasAction != null && datasAction.size() > 0) {
                    mRlStaffActionDefaltInfo.setVisibility(View.GONE);
                } else {
                    mRlStaffActionDefaltInfo.setVisibility(View.VISIBLE);
                }
                // The cover over the filter is shown on this tab, and the filter is given the "2"
                // state through setSelected0.
                mCoverStaff.setVisibility(View.VISIBLE);
                mFilterTypeStaff.setSelected0("2");
                break;
        }
    }

    /**
     * Switches back to the stylist tab, choosing the list or the empty view from the stored
     * stylists, and hides the activity list and its empty view.
     */
    private void showStylist() {
        if (stylistByFansBeans != null && stylistByFansBeans.size() > 0) {
            staffListView.setVisibility(View.VISIBLE);//技师列表
            stylistDefaltIcon.setVisibility(View.GONE);//暂无信息
        } else {
            stylistDefaltIcon.setVisibility(View.VISIBLE);//暂无信息
            staffListView.setVisibility(View.GONE);//技师列表
        }
        mTxtStylistLine.setTextColor(getResources().getColor(R.color.c2));
        mTxtAction.setTextColor(getResources().getColor(R.color.c4));
        mTxtActionLine.setTextColor(getResources().getColor(R.color.c4));
        mTxtActionLine.setVisibility(View.GONE);
        mTxtStylistLine.setVisibility(View.VISIBLE);

        mRlStaffActionDefaltInfo.setVisibility(View.GONE);//暂无信息
        mLstSalonActionIcon.setVisibility(View.GONE);//活动列表
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("沙龙详情界面");
    }

    @Override
    public void retry() {
        getSalonData();
    }

    @Override
    protected void onDestroy() {
        // The filter is told to release its resources first, while mFilterTypeStaff is still set;
        // the view fields below are then cleared before super.onDestroy.
        mFilterTypeStaff.viewDestory();
        staffListView = null;
        mLlAction = null;
        mTxtAction = null;
        mTxtActionLine = null;
        mTxtStylistLine = null;
        mLlTel = null;
        mLstSalonActionIcon = null;
        mRlStaffActionDefaltInfo = null;
        salonMainImgView = null;
        storeNameView = null;
        telNumView = null;
        addressView = null;
        stylistByFansBeans = null;
        super.onDestroy();
    }

    /**
     * 类型item点击回调
     */
    @Override
    public void onTypeItemClick(String itemText, HashMap<String, String> onSelectedMap) {
        // The underline width is the label's measured width plus the x85 dimension, capped at half
        // the screen. For example, with a 1080px screen, if the label measures 300 and x85
        // resolves to 120, the sum 420 is under 540 and is used; a sum of 700 is capped at 540.
        String item = onSelectedMap.get("name");
        int temp = (int) (mPaint.measureText(item) + getResources().getDimension(R.dimen.x85));
        if (temp > mDevicesWidth / 2) {
            mLayoutParams.width = mDevicesWidth / 2;
        } else {
            mLayoutParams.width = temp;
        }
        mTxtStylistLine.setLayoutParams(mLayoutParams);
        // A new selection restarts paging from page 1 with the chosen position, so successStylist
        // clears the old stylists before adding the new page.
        mPositionId = onSelectedMap.get("positionId");
        fansCurrPage = 1;
        toLoadByFans = true;
        reqStylistData(fansCurrPage, "pop", mPositionId);
    }
}
