/*
 * Two-entry bottom sheet for sharing and sending. onCreate inflates the layout, finds both text
 * views, makes this dialog their click handler, and pins the window full width to the bottom of
 * the screen. A tap calls the matching SelfCaseDialogListener method and then dismisses. The
 * listener must be set before either entry is tapped.
 */
package com.jalriza.main.dowater.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalriza.main.dowater.R;

/**
 * 自己发送的案例的底部Dialog(只有分享和发送)
 */
public class SelfBottomCaseDialog extends Dialog implements View.OnClickListener {
    private SelfCaseDialogListener listener;

    private TextView tvSend;
    private TextView tvShareWx;

    public void setOnDialogClickListener(SelfCaseDialogListener listener) {
        this.listener = listener;
    }

    public SelfBottomCaseDialog(Activity activity) {
        super(activity, R.style.ConversationDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_self_bottom_case);
        initViews();
        setListeners();
        setWindowLayout();
        // Set after the window layout; a touch outside the sheet cancels it without any callback.
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        tvShareWx = (TextView) findViewById(R.id.tv_share_wx);
        tvSend = (TextView) findViewById(R.id.tv_send);
    }

    private void setListeners() {
        tvShareWx.setOnClickListener(this);
        tvSend.setOnClickListener(this);
    }

    private void setWindowLayout() {
        Window dialogWindow = this.getWindow();
        View decorView = dialogWindow.getDecorView();
        // Zero decor padding lets the content reach the window's side edges; MATCH_PARENT width
        // and BOTTOM gravity pin the sheet along the bottom edge.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp;
        lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        // Callback first, dismiss second; any other id falls through and leaves the sheet open.
        switch (view.getId()) {
            case R.id.tv_share_wx:
                //微信分享
                listener.onShare();
                this.dismiss();
                break;
            case R.id.tv_send:
                //发送
                listener.onSend();
                this.dismiss();
                break;
        }
    }

    public interface SelfCaseDialogListener {
        //分享
        void onShare();

        //发送
        void onSend();

    }

}
