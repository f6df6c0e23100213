/*
 * Shows sewage types as rows, each with a label holding the type's value and a button holding the
 * value's first character. The adapter keeps its own list, filled by the constructor and replaced
 * by refresh, which then redraws; deleteAll empties it. Rows are recycled through a holder stored
 * in the view's tag.
 */
package com.jalriza.main.dowater.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.entity.sewagetype.SewageType;

import java.util.ArrayList;
import java.util.List;

public class SewageTypeAdapter extends BaseAdapter {

    /**
     * Holds a copy owned by the adapter; the caller's list itself is not kept.
     */
    private List<SewageType> sewageTypes = new ArrayList<>();
    private LayoutInflater inflater;

    public SewageTypeAdapter(Context context, List<SewageType> types) {
        this.sewageTypes.addAll(types);
        inflater = LayoutInflater.from(context);
    }

    public void refresh(List<SewageType> types) {
        this.sewageTypes.clear();
        this.sewageTypes.addAll(types);
        notifyDataSetChanged();
    }

    /**
     * Clears the list and swaps in a new empty one, without calling notifyDataSetChanged itself.
     */
    public void deleteAll(){
        sewageTypes.clear();
        sewageTypes = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return this.sewageTypes.size();
    }

    @Override
    public SewageType getItem(int position) {
        return this.sewageTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SewageTypeViewHolder holder;
        // No recycled row is available, so item_sewage_type is inflated and its button and label
        // cached on the tag.
        if (convertView == null) {
            //加载布局
            convertView = inflater.inflate(R.layout.item_sewage_type, parent, false);
            //初始化
            holder = new SewageTypeViewHolder();
            holder.button = (Button) convertView.findViewById(R.id.btn_sewage_type_left);
            holder.label = (TextView) convertView.findViewById(R.id.tv_sewage_type);
            convertView.setTag(holder);
        } else {
            holder = (SewageTypeViewHolder) convertView.getTag();
        }

        //填充数据
        String sewageType = getItem(position).getValue();
        holder.label.setText(TextUtils.isEmpty(sewageType) ? "" : sewageType);
        // the button shows the first character of the type
        String button = getItem(position).getValue();
        // Example: a value of "ABC" puts "A" on the button. A null or empty value gives a blank
        // button, which also keeps substring from failing on an empty string.
        holder.button.setText(TextUtils.isEmpty(button) ? "" : button.substring(0, 1));
        return convertView;
    }

    class SewageTypeViewHolder {
        Button button;
        TextView label;
    }

}
