/*
 * Shows a list of strings as popup rows, one text view each, reusing recycled rows through a
 * holder stored in the view's tag. The list is read directly from the caller's reference, so
 * getCount and getItem follow any later changes made to it.
 */
package com.jalriza.main.dowater.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalriza.main.dowater.R;

import java.util.List;

public class ChatPopupAdapter2 extends BaseAdapter {

    private List<String> items;
    private LayoutInflater inflater;

    public ChatPopupAdapter2(Context context, List<String> positions) {
        this.items = positions;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public String getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopupViewHolder holder;
        // No recycled row is available, so the layout is inflated and its text view cached in a
        // holder on the tag.
        if (convertView == null) {
            //初始化布局
            holder = new PopupViewHolder();
            convertView = inflater.inflate(R.layout.item_chat_popupwindow, parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_item_chat_popupwindow);
            convertView.setTag(holder);
        } else {
            holder = (PopupViewHolder) convertView.getTag();
        }

        String content = getItem(position);
        // Null or empty entries show as blank, so a reused row never keeps the previous row's
        // text.
        holder.textView.setText(TextUtils.isEmpty(content) ? "" : content);
        return convertView;
    }

    class PopupViewHolder {
        TextView textView;
    }
}
