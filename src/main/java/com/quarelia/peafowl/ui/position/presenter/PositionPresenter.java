/*
 * Fetches the city list for a screen and stores district lists in CacheUtil. Both requests run on
 * the RxJava io scheduler, and their results are delivered on the Android main thread. City
 * results go straight to the View: successPos receives the whole BackResult, and any error calls
 * failedPos. District results are never shown. They are saved as JSON together with the city code
 * they were requested for, and that code stops the same city from being fetched again.
 */
package com.quarelia.peafowl.ui.position.presenter;

import android.text.TextUtils;

import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.BackResultMapper;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.position.DistrictBean;
import com.quarelia.peafowl.data.model.position.PositionBean;
import com.quarelia.peafowl.ui.position.contract.PositionContract;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class PositionPresenter {

    public PositionContract.Api api;
    /**
     * Read once when the class loads, defaulting to "origin"; a later change to the cached value
     * is not seen unless this field is assigned again.
     */
    public static String testAreaMode = (String) CacheUtil.get("testArea", "origin");
    private PositionContract.View view;
    /**
     * serializeNulls writes null fields as JSON nulls in the cached district string.
     */
    private Gson gson = new GsonBuilder().serializeNulls().create();

    public PositionPresenter(PositionContract.View view) {
        api = RetrofitClient.createService(PositionContract.Api.class);
        this.view = view;
    }


    public void loadCitys() {
        HashMap<String, String> params = new HashMap<>();
        // Any mode other than "origin" adds versionType=test to the request.
        if (!"origin".equals(testAreaMode)) {
            params.put("versionType", "test");
        }
        api.getCitys(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<LinkedHashMap<String, ArrayList<PositionBean>>>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any network or parsing error ends in failedPos; on success the
                        // BackResult is passed on without its status being checked here.
                        view.failedPos();
                    }

                    @Override
                    public void onNext(BackResult<LinkedHashMap<String, ArrayList<PositionBean>>> linkedHashMapBackResult) {
                        onCitysLoaded(linkedHashMapBackResult);
                    }

                    private void onCitysLoaded(BackResult<LinkedHashMap<String, ArrayList<PositionBean>>> result) {
                        view.successPos(result);
                    }
                });

    }

    public void loadDistricts(final String cityCode) {
        // Skips the request when the cached city_district already equals cityCode. Example:
        // calling twice with the same code sends only one request.
        if (!((String) CacheUtil.get("city_district", "")).equals(cityCode)) {
            HashMap<String, String> params = new HashMap<>();
            // Clears the old districts before the request, so another city's list cannot be read
            // while this one loads.
            CacheUtil.put("city_district_info", "");
            if (!TextUtils.isEmpty(AppConfig.getTicket())) {
                // The ticket is sent as appUserId only when it is non-empty.
                params.put("appUserId", AppConfig.getTicket());
            }
            api.getDistricts(RequestParams.buildParams(params))
                    .map(new BackResultMapper<ArrayList<DistrictBean>>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io()).subscribe(new Subscriber<ArrayList<DistrictBean>>() {

                @Override
                public void onCompleted() {
                }

                // Nothing is cached on error, so city_district keeps its old value and a later
                // call for this city sends the request again.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(ArrayList<DistrictBean> districtBeen) {
                    cacheDistricts(districtBeen);
                }

                private void cacheDistricts(ArrayList<DistrictBean> districtBeen) {
                    // Saving the code together with the JSON is what lets the check at the top of
                    // loadDistricts match on the next call.
                    CacheUtil.put("city_district", cityCode);
                    CacheUtil.put("city_district_info", gson.toJson(districtBeen));
                }
            });
        }
    }
}
