/*
 * Builds a bottom sheet. The constructor stores the activity, listener and items. onCreate builds
 * the whole view tree in code through buildContent and then sizes the window. A tap on an item
 * runs the optional listener and then dismisses the sheet, while the cancel row only dismisses it.
 * dp converts density-independent sizes with the activity's display metrics, and the row height
 * and the gap above the cancel row both depend on it.
 */
package com.jalriza.main.dowater.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalriza.main.dowater.R;

import java.util.List;

/**
 * A bottom sheet listing the given items (e.g. take a photo, album) with a cancel row. A tap on an
 * item calls the listener and then closes the sheet.
 */
public class ListDialog extends Dialog {
    private final Activity activity;
    private final DialogItemClickListener listener;
    private final List<String> items;

    public ListDialog(Activity activity, int theme, DialogItemClickListener listener, List<String> items) {
        super(activity, theme);
        this.activity = activity;
        this.listener = listener;
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildContent());
        // Full width at the bottom, as BottomCaseDialog.
        Window window = getWindow();
        // Clearing the decor view's padding lets the content reach the window's edges, so
        // MATCH_PARENT really spans the screen width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        // A tap on the dimmed area outside closes the sheet the same way the cancel row does,
        // without calling the listener.
        setCanceledOnTouchOutside(true);
    }

    private View buildContent() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#f5f5f5"));

        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        // simple_list_item_1 has a TextView as its root, which makes the cast in getView valid.
        // Gravity and colour are set again on every call because rows may be recycled through
        // convertView.
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setGravity(Gravity.CENTER);
                row.setTextColor(Color.parseColor("#333333"));
                return row;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null listener is allowed, and the sheet still closes on a tap.
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
                // The listener runs before dismiss, so it is called while the dialog is still
                // showing.
                dismiss();
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = new TextView(activity);
        cancel.setText(R.string.cancel);
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextColor(Color.parseColor("#333333"));
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setBackgroundColor(Color.WHITE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The 48dp row height and the 8dp top margin leave a strip of the root's grey background
        // between the list and the cancel row.
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        cancelParams.topMargin = dp(8);
        root.addView(cancel, cancelParams);
        return root;
    }

    private int dp(int value) {
        // The cast truncates the float, e.g. 48dp at density 1.5 gives 72, and at density 1.33
        // gives 63.84, which becomes 63.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    public interface DialogItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
