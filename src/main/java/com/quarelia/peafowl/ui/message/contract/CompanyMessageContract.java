/*
 * Declares the company-message screen contract: View callbacks a screen implements, and a Retrofit
 * Api whose two POST calls return RxJava Observables that wrap lists in BackResult, one for the
 * message list and one for a message's detail items.
 */
package com.quarelia.peafowl.ui.message.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.ui.message.bean.CompanyMessageBean;
import com.quarelia.peafowl.ui.message.bean.CompanyMessageItemBean;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 公司消息界面契约类
 */
public class CompanyMessageContract {

    public interface View {

        void successCompanyMessage(ArrayList<CompanyMessageBean> beans);

        void successCompanyMessageDetail(ArrayList<CompanyMessageItemBean> beans);

        void failed();

        void netWorkError();
    }

    public interface Api {

        /**
         * Parameters go as query-string entries from the map even though the method is POST.
         */
        @POST("customerapp/companymessage/findMessageList")
        Observable<BackResult<ArrayList<CompanyMessageBean>>> getCompanyMessage(@QueryMap Map<String, String> params);

        @POST("customerapp/companymessage/findCompanyMessage")
        Observable<BackResult<ArrayList<CompanyMessageItemBean>>> getCompanyMessageDetail(@QueryMap Map<String, String> params);
    }
}
