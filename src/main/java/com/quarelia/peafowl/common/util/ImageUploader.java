/*
 * Makes a synchronous multipart upload through the shared OkHttp client from RetrofitClient rather
 * than through a Retrofit interface. The bitmap is encoded in memory, the parameters from
 * RequestParams go into the URL, and the response text is returned unparsed for the caller to read
 * code and data from.
 */
package com.quarelia.peafowl.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.quarelia.peafowl.data.api.RetrofitClient;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 图片上传：把图片压缩为JPEG，以multipart的"file"字段POST到"file/upload"，
 * 公共参数放在查询串中。返回服务器的原始应答（{code, data}，data为图片地址），失败返回null。
 * 需在后台线程调用。
 */
public class ImageUploader {

    private static final String TAG = "ImageUploader";
    private static final String UPLOAD_PATH = "file/upload";
    private static final MediaType JPEG = MediaType.parse("image/jpeg");

    public static String upload(Context context, Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The whole JPEG is held in memory before the request is built.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);

        HttpUrl.Builder urlBuilder = HttpUrl.parse(RetrofitClient.datahandlerUrl + UPLOAD_PATH).newBuilder();
        // buildParams starts from an empty map, and whatever it returns becomes query parameters,
        // because the body carries only the file part.
        Map<String, String> params = RequestParams.buildParams(new HashMap<String, String>());
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with a null value are left out of the query entirely.
            if (entry.getValue() != null) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", "image.jpg", RequestBody.create(JPEG, baos.toByteArray()))
                .build();
        Request request = new Request.Builder().url(urlBuilder.build()).post(body).build();
        try {
            // execute blocks until the response arrives, which is why this must not run on the
            // main thread, where Android rejects network calls.
            Response response = RetrofitClient.okHttpClient.newCall(request).execute();
            try {
                if (!response.isSuccessful()) {
                    Log.e(TAG, "upload failed: HTTP " + response.code());
                    return null;
                }
                // string() reads the whole body into memory and can be called only once per
                // response.
                return response.body().string();
            } finally {
                // Closing in finally releases the connection on both the success path and the
                // HTTP-error path.
                response.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "upload failed", e);
            return null;
        }
    }
}
