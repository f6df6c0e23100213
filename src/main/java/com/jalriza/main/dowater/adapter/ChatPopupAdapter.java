/*
 * Lists plain strings for a chat popup, one text row each, with the position as item id. When
 * showGroupChatItem is true, the constructor inserts the group chat string at index 0 of the list
 * it is given, so the caller's list changes too and that entry sits at position 0.
 */
package com.jalriza.main.dowater.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalriza.main.dowater.R;

import java.util.List;

/**
 * 聊天弹窗列表的数据适配器
 */
public class ChatPopupAdapter extends BaseAdapter {

    private List<String> items;
    private LayoutInflater inflater;

    public ChatPopupAdapter(Context context, List<String> items, boolean showGroupChatItem) {
        if (showGroupChatItem) {
            items.add(0, context.getString(R.string.group_chat));
        }
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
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
            convertView = inflater.inflate(R.layout.item_chat_popupwindow, parent, false);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_item_chat_popupwindow);
            // Recycled rows reuse the holder stored in the tag; only the text is set per position.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String data = getItem(position);
        viewHolder.titleView.setText(data);
        return convertView;
    }

    class ViewHolder {
        TextView titleView;
    }
}
