/*
 * Builds the payment Retrofit client on a host read from CacheUtil, with a null-serializing Gson,
 * 12-second timeouts and VcodeInterceptor, then exposes createService and a ready
 * OnlinePayContract.Api instance.
 */
package com.quarelia.peafowl.data.api;

import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.ui.payment.contract.OnlinePayContract;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class PayRetrofitClient {


        /**
         * Dates are read and written in the yyyy-MM-dd HH:mm:ss pattern.
         */
        static Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .serializeNulls()//序列化json空值  否则值为null的key不会传递
                .create();

        private static final int readTimeout = 12000;
        private static final int connectTimeout = 12000;

        //okhttp
        public static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .addInterceptor(new VcodeInterceptor())
                .build();



        //retrofit
        public static final String payHost = (String) CacheUtil.get("changeDataHostPay","http://p3.example/datahandler/");
        /**
         * payHost is read once when the class initializes, so a later change to the cached
         * changeDataHostPay value does not reach this Retrofit instance; Retrofit also requires
         * the base URL to end with a slash, as the default does.
         */
        private static final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(payHost)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        public static final <T> T createService(Class<T> serviceClass) {
            return retrofit.create(serviceClass);
        }

        /**
         * Created eagerly at class load, sharing the same Retrofit instance and interceptor as
         * createService.
         */
        public static final OnlinePayContract.Api api = retrofit.create(OnlinePayContract.Api.class);



}
