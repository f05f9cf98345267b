/*
 * Loads a card's consumption detail and its applicable projects, each as a paged list, and passes
 * the page to the view. Both calls show the same loading dialog and fetch on an IO thread. Each
 * turns the raw BackResult into a Pager with BackResultMapper and handles the result on the main
 * thread, where the dialog is closed before the view is told. The two requests share one dialog,
 * so if both run at once the first response to arrive closes it for both.
 */
package com.quarelia.peafowl.ui.vipcard.presenter;

import android.content.Context;
import android.util.Log;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.api.BackResultMapper;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.vipcard.VipCardDetailBean;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.vipcard.bean.SuitProjectBean;
import com.quarelia.peafowl.ui.vipcard.contract.CardInfoContract;

import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class CardInfoPresenter {
    private CardInfoContract.Api api = RetrofitClient.createService(CardInfoContract.Api.class);
    private CardInfoContract.View view;
    private LoadingDialog2 tips;
    /**
     * Kept so each request can read the loading text from resources when it starts.
     */
    private Context context;


    public CardInfoPresenter(Context context, CardInfoContract.View view) {
        this.context = context;
        this.view = view;
        tips = new LoadingDialog2(context);
    }

    /**
     * 获取卡消费详情
     */
    public void loadCardDetail(Map<String, String> params) {
        tips.show(context.getResources().getString(R.string.tips_txt));
        // The map step comes before the scheduler calls, and subscribeOn applies to the whole
        // chain, so the mapping runs on the IO thread, not the main thread.
        api.getCardConsumeDetail(RequestParams.buildParams(params))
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
                        // On error the dialog closes and the view hears of it; it keeps whatever it
                        // showed before.
                        dismissLoading();
                        view.netWorkError();
                    }

                    @Override
                    public void onNext(Pager<VipCardDetailBean> pager) {
                        dismissLoading();
                        view.successDetail(pager);
                    }
                });
    }

    /**
     * 获取卡适用项目
     */
    public void loadSuitProjects(Map<String, String> params) {
        tips.show(context.getResources().getString(R.string.tips_txt));
        api.getCardSuitProject(RequestParams.buildParams(params))
                .map(new BackResultMapper<Pager<SuitProjectBean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Pager<SuitProjectBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures of this request are only logged and the dialog closed; the view
                        // receives no callback here, so it keeps whatever project list it already
                        // shows.
                        Log.e("DDD", "CardSuitProjectFragment e " + e.toString());
                        dismissLoading();
                    }

                    @Override
                    public void onNext(Pager<SuitProjectBean> pager) {
                        dismissLoading();
                        view.successSuitProject(pager);

                    }
                });
    }

    /**
     * The isShowing check turns a repeated call into a no-op, so dismissing after the dialog is
     * already gone does nothing.
     */
    private void dismissLoading() {
        if (tips != null && tips.isShowing()) {
            tips.dismiss();
        }
    }
}
