/*
 * Shows a drop-down list of provinces as radio-button rows for project submission and reports the
 * tapped province through a ProjectProvinceCallback. The constructor copies the list, restores the
 * last checked index from a SharedPreferences file named after the phone value in HApplication's
 * context, and attaches the inner adapter. The adapter reads provinces and selectedPosition
 * directly on every redraw. A tap stores and redraws the new index, then either passes a named
 * province to the callback and closes the window or shows a failure toast. setCallBack must be
 * called before a named row is tapped.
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

public class ProjectProvincePopupWindow extends PopupWindow {

    View contentView;
    private ListView listView;
    ProjectProvinceAdapter adapter;
    private Context context;
    private ProjectProvinceCallback callback;
    /**
     * A private copy of the caller's list, so the caller's later edits appear only after refresh.
     */
    private List<Province> provinces;
    //已选中的省份：
    int selectedPosition = 0;
    private SharedPreferences.Editor editor;

    @SuppressLint("InflateParams")
    public ProjectProvincePopupWindow(final Activity activity, final List<Province> provinceList, int tv_width) {
        SharedPreferences preferences = activity.getSharedPreferences(HApplication.getmContext().getPhone(), Context.MODE_PRIVATE);
        editor = preferences.edit();
        // The restored value is an index into the current list. Example: a saved 7 with five
        // provinces checks no row, and a reordered list checks whichever province now sits at 7.
        selectedPosition = preferences.getInt("project_submit_selectProvincePosition", 0);
        provinces = new ArrayList<>();
        provinces.addAll(provinceList);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popupwindow_add_province, null);
        context = activity;
        // The width set next is tv_width as given, with no fallback. A caller can pass
        // ViewGroup.LayoutParams.WRAP_CONTENT (-2) or MATCH_PARENT (-1) to get those sizes.
        setContentView(contentView);
        // set width
        setWidth(tv_width);
        // set height
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // can be focused
        setFocusable(true);
        // update state
        setOutsideTouchable(true);
        update();
        // set background
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // background
        setBackgroundDrawable(dw);
        // anim effect
        setAnimationStyle(R.style.mypopwindow_anim_style);
        listView = (ListView) contentView.findViewById(R.id.lv_popupwindow_add_province);

        // create adapter
        adapter = new ProjectProvinceAdapter();
        listView.setAdapter(adapter);

        // special item click listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                Logger.i("aaa ProjectSelectProvinceWindow", "position = " + position);
                // The index is saved and the rows redrawn before the name is checked, so an
                // empty-named row becomes the stored choice even though the toast appears and the
                // window stays open.
                selectedPosition = position;
                adapter.notifyDataSetChanged();
                // apply updates the in-memory preferences at once and writes to storage in the
                // background, so the UI thread is not blocked.
                editor.putInt("project_submit_selectProvincePosition", position).apply();
                Province province = provinces.get(position);
                // check empty
                if (TextUtils.isEmpty(province.getName())) {
                    ToastUtil.showToast(activity, activity.getString(R.string.select_failed));
                } else {
                    // callback has no null check; a tap on a named row before setCallBack is
                    // called throws.
                    callback.onItemClick(province);
                    dismiss();
                }
            }
        });
        // 测量View的宽高
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Refills the same list in place. selectedPosition is not reset, so the checked row stays at
     * the same index, even if a different province now sits there.
     */
    public void refresh(List<Province> provinceList) {
        provinces.clear();
        provinces.addAll(provinceList);
        if (adapter == null) {
            adapter = new ProjectProvinceAdapter();
            listView.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();
    }

    /**
     * Toggles: shows the list under parent at zero offset when hidden, and dismisses it when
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

    public void setCallBack(ProjectProvinceCallback callback) {
        this.callback = callback;
    }

    /**
     * Reads the enclosing window's provinces and selectedPosition on each call, so
     * notifyDataSetChanged alone reflects a new list or a new checked row.
     */
    private class ProjectProvinceAdapter extends BaseAdapter {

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
            // Positions double as ids, so an id is not tied to one province across refresh.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses rows that ListView hands back. Inflation and the RadioButton lookup happen
            // only for a new row, and the lookup is cached in the tag for later reuse.
            ProjectProvinceViewHolder holder;
            if (convertView == null) {
                holder = new ProjectProvinceViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_add_province, parent, false);
                holder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_item_pop_add_province);
                convertView.setTag(holder);
            } else
                holder = (ProjectProvinceViewHolder) convertView.getTag();
            // Text and checked state are both rewritten on each call so that a reused row does not
            // keep the state of the position it showed before.
            String selectProvince = getItem(position).getName();
            // Empty names clear any earlier text on a recycled row.
            if (!TextUtils.isEmpty(selectProvince))
                holder.radioButton.setText(selectProvince);
            else
                holder.radioButton.setText("");
            //判断该条目是否已选中：
            boolean isSelected = (selectedPosition == position);
            //RadioButton是否选中：
            holder.radioButton.setChecked(isSelected ? true : false);

            return convertView;
        }
    }

    private class ProjectProvinceViewHolder {
        RadioButton radioButton;
    }

    /**
     * Implemented by the host. It receives only provinces whose name is non-empty, and the window
     * is dismissed right after the call.
     */
    public interface ProjectProvinceCallback {
        void onItemClick(Province province);
    }

}
