package com.jalriza.main.dowater.util;

import android.text.TextUtils;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.api.ApiService;
import com.jalriza.main.dowater.api.RetrofitClient;
import com.jalriza.main.dowater.config.AppConfig;
import com.jalriza.main.dowater.entity.base.Result;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Uploads local images to Qiniu (AppConfig.uploadHost) on a token from the backend, one file at
 * a time, and answers on the main thread with the uploaded keys in input order.
 */
public class QiniuUploader {
    private static final String TAG = "UploadFileQiniuUtils";
    private static QiniuUploader instance;

    private UploadManager uploadManager;
    private String uploadManagerHost;

    /**
     * Every method runs on the main thread. onSuccess gets a mutable List<String> of the uploaded
     * keys, in the order of the local paths; onProgress gets the percentage of files done.
     */
    public interface UploadCallback {
        void onSuccess(Object data);

        void onFailure(String message);

        void onProgress(double percent);
    }

    public static synchronized QiniuUploader getInstance() {
        if (instance == null) {
            instance = new QiniuUploader();
        }
        return instance;
    }

    /**
     * Uploads with the token of the logged-in user.
     */
    public void uploadMultiFile(List<String> localPaths, UploadCallback callback) {
        HApplication app = HApplication.getmContext();
        requestTokenAndUpload(api().getQiniuToken(app.getToken(), app.isTestAccount()), localPaths, callback);
    }

    /**
     * Uploads before login, with a guest token for the registration (userRegistrationId may be
     * null). The Authorization header is left out while no one is logged in.
     */
    public void uploadMultiFileNotLogined(String userRegistrationId, List<String> localPaths, UploadCallback callback) {
        HApplication app = HApplication.getmContext();
        String token = app.getToken();
        requestTokenAndUpload(api().getQiniuTokenNotLogined(TextUtils.isEmpty(token) ? null : token,
                app.isTestAccount(), userRegistrationId), localPaths, callback);
    }

    private ApiService api() {
        return RetrofitClient.retrofit().create(ApiService.class);
    }

    private void requestTokenAndUpload(Observable<Result<String>> tokenRequest, final List<String> localPaths,
                                       final UploadCallback callback) {
        tokenRequest.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<Result<String>>() {
                    @Override
                    public void onSuccess(Result<String> result) {
                        String upToken = result.getData();
                        if (TextUtils.isEmpty(upToken)) {
                            callback.onFailure("获取上传凭证失败");
                        } else {
                            uploadNext(upToken, new ArrayList<>(localPaths), 0, new ArrayList<String>(), callback);
                        }
                    }

                    @Override
                    public void onFailure(String status, String message) {
                        callback.onFailure(TextUtils.isEmpty(message) ? "获取上传凭证失败" : message);
                    }

                    @Override
                    public void onNetworkFail(String errorMsg) {
                        callback.onFailure(errorMsg);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Uploads paths[index] and then the rest; Qiniu calls the completion handler on the main
     * thread. Each image is first compressed into a file beside it (the original is sent when
     * that fails), and the compressed file is removed after its upload.
     */
    private void uploadNext(final String upToken, final List<String> paths, final int index,
                            final List<String> keys, final UploadCallback callback) {
        if (index >= paths.size()) {
            callback.onSuccess(keys);
            return;
        }
        String path = paths.get(index);
        final File compressed = BitmapUtils.compressBitmap(path, "upload_" + System.currentTimeMillis() + "_" + index + ".jpg");
        String uploadPath = compressed != null ? compressed.getAbsolutePath() : path;
        getUploadManager().put(uploadPath, null, upToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (compressed != null) {
                    compressed.delete();
                }
                if (info != null && info.isOK()) {
                    keys.add(response != null ? response.optString("key", key) : key);
                    callback.onProgress(100.0 * (index + 1) / paths.size());
                    uploadNext(upToken, paths, index + 1, keys, callback);
                } else {
                    Logger.error(TAG, "upload failed: " + info);
                    callback.onFailure("图片上传失败");
                }
            }
        }, null);
    }

    /**
     * Built again when AppConfig.uploadHost has changed since the last upload.
     */
    private UploadManager getUploadManager() {
        if (uploadManager == null || !AppConfig.uploadHost.equals(uploadManagerHost)) {
            uploadManagerHost = AppConfig.uploadHost;
            Configuration configuration = new Configuration.Builder()
                    .zone(new FixedZone(new String[]{uploadManagerHost}))
                    .useHttps(false)
                    .build();
            uploadManager = new UploadManager(configuration);
        }
        return uploadManager;
    }
}
