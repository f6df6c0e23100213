/*
 * Pending call for "core.connect" that turns the ConnectResp received on completion into a b_2
 * result stamped with status e.a.
 */
package com.huawei.hms.support.api.a;

import com.huawei.hms.support.api.client.c;
import com.huawei.hms.support.api.client.e;
import com.huawei.hms.support.api.b_2;
import com.huawei.hms.support.api.c_2;
import com.huawei.hms.support.api.entity.core.ConnectResp;

final class b extends c_2 {
    b(com.huawei.hms.support.api.b.a apiClient, String serviceType, com.huawei.hms.core.aidl.b message) {
        super(apiClient, serviceType, message);
    }

    public b_2<ConnectResp> a(ConnectResp connectResp) {
        b_2<ConnectResp> apiResult = new b_2<>(connectResp);
        apiResult.setStatus(e.a);
        return apiResult;
    }

    /**
     * The request proceeds whenever a client object exists; its connection state is not checked
     * here.
     */
    @Override
    protected boolean a(com.huawei.hms.support.api.b.a apiClient) {
        return apiClient != null;
    }

    /**
     * The cast assumes the reply is a ConnectResp; any other message type throws
     * ClassCastException.
     */
    @Override
    public c onComplete(com.huawei.hms.core.aidl.b message) {
        return a((ConnectResp) message);
    }
}
