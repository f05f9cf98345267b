/*
 * Declares the two Retrofit POST endpoints for location data and the callbacks the screen
 * implements. getCitys returns city lists grouped under string keys, and getDistricts returns a
 * flat list of districts. Both take their parameters as query values. The View receives either the
 * full city result or a failure signal with no details.
 */
package com.quarelia.peafowl.ui.position.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.model.position.DistrictBean;
import com.quarelia.peafowl.data.model.position.PositionBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class PositionContract {
    public interface Api {
        @POST("customerapp/location/findlocation")
        Observable<BackResult<LinkedHashMap<String, ArrayList<PositionBean>>>> getCitys(@QueryMap Map<String, String> params);

        @POST("customerapp/location/finddistrict")
        Observable<BackResult<ArrayList<DistrictBean>>> getDistricts(@QueryMap Map<String, String> params);
    }

    public interface View {
        void successPos(BackResult<LinkedHashMap<String, ArrayList<PositionBean>>> result);

        void failedPos();
    }
}
