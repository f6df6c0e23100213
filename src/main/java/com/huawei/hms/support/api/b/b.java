/*
 * Pending result of type R, read either by blocking in await, optionally with a timeout, or
 * through a callback, optionally on a given Looper.
 */
package com.huawei.hms.support.api.b;

import android.os.Looper;

import java.util.concurrent.TimeUnit;

public abstract class b<R extends c> {
    public abstract R await();

    public abstract R await(long timeout, TimeUnit timeUnit);

    public abstract void setResultCallback(d<R> resultCallback);

    public abstract void setResultCallback(Looper looper, d<R> resultCallback);
}
