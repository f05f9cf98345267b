/*
 * OkHttp interceptor that attaches a fresh vcode query parameter when none is cached or when the
 * server rejects the current one. With no cached vcode it rewrites the request before sending.
 * Otherwise it sends the request, peeks at the JSON code in the body, and on the check-error code
 * fetches a new vcode and resends once. fetchVcodeRequest does the blocking fetch through
 * CommonInfoRetrofitClient, caches the result in AppConfig and rebuilds the URL.
 */
package com.quarelia.peafowl.data.api;

import android.text.TextUtils;

import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.util.IdEncoder;
import com.quarelia.peafowl.common.util.Logger;
import com.quarelia.peafowl.common.util.RequestParams;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import retrofit2.Call;
import retrofit2.Response;

/**
 * OkHttp拦截器实现
 */
public class VcodeInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String TAG = "VcodeInterceptor";

    public VcodeInterceptor() {

    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        okhttp3.Response originResponse;
        // With no cached vcode the original request is never sent; only the rewritten one goes
        // out.
        if(TextUtils.isEmpty(AppConfig.getVcode())){
            //1.正常的获取vcode请求
            Request newRequest = fetchVcodeRequest(request);
            if (newRequest == null) {
                throw new IOException("vcode获取失败");
            }
            originResponse = chain.proceed(newRequest);
        }else{
            //有了vcode，下一步判断是不是过期了
            boolean resultOk = false;
            originResponse = chain.proceed(request);
            ResponseBody body = originResponse.body();
            BufferedSource source = body.source();
            // Buffering the whole body and reading a clone leaves the response body unconsumed for
            // the caller.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            okio.Buffer buffer = source.buffer();
            Charset charset = UTF8;
            MediaType contentType = body.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }
            String bodyString = buffer.clone().readString(charset);

            // An empty body is not parsed and the response is returned as is.
            if(!TextUtils.isEmpty(bodyString)){
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(bodyString, new TypeToken<JsonObject>(){}.getType());
                String code = jsonObject.get("code").getAsString();
                if (AppConstant.BACK_CODE_CHECKERROR.value.equals(code)) {
                    resultOk = true;
                }
            }

            // A true value means the server reported the check-error code. The first response is
            // closed and the request is retried once with a fresh vcode, and a second rejection is
            // returned unchanged.
            if(resultOk) {
                //有错，重新获取vcode，并且执行request
                Request newRequest = fetchVcodeRequest(request);
                //close response
                originResponse.body().close();
                if (newRequest == null) {
                    throw new IOException("vcode获取失败");
                }
                originResponse = chain.proceed(newRequest);
            }
        }
        return originResponse;

    }

    /**
     * Fetches a vcode synchronously with the common params and caches it only on the success code.
     * Either way, it returns a copy of the request in which every existing vcode parameter is
     * replaced by the encoded value. It returns null only on an IOException.
     */
    public Request fetchVcodeRequest(Request request){
            try {
                Call<Map<String, String>> vcodeCall = CommonInfoRetrofitClient.commonInfoApi.getVcodeWithOutRxJava(RequestParams.addCommonParams(new HashMap<String, String>()));
                Response<Map<String, String>> vcodeResult = vcodeCall.execute();
                Map<String, String> resultMap = vcodeResult.body();
                String vcode = "";
                if(resultMap != null && AppConstant.BACK_CODE_SUCCESS.value.equals(resultMap.get("code"))){

                    vcode = resultMap.get("data");
                    //cache!
                    AppConfig.setVcode(vcode);
                }

                //重置参数变量，将当前的参数放到被拦截器
                HttpUrl newHttpUrl = request.url().newBuilder()
                        .scheme(request.url().scheme())
                        .host(request.url().host())
                        .removeAllQueryParameters("vcode")
                        .addQueryParameter("vcode", IdEncoder.encode(vcode)).build();

                // Method and body are copied unchanged, so only the URL differs from the original
                // request.
                return request.newBuilder().method(request.method(), request.body())
                        .url(newHttpUrl)
                        .build();

            } catch (IOException e) {
                // Returning null makes intercept throw an IOException, failing the call rather
                // than sending it without a new vcode.
                Logger.e(TAG,"vcode获取失败："+e.toString());
                return null;
            }

    }

}
