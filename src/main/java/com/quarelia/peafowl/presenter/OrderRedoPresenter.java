/*
 * Asks the payment service to redo a bill and forwards the answer to an OrderRedoView. redoOrder
 * builds the request from the company id, the bill number and a fixed version, then shows a
 * loading dialog. The call runs on an io thread and delivers on the main thread. onRedoResult
 * closes the dialog and reports success; errors close it and report failure.
 */
package com.quarelia.peafowl.presenter;

import android.content.Context;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.PayApiService;
import com.quarelia.peafowl.data.api.PayRetrofitClient;
import com.quarelia.peafowl.data.model.payment.OrderRedoBean;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.payment.ui.OrderRedoView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class OrderRedoPresenter {

    /**
     * Built through createService for this presenter, unlike the shared api field that
     * OrderPayPresenter uses.
     */
    private PayApiService api = PayRetrofitClient.createService(PayApiService.class);
    private OrderRedoView view;
    private Context context;
    private LoadingDialog2 loadingDialog;
    private Gson gson = new GsonBuilder().serializeNulls().create();

    public OrderRedoPresenter(Context context, OrderRedoView view) {
        this.context = context;
        this.view = view;
        loadingDialog = new LoadingDialog2(context);
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void redoOrder(String billingNo, String compayId) {
        loadingDialog.show(context.getResources().getString(R.string.tips_txt));
        HashMap<String, String> params = new HashMap<>();
        params.put("companyId", compayId);
        params.put("billingNo", billingNo);
        // 4 + "" turns the number into the string "4", the form the String-valued map requires.
        params.put("v", 4 + "");
        api.orderRedo(RequestParams.buildParams(params)
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<OrderRedoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        view.failed();
                    }

                    @Override
                    public void onNext(OrderRedoBean orderRedoBean) {
                        onRedoResult(orderRedoBean);
                    }
                });
    }

    /**
     * Any delivered OrderRedoBean counts as success because its content is not inspected. A
     * refusal carried inside the bean therefore still reaches orderRedoSuccess.
     */
    private void onRedoResult(OrderRedoBean orderRedoBean) {
        dismissLoading();
        view.orderRedoSuccess(orderRedoBean);
    }
}
