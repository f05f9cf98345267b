package com.quarelia.peafowl.ui.appupgrade.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.cusview.PeafDialog;
import com.quarelia.peafowl.common.util.AppVersionHelper;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.app_update.AppUpdateBean;
import com.quarelia.peafowl.ui.appupgrade.contract.UpgradeContract;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * <b>功能描述：</b> app升级<br>
 */
public class AppUpgradePresenter implements UpgradeContract.View {
    private UpgradeContract.Api apiService;
    private UpgradeContract.View view;
    private Context context;
    /**
     * Set by checkUpdate: true when the user asked for the check and wants to hear that the app is
     * already up to date.
     */
    private boolean showTips;

    public AppUpgradePresenter(UpgradeContract.View view) {
        apiService = RetrofitClient.createService(UpgradeContract.Api.class);
        this.view=view;
    }

    /**
     * Used by screens that only start the check: the presenter is its own view and answers with a
     * dialog (a newer version) or a toast (none, only when asked).
     */
    public AppUpgradePresenter(Context context) {
        this((UpgradeContract.View) null);
        this.context = context;
        this.view = this;
    }

    /**
     * 检测更新. The server answers with its latest version; the app's own version goes with the
     * common params as "ver".
     */
    public void checkUpdate(boolean showTips) {
        this.showTips = showTips;
        checkAppUpdate(new HashMap<String, String>());
    }

    @Override
    public void successAppUpdate(AppUpdateBean data) {
        if (data != null && data.getVersionCode() > AppVersionHelper.getVersionCode() && !TextUtils.isEmpty(data.getDownloadUrl())) {
            showUpdateDialog(data);
        } else if (showTips) {
            ToastUtils.showToast(R.string.app_update_latest);
        }
    }

    @Override
    public void failedAppUpdate(AppUpdateBean data) {
        if (showTips) {
            ToastUtils.showToast(R.string.app_update_failed);
        }
    }

    private void showUpdateDialog(final AppUpdateBean data) {
        final PeafDialog dialog = new PeafDialog(context);
        dialog.setTitle(context.getString(R.string.app_update_title) + data.getVersionName());
        dialog.setMessage(data.getDescription());
        dialog.setCancelText(context.getString(R.string.app_update_later));
        dialog.setDoneText(context.getString(R.string.app_update_now));
        dialog.show();
        dialog.setCallBack(new PeafDialog.CallBack() {
            @Override
            public void doNext(int buttonControlCode) {
                // Done opens the download address in the browser; cancel only closes.
                if (buttonControlCode == PeafDialog.DONE_INDEX) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getDownloadUrl())));
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Params are passed through RequestParams.buildParams before the call. The answer reaches the
     * view through handleUpdateResult, or through failedAppUpdate when the call itself fails.
     */
    public void checkAppUpdate(Map<String,String> params) {

        apiService
                .getAppUpdate(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<BackResult<AppUpdateBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.failedAppUpdate(null);
                    }

                    @Override
                    public void onNext(BackResult<AppUpdateBean> result) {
                     handleUpdateResult(result);
                    }

                    // Only a code equal to BACK_CODE_SUCCESS counts as success. Any other code
                    // goes to failedAppUpdate, which is still handed the response data.
                    public void handleUpdateResult(BackResult<AppUpdateBean> result){
                        // The constant is on the left, so a null code from the server takes the
                        // failure path instead of throwing.
                        if(AppConstant.BACK_CODE_SUCCESS.value.equals(result.getCode())){
                            view.successAppUpdate(result.getData());

                        }else{
                            view.failedAppUpdate(result.getData());

                        }

                    }
                });
    }
}
