/*
 * Sends the system message requests for a MessageContract.View: loading a page, marking messages
 * read and deleting them. Each call builds parameters with RequestParams.buildParams, runs on the
 * io scheduler and delivers on the main thread. Only loading maps its reply through
 * BackResultMapper; the resulting Pager goes to successMessageList, and a call error goes to
 * netWorkError. Mark-read ignores both its reply and its errors. Delete passes its reply map to
 * success, and a delete error calls nothing on the view.
 */
package com.quarelia.peafowl.ui.message.presenter;

import android.content.Context;

import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.BackResultMapper;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.system_message.SystemMessageBean;
import com.quarelia.peafowl.ui.message.contract.MessageContract;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class MessagePresenter {

    private MessageContract.Api api;
    private MessageContract.View view;

    public MessagePresenter(Context context, MessageContract.View view) {
        this.api = RetrofitClient.createService(MessageContract.Api.class);
        this.view = view;
    }

    public void loadMessages(Map<String, String> map) {
        // The mapped value is cast to Pager and passed on without checks, so a null pager reaches
        // successMessageList, which shows an error toast for it.
        api.getPushMessage(RequestParams.buildParams(map)).map(new BackResultMapper()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.netWorkError();
            }

            @Override
            public void onNext(Object tBackResult) {
                handlePager((Pager) tBackResult);
            }

            public void handlePager(Pager<SystemMessageBean> pager) {
                view.successMessageList(pager);
            }
        });
    }

    public void markRead(Map<String, String> map) {
        // The reply map goes to an empty handler and errors are dropped, so the view never learns
        // whether the read flag was stored.
        api.updatePushMessageFlag(RequestParams.buildParams(map)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object tBackResult) {
                handleReadResult((Map) tBackResult);
            }

            public void handleReadResult(Map<String, String> result) {
            }
        });
    }

    public void deleteMessages(Map<String, String> map) {
        // The view decides from the code inside the reply map whether the delete worked; a null
        // map is also passed on and ignored there.
        api.deletePushMessage(RequestParams.buildParams(map)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object tBackResult) {
                handleDeleteResult((Map) tBackResult);
            }

            public void handleDeleteResult(Map<String, String> result) {
                view.success(result);
            }
        });
    }
}
