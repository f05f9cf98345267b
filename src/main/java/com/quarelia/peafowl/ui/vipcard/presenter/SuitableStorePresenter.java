/*
 * Loads a page of stores where a card can be used and passes the raw result to the view. The page
 * number is read from the params before the request, so the error handler can choose between a
 * full network-error state and a lighter paging failure. The loading dialog is shown for each
 * request and closed from onNext, onCompleted or onError, whichever runs.
 */
package com.quarelia.peafowl.ui.vipcard.presenter;

import android.content.Context;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.salon.SalonBean;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.vipcard.contract.SuitableStoreContract;

import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class SuitableStorePresenter {
    private SuitableStoreContract.Api api = RetrofitClient.createService(SuitableStoreContract.Api.class);
    private SuitableStoreContract.View view;
    private LoadingDialog2 tips;
    private Context context;

    public SuitableStorePresenter(Context context, SuitableStoreContract.View view) {
        this.context = context;
        this.view = view;
        tips = new LoadingDialog2(context);
    }

    public void loadSuitableStores(Map<String, String> params){
        // Read into an effectively final local, so the anonymous subscriber can still use it when
        // the error arrives later.
        String pageNo = params.get("pageNo");
        tips.show(context.getResources().getString(R.string.tips_txt));
        api.getSuitableStores(RequestParams.buildParamsOptionalCity(params, false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<Pager<SalonBean>>>() {
                    @Override
                    public void onCompleted() {
                        // Closing here again after onNext does nothing, because dismissLoading
                        // checks isShowing first.
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        // Pages "0" and "1" both count as the first page and get netWorkError();
                        // any other value, such as "3" or a missing pageNo (null), gets
                        // getSuitableStoresFail().
                        if("0".equals(pageNo) || "1".equals(pageNo)){
                            view.netWorkError();
                        }else {
                            view.getSuitableStoresFail();
                        }
                    }

                    @Override
                    public void onNext(BackResult<Pager<SalonBean>> result) {
                        dismissLoading();
                        view.getSuitableStoresSuccess(result);
                    }
                });
    }

    private void dismissLoading(){
        if(tips != null && tips.isShowing()){
            tips.dismiss();
        }
    }
}
