/*
 * Loads the user's VIP card list, fetches the information for adding a card, and binds a card, all
 * through one service interface. The list load runs without a dialog and maps the BackResult to a
 * Pager before it reaches the view. The other two show the shared loading dialog and pass the raw
 * BackResult on. Every call does its network work on an IO thread and calls the view on the main
 * thread, with failed() or netWorkError() when the request fails.
 */
package com.quarelia.peafowl.ui.vipcard.presenter;

import android.content.Context;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.api.BackResultMapper;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.vipcard.VipCardBean;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.vipcard.contract.VipcardContract;

import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 加载vip卡
 *
 */
public class VipCardPresenter {

    private VipcardContract.Api api = RetrofitClient.createService(VipcardContract.Api.class);
    private VipcardContract.View view;
    private LoadingDialog2 tips;
    /**
     * Used only to read the loading text from resources when a dialog request starts.
     */
    private Context context;

    public VipCardPresenter(Context context, VipcardContract.View view) {
        this.context = context;
        this.view = view;
        tips = new LoadingDialog2(context);
    }


    /**
     * 加载我的VIP卡
     */
    public void loadVipCardList(Map<String, String> params) {
        // No dialog is shown for the list, and a failed request goes to netWorkError() rather than
        // failed(), unlike the two calls below.
        api.getVipCardList(RequestParams.buildParams(params))
                .map(new BackResultMapper<Pager<VipCardBean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Pager<VipCardBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.netWorkError();
                    }

                    @Override
                    public void onNext(Pager<VipCardBean> vipcardPager) {
                        // success receives a Pager here and a BackResult in addVipCard, so the
                        // view handles two kinds of argument under one name.
                        view.success(vipcardPager);
                    }
                });

    }

    /**
     * 获取添加ＶＩＰ卡的信息
     */
    public void addVipCard(Map<String, String> params) {
        tips.show(context.getResources().getString(R.string.tips_txt));
        api.getAddVipCardInfo(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        view.failed();
                    }

                    @Override
                    public void onNext(BackResult backResult) {
                        dismissLoading();
                        view.success(backResult);
                    }
                });
    }

    /**
     * 绑定VIP卡
     */
    public void bindCard(Map<String,String> params) {
        tips.show(context.getResources().getString(R.string.tips_txt));
        api.bundleCard(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissLoading();
                        view.failed();
                    }

                    @Override
                    public void onNext(BackResult backResult) {
                        dismissLoading();
                        // No response code is checked; successBinding gets the whole BackResult,
                        // and reading its code is left to the view.
                        view.successBinding(backResult);
                    }
                });

    }

    /**
     * Checks isShowing, so a dismiss after an earlier close does nothing.
     */
    private void dismissLoading() {
        if (tips != null && tips.isShowing()) {
            tips.dismiss();
        }
    }
}
