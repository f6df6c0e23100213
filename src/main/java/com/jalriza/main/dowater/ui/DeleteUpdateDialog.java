/*
 * Dialog offering update and delete. onCreate inflates the layout, finds both buttons and routes
 * their clicks here. Each tap calls the matching DeleteUpdateListener method and then dismisses,
 * so one tap yields exactly one action. Touching outside cancels with no callback. The listener
 * must be set before either button is tapped.
 */
package com.jalriza.main.dowater.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalriza.main.dowater.R;

/**
 * 删除和更新的通用对话框
 */
public class DeleteUpdateDialog extends Dialog implements View.OnClickListener {
    private Button updateButton;
    private Button deleteButton;
    private DeleteUpdateListener listener;

    public void setOnDialogClickListener(DeleteUpdateListener listener) {
        this.listener = listener;
    }

    public DeleteUpdateDialog(Context context) {
        super(context, R.style.ConversationDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_delete_and_update);
        setCanceledOnTouchOutside(true);
        initViews();
        setListeners();
    }

    private void setListeners() {
        deleteButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
    }

    private void initViews() {
        deleteButton = (Button) findViewById(R.id.btn_delete);
        updateButton = (Button) findViewById(R.id.btn_update);
    }

    @Override
    public void onClick(View v) {
        // Callback first, dismiss second, in both branches; any other id is ignored and leaves the
        // dialog open.
        switch (v.getId()) {
            case R.id.btn_delete:
                listener.onDelete();
                this.dismiss();
                break;
            case R.id.btn_update:
                listener.onUpdate();
                this.dismiss();
                break;
        }
    }

    public interface DeleteUpdateListener {
        void onUpdate();

        void onDelete();

    }

}
