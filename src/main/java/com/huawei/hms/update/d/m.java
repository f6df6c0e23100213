/*
 * Single-button confirmation dialog whose message is set after construction through
 * a(CharSequence).
 */
package com.huawei.hms.update.d;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.huawei.hms.resources.a;

public class m extends k {
    /**
     * Has no initializer on purpose: it is set inside a() during k's constructor, and an
     * initializer would run afterwards and reset it to null.
     */
    private AlertDialog b;

    public m(Context context) {
        super(context);
    }

    @Override
    protected Dialog a() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.a_4);
        builder.setPositiveButton(a.c.hms_confirm, new n(this));
        this.b = builder.create();
        return this.b;
    }

    @Override
    public void a(CharSequence charSequence) {
        if (this.b != null) {
            this.b.setMessage(charSequence);
        }
    }
}
