/*
 * Cancel button of retry dialog o; cancelling fires the OnCancelListener that k installed.
 */
package com.huawei.hms.update.d;

import android.content.DialogInterface;

class q implements DialogInterface.OnClickListener {
    final o a;

    q(o dialog) {
        this.a = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.a.c();
    }
}
