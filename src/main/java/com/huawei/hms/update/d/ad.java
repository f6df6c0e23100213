/*
 * Runs the interactive update flow on an Activity: a checking dialog, then the check result, then
 * a download with a progress dialog, plus retry, abort, failure and no-update prompts. Every state
 * change goes out through callback c_3. A successful check is reported as 200, a progress report
 * as 201 with its counts, and other outcomes with their own code. A finished download hands c_3
 * the value of w.b(). The check result is kept in g so that f() can restart the download with it.
 * The checking, download and abort dialogs are held in fields so the next callback can close them.
 */
package com.huawei.hms.update.d;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hms.update.b.a.a;

public class ad extends com.huawei.hms.update.a.b implements a, com.huawei.hms.update.b.a.b {
    private final Activity a_4;
    private com.huawei.hms.update.d.a.a d;
    /**
     * Last check result, passed to w on each download start.
     */
    private com.huawei.hms.update.b.a.d g;
    private final com.huawei.hms.update.a.a c_3;
    private com.huawei.hms.update.d.a.a f;
    private com.huawei.hms.update.d.a.b e;
    /**
     * While true, a download that ends leaves the abort dialog open.
     */
    volatile boolean h;
    final w b;

    public ad(Activity activity, com.huawei.hms.update.a.a updateCallback) {
        this.a_4 = activity;
        this.c_3 = updateCallback;
        this.b = new w(this.a_4, new com.huawei.hms.update.b.e(this.a_4));
    }

    /**
     * m is the dialog type that applies a message given this way; k's default only logs.
     */
    private void a(String message) {
        m confirmDialog = new m(this.a_4);
        confirmDialog.a(message);
        confirmDialog.b();
    }

    /**
     * The checking dialog is kept in d so that the check-result callback can close it through c().
     */
    final void b() {
        this.d = new j(this.a_4);
        this.d.a(new ae(this));
        com.huawei.hms.a.a_2.a("must be called on ui-thread.");
        this.d.b();
    }

    final void b(int status, int current, int total) {
        this.c_3.a(status, current, total);
    }

    /**
     * Toast duration 0 is the short duration.
     */
    private void b(String message) {
        com.huawei.hms.a.a_2.a("must be called on ui-thread.");
        Toast.makeText(this.a_4, message, 0).show();
    }

    /**
     * The field is nulled after closing, so a second call does nothing.
     */
    private void c() {
        if (this.d != null) {
            this.d.d();
            this.d = null;
        }
    }

    private void d() {
        com.huawei.hms.update.d.a.a updateDialog = new r(this.a_4);
        updateDialog.a(new af(this));
        updateDialog.a(new b(this));
        com.huawei.hms.a.a_2.a("must be called on ui-thread.");
        updateDialog.b();
    }

    private void e() {
        com.huawei.hms.update.d.a.a retryDialog = new o(this.a_4);
        retryDialog.a(new c(this));
        retryDialog.a(new d(this));
        com.huawei.hms.a.a_2.a("must be called on ui-thread.");
        retryDialog.b();
    }

    /**
     * Clears h so that the abort dialog closes when the download ends, creates the progress dialog
     * that 201 reports update, then starts w with stored result g and this as listener.
     */
    final void f() {
        this.h = false;
        g();
        this.b.a(this.g, null, this);
    }

    private void g() {
        this.e = new u(this.a_4);
        this.e.a(new e(this));
        com.huawei.hms.a.a_2.a("must be called on ui-thread.");
        this.e.b();
    }

    final void h() {
        if (this.e != null) {
            this.e.d();
            this.e = null;
        }
    }

    /**
     * Kept in f so that j() can close it when the download ends first.
     */
    final void i() {
        this.f = new a_2(this.a_4);
        this.f.a(new f(this));
        this.f.a(new g(this));
        com.huawei.hms.a.a_2.a("must be called on ui-thread.");
        this.f.b();
    }

    private void j() {
        if (this.f != null) {
            this.f.d();
            this.f = null;
        }
    }

    /**
     * Called only for download status 0.
     */
    private void k() {
        this.c_3.a(this.b.b());
    }

    /**
     * Shows the install-or-update prompt; that dialog is not stored.
     */
    @Override
    public void a() {
        com.huawei.hms.a.a_2.a("must be called on ui-thread.");
        d();
    }

    /**
     * Example: status 201 with current 512 and total 1024 reports (201, 512, 1024) and sets the
     * dialog to 50%. Status 202 closes the dialogs, reports (202, 0, 0) and shows the no-space
     * message.
     */
    @Override
    public void a(int status, int current, int total) {
        Log.d("UpdateWizardImpl", "Enter onDownloading, status: " + status);
        // Status 201 is a progress report; any other status ends the download
        if (status != 201) {
            h();
            if (!this.h) {
                j();
            }
        }
        switch (status) {
            case 0:
                k();
                return;
            case 1:
                b(status, 0, 0);
                a(this.a_4.getString(com.huawei.hms.b.a.c.hms_download_failure));
                return;
            case 201:
                b(status, current, total);
                if (this.e != null) {
                    this.e.a(current, total);
                    return;
                }
                return;
            case 202:
                b(status, 0, 0);
                a(this.a_4.getString(com.huawei.hms.b.a.c.hms_download_no_space));
                return;
            case 203:
                b(status, 0, 0);
                e();
                return;
            default:
                b(status, 0, 0);
                return;
        }
    }

    /**
     * The checking dialog is closed first, whatever the status.
     */
    @Override
    public void a(int status, com.huawei.hms.update.b.a.d checkResult) {
        Log.d("UpdateWizardImpl", "Enter onCheckResult, status: " + status);
        c();
        this.g = checkResult;
        if (status == 0) {
            // A successful check is reported as 200 rather than 0, and the download starts at
            // once.
            b(200, 0, 0);
            f();
        } else {
            b(status, 0, 0);
        }
        // After the status has been reported, status 1 gets a failure dialog and 103 a no-update
        // toast; other codes are only reported.
        switch (status) {
            case 1:
                a(this.a_4.getString(com.huawei.hms.b.a.c.hms_check_failure));
                return;
            case 103:
                b(this.a_4.getString(com.huawei.hms.b.a.c.hms_check_no_update));
                return;
            default:
                return;
        }
    }
}
