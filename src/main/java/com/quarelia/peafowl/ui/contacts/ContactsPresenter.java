/*
 * Sends contact list, add, update and delete requests through one Retrofit service and turns each
 * response into a success or fail call on the view. Each public method wraps its parameters with
 * RequestParams.buildParams, runs the call on the io scheduler and handles the answer on the main
 * thread. Every observer sends onNext to a local handleResult, which closes the loading dialog and
 * then picks the view callback by comparing the response code with the success constant. The
 * dialog and its message text are shared state built once in the constructor.
 */
package com.quarelia.peafowl.ui.contacts;

import android.content.Context;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;

import java.util.ArrayList;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the contacts screen. Each call sends one request and reports the result to the
 * view. The view only gets success or fail callbacks; a transport error in onError closes the
 * loading dialog and goes to the fail callback.
 */
public class ContactsPresenter {

    /**
     * Built once in the constructor from RetrofitClient and reused by every request; each public
     * method calls one of its endpoints.
     */
    private ContactsContract.Api api;

    private ContactsContract.View view;

    /**
     * One dialog instance serves every request: loadContacts, addNewContacts and updateContacts
     * show it, and every callback closes it, so when calls overlap the first result to arrive
     * closes it for all of them.
     */
    private LoadingDialog2 tipsDialog;

    /**
     * Read from resources once in the constructor and passed to the dialog on each show.
     */
    private String tipsText;

    public ContactsPresenter(Context c, ContactsContract.View view) {
        api = RetrofitClient.createService(ContactsContract.Api.class);
        this.view = view;
        tipsDialog = new LoadingDialog2(c);
        this.tipsText = c.getResources().getString(R.string.tips_txt);
    }

    /**
     * Closes the shared dialog only while it is showing, so any callback can call this whether or
     * not its own request opened the dialog.
     */
    private void dismissTips() {
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
    }

    public void loadContacts(Map<String, String> params) {
        tipsDialog.show(tipsText);
        // subscribeOn(io) keeps the network call off the main thread, and observeOn(mainThread)
        // delivers onNext and onError on the UI thread, so the dialog and view callbacks can touch
        // widgets directly.
        api.getContactsList(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<BackResult<ArrayList<ContactsBean>>>() {
                    @Override
                    public void onNext(BackResult<ArrayList<ContactsBean>> listBackResult) {
                        handleResult(listBackResult);
                    }

                    // Left empty because onNext has already closed the dialog and told the view.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissTips();
                        view.getContactsListFail();
                    }

                    public void handleResult(BackResult<ArrayList<ContactsBean>>
                                                     listBackResult) {
                        dismissTips();
                        // The constant's value is the receiver of equals, so a null response code
                        // falls into the fail branch instead of throwing.
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(listBackResult.getCode())) {
                            view.getContactsListSuccess(listBackResult.getData());
                        } else {
                            view.getContactsListFail();
                        }
                    }
                });
    }

    public void addNewContacts(Map<String, String> params) {
        tipsDialog.show(tipsText);
        api.addNewContacts(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<BackResult<ContactsBean>>() {
                    @Override
                    public void onNext(BackResult<ContactsBean> listBackResult) {
                        handleResult(listBackResult);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissTips();
                        // Transport failures pass the exception message, while a non-success
                        // response below passes the response code, so this one fail callback
                        // receives two kinds of text.
                        view.addNewContactsFail(throwable.getMessage());
                    }

                    public void handleResult(BackResult<ContactsBean> listBackResult) {
                        dismissTips();
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(listBackResult.getCode())) {
                            view.addNewContactsSuccess(listBackResult.getData());
                        } else {
                            view.addNewContactsFail(listBackResult.getCode());
                        }
                    }
                });
    }

    public void updateContacts(Map<String, String> param) {
        tipsDialog.show(tipsText);
        api.updateContacts(RequestParams.buildParams(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<BackResult<ContactsBean>>() {
                    @Override
                    public void onNext(BackResult<ContactsBean> contactsBeanBackResult) {
                        handleResult(contactsBeanBackResult);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissTips();
                        view.updateContactsFail(throwable.getMessage());
                    }

                    public void handleResult(BackResult<ContactsBean> contactsBeanBackResult) {
                        dismissTips();
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(contactsBeanBackResult.getCode())) {
                            view.updateContactsSuccess(contactsBeanBackResult.getData());
                        } else {
                            view.updateContactsFail(contactsBeanBackResult.getCode());
                        }
                    }
                });
    }

    /**
     * Unlike the other requests this one never shows the dialog; its callbacks still call
     * dismissTips, which closes the dialog only if another request has it open.
     */
    public void deleteContacts(Map<String, String> param) {
        api.delContacts(RequestParams.buildParams(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<BackResult<ContactsBean>>() {
                    @Override
                    public void onNext(BackResult<ContactsBean> contactsBeanBackResult) {
                        handleResult(contactsBeanBackResult);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissTips();
                        view.delContactsFail(throwable.getMessage());
                    }

                    public void handleResult(BackResult<ContactsBean> contactsBeanBackResult) {
                        dismissTips();
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(contactsBeanBackResult.getCode())) {
                            // The success callback receives the response code rather than the
                            // returned bean, unlike add and update.
                            view.delContactsSuccess(contactsBeanBackResult.getCode());
                        } else {
                            view.delContactsFail(contactsBeanBackResult.getCode());
                        }
                    }
                });
    }
}
