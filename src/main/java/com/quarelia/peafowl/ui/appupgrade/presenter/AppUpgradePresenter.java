package com.quarelia.peafowl.ui.appupgrade.presenter;

import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.app_update.AppUpdateBean;
import com.quarelia.peafowl.ui.appupgrade.contract.UpgradeContract;

import java.util.Map;

import rx.Observer;
import rx.d.f;

/**
 * <b>功能描述：</b> app升级<br>
 */
public class AppUpgradePresenter {
    private UpgradeContract.Api apiService;
    private UpgradeContract.View view;

    public AppUpgradePresenter(UpgradeContract.View view) {
        apiService = RetrofitClient.createService(UpgradeContract.Api.class);
        this.view=view;
    }

    /**
     * Params are passed through RequestParams.buildParams before the call. The answer reaches the
     * view only through handleUpdateResult.
     */
    public void checkAppUpdate(Map<String,String> params) {

        apiService
                .getAppUpdate(RequestParams.buildParams(params))
                .d(f.c())
                .a(rx.a.b.a.a())
                .g(f.e())
                .b(new Observer<BackResult<AppUpdateBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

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
