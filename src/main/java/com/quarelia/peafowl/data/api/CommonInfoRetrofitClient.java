package com.quarelia.peafowl.data.api;

import java.util.concurrent.TimeUnit;

import okhttp3.q;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class CommonInfoRetrofitClient {


        private static final int readTimeout = 12000;
        private static final int connectTimeout = 12000;

        //okhttp
        public static final q okHttpClient = new q.a()
                .b(readTimeout, TimeUnit.MILLISECONDS)
                .a(connectTimeout, TimeUnit.MILLISECONDS)
                .c();


        //retrofit
        private static final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RetrofitClient.datahandlerUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();

        public static final CommonInfoManagerApi commonInfoApi = retrofit.create(CommonInfoManagerApi.class);

}
