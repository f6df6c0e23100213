/*
 * Shows a drop-down list of provinces for browsing cases and reports the tapped province through a
 * SeeCaseProvinceCallback. The constructor copies the given list, sizes the window from tv_width
 * with a WRAP_CONTENT fallback, and attaches the inner adapter. The adapter reads provinces and
 * selectedPosition on each redraw. A tap checks the row, saves the index to a SharedPreferences
 * file named after the phone value in HApplication's context, and then either hands a named
 * province to the callback and closes or shows a failure toast. setCallBack must be set before a
 * named row is tapped.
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
import com.jalriza.main.dowater.entity.region.Province;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SeeCaseProvincePopupWindow extends PopupWindow {

    View contentView;
    private ListView listView;
    SeeCaseProvinceAdapter adapter;
    private Context context;
    private SeeCaseProvinceCallback callback;
    private List<Province> provinces;
    //已选中的地区：
    private int selectedPosition = 0;
    private SharedPreferences.Editor editor;

    @SuppressLint("InflateParams")
    public SeeCaseProvincePopupWindow(final Activity activity, final List<Province> provinceList, int tv_width) {
        // The preferences are used only to obtain the editor. The constructor reads no saved
        // index, so each new window opens with the first row, position 0, checked.
        SharedPreferences preferences = activity.getSharedPreferences(HApplication.getmContext().getPhone(), Context.MODE_PRIVATE);
        editor = preferences.edit();
        provinces = new ArrayList<>();
        // A copy of the caller's list; changes to the caller's list show only after refresh.
        provinces.addAll(provinceList);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popupwindow_area, null);
        context = activity;
        setContentView(contentView);
        // set width
        if (tv_width <= 0)
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        else
            setWidth(tv_width);
        // set height
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // set focusable
        setFocusable(true);
        // update state
        setOutsideTouchable(true);
        // Width falls back to WRAP_CONTENT for zero or negative tv_width. Example: passing 0 gives
        // a window as wide as its content, while 300 gives exactly 300 pixels.
        update();
        // set bg
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // bg
        setBackgroundDrawable(dw);
        // 设置弹出窗体的动画效果
        setAnimationStyle(R.style.mypopwindow_anim_style);
        listView = (ListView) contentView.findViewById(R.id.lv_popupwindow_area);

        // create adapter
        adapter = new SeeCaseProvinceAdapter();
        listView.setAdapter(adapter);

        // special item click listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                Logger.i("aaa ProvinceWindow", "position = " + position);
                // The row is checked and saved before the name is validated, so an empty-named row
                // still ends up checked and stored while the toast shows.
                selectedPosition = position;
                adapter.notifyDataSetChanged();
                // commit writes to storage synchronously on the UI thread; its boolean result is
                // not checked.
                editor.putInt("see_case_selectProvincePosition", position).commit();
                Province province = provinces.get(position);
                if (TextUtils.isEmpty(province.getName())) {
                    ToastUtil.showToast(activity, R.string.select_failed);
                } else {
                    // No null check on callback; setCallBack must run before a named row can be
                    // tapped.
                    callback.onItemClick(province);
                    dismiss();
                }
            }
        });
        // 测量View的宽高
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Replaces the contents of the same list and keeps selectedPosition, so the checked row stays
     * at its index even if a different province now sits there.
     */
    public void refresh(List<Province> provinceList) {
        provinces.clear();
        provinces.addAll(provinceList);
        if (adapter == null) {
            adapter = new SeeCaseProvinceAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the list under parent with zero offsets, or dismisses it if it is already visible.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // show at specified position
            this.showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }

    public void setCallBack(SeeCaseProvinceCallback callback) {
        this.callback = callback;
    }

    /**
     * Pulls provinces and selectedPosition from the enclosing window on each call, so
     * notifyDataSetChanged is enough after a tap or refresh.
     */
    private class SeeCaseProvinceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return provinces.size();
        }

        @Override
        public Province getItem(int position) {
            return provinces.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions and so change meaning after refresh.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when ListView has none to reuse. The RadioButton found the
            // first time is kept in the tag so that reused rows skip findViewById.
            SeeCaseProvinceViewHolder holder;
            if (convertView == null) {
                holder = new SeeCaseProvinceViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_area, parent, false);
                holder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_item_pop_area);
                convertView.setTag(holder);
            } else
                holder = (SeeCaseProvinceViewHolder) convertView.getTag();
            // The local named Province hides the Province type for the rest of this method, so the
            // type cannot be used there by its simple name.
            String Province = getItem(position).getName();
            // An empty name clears the previous text of a recycled row.
            if (!TextUtils.isEmpty(Province))
                holder.radioButton.setText(Province);
            else
                holder.radioButton.setText("");
            //判断该条目是否已选中：
            boolean isSelected = (selectedPosition == position);
            //RadioButton是否选中：
            holder.radioButton.setChecked(isSelected ? true : false);

            return convertView;
        }
    }

    private class SeeCaseProvinceViewHolder {
        RadioButton radioButton;
    }

    /**
     * Implemented by the host. It is called only with a province whose name is non-empty, and the
     * window closes right after.
     */
    public interface SeeCaseProvinceCallback {
        void onItemClick(Province area);
    }

}
