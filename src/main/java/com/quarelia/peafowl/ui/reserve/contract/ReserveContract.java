/*
 * Pairs the callbacks a reserve screen receives with the Retrofit endpoint declarations its data
 * comes from. Each Api method POSTs to a relative path, sends the map's entries as query
 * parameters and returns an RxJava Observable of the parsed reply. Five of them wrap the reply in
 * BackResult, while submit, cancel and time change return a bare string map.
 */
package com.quarelia.peafowl.ui.reserve.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.reserve.BrandBean;
import com.quarelia.peafowl.data.model.reserve.ChooseStylistBean;
import com.quarelia.peafowl.data.model.reserve.MyReserveBean;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class ReserveContract {

    /**
     * The three success overloads differ only by parameter type, so the static type of the
     * argument picks which one runs. failed and netWorkError are separate callbacks, so a screen
     * can handle a rejected reply differently from a lost connection.
     */
    public interface View {
        void success(JsonObject jsonObject);

        void success(ArrayList<BrandBean> list);

        void successChooseStaff(Pager<ChooseStylistBean> pager);

        void success(Map<String, String> map);

        void failed();

        void netWorkError();
    }

    public interface Api {
        /*获取预订时间*/
        @POST("reserve/timefilter")
        Observable<BackResult<JsonObject>> getReserveTime(@QueryMap Map<String, String> map);

        /*品牌列表*/
        @POST("brand/list")
        Observable<BackResult<ArrayList<BrandBean>>> brandData(@QueryMap Map<String, String> map);

        /*选择预订发型师*/
        @POST("customerapp/staffinfo/findbypager")
        Observable<BackResult<Pager<ChooseStylistBean>>> chooseReserveStaff(@QueryMap Map<String, String> map);

        /*搜索发型师*/
        @POST("customerapp/search/staff/findbypager")
        Observable<BackResult<Pager<ChooseStylistBean>>> searchSylist(@QueryMap Map<String, String> map);

        /*提交预约*/
        @POST("reserve/save")
        Observable<Map<String, String>> reserveSubmit(@QueryMap Map<String, String> map);

        /*预约成功后的取消预约*/
        @POST("reserve/cancel")
        Observable<Map<String, String>> cancelReserve(@QueryMap Map<String, String> map);

        /*获取我的预约列表*/
        @POST("reserve/findlistformine")
        Observable<BackResult<Pager<MyReserveBean>>> myReserveInfo(@QueryMap Map<String, String> map);

        /*预约修改时间*/
        @POST("reserve/updateTime")
        Observable<Map<String, String>> modifyReserveTime(@QueryMap Map<String, String> map);
    }
}
