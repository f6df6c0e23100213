/*
 * Single-choice drop-down that shows sewage types as radio rows. The constructor opens a
 * SharedPreferences file named after the user's phone and marks the row whose value equals
 * selectTypeValue. It also wires taps that save the row index, report the name and value through
 * TypeSelectListener, and close. TypeAdapter reads sewageTypes and selectedPosition on every
 * getView, so taps and refresh change what rows show once notifyDataSetChanged runs. setCallBack
 * must be called before any row is tapped.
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

/**
 * 污水类型,自定义PopWindow
 */
public class SewageTypePopupWindow extends PopupWindow {

    View contentView;//View的实例
    /**
     * Index of the checked row; it stays 0, the first row, when no value matches selectTypeValue.
     */
    private int selectedPosition = 0;
    private Context context;
    private TypeSelectListener itemClickListener;
    /**
     * The caller's list, kept by reference; refresh clears and refills this same list object.
     */
    private List<SewageType> sewageTypes;
    private ListView listView;
    private TypeAdapter adapter;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @SuppressLint("InflateParams")
    public SewageTypePopupWindow(final Activity context, final List<SewageType> sewageTypes, int width, String selectTypeValue) {
        // The preferences file is per user, named after the phone from HApplication; it is opened
        // even when the type list is empty.
        preferences = context.getSharedPreferences(HApplication.getmContext().getPhone(),
                Context.MODE_PRIVATE);
        editor = preferences.edit();

        // With no types, the constructor stops here, and no content view, list or adapter is
        // created.
        if (sewageTypes == null || sewageTypes.isEmpty()) {
            return;
        }

        this.sewageTypes = sewageTypes;
        this.context = context;
        contentView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popupwindow_add_type, null);

        //默认选中与传入类型值相同的项,通过value比较
        for (int i = 0; i < sewageTypes.size(); i++) {
            SewageType type = sewageTypes.get(i);
            // Entries that are null or have an empty value can never be preselected. The break
            // makes the first matching index win.
            if (type != null && !TextUtils.isEmpty(type.getValue())) {
                if (type.getValue().equals(selectTypeValue)) {
                    selectedPosition = i;
                    break;
                }
            }
        }

        //宽度默认设置为包裹视图,可指定显示宽度
        setContentView(contentView);
        // A width of zero or less means wrap the content; a positive width is used as given, in
        // pixels.
        if (width <= 0) {
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            setWidth(width);
        }
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        setFocusable(true);

        // 刷新状态
        setOutsideTouchable(true);
        update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);
        // 设置弹出窗体显示时的动画
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        listView = (ListView) contentView.findViewById(R.id.lv_popupwindow_add_type);

        //初始化适配器
        adapter = new TypeAdapter();
        listView.setAdapter(adapter);
        //监听 item 的选中
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.info("aaa AddSewageTypeWindow", "position = " + position);
                // Setting selectedPosition and then calling notifyDataSetChanged rebinds the rows,
                // so only the tapped one is checked.
                selectedPosition = position;
                adapter.notifyDataSetChanged();
                // commit writes synchronously. The saved value is the raw row index, so it only
                // means something against the same list order.
                editor.putInt("add_case_selectTypePosition", position).commit();
                SewageType type = sewageTypes.get(position);
                String name = type.getName();
                String value = type.getValue();
                // Both name and value must be non-empty to report a choice. Otherwise a toast
                // shows and the popup stays open, although the checked row and the saved index
                // have already changed.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {

                    itemClickListener.onItemClick(name, value);
                    dismiss();
                } else {
                    SingleToast.showToast(context, context.getString(R.string.select_failed));
                }
            }
        });

        // 测量内容尺寸
        contentView.measure(0, 0);

    }

    /**
     * 刷新列表数据
     */
    public void refresh(List<SewageType> sewageTypes) {
        // Copies the new items into the existing list so the adapter, which reads the field, sees
        // them. selectedPosition is kept, so the check now falls on whatever item sits at that
        // index.
        this.sewageTypes.clear();
        this.sewageTypes.addAll(sewageTypes);
        if (adapter == null) {
            adapter = new TypeAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示或关闭
     */
    public void showPopupWindow(View parent) {
        // Toggle; showAsDropDown with zero offsets places the popup directly below the anchor's
        // bottom-left corner.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * item 中的数据
     */
    private class TypeViewHolder {
        RadioButton radioButton;
    }

    /**
     * 自定义适配器
     */
    private class TypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return sewageTypes.size();
        }

        @Override
        public SewageType getItem(int position) {
            return sewageTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row index doubles as the id, so ids follow position rather than the item.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TypeViewHolder holder;
            // Rows are recycled: a row is inflated and given a holder only when convertView is
            // null; otherwise the holder stored in its tag is reused.
            if (convertView == null) {
                holder = new TypeViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_add_type, parent, false);
                holder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_item_pop_add_type);
                convertView.setTag(holder);
            } else {
                holder = (TypeViewHolder) convertView.getTag();
            }
            SewageType type = getItem(position);
            String value = type.getValue();
            // Rows show the value, not the name. An empty value clears the row's earlier text.
            if (!TextUtils.isEmpty(value)) {
                holder.radioButton.setText(value);
            } else {
                holder.radioButton.setText("");
            }
            // The checked state is set on every bind, in both branches, so a recycled row never
            // keeps the check of the item it showed before.
            if (selectedPosition == position) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }

            return convertView;
        }
    }

    /**
     * 用于监听 子控件(item)的点击
     */
    public interface TypeSelectListener {
        /**
         * Receives both the name and the value of the chosen type.
         */
        void onItemClick(String name, String value);
    }

    /**
     * 设置选中回调
     */
    public void setCallBack(TypeSelectListener listener) {
        itemClickListener = listener;
    }
}
