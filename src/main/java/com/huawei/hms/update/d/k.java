/*
 * Base for the update dialogs. The constructor calls subclass a() to build the Android Dialog,
 * requires a non-null result and installs cancel listener l. The cancel and dismiss listeners are
 * stored through the fluent a(...) overloads and run by e() and f(). b() shows the dialog so that
 * touches outside it do not cancel it, c() cancels it and d() dismisses it.
 */
package com.huawei.hms.update.d;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.huawei.hms.update.d.a.a;

public abstract class k implements a {
    protected final Context a_4;
    private a.b d_3;
    private a.a_2 c_3;
    private Dialog b_3;
    public k(Context context) {
        com.huawei.hms.a.a_2.a(context, "context must not be null.");
        this.a_4 = context;
        // a() runs before the subclass constructor body and field initializers, so it may use only
        // a_4.
        this.b_3 = a();
        com.huawei.hms.a.a_2.b(this.b_3, "onCreateDialog must not be return null.");
        this.b_3.setOnCancelListener(new l(this));
    }

    protected abstract Dialog a();

    @Override
    public a a(a.a_2 cancelListener) {
        this.c_3 = cancelListener;
        return this;
    }

    @Override
    public a a(a.b dismissListener) {
        this.d_3 = dismissListener;
        return this;
    }

    /**
     * Default ignores the text; only m applies a message.
     */
    @Override
    public void a(CharSequence charSequence) {
        Log.w("CustomDialog", "unsupported.");
    }

    @Override
    public void b() {
        this.b_3.setCanceledOnTouchOutside(false);
        this.b_3.show();
    }

    public void c() {
        if (this.b_3 != null) {
            this.b_3.cancel();
        }
    }

    @Override
    public void d() {
        if (this.b_3 != null) {
            this.b_3.dismiss();
        }
    }

    protected void e() {
        if (this.c_3 != null) {
            this.c_3.a(this);
        }
    }

    protected void f() {
        if (this.d_3 != null) {
            this.d_3.a(this);
        }
    }
}
