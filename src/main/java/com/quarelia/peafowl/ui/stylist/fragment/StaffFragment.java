/*
 * Shows a paged, filterable list of stylists and sends taps to a stylist detail screen or to a
 * reservation link. onActivityCreated runs initView, initData and getData in that order, so the
 * views and filter bar exist before the presenter and the four filter option lists are built, and
 * both exist before the first page is requested. Each filter group keeps its own parameter map;
 * changeType replaces one of them, and getData, changeType and loadMore merge them into the shared
 * params map passed to ReservePresenter. Results come back through successChooseStaff, success,
 * failed or netWorkError, and mCurrentPage and isLastRow link the scroll listener's load-more to
 * the last response.
 */
package com.quarelia.peafowl.ui.stylist.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.common.view.FilterTypeView;
import com.quarelia.peafowl.common.view.OnRefreshClickListener;
import com.quarelia.peafowl.common.view.StateRecyclerView;
import com.quarelia.peafowl.data.model.position.DistrictBean;
import com.quarelia.peafowl.data.model.reserve.BrandBean;
import com.quarelia.peafowl.data.model.reserve.ChooseStylistBean;
import com.quarelia.peafowl.presenter.reserve.ReservePresenter;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.common.adapter.LoadMoreRecyclerAdapter;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.reserve.contract.ReserveContract;
import com.quarelia.peafowl.ui.stylist.activity.StylistIndexActivity;
import com.quarelia.peafowl.ui.stylist.adapter.StaffRecyclerAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the presenter's view and as listener for the filter bar, the list's retry action, row
 * clicks and the per-row reserve button, so every user action and network result enters through
 * the overridden methods below.
 */
public class StaffFragment extends Fragment implements FilterTypeView.OnTypeItemClickListener,
        OnRefreshClickListener, LoadMoreRecyclerAdapter.OnItemClickListener, ReserveContract.View,
        StaffRecyclerAdapter.SubItemClickListener {

    private StateRecyclerView mStaffRv;
    private StaffRecyclerAdapter mStaffRecyclerAdapter;
    /**
     * 1-based page last requested. getData and changeType reset it to 1, the scroll listener
     * raises it, and failed lowers it again after a failed load-more.
     */
    private int mCurrentPage = 1;
    /**
     * Passed by reference to the adapter, so successChooseStaff changes the shown rows by clearing
     * or appending to this list in place.
     */
    private ArrayList<ChooseStylistBean> staffListBeans = new ArrayList<>();
    private Activity activity;
    private int lastVisibleItem;
    private TextView mNoStaffDefault;
    private LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout swiperefreshlayout;
    /**
     * Keyed by the names in typeNameArray; each value is an ordered option list whose maps carry
     * "name", "isSelected" and the request key that option sets.
     */
    public HashMap<String, ArrayList<HashMap<String, String>>> typeDetailMap = new HashMap<>();
    /**
     * Order matters: index 0 is district, 1 category, 2 ordering, 3 brand, and both initData and
     * changeType depend on it.
     */
    public String[] typeNameArray;
    /**
     * Set to true once a page shorter than pageSize arrives, which stops the scroll listener from
     * asking for more until a full page sets it back to false.
     */
    private boolean isLastRow = false;
    private LoadingDialog2 loading;
    private int pageSize = 15;
    /**
     * Holds the current district selection; typeParams, orderByParams and brandParams do the same
     * for their groups, and each is cleared and replaced as a whole on every change.
     */
    private HashMap<String, String> zoneParams = new HashMap<>();
    private HashMap<String, String> typeParams = new HashMap<>();
    private HashMap<String, String> orderByParams = new HashMap<>();
    private HashMap<String, String> brandParams = new HashMap<>();
    /**
     * Reused between requests; loadMore only overwrites pageNo and pageSize, so it keeps the
     * filters and search key of the last full reload.
     */
    private HashMap<String, String> params = new HashMap<>();
    private ReservePresenter presenter;

    private FilterTypeView filterTypeView;
    private String mSearchKey;
    private View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.staff_fragment_lay, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = getActivity();
        // initView must come first because initData calls filterTypeView, and initData must come
        // before getData because it creates the presenter.
        initView();
        initData();
        getData();

    }

    /**
     * 初始化数据
     */
    private void initData() {

        // A non-empty search key switches every request to searchStylist and removes one ordering
        // option.
        if (getArguments() != null) {
            mSearchKey = getArguments().getString("search_key");
        }
        orderByParams.put("orderBy", "distance");
        presenter = new ReservePresenter(activity, this);
        // Brands arrive asynchronously. Until success(ArrayList) replaces the list, the brand
        // group has only its "all" option.
        presenter.loadBrands(new HashMap<String, String>());
        // District list cached as JSON. If nothing parses into a list, districtInfoList is null
        // and the district group keeps only the "all" option.
        String cityDistrictInfo = (String) CacheUtil.get("city_district_info", "");
        Gson gson = new Gson();
        ArrayList<DistrictBean> districtInfoList = gson.fromJson(cityDistrictInfo, new TypeToken<ArrayList<DistrictBean>>() {
        }.getType());
        typeNameArray = getResources().getStringArray(R.array.filter_stylist_type_array);

        //1.区域筛选
        ArrayList<HashMap<String, String>> districtList = new ArrayList<>();
        // The preselected "all" option carries an empty code, matching the state where zoneParams
        // has no district key.
        HashMap<String, String> districtMap = new HashMap<>();
        districtMap.put("name", "全部");
        districtMap.put("districtCode", "");
        districtMap.put("isSelected", "1");
        districtList.add(districtMap);
        if (districtInfoList != null) {
            int size = districtInfoList.size();
            for (int i = 0; i < size; i++) {
                HashMap<String, String> districtDetail = new HashMap<>();
                DistrictBean district = districtInfoList.get(i);
                districtDetail.put("name", district.getName());
                districtDetail.put("districtCode", district.getCode());
                districtDetail.put("isSelected", "0");
                districtList.add(districtDetail);
            }
        }
        // Each cached district becomes an unselected option whose districtCode is sent as the
        // filter value.
        typeDetailMap.put(typeNameArray[0], districtList);

        //2.美容美发
        typeParams.put("baseCategoryId", "");
        ArrayList<HashMap<String, String>> zoneList = new ArrayList<>();
        HashMap<String, String> everywhereMap = new HashMap<>();
        everywhereMap.put("name", "全部");
        everywhereMap.put("baseCategoryId", "");
        everywhereMap.put("isSelected", "1");
        zoneList.add(everywhereMap);

        // Category ids are fixed here and not loaded from the server; selecting an option sends
        // its baseCategoryId.
        HashMap<String, String> meiFaMap = new HashMap<>();
        meiFaMap.put("name", "美发");
        meiFaMap.put("baseCategoryId", "3");
        meiFaMap.put("isSelected", "0");
        zoneList.add(meiFaMap);

        HashMap<String, String> meiRongMap = new HashMap<>();
        meiRongMap.put("name", "美容");
        meiRongMap.put("baseCategoryId", "12");
        meiRongMap.put("isSelected", "0");
        zoneList.add(meiRongMap);

        HashMap<String, String> meiJiaMap = new HashMap<>();
        meiJiaMap.put("name", "美甲");
        meiJiaMap.put("baseCategoryId", "15");
        meiJiaMap.put("isSelected", "0");
        zoneList.add(meiJiaMap);


        typeDetailMap.put(typeNameArray[1], zoneList);

        //3.人气筛选
        ArrayList<HashMap<String, String>> orderList = new ArrayList<>();

        HashMap<String, String> distanceMap = new HashMap<>();
        distanceMap.put("name", "离我最近");
        distanceMap.put("orderBy", "distance");
        distanceMap.put("isSelected", "1");
        orderList.add(distanceMap);

        HashMap<String, String> popMap = new HashMap<>();
        popMap.put("name", "人气最火");
        popMap.put("orderBy", "pop");
        popMap.put("isSelected", "0");
        orderList.add(popMap);

        // While searching, this option is left out, so the ordering group has two entries instead
        // of three.
        if (mSearchKey == null || mSearchKey
                .isEmpty()) {// 搜索理发师时不显示新秀推荐
            // Adds a "newer" key alongside orderBy; because orderByParams is cleared on each
            // ordering change, picking another option later drops "newer".
            HashMap<String, String> renqiMap = new HashMap<>();
            renqiMap.put("name", "新秀推荐");
            renqiMap.put("newer", "1");
            renqiMap.put("orderBy", "distance");
            renqiMap.put("isSelected", "0");
            orderList.add(renqiMap);
        }

        typeDetailMap.put(typeNameArray[2], orderList);

        //4.品牌筛选
        ArrayList<HashMap<String, String>> brandList = new ArrayList<>();
        HashMap<String, String> brandMap = new HashMap<>();
        brandMap.put("name", "全部");
        brandMap.put("brandId", "");
        brandMap.put("isSelected", "1");
        brandList.add(brandMap);
        typeDetailMap.put(typeNameArray[3], brandList);

        // Gives the filter bar the group names and option lists; success(ArrayList) later sends it
        // the refreshed brand options.
        filterTypeView.initResource(typeNameArray, typeDetailMap);

    }

    /**
     * 加载数据
     */
    private void getData() {

        // Page 1 makes successChooseStaff clear the list instead of appending, so a
        // pull-to-refresh replaces the rows.
        mCurrentPage = 1;
        params.clear();

        params.put("pageNo", String.valueOf(mCurrentPage));
        params.put("pageSize", String.valueOf(pageSize));
        // Applied in sequence, so if two filter maps shared a key, the later map would win.
        params.putAll(zoneParams);
        params.putAll(orderByParams);
        params.putAll(typeParams);
        params.putAll(brandParams);

        if (mSearchKey != null && !mSearchKey.isEmpty()) {
            params.put("searchKey", mSearchKey);
            presenter.searchStylist(params);

        } else {
            presenter.chooseStaff(params);
        }

    }

    /**
     * 类型筛选
     */
    private void changeType(String typeName, HashMap<String, String> typeParam) {

        // Needs loading, which initView creates; success, successChooseStaff, failed and
        // netWorkError dismiss it.
        loading.show();
        params.clear();
        mCurrentPage = 1;

        // The tapped group is matched by name. A name that matches none leaves all filters
        // unchanged but still requests page 1.
        if (typeName.equals(typeNameArray[0])) {

            zoneParams.clear();
            zoneParams.putAll(typeParam);

        } else if (typeName.equals(typeNameArray[1])) {

            typeParams.clear();
            typeParams.putAll(typeParam);

        } else if (typeName.equals(typeNameArray[2])) {

            orderByParams.clear();
            orderByParams.putAll(typeParam);

        } else if (typeName.equals(typeNameArray[3])) {

            brandParams.clear();
            brandParams.putAll(typeParam);

        }

        // Rebuilds params from all four groups, so the filters chosen in other groups stay in
        // effect.
        params.putAll(zoneParams);
        params.putAll(typeParams);
        params.putAll(orderByParams);
        params.putAll(brandParams);
        params.put("pageNo", String.valueOf(mCurrentPage));
        params.put("pageSize", String.valueOf(pageSize));
        if (mSearchKey != null && !mSearchKey.isEmpty()) {
            params.put("searchKey", mSearchKey);
            presenter.searchStylist(params);

        } else {
            presenter.chooseStaff(params);
        }

    }

    //加载更多数据
    private void loadMore(int currentPage) {

        // For example, after a category filter and two scrolls to the bottom, this sends pageNo 3
        // with the same baseCategoryId as page 1.
        params.put("pageNo", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));
        if (mSearchKey != null && !mSearchKey.isEmpty()) {
            params.put("searchKey", mSearchKey);
            presenter.searchStylist(params);

        } else {
            presenter.chooseStaff(params);
        }

    }

    //初始化view
    private void initView() {

        mNoStaffDefault = (TextView) rootView.findViewById(R.id.no_staff_defalt);
        filterTypeView = (FilterTypeView) rootView.findViewById(R.id.filter_type_view);
        filterTypeView.setOnTypeItemClickListener(this);
        mStaffRv = (StateRecyclerView) rootView.findViewById(R.id.lst_staff_info);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mStaffRv.setLayoutManager(linearLayoutManager);
        mStaffRv.setRefreshClickListener(this);
        mStaffRecyclerAdapter = new StaffRecyclerAdapter(activity, staffListBeans);
        mStaffRv.setAdapter(mStaffRecyclerAdapter);
        // Drives load-more; the swipe layout below handles reloading from the top.
        mStaffRv.setOnScrollListener(new RecyclerViewScroll());
        mStaffRecyclerAdapter.setOnItemClickListener(this);
        mStaffRecyclerAdapter.setSubItemClickListener(this);
        swiperefreshlayout = (SwipeRefreshLayout) rootView.findViewById(R.id.my_swiperefreshlayout);
        // Pull-to-refresh reloads only the first page of stylists, while refresh() also reloads
        // the brands.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        // Shows the spinner for the first load started from onActivityCreated; successChooseStaff,
        // failed and netWorkError turn it off.
        swiperefreshlayout.setRefreshing(true);
        loading = new LoadingDialog2(activity);

    }

    /**
     * Checks for null and showing state, so it can be called from callbacks whether or not
     * changeType opened the dialog.
     */
    private void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * Tracks the last visible row while scrolling and starts a load-more only after scrolling
     * stops.
     */
    class RecyclerViewScroll extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Updated on every scroll event, so it holds the last position when the idle state
            // arrives.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //只有在滚动到最后一个item，还有更多数据并且不是刚初始化的时候，才会执行 loadMore
                if (lastVisibleItem + 1 == mStaffRecyclerAdapter.getItemCount() && !isLastRow && (
                        lastVisibleItem != 0)) {
                    // Example: with an item count of 16, stopping on position 15 while isLastRow
                    // is false sets status 1, moves mCurrentPage from 1 to 2 and requests page 2.
                    // The check for position 0 keeps a single-row list from triggering this.
                    mStaffRecyclerAdapter.changeMoreStatus(1);
                    mCurrentPage += 1;
                    loadMore(mCurrentPage);
                }
            }
        }
    }

    @Override
    public void onItemClick(View item, int position) {
    	// The position indexes straight into staffListBeans, so rows are expected to match that
    	// list one to one.
    	staffItemClick(staffListBeans.get(position));

    }

    @Override
    public void reverseClick(ChooseStylistBean item) {
        // Only logged-in users get the reservation link; others go to login, and the extra tells
        // that screen which class sent them.
        if (AccountManager.isLoggedIn()) {
            // The link carries staffAppUserId, storeId and staffId as query parameters and is
            // opened with ACTION_VIEW, so whichever activity handles that scheme receives it.
            String url = "mgg://customer_reserve?staffAppUserId=" + item.getStaffAppUserId() + "&storeId=" + item
                    .getStoreId()+"&staffId="+item.getStaffId();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginAndRegisterActivity.class);
            intent.putExtra("fromActivity", this.getClass().getName());
            startActivity(intent);
        }
    }

    @Override
    public void refresh() {
        // Called from the list's retry action: it shows the spinner, then reloads both brands and
        // page 1.
        swiperefreshlayout.setRefreshing(true);
        presenter.loadBrands(new HashMap<String, String>());
        getData();
    }

    /**
     * 理发师详情
     *
     * @param staffBean
     */
    private void staffItemClick(ChooseStylistBean staffBean) {

        // The detail screen receives staffAppUserId and storeId, but not staffId.
        Intent intent = new Intent(activity, StylistIndexActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("staffAppUserId", staffBean.getStaffAppUserId());
        bundle.putString("storeId", staffBean.getStoreId());
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * 更新理发师
     *
     * @param responseBody
     */
    @Override
    public void successChooseStaff(Pager<ChooseStylistBean> responseBody) {
        dismissLoading();
        // Clears any earlier network-error state before deciding between the list and the empty
        // message.
        mStaffRv.setNetWorkError(false);
        mStaffRv.setVisibility(View.VISIBLE);
        mNoStaffDefault.setVisibility(View.GONE);
        swiperefreshlayout.setRefreshing(false);
        if (responseBody != null) {
            // Page 1 means a fresh load or a filter change, so old rows are dropped; later pages
            // are appended.
            if (mCurrentPage == 1) {

                staffListBeans.clear();

            }
            List<ChooseStylistBean> beanList = responseBody.getResult();
            if (beanList.size() > 0) {
                staffListBeans.addAll(beanList);
            } else {
                // An empty later page keeps the existing rows, and only an empty first page
                // switches to the empty message.
                if (mCurrentPage == 1) {
                    mStaffRv.setVisibility(View.GONE);
                    mNoStaffDefault.setVisibility(View.VISIBLE);
                }
            }
            // Example: with pageSize 15, a 15-item page sets status 0 and allows another
            // load-more, while a 9-item page sets status 2 and marks the last row.
            if (beanList.size() >= pageSize) {
                mStaffRecyclerAdapter
                        .changeMoreStatus(0);
                isLastRow = false;
            } else {
                mStaffRecyclerAdapter.changeMoreStatus(2);
                isLastRow = true;
            }
        } else {
            // A null response on page 1 shows the empty message; on later pages the current rows
            // stay.
            if (mCurrentPage == 1) {
                mStaffRv.setVisibility(View.GONE);
                mNoStaffDefault.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 成功获取品牌
     * @param valueBeans
     */
    @Override
    public void success(ArrayList<BrandBean> valueBeans) {
        dismissLoading();
        if (valueBeans != null) {
            ArrayList<HashMap<String, String>> brandList = new ArrayList<>();
            HashMap<String, String> firstData = new HashMap<>();
            // The first brand option is named after the brand group itself and has an empty
            // brandId, so it clears the brand filter.
            firstData.put("name", typeNameArray[3]);
            firstData.put("brandId", "");
            firstData.put("isSelected", "1");
            brandList.add(firstData);
            for (int i = 0, size = valueBeans.size(); i < size; i++) {
                BrandBean valueBean = valueBeans.get(i);
                HashMap<String, String> brandDetail = new HashMap<>();
                brandDetail.put("name", valueBean.getName());
                brandDetail.put("brandId", valueBean.getId());
                brandDetail.put("isSelected", "0");
                brandList.add(brandDetail);
            }
            // Replaces the whole brand list, so a second load (for example from refresh) does not
            // duplicate options.
            typeDetailMap.put(typeNameArray[3], brandList);
            filterTypeView.updateTypeDetailMap(typeDetailMap);
        }
    }


    @Override
    public void success(Map<String, String> map) {

    }

    @Override
    public void success(JsonObject jsonObject) {

    }

    @Override
    public void failed() {
        dismissLoading();
        swiperefreshlayout.setRefreshing(false);
        // Example: if the request for page 3 fails, mCurrentPage goes back to 2 and status 0 is
        // set, so the next scroll to the bottom asks for page 3 again.
        if (mCurrentPage > 1) {
            mCurrentPage -= 1;
            mStaffRecyclerAdapter.changeMoreStatus(0);
        }
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    public void netWorkError() {
        dismissLoading();
        swiperefreshlayout.setRefreshing(false);
        // The full-screen network error appears only when nothing is shown yet; otherwise failed
        // keeps the rows and shows a toast.
        if (staffListBeans.size() <= 0) {
            mStaffRv.setNetWorkError(true);
        } else {
            failed();
        }
    }

    @Override
    public void onDestroy() {
        // Lets the filter bar release its resources before the fragment is torn down.
        filterTypeView.viewDestory();
        super.onDestroy();
    }

    @Override
    public void onTypeItemClick(String typeName, HashMap<String, String> typeParam) {
        // typeParam holds the request keys of the tapped option, for example orderBy for the
        // ordering group.
        changeType(typeName, typeParam);
    }

}
