/*
 * Fetches a page of card recharge and consumption history and reports one of three outcomes to the
 * view. It passes the page on a success code, calls failed() on any other code, and calls
 * netWorkError() when the request itself fails. No loading dialog is used, so showing progress is
 * left to the view. The request runs on an IO thread and the callbacks run on the main thread.
 */
package com.quarelia.peafowl.ui.vipcard.presenter;

import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.ui.vipcard.bean.CardRechargeHistoryItemBean;
import com.quarelia.peafowl.ui.vipcard.contract.CardRechargeHistoryContract;

import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 充值消费历史
 */
public class CardRechargeHistoryPresenter {
    private CardRechargeHistoryContract.View view;
    private CardRechargeHistoryContract.Api api = RetrofitClient.createService(CardRechargeHistoryContract.Api.class);

    public CardRechargeHistoryPresenter(CardRechargeHistoryContract.View view) {
        this.view = view;
    }

    /**
     * 加载充值消费历史详情
     */
    public void loadRechargeHistory(Map<String, String> params) {
        api.getCardRechargeHistory(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<Pager<CardRechargeHistoryItemBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.netWorkError();
                    }

                    @Override
                    public void onNext(BackResult<Pager<CardRechargeHistoryItemBean>> result) {
                        // The code is compared constant-first, so a missing code counts as failure
                        // rather than throwing; getData() is read only on the success branch.
                        String code = result.getCode();
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(code)) {
                            view.success(result.getData());
                        } else {
                            view.failed();
                        }
                    }
                });
    }
}
