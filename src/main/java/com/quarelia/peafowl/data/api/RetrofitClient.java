/*
 * Builds the main Retrofit client, taking its host and timeouts from CacheUtil and attaching
 * VcodeInterceptor, and publishes the datahandler and landingpage URLs derived from that host.
 */
package com.quarelia.peafowl.data.api;

import com.quarelia.peafowl.common.util.CacheUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

        /**
         * The cached values are cast to Integer, so they must be stored as integers; the 25000
         * default is 25 seconds in milliseconds.
         */
        public static final int readTimeout = (Integer) CacheUtil.get("readTimeout",25000);
        public static final int connectTimeout = (Integer) CacheUtil.get("connectTimeout",25000);


        static Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .serializeNulls()
                .create();


        //okhttp
        public static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .addInterceptor(new VcodeInterceptor())
                .build();



        /**
         * Read once at class initialization; both derived URLs append a path segment directly, so
         * a cached host must itself end with a slash.
         */
        public static final String baseHost = (String) CacheUtil.get("changeDataHost","http://tp3.example/");
        public static final String datahandlerUrl = baseHost + "datahandler/";
        public static final String landingPageUrl = baseHost + "landingpage/";
        //retrofit
        private static final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(datahandlerUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();


        /**
         * Every service made here shares one OkHttpClient, so each of its requests passes through
         * VcodeInterceptor.
         */
        public static final <T> T createService(Class<T> serviceClass) {
            return retrofit.create(serviceClass);
        }

}
