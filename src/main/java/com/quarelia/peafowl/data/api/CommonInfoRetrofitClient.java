/*
 * Builds one Retrofit client on RetrofitClient's datahandler URL, with 12-second timeouts and no
 * interceptor, and exposes it as commonInfoApi.
 */
package com.quarelia.peafowl.data.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class CommonInfoRetrofitClient {


        /**
         * Both values are milliseconds, so 12000 means 12 seconds, shorter than RetrofitClient's
         * 25-second default.
         */
        private static final int readTimeout = 12000;
        private static final int connectTimeout = 12000;

        //okhttp
        public static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .build();


        //retrofit
        private static final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RetrofitClient.datahandlerUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();

        /**
         * This client has no VcodeInterceptor, so VcodeInterceptor can fetch a vcode through it
         * without re-entering its own interception.
         */
        public static final CommonInfoManagerApi commonInfoApi = retrofit.create(CommonInfoManagerApi.class);

}
