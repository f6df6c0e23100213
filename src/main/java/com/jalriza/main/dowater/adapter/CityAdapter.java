/*
 * Shows cities as radio-button rows with one selected position. The constructor and refresh copy
 * the given cities into an internal list, and select stores a new position and redraws.
 */
package com.jalriza.main.dowater.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.entity.region.City;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市对象
 */
public class CityAdapter extends BaseAdapter {

    /**
     * An own copy, so later changes to the caller's list do not reach the adapter.
     */
    private List<City> cities = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Starts at 0, so the first city is checked until select is called; refresh keeps the index,
     * which then points at whatever city sits there.
     */
    private int selected = 0;

    public CityAdapter(List<City> provinces, Context context) {
        this.cities.addAll(provinces);
        inflater = LayoutInflater.from(context);
    }

    public void refresh(List<City> provinces){
        cities.clear();
        cities.addAll(provinces);
        notifyDataSetChanged();
    }

    public void select(int position){
        selected = position;
        notifyDataSetChanged();
    }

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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_city, parent, false);
            viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_item_city);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        City data = getItem(position);
        viewHolder.radioButton.setText(data.getName());
        // Both branches set the state, so a recycled row never keeps a check from its previous
        // position.
        if (selected == position) {
            viewHolder.radioButton.setChecked(true);
        }else {
            viewHolder.radioButton.setChecked(false);
        }

        return convertView;
    }

    private class ViewHolder {
        RadioButton radioButton;
    }
}
