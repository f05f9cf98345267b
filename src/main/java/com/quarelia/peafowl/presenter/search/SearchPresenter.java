/*
 * Runs searches for works and stylists, and loads the works of a category, for a
 * SearchContract.View. The works search and the category load add the stored ticket as appUserId
 * when one exists, pass the response through BackResultMapper and show no dialog. The stylist
 * search shows the shared LoadingDialog2 and checks the code itself. Each page delivered to the
 * view carries a copy of the request map. Errors on a first page (pageNo "0" or "1") go to
 * netWorkError and errors on later pages go to failed, so the two cases reach different callbacks.
 */
package com.quarelia.peafowl.presenter.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.api.BackResultMapper;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.reserve.ChooseStylistBean;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.search.contract.SearchContract;
import com.quarelia.peafowl.ui.works.model.WorksBean;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Description: <搜索P类></br>
 */
public class SearchPresenter {

    private SearchContract.View view;
    private SearchContract.Api api;
    private Context context;
    private LoadingDialog2 tipsDialog;

    public SearchPresenter(SearchContract.View view, Context context) {
        this.api = RetrofitClient.createService(SearchContract.Api.class);
        this.view = view;
        this.context = context;
        tipsDialog = new LoadingDialog2(context);
    }

    private void hideLoading() {
        if (tipsDialog != null && tipsDialog.isShowing()) tipsDialog.dismiss();
    }

    public void searchWorks(final Map<String, String> map) {
        // Read before the map is modified and captured for onError. A missing pageNo gives null,
        // which is treated as a later page and ends in failed.
        final String pageNo = map.get("pageNo");
        if (!TextUtils.isEmpty(AppConfig.getTicket())) {
            // This mutates the caller's map, so appUserId is also present in the params attached
            // to the returned page. When the ticket is empty, any appUserId the caller already put
            // in the map stays.
            map.put("appUserId", AppConfig.getTicket());
        }
        api.searchWorks(RequestParams.buildParams(map))
                .map(new BackResultMapper<Pager<WorksBean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Pager<WorksBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if ("0".equals(pageNo) || "1".equals(pageNo)) {
                            view.netWorkError();
                        } else {
                            view.failed();
                        }
                    }

                    @Override
                    public void onNext(Pager<WorksBean> pager) {
                        // The page carries the params, so the view knows which sort asked.
                        if (pager != null) {
                            // The copy is taken when the response arrives, not when the request
                            // was sent, so changes the caller makes to the map in the meantime
                            // appear in the params.
                            pager.setParams(new HashMap<String, Object>(map));
                        }
                        view.success(pager);
                    }
                });
    }

    public void searchStylist(final Map<String, String> map) {
        final String pageNo = map.get("pageNo");
        // Only the stylist search shows the loading dialog; the other two requests run without it.
        tipsDialog.show(context.getResources().getString(R.string.tips_txt));

        api.searchSylist(RequestParams.buildParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<Pager<ChooseStylistBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        if ("0".equals(pageNo) || "1".equals(pageNo)) {
                            view.netWorkError();
                        } else {
                            view.failed();
                        }
                    }

                    @Override
                    public void onNext(BackResult<Pager<ChooseStylistBean>> result) {
                        hideLoading();
                        // Success here is the literal code "6000". Any other code goes to failed
                        // even on the first page, where a transport error would go to netWorkError
                        // instead.
                        if ("6000".equals(result.getCode())) {
                            // The page carries the params, so the view knows which sort asked.
                            if (result.getData() != null) {
                                result.getData().setParams(new HashMap<String, Object>(map));
                            }
                            view.successStylist(result.getData());
                        } else {
                            view.failed();
                        }
                    }
                });
    }

    /**
     * 请求分类详情页作品数据
     */
    public void loadModelTypeDetail(final Map<String, String> map) {
        if (!TextUtils.isEmpty(AppConfig.getTicket())) {
            map.put("appUserId", AppConfig.getTicket());
        }
        // This call uses buildParamsOptionalCity with false, whereas the other requests in this
        // file use buildParams.
        api.getModelTypeDetailData(RequestParams.buildParamsOptionalCity(map, false))
                .map(new BackResultMapper<Pager<WorksBean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Pager<WorksBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("searchStylist", e.toString());
                        // Every error here goes to netWorkError; pageNo is not consulted, so a
                        // failed later page is reported the same way as a failed first page.
                        view.netWorkError();
                    }

                    @Override
                    public void onNext(Pager<WorksBean> pager) {
                        // The page carries the params, so the view knows which sort asked.
                        if (pager != null) {
                            pager.setParams(new HashMap<String, Object>(map));
                        }
                        view.success(pager);
                    }
                });
    }
}
