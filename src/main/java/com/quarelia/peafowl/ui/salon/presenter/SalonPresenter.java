/*
 * Runs the salon screens' network requests and reports each result to a SalonContract.View. Each
 * load method turns a parameter map into request parameters with RequestParams.buildParams and
 * calls the Retrofit service. The work runs on the io scheduler and is delivered to the main
 * thread, where an anonymous Subscriber casts the value and passes it to a view callback. Every
 * request except the detail load passes through BackResultMapper, so its onNext receives the
 * unwrapped payload; the detail load receives the whole BackResult and checks its code itself. One
 * LoadingDialog2 serves all requests, but only the detail and stylist loads show it.
 */
package com.quarelia.peafowl.ui.salon.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.api.BackResultMapper;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.reserve.BrandBean;
import com.quarelia.peafowl.data.model.reserve.ChooseStylistBean;
import com.quarelia.peafowl.data.model.salon.SalonBean;
import com.quarelia.peafowl.data.model.salon.SalonDetailBean;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.salon.contract.SalonContract;

import java.util.ArrayList;
import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class SalonPresenter {
    private Context context;
    /**
     * Shared by every request. Closing goes through dismissTips, which skips a dialog that is not
     * showing.
     */
    private LoadingDialog2 tipsDialog;
    private SalonContract.View view;
    private SalonContract.Api salonApi;

    public SalonPresenter(Context context, SalonContract.View view) {
        this.context = context;
        this.view = view;
        // The service proxy is created once per presenter and reused for every request.
        salonApi = RetrofitClient.createService(SalonContract.Api.class);
        tipsDialog = new LoadingDialog2(context);
    }

    /**
     * Because it closes the dialog only while it is showing, the result, completion and error
     * paths can all call this without tracking which one ran first.
     */
    private void dismissTips() {
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
    }

    public void loadSalonList(Map<String, String> map) {
        // The caller's map is changed in place: when a ticket is stored, it is added as
        // "appUserId"; otherwise the key is left as the caller set it.
        if (!TextUtils.isEmpty(AppConfig.getTicket())) {
            map.put("appUserId", AppConfig.getTicket());
        }
        // subscribeOn moves the request onto the io scheduler and observeOn delivers the callbacks
        // on the main thread, so the view methods run on the UI thread.
        salonApi.getSalonListData(RequestParams.buildParams(map))
                .map(new BackResultMapper())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        dismissTips();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // List errors go to netWorkError without closing the dialog, and this
                        // method does not show the dialog itself.
                        view.netWorkError();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The raw Subscriber receives Object, so the cast assumes BackResultMapper
                        // yields a Pager for this endpoint. A ClassCastException thrown here is
                        // passed to onError by RxJava's subscribe wrapper.
                        handleSalonList((Pager<SalonBean>) o);
                    }

                    public void handleSalonList(Pager<SalonBean> result) {
                        view.successSalonList(result);
                    }
                });
    }

    public void loadSalonDetail(Map<String, String> map) {
        // The dialog is shown on the calling thread before the request starts, so this method must
        // be called from the main thread.
        tipsDialog.show(context.getResources().getString(R.string.tips_txt));
        // With no BackResultMapper in this chain, the emitted value is the BackResult envelope,
        // which handleSalonDetail inspects.
        salonApi.getSalonDetailData(RequestParams.buildParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        dismissTips();
                    }

                    @Override
                    public void onError(final Throwable e) {
                        dismissTips();
                        view.failed();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleSalonDetail((BackResult<SalonDetailBean>) o);
                    }

                    public void handleSalonDetail(final BackResult<SalonDetailBean> t) {
                        // The dialog closes as soon as the result arrives, before onCompleted,
                        // whose own dismissTips call then finds nothing showing.
                        dismissTips();
                        // Only a code equal to BACK_CODE_SUCCESS's value passes the data to
                        // successSalonDetail, and any other code reports failed(), the same as a
                        // transport error. A null code throws here, which also ends in onError and
                        // failed().
                        if (t.getCode().equals(AppConstant.BACK_CODE_SUCCESS.value)) {
                            view.successSalonDetail(t.getData());
                        } else {
                            view.failed();
                        }
                    }
                });
    }

    public void loadStylists(Map<String, String> map) {
        // Like the detail load, this shows the loading dialog before subscribing, but the stylist
        // page arrives already unwrapped by BackResultMapper.
        tipsDialog.show(context.getResources().getString(R.string.tips_txt));
        salonApi.getStylistList(RequestParams.buildParams(map))
                .map(new BackResultMapper())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        dismissTips();
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // Stylist errors close the dialog and are reported through failed().
                        dismissTips();
                        view.failed();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleStylists((Pager<ChooseStylistBean>) o);
                    }

                    public void handleStylists(final Pager<ChooseStylistBean> list) {
                        // Dismissing on the result closes the dialog as soon as the page arrives,
                        // before onCompleted.
                        dismissTips();
                        view.successStylist(list);
                    }
                });
    }

    /**
     * Action images load without the dialog and without the appUserId parameter, and the unwrapped
     * list is passed to successSalonAction.
     */
    public void loadSalonActions(Map<String, String> map) {
        salonApi.getSalonStoreAction(RequestParams.buildParams(map))
                .map(new BackResultMapper())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    // There is nothing to do on completion, because this request never shows the
                    // dialog.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.netWorkError();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleSalonActions((ArrayList<Map<String, String>>) o);
                    }

                    public void handleSalonActions(ArrayList<Map<String, String>> list) {
                        view.successSalonAction(list);
                    }
                });
    }

    /**
     * Follows the same flow as loadSalonList, including the appUserId addition, but calls the
     * search endpoint. Results arrive through the same successSalonList callback, so the view
     * cannot tell a search result from a list load by the callback alone.
     */
    public void searchSalons(Map<String, String> map) {
        if (!TextUtils.isEmpty(AppConfig.getTicket())) {
            map.put("appUserId", AppConfig.getTicket());
        }
        salonApi.getSearchSalonListData(RequestParams.buildParams(map))
                .map(new BackResultMapper())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        dismissTips();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.netWorkError();
                    }

                    @Override
                    public void onNext(Object o) {
                        // Uses the same unchecked cast as the list load, so the search endpoint's
                        // payload must be a Pager of SalonBean.
                        handleSalonList((Pager<SalonBean>) o);
                    }

                    public void handleSalonList(Pager<SalonBean> result) {
                        view.successSalonList(result);
                    }
                });
    }

    /**
     * Adds appUserId the same way as the list loads, then passes the unwrapped brand list to
     * successBrand.
     */
    public void loadBrands(Map<String, String> map) {
        if (!TextUtils.isEmpty(AppConfig.getTicket())) {
            map.put("appUserId", AppConfig.getTicket());
        }
        salonApi.getBrandData(RequestParams.buildParams(map))
                .map(new BackResultMapper())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        dismissTips();
                    }

                    // Brand errors are reported through netWorkError, like the list loads.
                    @Override
                    public void onError(Throwable e) {
                        view.netWorkError();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The payload must be an ArrayList of BrandBean. The cast does not check
                        // element types, so a mismatch shows up only where an element is used.
                        handleBrands((ArrayList<BrandBean>) o);
                    }

                    public void handleBrands(ArrayList<BrandBean> result) {
                        view.successBrand(result);
                    }
                });
    }

}
