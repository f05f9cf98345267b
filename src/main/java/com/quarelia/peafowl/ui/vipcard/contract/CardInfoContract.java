/*
 * Defines the callbacks and Retrofit calls for the card-info page and the applicable-projects
 * page. One query-map POST returns a Pager of consumption records, and the other returns a Pager
 * of SuitProjectBean. Each success callback receives its Pager. Failure and network error each
 * have their own no-argument callback.
 */
package com.quarelia.peafowl.ui.vipcard.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.vipcard.VipCardDetailBean;
import com.quarelia.peafowl.ui.vipcard.bean.SuitProjectBean;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 描述: 会卡信息页面和适用项目页面
 */

public class CardInfoContract {

    public interface View {
        void successDetail(Pager<VipCardDetailBean> data);

        //适用项目页面获取适用项目成功回调
        void successSuitProject(Pager<SuitProjectBean> data);


        void failed();

        void netWorkError();
    }


    public interface Api {
        //获取会卡消费详情
        @POST("customer/consumehistory")
        Observable<BackResult<Pager<VipCardDetailBean>>> getCardConsumeDetail(@QueryMap Map<String, String> map);

        //获取会卡适用项目
        @POST("customer/ItemOfCardUse")
        Observable<BackResult<Pager<SuitProjectBean>>> getCardSuitProject(@QueryMap Map<String, String> map);
    }
}
