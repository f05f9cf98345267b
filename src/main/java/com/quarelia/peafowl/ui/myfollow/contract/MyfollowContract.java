/*
 * Pairs a View callback interface with a Retrofit service for the follow screens. Each Api method
 * posts its query map as URL parameters and returns an rx Observable of a BackResult. The View
 * methods receive the unwrapped salon pager, member list or stylist list, and failed() carries no
 * detail.
 */
package com.quarelia.peafowl.ui.myfollow.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.myfollow.CusBean;
import com.quarelia.peafowl.data.model.salon.SalonBean;
import com.quarelia.peafowl.ui.myfollow.bean.StaffBean;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class MyfollowContract {
    public interface View {
        void successSalon(Pager<SalonBean> data);
        void successCus(ArrayList<CusBean> data);
        void successStylist(ArrayList<StaffBean> data);
        void failed();
    }
    /**
     * getFollowCusData and getFollowStylistData post to the same path and differ only in element
     * type, so the query params decide what the server returns.
     */
    public interface Api {
        //获取关注的美院和品牌
        @POST("like/findlist")
        Observable<BackResult<Pager<SalonBean>>> getFollowSalons(
                @QueryMap Map<String, String> params);
        //获取关注的会员
        @POST("follow/findlist")
        Observable<BackResult<ArrayList<CusBean>>> getFollowCusData(
                @QueryMap Map<String, String> params);
        //获取粉丝列表
        @POST("fans/findlist")
        Observable<BackResult<Pager<CusBean>>> getFansList(
                @QueryMap Map<String, String> params);
        //获取关注的发型师
        @POST("follow/findlist")
        Observable<BackResult<ArrayList<StaffBean>>> getFollowStylistData(
                @QueryMap Map<String, String> params);
    }
}
