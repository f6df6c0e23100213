/*
 * Retry prompt after a failed download. The retry button uses handler p, and the cancel button q
 * cancels this dialog.
 */
package com.huawei.hms.update.d;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.huawei.hms.resources.a;

public class o extends k {
    public o(Context context) {
        super(context);
    }

    @Override
    protected Dialog a() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.a_4);
        builder.setMessage(a.c.hms_download_retry);
        builder.setPositiveButton(a.c.hms_retry, new p(this));
        builder.setNegativeButton(a.c.hms_cancel, new q(this));
        return builder.create();
    }
}
