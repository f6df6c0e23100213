/*
 * Stand-in for RongCloud IMKit 2.x's PromptPopupDialog: a dialog asking to confirm.
 */
package io.rong.imkit.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a message with confirm and cancel. With a layout set, the layout is used: its
 * android:id/message shows the message, android:id/button1 confirms and android:id/button2
 * cancels. Confirming closes the dialog and tells the listener.
 */
public class PromptPopupDialog extends AlertDialog {

    private final String message;
    private int layoutRes;
    private OnPromptButtonClickedListener listener;

    private PromptPopupDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    public static PromptPopupDialog newInstance(Context context, String message) {
        return new PromptPopupDialog(context, message);
    }

    public PromptPopupDialog setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public PromptPopupDialog setPromptButtonClickedListener(OnPromptButtonClickedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (layoutRes != 0) {
            View view = LayoutInflater.from(getContext()).inflate(layoutRes, null);
            ((TextView) view.findViewById(android.R.id.message)).setText(message);
            view.findViewById(android.R.id.button1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirm();
                }
            });
            view.findViewById(android.R.id.button2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            setView(view);
        } else {
            setMessage(message);
            setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    confirm();
                }
            });
            setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        }
        super.onCreate(savedInstanceState);
    }

    private void confirm() {
        dismiss();
        if (listener != null) {
            listener.onPositiveButtonClicked();
        }
    }

    /** Told when the user confirms. */
    public interface OnPromptButtonClickedListener {
        void onPositiveButtonClicked();
    }
}
