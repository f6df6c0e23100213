/*
 * Process-wide loading indicator. The static show methods keep at most one showing instance in
 * currentDialog, and the static dismiss closes it and forgets it. The constructor builds the whole
 * dialog (layout, optional message, and a half-dimmed wrap-content window), so nothing is deferred
 * to onCreate. Both show overloads pass toastOnBack as false, so the back key behaves normally for
 * dialogs they create.
 */
package com.jalriza.main.dowater.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.util.ExceptionReporter;
import com.jalriza.main.dowater.util.ToastUtil;

public class LoadingDialog extends Dialog {

    /**
     * When true, the back key shows the message as a toast and is consumed instead of cancelling
     * the dialog.
     */
    private boolean toastOnBack;
    private String message;
    private TextView messageView;

    public LoadingDialog(Context context, boolean toastOnBack, String message) {
        super(context);
        this.toastOnBack = toastOnBack;
        this.message = message;
        // 设置dialog的主题
        getContext().setTheme(android.R.style.Theme_InputMethod);
        setContentView(R.layout.layout_dialog_loading);

        // The message view is looked up and filled only for a non-empty message; otherwise
        // messageView stays null and the layout's own text remains.
        if (!TextUtils.isEmpty(this.message)) {
            messageView = (TextView) findViewById(R.id.show_message);
            messageView.setText(this.message);
        }

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Assigning flags replaces every existing window flag with FLAG_DIM_BEHIND alone; a
        // dimAmount of 0.5 darkens what lies behind by half.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shared by all callers; it holds the last created dialog until dismiss clears it.
     */
    private static LoadingDialog currentDialog;

    public static void show(Context context) {
        showDialog(context, null, false);
    }

    public static void show(Context context, String message) {
        showDialog(context, message, false);
    }

    private static void showDialog(Context context, String message, boolean toastOnBack) {
        // Nothing is shown for an activity that is already finishing.
        if ((context instanceof Activity)) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }

        // A dialog that is already showing is kept as it is, even if the new message differs or
        // the call comes from another activity.
        if (currentDialog != null && currentDialog.isShowing()) {
            return;
        }

        // A previous dialog that is no longer showing is replaced here, not reused.
        currentDialog = new LoadingDialog(context, toastOnBack, message);
        currentDialog.show();
    }

    /**
     * 关闭全局dialog，因为同一时间只会有一个dialog显示，所以也只需要关闭一个
     */
    public static void dismiss(Context activity) {
        // Any exception during dismissal is reported, and the reference is cleared so a later show
        // starts fresh.
        try {
            if (activity instanceof Activity) {
                Activity targetActivity = (Activity) activity;
                // When the caller is finishing, a showing dialog is dismissed and the reference is
                // dropped.
                if (targetActivity.isFinishing()) {
                    if (currentDialog != null && currentDialog.isShowing()) {
                        currentDialog.dismiss();
                    }
                    currentDialog = null;
                    return;
                }
            }
            // Here the caller is not finishing. The dialog's own context is checked next, because
            // the dialog may have been shown from a different activity.
            if (currentDialog != null && currentDialog.isShowing()) {
                Context context = currentDialog.getContext();
                if (context instanceof Activity) {
                    Activity targetActivity = (Activity) context;
                    // If the dialog's own activity is finishing, the reference is dropped without
                    // calling dismiss on it.
                    if (targetActivity.isFinishing()) {
                        currentDialog = null;
                        return;
                    }
                }
                currentDialog.dismiss();
                currentDialog = null;
            }
        } catch (Exception e) {
            ExceptionReporter.handleException(e);
            currentDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Only the back key with toastOnBack set is consumed; returning true stops the default
        // cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK && toastOnBack) {
            ToastUtil.shortToast(getContext(), message);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
