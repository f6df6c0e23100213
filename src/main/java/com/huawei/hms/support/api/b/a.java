/*
 * Client handle from which API calls read app id, context, package, transport and connection
 * state.
 */
package com.huawei.hms.support.api.b;

import android.content.Context;

public interface a {
    String getAppID();

    Context getContext();

    String getPackageName();

    String getTransportName();

    boolean isConnected();
}
