/*
 * Cancel button of the abort dialog; cancelling fires the OnCancelListener that k installed.
 */
package com.huawei.hms.update.d;

import android.content.DialogInterface;

class i implements DialogInterface.OnClickListener {
    final a_2 a;

    i(a_2 dialog) {
        this.a = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.a.c();
    }
}
