/*
 * Lets the user pick a city from a lettered list. The city map comes from the "cityInfo" intent
 * extra, or from PositionPresenter when that map is null or empty. setData flattens the map into
 * rows and records where each letter starts, for the SideBar. A header view shows the GPS city,
 * taken from the cached "mapLocation" or from a fresh one-shot AMap request, plus up to three
 * history cities. Picking any city caches it if its name changed, posts an EventBus event, saves
 * it to PositionHistoryDb and finishes.
 */
package com.quarelia.peafowl.ui.position;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.common.util.Logger;
import com.quarelia.peafowl.data.model.position.PositionBean;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.homepage.fragments.HomePageFragment;
import com.quarelia.peafowl.ui.position.contract.PositionContract;
import com.quarelia.peafowl.ui.position.presenter.PositionPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PositionActivity extends CommonNavActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        SideBar.OnTouchingLetterChangedListener, PositionContract.View {

    private ListView cityListView;
    private TextView txtChoosedCity;

    private PositionAdapter cityAdapter;

    private PositionPresenter presenter;

    /**
     * Maps each index letter to its cities, in insertion order. That order becomes the order of
     * the rows.
     */
    private LinkedHashMap<String, ArrayList<PositionBean>> cityLinkedMap;

    /**
     * Maps each letter to the ListView position of its header row, stored as a string and parsed
     * back in onTouchingLetterChanged.
     */
    private HashMap<String, String> letterIndex = new HashMap<String, String>();

    private TextView mGpsCity;

    private LoadingDialog2 loading;

    private AMapLocationClient mLocationClient = null;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position);

        // The caller must supply a "cityInfo" extra. Without it rst is null and the next line
        // throws, while a null or empty map inside it is handled by initData.
        BackResult<LinkedHashMap<String, ArrayList<PositionBean>>> rst = (BackResult<LinkedHashMap<String, ArrayList<PositionBean>>>) getIntent()
                .getSerializableExtra("cityInfo");

        cityLinkedMap = rst.getData();

        // initView must run before initData, because setData reads mGpsCity, which
        // initListHeadView sets.
        initView();
        initData();
    }

    private void initView() {
        showGoBackButton();
        setTitleContent(getString(R.string.choose_city));

        cityListView = (ListView) findViewById(R.id.city_list);

        LayoutInflater mInflater = LayoutInflater.from(this);
        View headView = mInflater.inflate(R.layout.activity_position_head_lay, null);

        // The header is added as not selectable. It still takes ListView position 0, which shifts
        // every row position by one.
        cityListView.addHeaderView(headView, null, false);
        cityListView.setOnItemClickListener(this);
        initListHeadView(headView);

        // "cityCode" is cached as code:name, so index 1 holds the name. For example, "12:Riverton"
        // shows Riverton. An empty value or one without a colon shows an empty name.
        String lastCode = (String) CacheUtil.get("cityCode", "");
        String[] lastCodeList = lastCode.split(":");

        String lastCity = lastCodeList.length > 1 ? lastCodeList[1] : "";

        txtChoosedCity = (TextView) findViewById(R.id.chose_city_name);

        txtChoosedCity.setText(lastCity);

        SideBar sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setOnTouchingLetterChangedListener(this);
        sideBar.setTextView((TextView) findViewById(R.id.dialog));
    }

    private void initListHeadView(View headView) {
        mGpsCity = (TextView) headView.findViewById(R.id.gps_city);
        String cityName = "";
        String cityCode = "";

        if (CacheUtil.contains("mapLocation")) {
            String mapLocation = (String) CacheUtil.get("mapLocation", "");
            // This assumes the cached value contains a colon, otherwise index 1 throws. The code
            // is kept as the view's tag, and clicks read it from there.
            cityName = mapLocation.split(":")[1];
            cityCode = mapLocation.split(":")[0];
            mGpsCity.setText(cityName);
            mGpsCity.setTag(cityCode);
        } else { // 没有缓存的定位时, 请求定位
            // The request is asynchronous, so the placeholder text set next shows until the
            // location callback replaces it.
            requestLocation();
            mGpsCity.setText("定位中...");
        }

        LinearLayout historyLinearLayout = (LinearLayout) headView.findViewById(R.id.city_history_lay);
        PositionHistoryDb historyDb = new PositionHistoryDb(this);
        // Only the first three entries returned are shown, in the order the history returns them.
        // The second and third slots are filled only when those entries exist.
        ArrayList<PositionBean> historyList = historyDb.getHistory(300);
        if (historyList != null && historyList.size() > 0) {
            historyLinearLayout.setVisibility(View.VISIBLE);
            TextView cityText = (TextView) headView.findViewById(R.id.last_city1);
            cityText.setVisibility(View.VISIBLE);
            cityText.setText(historyList.get(0).getName());
            cityText.setTag(historyList.get(0).getCityCode());
            cityText.setOnClickListener(this);
            if (historyList.size() > 1) {
                TextView cityText2 = (TextView) headView.findViewById(R.id.last_city2);
                cityText2.setText(historyList.get(1).getName());
                cityText2.setTag(historyList.get(1).getCityCode());
                cityText2.setVisibility(View.VISIBLE);
                cityText2.setOnClickListener(this);
            }
            if (historyList.size() > 2) {
                TextView cityText3 = (TextView) headView.findViewById(R.id.last_city3);
                cityText3.setText(historyList.get(2).getName());
                cityText3.setTag(historyList.get(2).getCityCode());
                cityText3.setVisibility(View.VISIBLE);
                cityText3.setOnClickListener(this);
            }
        } else {
            historyLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This is a linear scan that compares codes with equals. Every bean in the list needs a
     * non-null code, which holds for letter headers because they carry "-999".
     */
    private boolean isHasCityCode(ArrayList<PositionBean> list, String code) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCityCode().equals(code)) {
                return true;
            }
        }
        return false;
    }

    private void initData() {
        // The presenter and the loading dialog are created only on this path; successPos or
        // failedPos closes the dialog.
        if (cityLinkedMap != null && cityLinkedMap.size() > 0) {
            setData();
        } else {
            loading = new LoadingDialog2(this);
            loading.showLoading(getResources().getString(R.string.tips_txt));
            presenter = new PositionPresenter(this);
            presenter.loadCitys();
        }
    }

    private void setData() {

        ArrayList<PositionBean> setList = new ArrayList<PositionBean>();
        // Each letter adds a header bean with code "-999" followed by its cities, and i tracks
        // ListView positions, which include the header view. For a map {A: 2 cities, B: 1 city}, A
        // maps to "1", i becomes 3, then B maps to "4", matching B's header at list index 3 plus
        // the header view.
        int i = 0;
        for (Map.Entry<String, ArrayList<PositionBean>> entry : cityLinkedMap.entrySet()) {
            String key = entry.getKey();
            ArrayList<PositionBean> list = entry.getValue();
            PositionBean bean = new PositionBean();
            bean.setName(entry.getKey());
            bean.setCityCode("-999");
            setList.add(bean);
            setList.addAll(list);
            i++;
            letterIndex.put(key, "" + i);
            i = i + list.size();
        }

        // The cached GPS city becomes clickable only if its code appears in the list. A location
        // that arrives later through requestLocation makes it clickable without this check.
        if (mGpsCity.getTag() != null) {
            if (isHasCityCode(setList, (String) mGpsCity.getTag())) {
                mGpsCity.setOnClickListener(this);
            }
        }

        cityAdapter = new PositionAdapter(this, setList);
        cityListView.setAdapter(cityAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancel:
                finish();
                break;
            case R.id.last_city1:
            case R.id.last_city2:
            case R.id.last_city3:
            case R.id.gps_city:
                // Each of these views holds its city code in its tag, set in initListHeadView or
                // by the location callback.
                TextView cityText = (TextView) v;
                String cityCode = (String) cityText.getTag();
                String cityName = cityText.getText().toString();
                cityItemClick(cityName, cityCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void successPos(BackResult<LinkedHashMap<String, ArrayList<PositionBean>>> result) {

        if (loading != null && loading.isLoading()) {
            loading.dismissLoading();
        }

        // A null result leaves the list empty and shows a busy toast.
        if (result == null) {
            ToastUtils.showToast(R.string.system_isbusy);
            return;
        }

        cityLinkedMap = result.getData();

        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("城市选择");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("城市选择");
    }

    @Override
    public void failedPos() {
        if (loading != null && loading.isLoading()) {
            loading.dismissLoading();
        }
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header view, and position 1 is always the first letter header, so
        // skipping position 1 loses no city. The "-999" check below skips every other letter
        // header.
        if (position - cityListView.getHeaderViewsCount() > 0) {
            TextView cityNameText = (TextView) view.findViewById(R.id.txt_city_name);
            String cityCode = (String) cityNameText.getTag();
            String cityName = cityNameText.getText().toString();
            if (!"-999".equals(cityCode)) {
                cityItemClick(cityName, cityCode);
            }

        }
    }

    private void cityItemClick(String cityName, String cityCode) {

        // The change is detected by comparing names, not codes. Only a different name writes the
        // two cache keys, in the same code:name form, and posts a new HomePageFragment object on
        // the default EventBus.
        if (!txtChoosedCity.getText().toString().equals(cityName)) {
            CacheUtil.put("choosedCityCode", cityCode + ":" + cityName);
            CacheUtil.put("cityCode", cityCode + ":" + cityName);

            EventBus.getDefault().post(new HomePageFragment());
        }

        // History is saved and the activity finishes even when the same city is picked again.
        PositionBean b = new PositionBean();
        b.setCityCode(cityCode);
        b.setName(cityName);
        PositionHistoryDb d = new PositionHistoryDb(PositionActivity.this);
        d.saveHistory(b);

        finish();
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Letters that have no cities are not in letterIndex, so touching them does nothing.
        if (letterIndex.containsKey(s)) {
            String pos = letterIndex.get(s);
            cityListView.setSelection(Integer.valueOf(pos));
        }
    }

    private void requestLocation() {

        // The client is kept in a field so that onDestroy can release it.
        mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        // Latitude and longitude are cached only when both are nonzero, and they
                        // are stored as strings.
                        if (amapLocation.getLatitude() != 0.0 && amapLocation.getLongitude() != 0.0) {
                            CacheUtil.put("latitude", amapLocation.getLatitude() + "");
                            CacheUtil.put("longitude", amapLocation.getLongitude() + "");
                        }
                        if (TextUtils.isEmpty(amapLocation.getCityCode())) {
                            mGpsCity.setText("定位失败");
                        } else {
                            // A new location that differs from a non-empty cached one removes
                            // "choosedCityCode" before "mapLocation" is overwritten with
                            // code:city.
                            String oldLocation = (String) CacheUtil.get("mapLocation", "");
                            String location = amapLocation.getCityCode() + ":" + amapLocation.getCity();
                            if (!"".equals(oldLocation) && !oldLocation.equals(location)) {
                                CacheUtil.remove("choosedCityCode");
                            }
                            CacheUtil.put("mapLocation", location);
                            mGpsCity.setText(amapLocation.getCity());
                            mGpsCity.setTag(amapLocation.getCityCode());
                            mGpsCity.setOnClickListener(PositionActivity.this);
                        }
                        // A successful fix clears any stored error code; a failed one stores its
                        // code under "AmapError" instead.
                        if (CacheUtil.contains("AmapError")) {
                            CacheUtil.remove("AmapError");
                        }

                    } else {
                        Logger.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                        CacheUtil.put("AmapError", amapLocation.getErrorCode() + "");
                    }
                } else {
                    Logger.e("AmapError", null);
                }
            }
        });

        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();

        Logger.e("AmapError", "main");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is released and nulled, and it exists only if requestLocation ran.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }
}
