/*
 * Shows a single-choice list of sewage types as radio buttons, dropped down under an anchor view.
 * A tap moves the checked row, saves its position in per-user preferences and, when the type has a
 * value, reports name and value to the registered listener and closes. The adapter reads the
 * shared types list and selectedPosition directly, so refresh replaces the list contents in place
 * and notifies it.
 */
package com.jalriza.main.dowater.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.entity.sewagetype.SewageType;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.util.SingleToast;

import java.util.List;

public class SewageTypePopup extends PopupWindow {

    View contentView;
    private List<SewageType> types;
    private Context context;
    private ListView listView;
    private SewageTypeAdapter adapter;
    /**
     * Index of the checked row; starts at 0, so the first row shows checked before any tap.
     */
    private int selectedPosition = 0;
    private SewageTypeListener callBack;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @SuppressLint("InflateParams")
    public SewageTypePopup(final Activity activity, final List<SewageType> types, int viewWidth) {
        // The preferences file is named by the current user's phone, keeping the saved selection
        // per user; mode 0 is private.
        preferences = activity.getSharedPreferences(HApplication.getmContext().getPhone(), 0);
        editor = preferences.edit();
        this.types = types;
        this.context = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popupwindow_type, null);
        this.setContentView(contentView);
        // A width of zero or less falls back to wrap-content; otherwise it is taken as a pixel
        // width.
        if (viewWidth <= 0) {
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            this.setWidth(viewWidth);
        }
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        this.setAnimationStyle(R.style.mypopwindow_anim_style);

        listView = (ListView) contentView.findViewById(R.id.lv_popupwindow_type);
        adapter = new SewageTypeAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Logger.info("aaa SewageTypeWindow", "position = " + position);
                // Selection and saved position change before the value check, so a row with an
                // empty value still becomes checked and stored while the popup stays open with a
                // toast.
                selectedPosition = position;
                adapter.notifyDataSetChanged();
                // commit writes synchronously on the UI thread.
                editor.putInt("see_case_selecttypePosition", position).commit();
                SewageType sewageType = types.get(position);
                String name = sewageType.getName();
                String value = sewageType.getValue();
                if (TextUtils.isEmpty(value)) {
                    SingleToast.showToast(activity, R.string.select_failed);
                } else {
                    // callBack must be set through setCallBack before any row with a value is
                    // tapped.
                    callBack.onItemClick(name, value);
                    dismiss();
                }

            }
        });
        contentView.measure(0, 0);
    }

    public void refresh(List<SewageType> sewageTypes) {
        // Mutates the list passed to the constructor, which the caller also holds;
        // selectedPosition is not reset, so the same index stays checked.
        types.clear();
        types.addAll(sewageTypes);
        if (adapter == null) {
            adapter = new SewageTypeAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void showPopupWindow(View v) {
        if (!isShowing()) {
            // Toggle: drops down flush with the anchor's bottom-left corner, or dismisses when
            // already showing.
            this.showAsDropDown(v, 0, 0);
        } else
            this.dismiss();
    }

    public void setCallBack(SewageTypeListener callBack) {
        this.callBack = callBack;
    }

    private class SewageTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return types.size();
        }

        @Override
        public SewageType getItem(int i) {
            return types.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_pop_type, viewGroup, false);
                holder.radioButton = (RadioButton) view.findViewById(R.id.rb_item_pop_type);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The row shows the type's value, not its name; an empty or null value clears text
            // left over from a recycled row.
            String value = getItem(i).getValue();
            if (!TextUtils.isEmpty(value))
                holder.radioButton.setText(value);
            else
                holder.radioButton.setText("");
            // Both branches set the check state because recycled views keep the previous row's
            // state.
            if (selectedPosition == i) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }
            return view;
        }


    }

    private class ViewHolder {
        RadioButton radioButton;
    }

    public interface SewageTypeListener {
        void onItemClick(String name, String value);
    }

}
