/*
 * Loads three lists of followed entities for MyfollowContract.View: customers, stylists and
 * salons. Each method sends params through RequestParams.buildParams, maps the response with
 * BackResultMapper, logs the result or error, and calls the matching view method on the main
 * thread. Customers and stylists arrive as ArrayLists and salons as a Pager, so the view must
 * handle both shapes. Every failure, whatever the list, goes to the single view.failed callback.
 */
package com.quarelia.peafowl.presenter.userrelation;

import android.content.Context;
import android.util.Log;

import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.BackResultMapper;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.myfollow.CusBean;
import com.quarelia.peafowl.data.model.salon.SalonBean;
import com.quarelia.peafowl.ui.myfollow.bean.StaffBean;
import com.quarelia.peafowl.ui.myfollow.contract.MyfollowContract;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class MyfollowPresenter {
    private MyfollowContract.Api api = RetrofitClient.createService(MyfollowContract.Api.class);
    /**
     * Used only to turn results into JSON for logging. serializeNulls keeps null fields visible in
     * the log.
     */
    private Gson gson = new GsonBuilder().serializeNulls().create();
    private MyfollowContract.View view;
    public MyfollowPresenter(Context context, MyfollowContract.View view) {
        this.view = view;
    }

    /**
     * Customers come back as an ArrayList of CusBean, with no paging wrapper, and go to
     * successCus. Errors are logged under the followCus tag.
     */
    public void loadFollowedCus(Map<String, String> params) {
        api.getFollowCusData(RequestParams.buildParams(params))
                .map(new BackResultMapper<ArrayList<CusBean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ArrayList<CusBean>>() {
                    @Override
                    public void onNext(ArrayList<CusBean> o) {
                        handleSuccess(o);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("followCus",e.toString());
                        view.failed();
                    }

                    // The log uses the same tag and error level as the failure path, so in the log
                    // only the message content tells success and failure apart.
                    public void handleSuccess(ArrayList<CusBean> info) {
                        Log.e("followCus", gson.toJson(info).toString());
                        view.successCus(info);
                    }
                });
    }

    /**
     * Same flow as loadFollowedCus, but for an ArrayList of StaffBean, which goes to
     * successStylist under the followStylist tag.
     */
    public void loadFollowedStylists(Map<String, String> params) {
        api.getFollowStylistData(RequestParams.buildParams(params))
                .map(new BackResultMapper<ArrayList<StaffBean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ArrayList<StaffBean>>() {
                    @Override
                    public void onNext(ArrayList<StaffBean> o) {
                        handleSuccess(o);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // The view cannot tell from this call which of the three lists failed, because
                    // all three use the same failed callback.
                    @Override
                    public void onError(Throwable e) {
                        Log.e("followStylist",e.toString());
                        view.failed();
                    }

                    public void handleSuccess(ArrayList<StaffBean> info) {
                        Log.e("followStylist", gson.toJson(info).toString());
                        view.successStylist(info);
                    }
                });
    }

    /**
     * Salons are the only paged list here: the Pager of SalonBean goes to successSalon as
     * returned, with no params attached to it.
     */
    public void loadFollowedSalons(Map<String, String> params) {
        api.getFollowSalons(RequestParams.buildParams(params))
                .map(new BackResultMapper<Pager<SalonBean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Pager<SalonBean>>() {
                    @Override
                    public void onNext(Pager<SalonBean> o) {
                        handleSuccess(o);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("followSalon",e.toString());
                        view.failed();
                    }

                    public void handleSuccess(Pager<SalonBean> info) {
                        Log.e("followSalon", gson.toJson(info).toString());
                        view.successSalon(info);
                    }
                });
    }
}
