/*
 * Single-item drop-down menu for editing. Its row calls modifyCooperation on the host when the
 * host is a CoopManaDetailsActivity and then closes the menu. For any other host type the tap only
 * closes it. showPopupWindow opens the menu under an anchor view, or closes it when it is already
 * open.
 */
package com.jalriza.main.dowater.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.memanager.CoopManaDetailsActivity;

public class EditPopupWindow extends PopupWindow {
    private final View contentView;

    @SuppressLint("InflateParams")
    public EditPopupWindow(final Activity activity) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's layout_ size attributes are ignored and the
        // WRAP_CONTENT values below size the window.
        contentView = inflater.inflate(R.layout.popupwindow_edit, null);
        setContentView(contentView);
        // Window width
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Window height
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Window can be focus
        setFocusable(true);
        // update state
        setOutsideTouchable(true);
        update();
        // set bg
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // Window bg
        setBackgroundDrawable(dw);

        setAnimationStyle(R.style.AnimationPreview);
        RelativeLayout createTogether = (RelativeLayout) contentView.findViewById(R.id.rl_edit);

        // edit item click
        createTogether.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast is guarded by the type check, so attaching this menu to another
                // activity cannot throw here; the menu just closes.
                if (activity instanceof CoopManaDetailsActivity)
                    ((CoopManaDetailsActivity) activity).modifyCooperation();
                dismiss();
            }
        });
    }

    /**
     * Shows the menu directly below parent with no offset when hidden, and dismisses it when it is
     * already showing.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // show at specified position
            this.showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }
}
