package com.huawei.hms.update.d;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.hms.resources.a;
import com.huawei.hms.update.c_2;

public class r extends k {
    public r(Context context) {
        super(context);
    }

    @Override
    protected Dialog a() {
        int messageId;
        int buttonId;
        AlertDialog.Builder builder = new AlertDialog.Builder(this.a_4);
        View inflate = View.inflate(this.a_4, a.b.hms_update_dialog, null);
        TextView textView = (TextView) inflate.findViewById(a.a_2.hms_update_message);
        // Offer an install when the package is missing, an update otherwise
        if (new com.huawei.hms.a.d(this.a_4).a(c_2.b) == com.huawei.hms.a.d.a.NOT_INSTALLED) {
            messageId = a.c.hms_install_message;
            buttonId = a.c.hms_install;
        } else {
            messageId = a.c.hms_update_message;
            buttonId = a.c.hms_update;
        }
        textView.setText(messageId);
        builder.setView(inflate);
        builder.setTitle(a.c.hms_update_title);
        builder.setPositiveButton(buttonId, new s(this));
        builder.setNegativeButton(a.c.hms_cancel, new t(this));
        return builder.create();
    }
}
