/*
 * Three-button conversation dialog. The unread and top button labels come from setUnreadStr and
 * setTopStr; the delete button keeps its layout text. Those setters must run before the dialog is
 * first shown, because initViews copies the strings into the buttons only once, in onCreate. Each
 * tap calls the matching ConversationDialogListener method. The dialog never dismisses itself, so
 * the listener decides when it closes.
 */
package com.jalriza.main.dowater.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalriza.main.dowater.R;

/**
 * 会话操作对话框，用于标记未读、将会话置顶以及删除会话操作
 */
public class ConversationDialog extends Dialog implements View.OnClickListener {
    private Button unreadButton;
    private Button topButton;
    private Button deleteButton;
    private ConversationDialogListener listener;
    /**
     * Read only in initViews; changing it after onCreate does not relabel the button.
     */
    private String topText;
    private String unreadText;

    public void setTopStr(String topStr) {
        this.topText = topStr;
    }

    public void setUnreadStr(String unreadStr) {
        this.unreadText = unreadStr;
    }

    public void setOnDialogClickListener(ConversationDialogListener listener) {
        this.listener = listener;
    }

    public ConversationDialog(Context context) {
        super(context, R.style.ConversationDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_conversation_list);
        setCanceledOnTouchOutside(true);
        initViews();
        bindListeners();

    }

    private void bindListeners() {
        unreadButton.setOnClickListener(this);
        topButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    private void initViews() {
        unreadButton = (Button) findViewById(R.id.btn_dialog_unread);
        topButton = (Button) findViewById(R.id.btn_dialog_top);
        deleteButton = (Button) findViewById(R.id.btn_dialog_delete);
        // If setUnreadStr was never called, the label is null and the button shows empty text.
        unreadButton.setText(unreadText);
        topButton.setText(topText);
    }

    @Override
    public void onClick(View v) {
        // No branch dismisses, and the listener must be set before a tap, since it is called
        // without a check.
        switch (v.getId()) {
            case R.id.btn_dialog_unread:
                listener.onUnread();
                break;
            case R.id.btn_dialog_top:
                listener.onTop();
                break;
            case R.id.btn_dialog_delete:
                listener.onDelete();
                break;
        }
    }

    public interface ConversationDialogListener {
        void onTop();

        void onDelete();

        void onUnread();
    }

}
