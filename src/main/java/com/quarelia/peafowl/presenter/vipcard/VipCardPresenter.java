/*
 * Loads the member's cards and one card's spending history, each as a Pager, for a
 * VipCardDetailView. Both methods take the same path: params go through RequestParams.buildParams,
 * BackResultMapper unwraps the reply on the io scheduler, and the Pager is delivered on the main
 * thread. Any error in either chain, including one raised while mapping, reaches onLoadError,
 * which both loads share, so the view can't tell which one failed. The two calls share no state
 * and may run in any order.
 */
package com.quarelia.peafowl.presenter.vipcard;

import android.content.Context;

import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.api.BackResultMapper;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.vipcard.VipCardBean;
import com.quarelia.peafowl.data.model.vipcard.VipCardDetailBean;
import com.quarelia.peafowl.ui.vipcard.contract.CardInfoContract;
import com.quarelia.peafowl.ui.vipcard.contract.VipcardContract;
import com.quarelia.peafowl.ui.vipcard.view.VipCardDetailView;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 我的会员卡：加载会员卡列表和会员卡消费历史
 */
public class VipCardPresenter {

    private VipcardContract.Api cardApi = RetrofitClient.createService(VipcardContract.Api.class);
    private CardInfoContract.Api detailApi = RetrofitClient.createService(CardInfoContract.Api.class);
    private VipCardDetailView view;
    private Context context;

    public VipCardPresenter(Context context, VipCardDetailView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 加载会员卡列表，返回的分页带上本次查询的请求参数
     */
    public void getVipCardList(final Map<String, String> params) {
        cardApi.getVipCardList(RequestParams.buildParams(params))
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
                        view.onLoadError();
                    }

                    @Override
                    public void onNext(Pager<VipCardBean> pager) {
                        // When the mapped pager is null the params are skipped, but onCardsLoaded
                        // is still called with null.
                        if (pager != null) {
                            // Copies the caller's raw params rather than the map built by
                            // buildParams, so the pager records what the caller asked for and
                            // later edits to the caller's map don't reach it.
                            pager.setParams(new HashMap<String, Object>(params));
                        }
                        view.onCardsLoaded(pager);
                    }
                });
    }

    /**
     * 加载会员卡消费历史
     */
    public void getConsumeDetail(Map<String, String> params) {
        detailApi.getCardConsumeDetail(RequestParams.buildParams(params))
                .map(new BackResultMapper<Pager<VipCardDetailBean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Pager<VipCardDetailBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadError();
                    }

                    @Override
                    public void onNext(Pager<VipCardDetailBean> pager) {
                        // Unlike the card list, no params are attached here, and a null pager is
                        // passed on unchecked.
                        view.onDetailsLoaded(pager);
                    }
                });
    }
}
