/*
 * Declares the system-message contract: View callbacks for a loaded page, an action result, a
 * failure and a network error, plus Retrofit POST calls that return RxJava Observables.
 */
package com.quarelia.peafowl.ui.message.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.system_message.SystemMessageBean;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**系统消息契约类
 */

public class MessageContract {

    public interface View{

        void successMessageList(Pager<SystemMessageBean> list);

        void success(Map<String, String> ret);

        void failed();

        void netWorkError();
    }

    public interface Api{

        @POST("apppush/pager")
        Observable<BackResult<Pager<SystemMessageBean>>> getPushMessage(@QueryMap Map<String, String> params);

        /**
         * Delete and update reply with a plain string map, not a BackResult, matching the map that
         * View.success takes.
         */
        @POST("apppush/del")
        Observable<Map<String, String>> deletePushMessage(@QueryMap Map<String, String> ids);

        @POST("apppush/update")
        Observable<Map<String, String>> updatePushMessageFlag(@QueryMap Map<String, String> ids);
    }

}
