/*
 * Uploads a local file to the storage service using a token issued by the server, and reports the
 * result to a QiniuContract.View. upload stores the path and starts requestToken. The token
 * arrives on the main thread in handleTokenResult, which either fails through the view or hands
 * the stored path and token to the SDK's UploadManager. The manager's completion callback then
 * reports success, with the key from the response, or failure.
 */
package com.quarelia.peafowl.common.qiniu;

import android.text.TextUtils;
import android.util.Log;

import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class QiniuUploader {
    private QiniuContract.View view;
    private QiniuContract.Api api;
    UploadManager uploadManager;
    Configuration configuration;
    private String filePath;


    /**
     * Configures the SDK once per uploader. Files above the 1 MiB threshold go up in 512 KiB
     * chunks, so a 3 MiB file is sent as 6 pieces, while smaller files go in a single request. The
     * zone is fixed rather than looked up.
     */
    public QiniuUploader(QiniuContract.View view) {
        this.api = RetrofitClient.createService(QiniuContract.Api.class);
        this.view = view;
        configuration = new Configuration.Builder()
                .chunkSize(512 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时（秒）
                .responseTimeout(60)          // 服务器响应超时（秒）
                .zone(FixedZone.zone2)
                .build();
        uploadManager = new UploadManager(configuration);
    }


    /**
     * Fetches the token on an io thread and delivers it on the main thread. Any error ends the
     * attempt with videoUploadFail, and onCompleted does nothing because onNext already handles
     * the result.
     */
    private void requestToken() {
        Map<String, String> params = new HashMap<>();
        api.getToken(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.videoUploadFail();
                    }

                    @Override
                    public void onNext(BackResult<String> token) {
                        handleTokenResult(token);
                    }
                });
    }

    /**
     * filePath is kept in a field because the token comes back asynchronously. Calling upload
     * again before the first token arrives makes both uploads read the newer path.
     */
    public void upload(String filePath) {
        this.filePath = filePath;
        requestToken();
    }

    private void handleTokenResult(BackResult<String> token) {
        String uploadToken = "";
        // The token counts only when the code equals the success value; otherwise it stays empty
        // and the attempt ends with videoUploadFail.
        if (AppConstant.BACK_CODE_SUCCESS.value.equals(token.getCode())) {
            uploadToken = token.getData();
        }
        if (TextUtils.isEmpty(uploadToken)) {
            view.videoUploadFail();
        } else {
            // Passing a null key leaves the object name to the service and token, which is why
            // success reports the key field of the response JSON rather than the callback's key
            // argument.
            uploadManager.put(filePath, null, uploadToken,
                    new UpCompletionHandler() {
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            // Any response that is not OK, network failures included, is reported
                            // only as videoUploadFail; the full response is just logged below.
                            if (info.isOK()) {
                                Log.i("qiniu", "Upload Success");
                                view.videoUploadSuccess(res.optString("key"));
                            } else {
                                view.videoUploadFail();
                                Log.i("qiniu", "Upload Fail");
                            }
                            Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                        }
                    }, null);
        }
    }

}
