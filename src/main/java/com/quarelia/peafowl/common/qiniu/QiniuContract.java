/*
 * Declares the two sides of the upload flow: View receives the outcome of an upload, and Api
 * fetches an upload token through a POST that carries its parameters as a query map.
 */
package com.quarelia.peafowl.common.qiniu;

import com.quarelia.peafowl.common.base.BackResult;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class QiniuContract {
    public interface View {
        void videoUploadSuccess(String key);

        void videoUploadFail();
    }

    public interface Api {
        @POST("qiniu/gettoken")
        Observable<BackResult<String>> getToken(@QueryMap Map<String, String> options);
    }
}
