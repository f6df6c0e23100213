/*
 * Base for list adapters that keep the list they are given, not a copy, so subclasses and the
 * caller share it. Counts and items come from that list, and each item's id is its position.
 */
package com.jalriza.main.dowater.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

abstract class ListBaseAdapter<T> extends BaseAdapter{
    protected List<T> items;
    protected LayoutInflater inflater;
    protected Context context;

    ListBaseAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
