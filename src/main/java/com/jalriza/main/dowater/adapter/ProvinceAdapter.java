/*
 * Shows provinces as radio buttons in a single-choice list with one row checked. The adapter keeps
 * its own copy of the provinces and the index of the chosen row. select stores a new index and
 * redraws, so getView checks only the row at that index. refresh replaces the copy but leaves the
 * index as it is.
 */
package com.jalriza.main.dowater.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.entity.region.Province;

import java.util.ArrayList;
import java.util.List;

public class ProvinceAdapter extends BaseAdapter {

    /**
     * Starts at 0, so the first province shows as checked before select is called; refresh does
     * not change it, so the same index stays checked in the new list.
     */
    private int selectedPosition = 0;
    /**
     * The provinces are copied in the constructor, so later changes to the caller's list do not
     * affect what is shown.
     */
    private List<Province> provinces = new ArrayList<>();
    private LayoutInflater inflater;

    public ProvinceAdapter(List<Province> provinces, Context context) {
        this.provinces.addAll(provinces);
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * There is no bounds check; an index outside 0 to count minus 1 matches no row, so nothing is
     * checked.
     */
    public void select(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void refresh(List<Province> distList) {
        provinces.clear();
        provinces.addAll(distList);
        notifyDataSetChanged();
    }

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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_provice, parent, false);
            viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_item_province);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String name = getItem(position).getName();
        viewHolder.radioButton.setText(TextUtils.isEmpty(name) ? "" : getItem(position).getName());
        // The checked state is set in both branches because rows are recycled; otherwise a reused
        // button could stay checked from another position.
        if (selectedPosition == position) {
            viewHolder.radioButton.setChecked(true);
        } else {
            viewHolder.radioButton.setChecked(false);
        }
        return convertView;
    }

    private class ViewHolder {
        RadioButton radioButton;
    }

}
