/*
 * Click handler for u's cancel image; it cancels the download dialog.
 */
package com.huawei.hms.update.d;

import android.view.View;

class v implements View.OnClickListener {
    final u a;

    v(u dialog) {
        this.a = dialog;
    }

    @Override
    public void onClick(View view) {
        this.a.c();
    }
}
