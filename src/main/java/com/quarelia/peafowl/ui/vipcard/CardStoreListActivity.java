/*
 * Shows a paged list of CardStore entries that can be filtered by brand, card type and district
 * and ordered by distance or sales, with pull-to-refresh and loading of more rows on scroll.
 * initVar builds four filter tabs in typeDetailMap from fixed options and cached district JSON,
 * and asks SalonPresenter for brands; its reply in successBrand replaces the brand tab. A choice
 * in a filter arrives through onTypeItemClick, changeType turns it into the brandId, cardType,
 * districtCode or orderBy string and reloads page 1, and loadData sends all four along with the
 * paging values to CardStorePresenter. success, faild and netWorkError then update dataSource, the
 * footer status and isLastRow, which the scroll listener reads before it asks for the next page.
 */
package com.quarelia.peafowl.ui.vipcard;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.cusview.menu.CommonNavigationView;
import com.quarelia.peafowl.common.cusview.menu.OnCommonMenuClickListener;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.common.util.Logger;
import com.quarelia.peafowl.common.view.FilterTypeWithRepeatView;
import com.quarelia.peafowl.common.view.OnRefreshClickListener;
import com.quarelia.peafowl.common.view.StateRecyclerView;
import com.quarelia.peafowl.data.model.position.DistrictBean;
import com.quarelia.peafowl.data.model.reserve.BrandBean;
import com.quarelia.peafowl.data.model.reserve.ChooseStylistBean;
import com.quarelia.peafowl.data.model.salon.SalonBean;
import com.quarelia.peafowl.data.model.salon.SalonDetailBean;
import com.quarelia.peafowl.data.model.vipcard.CardStore;
import com.quarelia.peafowl.ui.common.activity.BaseActivity;
import com.quarelia.peafowl.ui.salon.contract.SalonContract;
import com.quarelia.peafowl.ui.salon.presenter.SalonPresenter;
import com.quarelia.peafowl.ui.vipcard.adapter.CardStoreAdapter;
import com.quarelia.peafowl.ui.vipcard.contract.CardStoreContract;
import com.quarelia.peafowl.ui.vipcard.presenter.CardStorePresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardStoreListActivity extends BaseActivity implements OnCommonMenuClickListener,
        FilterTypeWithRepeatView.OnTypeItemClickListener, OnRefreshClickListener,
        SalonContract.View, CardStoreContract.View {

    private static final String TAG = "CardStoreListActivity";

    /**
     * These views are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.peaf_common_nav_menu)
    CommonNavigationView navigationView;

    @BindView(R.id.my_swiperefreshlayout)
    SwipeRefreshLayout mySwiperefreshlayout;

    @BindView(R.id.lv_card_store_list)
    StateRecyclerView recyclerView;

    @BindView(R.id.default_view)
    RelativeLayout defaultView;

    @BindView(R.id.filter_type_view)
    FilterTypeWithRepeatView filterTypeView;

    private CardStoreAdapter cardStoreAdapter;

    private CardStoreContract.Presenter presenter;
    /**
     * Used only to fetch brands; successBrand is the only SalonContract callback here that does
     * anything.
     */
    private SalonPresenter filterParamsPresenter;
    private List<CardStore> dataSource = new ArrayList<>();

    /**
     * An empty districtCode goes with the all-districts option, whose code is also empty.
     */
    private String districtCode = "";
    private String brandId = "";
    /**
     * "1,2" joins the cardType values of both card-type options and is also the fallback when
     * nothing is selected.
     */
    private String cardType = "1,2";
    private String orderBy = "distance";

    /**
     * The tab labels also serve as keys in typeDetailMap and as the names changeType compares, so
     * their order matters: 0 brand, 1 card type, 2 district, 3 ordering.
     */
    public String[] typeNameArray;
    /**
     * Each tab maps to a list of option maps holding "name", a value key (brandId, cardType,
     * districtCode or orderBy), "isSelected" as "1" or "0", and for some options "repeat" set to
     * "1".
     */
    public HashMap<String, ArrayList<HashMap<String, String>>> typeDetailMap = new HashMap<>();

    private int mCurrentPage = 1;
    private int pageSize = 15;
    private boolean isLastRow = false;
    private int lastVisibleItem = 0;
    private LinearLayoutManager mRvLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_store_list_lay);
        // Binding has to happen before initVar, which uses filterTypeView right away.
        ButterKnife.bind(this);

        initVar();
        initViews();
        // The first load uses the default filters; initViews has already turned on the spinner.
        loadData(mCurrentPage);
    }

    private void initVar() {
        presenter = new CardStorePresenter(this);
        filterParamsPresenter = new SalonPresenter(this, this);
        // The brand request runs independently of the list, and until successBrand arrives the
        // brand tab holds only its placeholder.
        filterParamsPresenter.loadBrands(new HashMap<String, String>());
        filterTypeView.setOnTypeItemClickListener(this);

        // When nothing is cached the string is empty, Gson returns null, and only the
        // all-districts option is built.
        String cityDistrictStr = (String) CacheUtil.get("city_district_info", "");
        Gson gson = new Gson();
        ArrayList<DistrictBean> districtBeanList = gson.fromJson(cityDistrictStr, new TypeToken<ArrayList<DistrictBean>>() {
        }.getType());

        typeNameArray = new String[]{"品牌", "卡种", "区域", "离我最近"};
        // The placeholder brand has an empty brandId and starts out selected.
        ArrayList<HashMap<String, String>> brandSource = new ArrayList<>();
        HashMap<String, String> brand = new HashMap<>();
        brand.put("name", typeNameArray[0]);
        brand.put("brandId", "");
        brand.put("isSelected", "1");

        brandSource.add(brand);
        typeDetailMap.put(typeNameArray[0], brandSource);

        ArrayList<HashMap<String, String>> cardSource = new ArrayList<>();
        HashMap<String, String> cardStoreValue = new HashMap<>();
        cardStoreValue.put("name", "储值卡");
        cardStoreValue.put("cardType", "1");
        cardStoreValue.put("isSelected", "0");
        cardStoreValue.put("repeat", "1");

        cardSource.add(cardStoreValue);

        HashMap<String, String> cardStore = new HashMap<>();
        cardStore.put("name", "次卡");
        cardStore.put("cardType", "2");
        cardStore.put("isSelected", "0");
        cardStore.put("repeat", "1");
        cardSource.add(cardStore);
        typeDetailMap.put(typeNameArray[1], cardSource);

        // The district tab starts with an all-districts entry that has an empty code, followed by
        // one entry per cached district.
        ArrayList<HashMap<String, String>> districtSource = new ArrayList<>();
        HashMap<String, String> district0 = new HashMap<>();
        district0.put("name", "区域(全部)");
        district0.put("districtCode", "");
        district0.put("isSelected", "0");
        districtSource.add(district0);

        if (districtBeanList != null) {
            int dSize = districtBeanList.size();
            for (int i = 0; i < dSize; i++) {
                HashMap<String, String> district = new HashMap<>();
                DistrictBean districtBean = districtBeanList.get(i);
                district.put("name", districtBean.getName());
                district.put("districtCode", districtBean.getCode());
                district.put("isSelected", "0");

                districtSource.add(district);
            }
        }

        typeDetailMap.put(typeNameArray[2], districtSource);

        // Ordering by distance starts out selected, which matches the default value of orderBy.
        ArrayList<HashMap<String, String>> distanceSource = new ArrayList<>();
        HashMap<String, String> distanceValue = new HashMap<>();
        distanceValue.put("name", typeNameArray[3]);
        distanceValue.put("orderBy", "distance");
        distanceValue.put("isSelected", "1");
        distanceSource.add(distanceValue);

        HashMap<String, String> saleValue = new HashMap<>();
        saleValue.put("name", "销量最好");
        saleValue.put("orderBy", "sales");
        saleValue.put("isSelected", "0");
        distanceSource.add(saleValue);
        typeDetailMap.put(typeNameArray[3], distanceSource);

        filterTypeView.initResource(typeNameArray, typeDetailMap);

    }

    /**
     * typeValue is a list of the selected option maps for the brand and card-type tabs, and a
     * single map for the district and ordering tabs; each change goes back to page 1 with the
     * spinner showing.
     */
    public void changeType(String typeName, Object typeValue) {
        Logger.e(TAG, "changeType: " + typeName);
        mySwiperefreshlayout.setRefreshing(true);
        mCurrentPage = 1;

        if (typeName.equals(typeNameArray[0])) {
            // A null selection leaves brandId null, and it is passed to the request that way.
            if (typeValue == null) {
                brandId = null;
            } else {
                // The selected ids are joined with commas, e.g. ids 3 and 7 give "3,7,", which is
                // trimmed to "3,7" below; an empty list gives "".
                brandId = "";
                List<HashMap<String, String>> selectedList = (List<HashMap<String, String>>) typeValue;
                for (HashMap<String, String> hashMap : selectedList) {
                    brandId = brandId + hashMap.get("brandId") + ",";
                }
            }

            if (brandId != null && brandId.endsWith(",")) {
                brandId = brandId.substring(0, brandId.length() - 1);
            }

        } else if (typeName.equals(typeNameArray[1])) {
            // With nothing selected, both card types are requested again.
            if (typeValue == null) {
                cardType = "1,2";
            } else {
                cardType = "";
                List<HashMap<String, String>> selectedList = (List<HashMap<String, String>>) typeValue;
                for (HashMap<String, String> hashMap : selectedList) {
                    cardType = cardType + hashMap.get("cardType") + ",";
                }

            }

            // The trailing comma is removed, e.g. only the second option gives "2," and ends as
            // "2".
            if (cardType.endsWith(",")) {
                cardType = cardType.substring(0, cardType.length() - 1);
            }

        } else if (typeName.equals(typeNameArray[2])) {
            HashMap<String, String> district = (HashMap<String, String>) typeValue;
            districtCode = district.get("districtCode");
        } else if (typeName.equals(typeNameArray[3])) {
            HashMap<String, String> orderByValue = (HashMap<String, String>) typeValue;
            // The chosen option supplies "distance" or "sales".
            orderBy = orderByValue.get("orderBy");

        }

        Logger.e(TAG, "changeType: " + brandId);
        loadData(mCurrentPage);
    }

    private void initViews() {
        navigationView.setPeafMenulistener(this);

        mRvLayoutManager = new LinearLayoutManager(this);
        mRvLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mRvLayoutManager);
        cardStoreAdapter = new CardStoreAdapter(this, dataSource);
        recyclerView.setAdapter(cardStoreAdapter);
        recyclerView.setRefreshClickListener(this);
        recyclerView.setOnScrollListener(new RecyclerViewScroll());
        mySwiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCurrentPage = 1;
                loadData(mCurrentPage);
            }
        });
        // Turns the spinner on for the load that onCreate starts next.
        mySwiperefreshlayout.setRefreshing(true);

    }

    private void loadData(int currentPage) {
        // Arguments go in the order the presenter takes them: ordering, card type, page, page
        // size, brands, district.
        presenter.getCardStoreList(orderBy, cardType, String.valueOf(currentPage), String.valueOf(pageSize), brandId, districtCode);
    }

    @Override
    public void success(Object storeList) {
        mySwiperefreshlayout.setRefreshing(false);
        recyclerView.setNetWorkError(false);
        // A null result leaves the list and the default view unchanged.
        if (null != storeList) {
            List<CardStore> cardStores = (List<CardStore>) storeList;
            // Clearing comes before the size check, so an empty page 1 removes the old rows and
            // then shows the default view.
            if (mCurrentPage == 1) {
                dataSource.clear();
            }
            if (cardStores.size() > 0) {
                dataSource.addAll(cardStores);
                cardStoreAdapter.notifyDataSetChanged();

                // more status: 0 = more can be loaded, 1 = loading, 2 = nothing more
                if (pageSize <= cardStores.size()) {
                    cardStoreAdapter.changeMoreStatus(0);
                    isLastRow = false;
                } else {
                    cardStoreAdapter.changeMoreStatus(2);
                    isLastRow = true;
                }
            } else {
                cardStoreAdapter.changeMoreStatus(2);
                isLastRow = true;
            }

            // The default view is shown or hidden only here, from the row count after this page
            // has been applied.
            if (dataSource.size() == 0) {
                defaultView.setVisibility(View.VISIBLE);
            } else {
                defaultView.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void faild() {
        mySwiperefreshlayout.setRefreshing(false);
        if (mCurrentPage > 1) {
            mCurrentPage -= 1;
            cardStoreAdapter.changeMoreStatus(0);
        }
        ToastUtils.showToast(R.string.net_link_exception);
    }

    @Override
    public void netWorkError() {
        if (dataSource.size() <= 0) {
            mySwiperefreshlayout.setRefreshing(false);
            recyclerView.setNetWorkError(true);
        } else {
            faild();
        }
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {

    }

    class RecyclerViewScroll extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = mRvLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Same trigger as the recharge list: scrolling stopped on the adapter's final
            // position, more pages may exist, and that position is not 0.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == cardStoreAdapter.getItemCount() && !isLastRow && (lastVisibleItem != 0)) {
                // Sets the footer to status 1 before the request; success or faild then change it.
                cardStoreAdapter.changeMoreStatus(1);
                mCurrentPage += 1;
                loadData(mCurrentPage);
            }
        }
    }

    @Override
    public void onTypeItemClick(String typeName, HashMap<String, String> typeValue) {
        changeType(typeName, typeValue);
    }

    @Override
    public void onTypeItemClick(String typeName, List<HashMap<String, String>> typeValue) {
        changeType(typeName, typeValue);
    }

    /**
     * Not used here; of the salon callbacks only successBrand is acted on.
     */
    @Override
    public void successSalonList(Pager<SalonBean> data) {

    }

    @Override
    public void successStylist(Pager<ChooseStylistBean> stylistBeanPager) {

    }

    @Override
    public void successSalonDetail(SalonDetailBean data) {

    }

    @Override
    public void successBrand(ArrayList<BrandBean> data) {
        if (data != null) {
            ArrayList<HashMap<String, String>> brandSource = new ArrayList<>();
            int size = data.size();
            for (int i = 0; i < size; i++) {
                BrandBean brand = data.get(i);

                HashMap<String, String> district = new HashMap<>();
                district.put("name", brand.getName());
                district.put("brandId", brand.getId());
                district.put("isSelected", "0");
                district.put("repeat", "1");
                brandSource.add(district);
            }

            typeDetailMap.put(typeNameArray[0], brandSource);

            filterTypeView.updateTypeDetailMap(typeDetailMap);
        }
    }

    @Override
    public void refresh() {
        mySwiperefreshlayout.setRefreshing(true);
        filterParamsPresenter.loadBrands(new HashMap<String, String>());
        mCurrentPage = 1;
        loadData(mCurrentPage);
    }

    @Override
    public void failed() {

    }

    @Override
    public void successSalonAction(ArrayList<Map<String, String>> activities) {

    }
}
