/*
 * Lists salons page by page, narrowed by three filters (district, sort order, brand) and by an
 * optional search key taken from the fragment's arguments. onActivityCreated runs initView to wire
 * the list, pull-to-refresh and filter bar, then initData to build the filter options and create
 * the presenter, then getData to request page 1. Full requests merge the three per-filter maps
 * into the shared params map with pageNo and pageSize, calling searchSalons when a search key is
 * set and loadSalonList otherwise; load-more requests reuse that map with a new page number. The
 * presenter answers through the SalonContract.View callbacks, where mCurrentPage decides whether
 * results replace or extend showResultBeans and a failed later page winds the counter back.
 */
package com.quarelia.peafowl.ui.salon;

import android.app.Activity;
import android.content.Intent;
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
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.common.view.FilterTypeView;
import com.quarelia.peafowl.common.view.OnRefreshClickListener;
import com.quarelia.peafowl.common.view.StateRecyclerView;
import com.quarelia.peafowl.data.model.position.DistrictBean;
import com.quarelia.peafowl.data.model.reserve.BrandBean;
import com.quarelia.peafowl.data.model.reserve.ChooseStylistBean;
import com.quarelia.peafowl.data.model.salon.SalonBean;
import com.quarelia.peafowl.data.model.salon.SalonDetailBean;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.common.adapter.LoadMoreRecyclerAdapter;
import com.quarelia.peafowl.ui.salon.adapter.SalonListAdapter;
import com.quarelia.peafowl.ui.salon.contract.SalonContract;
import com.quarelia.peafowl.ui.salon.presenter.SalonPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SalonFragment extends Fragment implements FilterTypeView.OnTypeItemClickListener, OnRefreshClickListener,
        LoadMoreRecyclerAdapter.OnItemClickListener, SalonContract.View {

    private Activity activity;

    /**
     * Page number of the latest request; 1 makes the next successful result replace the list
     * instead of appending to it.
     */
    private int mCurrentPage = 1;

    /**
     * 筛选项
     */
    private FilterTypeView filterTypeView;

    /**
     * Refreshed on every scroll event and read only when scrolling comes to rest.
     */
    private int lastVisibleItem;
    /**
     * 是否是最后一项
     */
    private boolean isLastRow = false;

    /**
     * 沙龙列表适配器
     */
    private SalonListAdapter mSalonAdapter;

    /**
     * 沙龙列表数据来源
     */
    private ArrayList<SalonBean> showResultBeans = new ArrayList<>();

    /**
     * Loaded from filter_type_array; entries 0, 1 and 2 name the district, sort and brand filters,
     * serve as keys of typeDetailMap and route selections in changeType, so the array needs at
     * least three entries.
     */
    public String typeNameArray[];

    /**
     * For each filter name, its option list; every option map holds a display "name", an
     * "isSelected" flag of "1" or "0", and one request key (districtCode, orderBy or brandId).
     */
    public HashMap<String, ArrayList<HashMap<String, String>>> typeDetailMap = new HashMap<>();
    /**
     * Each of these three maps holds the request keys of its filter's current selection and is
     * merged into every full request.
     */
    private HashMap<String, String> zoneParams = new HashMap<>();    //区域筛选
    private HashMap<String, String> orderByParams = new HashMap<>();    //排序方式
    private HashMap<String, String> brandParams = new HashMap<>();   //品牌

    /**
     * Request map shared by getData, changeType and loadMore; loadMore only rewrites the page
     * fields, so filters and search key from the last full build carry over to later pages.
     */
    private HashMap<String, String> params = new HashMap<>();

    private SalonPresenter presenter;

    /**
     * A page holding fewer than this many salons is taken as the end of the list.
     */
    private int pageSize = 15;

    private String mSearchKey;

    private StateRecyclerView mSalonRecyclerView;

    private LoadingDialog2 loading;

    private TextView noSalonDefalt;

    private LinearLayoutManager linearLayoutManager;

    private SwipeRefreshLayout swiperefreshlayout;

    private View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.salon_frag_lay, container, false);
        return rootView;
    }

    /**
     * Order matters: initData uses the filter view and refresh layout found by initView, and
     * getData needs the presenter and default sort that initData sets up.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        initView();
        initData();
        getData();
    }

    private void initData() {
        if (getArguments() != null) {
            mSearchKey = getArguments().getString("search_key");
        }

        // Default sort that matches the preselected "distance" option in the sort list built
        // below.
        orderByParams.put("orderBy", "distance");

        presenter = new SalonPresenter(activity, this);
        // Brands arrive later through successBrand, which replaces the brand options that this
        // method seeds with only an all entry.
        presenter.loadBrands(new HashMap<String, String>());

        // District list cached as JSON under city_district_info; if no list is parsed, the null
        // check below leaves only the all entry.
        String zoneJson = (String) CacheUtil.get("city_district_info", "");
        Gson gson = new Gson();
        ArrayList<DistrictBean> dArrayList = gson.fromJson(zoneJson, new TypeToken<ArrayList<DistrictBean>>() {
        }.getType());


        typeNameArray = getResources().getStringArray(R.array.filter_type_array);

        // First district option stands for all districts: it carries an empty districtCode and
        // starts selected.
        ArrayList<HashMap<String, String>> dataLists = new ArrayList<>();
        HashMap<String, String> dataMapAll = new HashMap<>();
        dataMapAll.put("name", typeNameArray[0]);
        dataMapAll.put("districtCode", "");
        dataMapAll.put("isSelected", "1");
        dataLists.add(dataMapAll);

        if (dArrayList != null) {
            int lenght = dArrayList.size();
            for (int i = 0; i < lenght; i++) {

                HashMap<String, String> dataMap = new HashMap<>();
                DistrictBean districtBean = dArrayList.get(i);
                dataMap.put("name", districtBean.getName());
                dataMap.put("districtCode", districtBean.getCode());
                dataMap.put("isSelected", "0");
                dataLists.add(dataMap);
            }
        }


        typeDetailMap.put(typeNameArray[0], dataLists);

        dataLists = new ArrayList<>();
        dataMapAll = new HashMap<>();
        dataMapAll.put("name", "离我最近");
        dataMapAll.put("orderBy", "distance");
        dataMapAll.put("isSelected", "1");
        dataLists.add(dataMapAll);
        dataMapAll = new HashMap<>();
        dataMapAll.put("name", "人气最火");
        dataMapAll.put("orderBy", "pop");
        dataMapAll.put("isSelected", "0");
        dataLists.add(dataMapAll);
        typeDetailMap.put(typeNameArray[1], dataLists);

        dataLists = new ArrayList<>();
        dataMapAll = new HashMap<>();
        dataMapAll.put("name", typeNameArray[2]);
        dataMapAll.put("brandId", "");
        dataMapAll.put("isSelected", "1");
        dataLists.add(dataMapAll);

        typeDetailMap.put(typeNameArray[2], dataLists);

        filterTypeView.initResource(typeNameArray, typeDetailMap);

        // Shows the spinner for the first request made by getData; the success and failure
        // callbacks turn it off.
        swiperefreshlayout.setRefreshing(true);
    }


    /**
     * Resets to page 1 and rebuilds params from scratch; the filter maps are merged after the page
     * fields, so a later putAll wins on any shared key.
     */
    private void getData() {
        mCurrentPage = 1;
        params.clear();
        params.put("pageNo", String.valueOf(mCurrentPage));
        params.put("pageSize", String.valueOf(pageSize));
        params.putAll(zoneParams);
        params.putAll(orderByParams);
        params.putAll(brandParams);

        if (mSearchKey != null && !mSearchKey.isEmpty()) {
            params.put("searchKey", mSearchKey);
            presenter.searchSalons(params);
        } else {
            presenter.loadSalonList(params);
        }
    }

    private void initView() {
        filterTypeView = (FilterTypeView) rootView.findViewById(R.id.filter_type_view);
        filterTypeView.setOnTypeItemClickListener(this);
        noSalonDefalt = (TextView) rootView.findViewById(R.id.no_salon_defalt);
        mSalonRecyclerView = (StateRecyclerView) rootView.findViewById(R.id.salon_index_list);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSalonRecyclerView.setLayoutManager(linearLayoutManager);
        mSalonAdapter = new SalonListAdapter(getActivity(), showResultBeans);
        mSalonRecyclerView.setAdapter(mSalonAdapter);
        mSalonRecyclerView.setOnScrollListener(new RecyclerViewScroll());
        mSalonRecyclerView.setRefreshClickListener(this);
        mSalonAdapter.setOnItemClickListener(this);
        swiperefreshlayout = (SwipeRefreshLayout) rootView.findViewById(R.id.demo_swiperefreshlayout);
        // Pull-to-refresh reloads page 1 with the current filters and search key.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        loading = new LoadingDialog2(activity);
    }

    /**
     * Retry callback registered on the list view through setRefreshClickListener; reloads page 1
     * with the spinner shown.
     */
    @Override
    public void refresh() {
        swiperefreshlayout.setRefreshing(true);
        getData();
    }


    /**
     * Replaces the chosen filter's params and reloads page 1 with all three filters. Example:
     * picking the popularity option reaches here as {orderBy=pop} after onTypeItemClick strips the
     * display keys, so orderByParams becomes that map while zone and brand selections stay as they
     * were.
     */
    public void changeType(String typeName, HashMap<String, String> selectedHash) {

        loading.show();
        params.clear();
        mCurrentPage = 1;

        // A typeName that matches none of the three names changes no filter but still reloads page
        // 1.
        if (typeName.equals(typeNameArray[0])) {
            zoneParams.clear();
            zoneParams.putAll(selectedHash);
        } else if (typeName.equals(typeNameArray[1])) {
            orderByParams.clear();
            orderByParams.putAll(selectedHash);
        } else if (typeName.equals(typeNameArray[2])) {
            brandParams.clear();
            brandParams.putAll(selectedHash);
        }

        params.putAll(zoneParams);
        params.putAll(orderByParams);
        params.putAll(brandParams);

        params.put("pageNo", String.valueOf(mCurrentPage));
        params.put("pageSize", String.valueOf(pageSize));

        if (mSearchKey != null && !mSearchKey.isEmpty()) {
            params.put("searchKey", mSearchKey);
            presenter.searchSalons(params);
        } else {
            presenter.loadSalonList(params);
        }
    }

    /**
     * Keeps everything from the last full build of params and only swaps in the requested page
     * number.
     */
    private void loadMore(int currentPage) {

        params.remove("pageNo");
        params.put("pageNo", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));

        if (mSearchKey != null && !mSearchKey.isEmpty()) {
            params.put("searchKey", mSearchKey);
            presenter.searchSalons(params);
        } else {
            presenter.loadSalonList(params);
        }
    }

    private void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * Example with pageSize 15: a page of 15 sets status 0 and allows another load, while a page
     * of 9 sets status 2 and isLastRow stops further loads; an empty first page hides the list and
     * shows noSalonDefalt.
     */
    @Override
    public void successSalonList(Pager<SalonBean> pager) {

        dismissLoading();
        mSalonRecyclerView.setNetWorkError(false);
        swiperefreshlayout.setRefreshing(false);
        mSalonRecyclerView.setVisibility(View.VISIBLE);
        noSalonDefalt.setVisibility(View.GONE);

        // A null pager leaves the list, the page counter and the load-more status as they were.
        if (pager == null) {
            ToastUtils.showToast(R.string.system_isbusy);
            return;
        }

        List<SalonBean> aStores = pager.getResult();

        // Page 1 means a new query (first load, refresh or filter change), so old results are
        // dropped before adding.
        if (mCurrentPage == 1) {
            showResultBeans.clear();
        }

        if (aStores != null && aStores.size() > 0) {
            showResultBeans.addAll(aStores);
        } else {
            if (mCurrentPage == 1) {
                mSalonRecyclerView.setVisibility(View.GONE);
                noSalonDefalt.setVisibility(View.VISIBLE);
            }
        }

        if (aStores != null && aStores.size() >= pageSize) {
            //0为初始默认状态 1为正在加载 2为加载结束
            mSalonAdapter.changeMoreStatus(0);
            isLastRow = false;
        } else {
            mSalonAdapter.changeMoreStatus(2);
            isLastRow = true;
        }
    }

    @Override
    public void successSalonDetail(SalonDetailBean detailBean) {

    }

    @Override
    public void successSalonAction(ArrayList<Map<String, String>> maps) {

    }

    /**
     * Winding mCurrentPage back means the next scroll to the end requests the same page again; a
     * failed page 1 keeps the counter at 1.
     */
    @Override
    public void failed() {
        dismissLoading();
        swiperefreshlayout.setRefreshing(false);
        if (mCurrentPage > 1) {
            mCurrentPage--;
            mSalonAdapter.changeMoreStatus(0);
        }
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    public void netWorkError() {
        dismissLoading();
        swiperefreshlayout.setRefreshing(false);
        // With nothing shown yet the list switches to its network-error state; with results
        // already shown the error is handled as an ordinary failure.
        if (showResultBeans.size() <= 0) {
            mSalonRecyclerView.setNetWorkError(true);
        } else {
            failed();
        }
    }

    @Override
    public void successBrand(ArrayList<BrandBean> results) {
        // Rebuilds the brand options with the all entry first, then one per brand in the given
        // order; a null result keeps the current options.
        if (results != null) {
            ArrayList<HashMap<String, String>> dataLists = new ArrayList<>();
            HashMap<String, String> dataMapAll = new HashMap<>();
            dataMapAll.put("name", typeNameArray[2]);
            dataMapAll.put("brandId", "");
            dataMapAll.put("isSelected", "1");
            dataLists.add(dataMapAll);

            for (int i = 0, length = results.size(); i < length; i++) {
                BrandBean brandBean = results.get(i);
                HashMap<String, String> dataMap = new HashMap<>();
                dataMap.put("name", brandBean.getName());
                dataMap.put("brandId", brandBean.getId());
                dataMap.put("isSelected", "0");
                dataLists.add(dataMap);
            }

            typeDetailMap.put(typeNameArray[2], dataLists);

            filterTypeView.updateTypeDetailMap(typeDetailMap);
        }
    }

    @Override
    public void successStylist(Pager<ChooseStylistBean> results) {

    }

    @Override
    public void onDestroy() {
        filterTypeView.viewDestory();
        super.onDestroy();
    }


    @Override
    public void onTypeItemClick(String typeName, HashMap<String, String> selectedMap) {
        // Drops the display keys so only the request key (districtCode, orderBy or brandId)
        // reaches changeType; the removal edits the map the filter view passed in.
        selectedMap.remove("name");
        selectedMap.remove("isSelected");
        changeType(typeName, selectedMap);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent newIntent = new Intent(activity, SalonDetailActivity.class);
        // position indexes showResultBeans directly; the store id is sent as a string extra.
        newIntent.putExtra("salonId", "" + showResultBeans.get(position).getStoreId());
        startActivity(newIntent);
    }

    class RecyclerViewScroll extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads more only when scrolling has stopped, the last visible position is the
            // adapter's final item, the last page has not been reached, and that position is not
            // 0. Example: with getItemCount() of 16 the trigger needs lastVisibleItem 15.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisibleItem + 1 == mSalonAdapter.getItemCount()
                    && isLastRow == false && lastVisibleItem != 0) {
                // 1为正在加载
                mSalonAdapter.changeMoreStatus(1);
                // The counter moves before the request so successSalonList appends; failed() moves
                // it back.
                int currentPage = ++mCurrentPage;
                loadMore(currentPage);
            }
        }
    }
}
