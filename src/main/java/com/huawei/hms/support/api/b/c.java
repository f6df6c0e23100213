/*
 * Base for call results, holding a status that subclasses can also reach through field a.
 */
package com.huawei.hms.support.api.b;

public abstract class c {
    protected e a;

    public e getStatus() {
        return this.a;
    }

    public void setStatus(e status) {
        this.a = status;
    }
}
