/*
 * Builds the query for a paged list of stores linked to cards and hands the store list to the
 * view. The paging values are always put into the map, while each filter and the user ticket are
 * added only when non-empty, so blank filters are left out of the request instead of being sent as
 * empty values. A success code yields the page's result list, any other code calls faild(), and a
 * failed request calls netWorkError().
 */
package com.quarelia.peafowl.ui.vipcard.presenter;

import android.text.TextUtils;

import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.util.Logger;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.vipcard.CardStore;
import com.quarelia.peafowl.ui.vipcard.contract.CardStoreContract;
import com.quarelia.peafowl.ui.vipcard.contract.VipcardContract;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 加载门店数据
 */
public class CardStorePresenter implements CardStoreContract.Presenter {

    private VipcardContract.Api api = RetrofitClient.createService(VipcardContract.Api.class);
    private CardStoreContract.View view;
    private static final String TAG = "CardStorePresenter";


    public CardStorePresenter(CardStoreContract.View view) {
        this.view = view;
    }


    /**
     * 卡相关的门店数据
     */
    @Override
    public void getCardStoreList(String orderBy, String cardType, String pageNo, String pageSize, String brandId, String districtCode) {
        Map<String, String> params = new HashMap<>();
        // pageNo and pageSize are put without a check, even when null, unlike the optional keys
        // below.
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        // TextUtils.isEmpty is true for both null and "", so either one skips the key; for
        // example, orderBy "" with cardType "2" and no other filters gives a map holding only
        // pageNo, pageSize and cardType.
        if (!TextUtils.isEmpty(orderBy)) {
            params.put("orderBy", orderBy);
        }
        if (!TextUtils.isEmpty(cardType)) {
            params.put("cardType", cardType);
        }
        if (!TextUtils.isEmpty(brandId)){
            params.put("brandId",brandId);
        }

        //加入地区ID
        if (!TextUtils.isEmpty(districtCode)){
            params.put("districtCode",districtCode);
        }

        //是否登录
        if (!TextUtils.isEmpty(AppConfig.getTicket())){
            // The ticket goes under the appUserId key, and only when one is present.
            params.put("appUserId",AppConfig.getTicket());
        }

        api.getCardStoreList(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<Pager<CardStore>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                      Logger.e(TAG, "onNext: " + throwable );
                        view.netWorkError();
                    }

                    @Override
                    public void onNext(BackResult<Pager<CardStore>> cardStorePager) {
                        Logger.e(TAG, "onNext: " + cardStorePager.getCode());
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(cardStorePager.getCode())) {
                            // Only the page's result list reaches the view, not the surrounding
                            // Pager or its paging data.
                            view.success(cardStorePager.getData().getResult());
                        } else {
                            view.faild();
                        }
                    }
                });

    }
}
