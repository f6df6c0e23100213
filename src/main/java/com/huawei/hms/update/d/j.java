/*
 * Progress dialog shown while the update check runs. It has no buttons, so it closes by being
 * cancelled or through d().
 */
package com.huawei.hms.update.d;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.huawei.hms.resources.a;

public class j extends k {
    public j(Context context) {
        super(context);
    }

    @Override
    protected Dialog a() {
        ProgressDialog progressDialog = new ProgressDialog(this.a_4);
        progressDialog.setMessage(this.a_4.getString(a.c.hms_checking));
        return progressDialog;
    }
}
