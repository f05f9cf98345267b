/*
 * Declares the Retrofit POST that deletes a comment and the view callbacks for its outcome; the
 * response body is typed only as Object, so success carries no typed data.
 */
package com.quarelia.peafowl.ui.discover.contract;

import com.quarelia.peafowl.common.base.BackResult;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class DeleteCommentContract {

    public interface View{
        void successDelete(Object obj);
        void failedDelete();
    }

    public interface Api{

        @POST("common/comment/deletecomment")
        Observable<BackResult<Object>> deleteComment(@QueryMap Map<String, String> params);

    }

}
