/*
 * Shows group members as rows with a portrait and a nickname. The list is kept by reference.
 * getView reuses row views through a holder in the tag, loads URL portraits with Glide, and shows
 * a default image when there is no portrait.
 */
package com.jalriza.main.dowater.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.entity.chat.DWGroupMember;

import java.util.List;

/**
 * 群成员列表适配器
 */

public class GroupMemberAdapter extends BaseAdapter {
    /**
     * This is the caller's own list, not a copy. getCount reads its current size, so the caller
     * must call notifyDataSetChanged after changing it.
     */
    private List<DWGroupMember> members;
    private LayoutInflater inflater;
    private Context context;

    public GroupMemberAdapter(Context context, List<DWGroupMember> members) {
        this.context = context;
        this.members = members;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public DWGroupMember getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupMemberViewHolder viewHolder;
        if (convertView == null) {
            // Views are looked up only when a row is first inflated. After that the holder is
            // taken from the tag.
            convertView = inflater.inflate(R.layout.item_group_setting, parent, false);
            viewHolder = new GroupMemberViewHolder();
            viewHolder.portraitView = (ImageView) convertView.findViewById(R.id.iv_item_group_port);
            viewHolder.nickView = (TextView) convertView.findViewById(R.id.tv_item_group_nick);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupMemberViewHolder) convertView.getTag();
        }
        DWGroupMember member = getItem(position);
        // 昵称
        String nick = member.getNick();
        viewHolder.nickView.setText(TextUtils.isEmpty(nick) ? "" : nick);
        // 头像
        String portrait = member.getPortrait();
        if (!TextUtils.isEmpty(portrait)) {
            // 图片服务器上的图片使用缩略图
            if (portrait.contains("http://static.qiniu.example/") && !portrait.contains("-sl130")) {
                portrait = portrait + "-sl130";
            }
            // The image is cropped to fill the view and cached on disk in both forms. The default
            // portrait shows while loading and on error.
            Glide.with(context)
                    .load(portrait)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.de_default_portrait)
                    .error(R.drawable.de_default_portrait)
                    .into(viewHolder.portraitView);
        } else {
            // With no URL, the default image is set directly, so a recycled row does not keep the
            // previous member's portrait.
            viewHolder.portraitView.setImageResource(R.drawable.de_default_portrait);
        }

        return convertView;
    }

    private class GroupMemberViewHolder {
        ImageView portraitView;

        TextView nickView;
    }
}
