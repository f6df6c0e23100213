/*
 * Abort-confirmation dialog with an abort button handled by h and a cancel button handled by i. ad
 * keeps this dialog so that a download ending meanwhile can close it.
 */
package com.huawei.hms.update.d;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.huawei.hms.resources.a;

public class a_2 extends k {
    public a_2(Context context) {
        super(context);
    }

    @Override
    protected Dialog a() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.a_4);
        builder.setMessage(a.c.hms_abort_message);
        builder.setPositiveButton(a.c.hms_abort, new h(this));
        builder.setNegativeButton(a.c.hms_cancel, new i(this));
        return builder.create();
    }
}
