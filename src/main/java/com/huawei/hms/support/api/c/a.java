/*
 * Two client operations, each reporting back through a_2 with an integer result code and a
 * message.
 */
package com.huawei.hms.support.api.c;

import com.huawei.hms.core.aidl.b;

public interface a {

    void a(com.huawei.hms.support.api.b.a apiClient, a_2 callback);

    void b(com.huawei.hms.support.api.b.a apiClient, a_2 callback);

    interface a_2 {
        void a(int resultCode, b message);
    }
}
