/*
 * Single-button delete dialog. onCreate inflates the layout, finds the button and makes this
 * dialog its click handler. A tap calls DeleteListener.onDelete and then dismisses. Touching
 * outside cancels without any callback. The listener must be set before the button is tapped.
 */
package com.jalriza.main.dowater.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalriza.main.dowater.R;

/**
 * 删除Item对话框
 */
public class DeleteDialog extends Dialog implements View.OnClickListener {
    private Button deleteButton;
    private DeleteListener listener;

    public void setOnDialogClickListener(DeleteListener listener) {
        this.listener = listener;
    }

    public DeleteDialog(Context context) {
        super(context, R.style.ConversationDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_delete);
        setCanceledOnTouchOutside(true);
        initViews();
        setListeners();

    }

    private void setListeners() {
        deleteButton.setOnClickListener(this);
    }

    private void initViews() {
        deleteButton = (Button) findViewById(R.id.btn_delete);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                // The callback runs before dismiss, so the dialog is still showing while onDelete
                // executes.
                listener.onDelete();
                this.dismiss();
                break;
        }
    }

    public interface DeleteListener {
        void onDelete();

    }
}
