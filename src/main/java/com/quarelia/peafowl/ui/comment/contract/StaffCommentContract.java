/*
 * Pairs a View callback interface for staff comment outcomes with a Retrofit Api interface; each
 * Api method POSTs its map as URL query parameters, not as a request body, and returns an RxJava
 * Observable.
 */
package com.quarelia.peafowl.ui.comment.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.comment.CommentBean;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class StaffCommentContract {

    public interface View {
         void failComment();

        void successComment(BackResult backResult);

        void getCommentBaseInfoSuccess(JsonObject baseJson);

        void getCommentBaseInfoFail();

    }

    public interface Api {

        @POST("common/comment/findlistwithpager")
        Observable<BackResult<Pager<CommentBean>>> myCommentInfo(@QueryMap Map<String, String> params);

        /**
         * Yields a raw Gson JsonObject instead of a BackResult, so callers read its fields by
         * name.
         */
        @POST("billing/getstaff")
        Observable<JsonObject> getCommentBaseInfo(@QueryMap Map<String, String> params);

        @POST("comment/savev30")
        Observable<BackResult>saveComment(@QueryMap Map<String,String> params);
    }
}
