/*
 * Groups the view callbacks and Retrofit endpoints MainPagePresenter uses for bill lookup and scan
 * prepay. Both endpoints are POST requests that send their parameters as query strings and return
 * an RxJava Observable.
 */
package com.quarelia.peafowl.ui.main;

import com.quarelia.peafowl.common.base.BackResult;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class MainPageContract {
    public interface View {

        void successScan(JsonObject object);

        void failedScan();

        void getbillInfoSuccess(BillItemBean billInfoBean);

        void getbillInfoFail(String errorCode);
    }

    interface Api {
        @POST("billing/findOne")
        Observable<BackResult<BillItemBean>> getbillInfo(@QueryMap Map<String, String> map);

        @POST("billing/prepay/appScan")
        Observable<JsonObject> billingScan(@QueryMap Map<String, String> map);
    }
}
