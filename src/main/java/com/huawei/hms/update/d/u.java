/*
 * Download progress dialog built from a custom layout. a() inflates the layout, finds the message
 * text, progress bar and cancel image, wires the image to cancel the dialog and shows 0% before
 * returning. a(current, total) then rewrites both views with the percentage on each progress
 * report.
 */
package com.huawei.hms.update.d;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.hms.resources.a;

public class u extends k implements com.huawei.hms.update.d.a.b {
    /**
     * These fields take no initializers, since they are assigned inside a() during k's
     * constructor.
     */
    private ImageView d;
    private TextView b_4;
    private ProgressBar c_4;

    public u(Context context) {
        super(context);
    }

    /**
     * If the layout has no cancel image, the dialog can still be closed by cancel or dismiss.
     */
    private void g() {
        if (this.d != null) {
            this.d.setOnClickListener(new v(this));
        }
    }

    @Override
    protected Dialog a() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.a_4);
        View inflate = View.inflate(this.a_4, a.b.hms_download_dialog, null);
        builder.setView(inflate);
        this.b_4 = (TextView) inflate.findViewById(a.a_2.hms_message_text);
        this.c_4 = (ProgressBar) inflate.findViewById(a.a_2.hms_progress_bar);
        this.d = (ImageView) inflate.findViewById(a.a_2.hms_cancel_button);
        g();
        a(0, 0);
        return builder.create();
    }

    @Override
    public void a(int current, int total) {
        // Example: current 3 and total 8 give 300 / 8 = 37, with integer division. The math uses
        // long so that current * 100 cannot overflow int.
        if (this.b_4 != null && this.c_4 != null) {
            // Percentage done; 0 while the total is unknown
            int percent = (current < 0 || total <= 0) ? 0 : (int) ((((long) current) * 100) / ((long) total));
            this.b_4.setText(this.a_4.getString(a.c.hms_downloading, Integer.valueOf(percent)));
            this.c_4.setProgress(percent);
        }
    }
}
