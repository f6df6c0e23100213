/*
 * Turns an RxJava subscription into four callbacks: success, server-reported failure, network
 * failure and finish. onNext sends any model that is a Result with status "Ok" to onSuccess, and
 * any other Result to onFailure. A model that is not a Result goes to onSuccess directly. onError
 * reports the exception and maps HTTP codes to user-facing messages before calling onNetworkFail.
 * onFinish runs from both terminal events, onError and onCompleted.
 */
package com.jalriza.main.dowater.api;

import android.text.TextUtils;
import android.util.Log;

import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.util.ExceptionReporter;
import com.jalriza.main.dowater.util.Logger;

import retrofit2.HttpException;

import rx.Subscriber;

/**
 * 网络请求 反馈数据回掉
 */
public abstract class ApiCallback<M> extends Subscriber<M> {
    private static final String TAG = ApiCallback.class.getSimpleName();

    /**
     * 请求成功
     */
    public abstract void onSuccess(M model);

    /**
     * 请求失败
     */
    public abstract void onFailure(String status, String message);

    /**
     * 网络异常
     */
    public abstract void onNetworkFail(String errorMsg);

    public abstract void onFinish();

    @Override
    public void onError(Throwable e) {
        // onFinish runs before onNetworkFail, so subclasses must not rely on the error callback
        // having fired when finish is handled.
        onFinish();
        ExceptionReporter.handleException(e);
        if (e instanceof HttpException) {
            HttpException he = (HttpException) e;
            int code = he.code();
            String errorMsg = he.getMessage();
            Log.d(TAG, "code=" + code);
            // A code with no branch here, such as 503, keeps the exception's own message.
            if (code == 504) {
                errorMsg = "网络出问题, 请稍后再试";
            }
            if (code == 500 || code == 502 || code == 405) {
                errorMsg = "服务器异常，请稍后再试";
            }
            if (code == 404) {
                errorMsg = "服务器异常...";
            }
            onNetworkFail(errorMsg);
            Logger.error("ApiCallback", "网络异常 code= " + code + " errorMsg= " + errorMsg);
        } else {
            Logger.error("ApiCallback", "未知异常  errorMsg= " + e.getMessage());
            // A null or empty exception message falls back to the generic retry text.
            onNetworkFail(TextUtils.isEmpty(e.getMessage()) ? "网络异常, 请稍后再试" : e.getMessage());
        }
    }

    @Override
    public void onNext(M model) {
        if (model instanceof Result) {
            String status = ((Result) model).getStatus();
            // The comparison is case-sensitive, so "OK" or a null status is handled as a failure.
            if ("Ok".equals(status)) {
                onSuccess(model);
            } else {
                Logger.info(TAG, "model = " + model);
                String message = ((Result) model).getMessage();
                // Any server message containing "failed" is shown as a connection-timeout message
                // instead.
                if (!TextUtils.isEmpty(message) && message.contains("failed")) {
                    message = "连接超时";
                }
                onFailure(status, message);
                Logger.info(TAG, "" + ((Result) model).getStatus());
            }
        } else {
            onSuccess(model);
        }
    }

    @Override
    public void onCompleted() {
        onFinish();
    }
}
