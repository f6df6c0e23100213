/*
 * Shows contacts as rows with a nickname and a portrait. It keeps the list it is given rather than
 * a copy, so refresh, loadMore, deleteAll and delete change the caller's list as well, each
 * followed by notifyDataSetChanged. indexOf finds a contact's position by id, which delete can
 * then remove.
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
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.entity.contact.Contact;

import java.util.List;

/**
 * 通讯录对应的数据适配器
 */
public class ContactAdapter extends BaseAdapter {
    private List<Contact> contacts;
    private LayoutInflater inflater;

    public ContactAdapter(List<Contact> contacts, Context context) {
        this.contacts = contacts;
        inflater = LayoutInflater.from(context);
    }

    public void refresh(List<Contact> contacts) {
        this.contacts.clear();
        this.contacts.addAll(contacts);
        notifyDataSetChanged();
    }

    public void loadMore(List<Contact> contacts) {
        this.contacts.addAll(contacts);
        notifyDataSetChanged();
    }

    public void deleteAll() {
        this.contacts.clear();
        notifyDataSetChanged();
    }

    /** The position of the contact with this id, or -1. */
    public int indexOf(String contactId) {
        // Null entries are skipped; TextUtils.equals treats two null ids as equal, so a null
        // contactId matches the first contact whose id is null.
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i) != null && TextUtils.equals(contacts.get(i).getId(), contactId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * There is no range check: a position outside 0 to size-1, such as -1 from indexOf, makes
     * List.remove throw IndexOutOfBoundsException.
     */
    public void delete(int position) {
        this.contacts.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Contact getItem(int position) {
        return contacts.get(position);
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
            convertView = inflater.inflate(R.layout.item_contact, parent, false);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_item_contact);
            viewHolder.portraitView = (ImageView) convertView.findViewById(R.id.iv_item_contact);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Contact data = getItem(position);
        // 设置昵称
        String nick = data.getNick();
        // A null nickname becomes empty text, so a recycled row does not keep the previous name.
        viewHolder.nameView.setText(TextUtils.isEmpty(nick) ? "" : nick);
        // 设置头像
        String portraitUrl = data.getPortrait();
        if (!TextUtils.isEmpty(portraitUrl)) {
            // The -sl130 suffix is appended once to URLs that contain the fixed host prefix, since
            // the contains check stops a repeat.
            if (portraitUrl.contains("http://static.images.example/") && !portraitUrl.contains("-sl130")) {
                portraitUrl += "-sl130";
            }
            // Glide shows the default portrait while loading and on error.
            Glide.with(viewHolder.portraitView.getContext())
                    .load(portraitUrl)
                    .placeholder(R.drawable.de_default_portrait)
                    .error(R.drawable.de_default_portrait)
                    .into(viewHolder.portraitView);
        } else {
            viewHolder.portraitView.setImageResource(R.drawable.de_default_portrait);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView nameView;
        ImageView portraitView;
    }
}
