/*
 * Declares the app-upgrade view callbacks and the Retrofit endpoint that POSTs the given params as
 * a query map to app/update/check and returns an Observable of the wrapped update bean.
 */
package com.quarelia.peafowl.ui.appupgrade.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.model.app_update.AppUpdateBean;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * <b>功能描述：</b> app升级<br>
 */
public class UpgradeContract {
    public interface  View{
        void successAppUpdate(AppUpdateBean data);
        void failedAppUpdate(AppUpdateBean data);
    }


    public interface Api{
        @POST("app/update/check")
        Observable<BackResult<AppUpdateBean>> getAppUpdate(@QueryMap Map<String, String> params);
    }
}
