/*
 * Shows push messages in a list, each row with a title and a button labelled by the message type.
 * getView caches the title, the button and the button's original background. That saved background
 * is put back for unknown types and null entries, because the "System" and "Project" branches
 * replace the background on a button that may be reused. refresh, loadMore and deleteAll change
 * the list passed to the constructor and then redraw.
 */
package com.jalriza.main.dowater.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.entity.push.PushBean;

import java.util.List;

public class PushAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Held by reference, so these methods also change the caller's list.
     */
    private List<PushBean> items;
    /**
     * Kept so that colour resources can be resolved when styling the type button.
     */
    private Context context;

    public PushAdapter(Context context, List<PushBean> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public void refresh(List<PushBean> pushList) {
        items.clear();
        items.addAll(pushList);
        notifyDataSetChanged();
    }

    public void loadMore(List<PushBean> pushList) {
        items.addAll(pushList);
        notifyDataSetChanged();
    }

    public void deleteAll() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PushBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.item_push_system, parent, false);
            viewHolder.title = (TextView) view.findViewById(R.id.tv_item_push_title);
            viewHolder.typeButton = (Button) view.findViewById(R.id.btn_item_push);
            // Captured once at inflation, before any type branch changes it, so it holds the
            // layout's own background to restore later.
            viewHolder.defaultBackground = viewHolder.typeButton.getBackground();
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        PushBean pushBean = getItem(position);
        // A null entry shows an error message and a blank button in its default style instead of
        // failing.
        if (null != pushBean) {
            String title = pushBean.getTitle();
            title = TextUtils.isEmpty(title) ? "" : title;
            viewHolder.title.setText(title);
            String type = pushBean.getType();
            // A null type falls through to the default branch. "System" sets a colour background and
            // "Project" sets a drawable background.
            switch (type != null ? type : "") {
                case "System":
                    viewHolder.typeButton.setText(R.string.system);
                    // ContextCompat resolves the colour resource in a way that works across
                    // platform versions.
                    viewHolder.typeButton.setBackgroundColor(ContextCompat.getColor(context, R.color.orange_ff9e05));
                    break;
                case "Project":
                    viewHolder.typeButton.setText(R.string.demand_without_brackets);
                    viewHolder.typeButton.setBackgroundResource(R.drawable.proj_online);
                    break;
                default:
                    viewHolder.typeButton.setText("");
                    // ViewCompat applies the saved drawable as the background across platform
                    // versions, undoing any earlier colour or drawable from another type.
                    ViewCompat.setBackground(viewHolder.typeButton, viewHolder.defaultBackground);
                    break;
            }
        } else {
            viewHolder.title.setText(R.string.message_error);
            viewHolder.typeButton.setText("");
            ViewCompat.setBackground(viewHolder.typeButton, viewHolder.defaultBackground);
        }
        return view;
    }

    private class ViewHolder {
        TextView title;
        Button typeButton;
        Drawable defaultBackground;
    }

}
