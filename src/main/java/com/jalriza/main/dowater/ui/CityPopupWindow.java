/*
 * Shows a drop-down list of cities as radio-button rows and reports the tapped city through a
 * CityCallback. The constructor copies the given list, restores the checked row index from a
 * SharedPreferences file named after the phone value in HApplication's context, and wires a
 * ListView to the inner adapter. The adapter reads the shared cities list and selectedPosition on
 * every redraw. A tap updates the index, redraws, saves the index, and then either passes a named
 * city to the callback and closes or shows a failure toast. setCallBack must be called before the
 * first tap on a named row.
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
import com.jalriza.main.dowater.entity.region.City;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CityPopupWindow extends PopupWindow {

    View contentView;
    private ListView listView;
    CityAdapter adapter;
    private Context context;
    private CityCallback callback;
    /**
     * A private copy of the caller's list, so later changes to the caller's list reach the rows
     * only through refresh.
     */
    private List<City> cities;
    //已选中的城市：
    private int selectedPosition = 0;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @SuppressLint("InflateParams")
    public CityPopupWindow(final Activity activity, final List<City> cityList, int tv_width) {
        preferences=activity.getSharedPreferences(HApplication.getmContext().getPhone(), Context.MODE_PRIVATE);
        editor=preferences.edit();
        // The saved value is a row index, not a city, so it points at whatever now sits at that
        // index. Example: a saved 5 with a three-city list checks no row at all.
        selectedPosition=preferences.getInt("project_submit_selectCityPosition", 0);
        cities = new ArrayList<>();
        cities.addAll(cityList);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popupwindow_add_city, null);
        context = activity;
        setContentView(contentView);
        // set width
        if (tv_width <= 0)
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        else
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
        listView = (ListView) contentView.findViewById(R.id.lv_popupwindow_add_city);

        // create adapter
        adapter = new CityAdapter();
        listView.setAdapter(adapter);

        // special item click listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                Logger.i("aaa AddCityWindow", "position = " + position);
                // The index is stored and the rows redrawn before the name is checked. As a
                // result, a row with an empty name still becomes the checked and saved choice
                // while the window stays open showing the toast.
                selectedPosition=position;
                adapter.notifyDataSetChanged();
                // commit writes to storage synchronously on the UI thread and returns a success
                // flag, which is not used here.
                editor.putInt("project_submit_selectCityPosition", position).commit();
                City city = cities.get(position);
                // check empty
                if (TextUtils.isEmpty(city.getName())) {
                    ToastUtil.showToast(activity, activity.getString(R.string.select_failed));
                } else {
                    // callback is used with no null check, so tapping a named row before
                    // setCallBack has been called throws.
                    callback.onItemClick(city);
                    dismiss();
                }
            }
        });
        // 测量View的宽高
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Refills the same list in place and keeps selectedPosition, so the checked row stays at the
     * same index even if a different city now sits there.
     */
    public void refresh(List<City> cityList) {
        cities.clear();
        cities.addAll(cityList);
        if (adapter == null) {
            adapter = new CityAdapter();
            listView.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();
    }

    /**
     * Toggles: shows the list under parent with no offset when hidden, and dismisses it when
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

    public void setCallBack(CityCallback callback) {
        this.callback = callback;
    }

    /**
     * Reads the enclosing window's cities and selectedPosition on each call, so
     * notifyDataSetChanged is all that is needed to show a new list or a new selection.
     */
    private class CityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public City getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so the same id can belong to a different city after refresh.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ListView passes back earlier rows for reuse. A row is inflated only when none is
            // supplied, and its RadioButton is cached in the tag so that reused rows skip
            // findViewById.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_add_city, parent, false);
                holder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_item_pop_add_city);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            // Text and checked state are both set on every call because a reused row still carries
            // the values of the position it showed before.
            String selectCity = getItem(position).getName();
            // An empty name clears the text, so a recycled row does not keep its previous label.
            if (!TextUtils.isEmpty(selectCity))
                holder.radioButton.setText(selectCity);
            else
                holder.radioButton.setText("");
            //判断该条目是否已选中：
            boolean isSelected=(selectedPosition==position);
            //RadioButton是否选中：
            holder.radioButton.setChecked(isSelected ? true : false);

            return convertView;
        }
    }

    private class ViewHolder {
        RadioButton radioButton;
    }

    /**
     * Implemented by the host to receive the choice; it is called only for a city whose name is
     * non-empty, and the window closes right after.
     */
    public interface CityCallback {
        void onItemClick(City city);
    }

}
