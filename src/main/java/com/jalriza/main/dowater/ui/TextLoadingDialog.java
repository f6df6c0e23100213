/*
 * Loading dialog in the WinDialog style; its layout is set in the constructor. setText fills the
 * view that has the platform message id and makes it visible, when the layout has one. show and
 * dismiss only delegate to Dialog, and touch handling ignores presses.
 */
package com.jalriza.main.dowater.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalriza.main.dowater.R;

public class TextLoadingDialog extends Dialog {

    private TextView messageView;

    public TextLoadingDialog(Context context) {
        super(context, R.style.WinDialog);
        setContentView(R.layout.ui_dialog_loading);
        // Null when the layout has no view with android.R.id.message; both setText overloads then
        // do nothing.
        messageView = (TextView) findViewById(android.R.id.message);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setText(String text) {
        if (messageView != null) {
            messageView.setText(text);
            // Setting text also forces the view visible, whatever visibility the layout gave it.
            messageView.setVisibility(View.VISIBLE);
        }
    }

    public void setText(int resId) {
        if (messageView != null) {
            // resId must be a string resource id; this overload resolves it rather than showing
            // the number.
            messageView.setText(resId);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Presses are reported as unhandled and never reach Dialog's own touch handling; every
        // other action is passed on to Dialog.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 不处理按下事件
            return false;
        }
        return super.onTouchEvent(event);
    }
}
