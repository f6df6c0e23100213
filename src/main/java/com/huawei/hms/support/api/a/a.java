/*
 * Static factories for the two core calls. Disconnect is built through a_2.build with the service
 * name "core.disconnect" and DisconnectResp as the response type.
 */
package com.huawei.hms.support.api.a;

import com.huawei.hms.support.api.a_2;
import com.huawei.hms.support.api.b_2;
import com.huawei.hms.support.api.entity.core.ConnectInfo;
import com.huawei.hms.support.api.entity.core.ConnectResp;
import com.huawei.hms.support.api.entity.core.DisconnectInfo;
import com.huawei.hms.support.api.entity.core.DisconnectResp;

public final class a {
    public static a_2<DisconnectResp> a(com.huawei.hms.support.api.b.a apiClient, DisconnectInfo disconnectInfo) {
        return a_2.build(apiClient, "core.disconnect", disconnectInfo, DisconnectResp.class);
    }

    /**
     * Connect goes through subclass b under "core.connect", so the reply is wrapped in a b_2 with
     * its status set.
     */
    public static com.huawei.hms.support.api.b.b<b_2<ConnectResp>> a(com.huawei.hms.support.api.b.a apiClient,
            ConnectInfo connectInfo) {
        return new b(apiClient, "core.connect", connectInfo);
    }
}
