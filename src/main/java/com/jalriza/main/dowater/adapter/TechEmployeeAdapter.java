/*
 * Lists technicians with name, post and phone. Managers get a level label, and everyone else gets
 * a delete icon. The adapter builds on ListBaseAdapter and uses its items, inflater and context. A
 * tap on delete goes to TechEmployeeManageActivity with the row position, while delete(int)
 * removes that row from items and triggers a rebind through notifyDataSetChanged.
 */
package com.jalriza.main.dowater.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.TechEmployeeManageActivity;
import com.jalriza.main.dowater.entity.employeemanage.TechEmployee;

import java.util.List;

/**
 * 技术人员列表适配器
 */

public class TechEmployeeAdapter extends ListBaseAdapter<TechEmployee> {

    public TechEmployeeAdapter(Context context, List<TechEmployee> items) {
        super(context, items);
    }

    public void refresh(List<TechEmployee> items) {
        // This is a full replacement: the old rows are cleared before the new ones are added.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void delete(int position) {
        // remove(int) shifts each later row down by one and throws IndexOutOfBoundsException for a
        // position outside 0 to size-1.
        this.items.remove(position);
        // The rebind gives each remaining row a new DeleteClickListener with its new position. For
        // example, after removing row 1, the old row 2 is bound as row 1.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TechEmployeeViewHolder viewHolder;

        // Views are looked up only when a row is inflated, and recycled rows get the holder from
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_employee_manager, parent, false);
            viewHolder = new TechEmployeeViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.postView = (TextView) convertView.findViewById(R.id.tv_post);
            viewHolder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.levelView = (TextView) convertView.findViewById(R.id.tv_level);
            viewHolder.deleteView = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TechEmployeeViewHolder) convertView.getTag();
        }
        TechEmployee techEmployee = (TechEmployee) getItem(position);

        String name = techEmployee.getName();
        String post = techEmployee.getPost();
        String phone = techEmployee.getMobilePhone();
        boolean isManager = techEmployee.isManager();

        viewHolder.nameView.setText(TextUtils.isEmpty(name) ? "" : name);
        viewHolder.postView.setText(TextUtils.isEmpty(post) ? "" : post);
        viewHolder.phoneView.setText(TextUtils.isEmpty(phone) ? "" : phone);
        // The two cases mirror each other, with one view shown and the other hidden, so a recycled
        // row never shows both the level label and the delete icon.
        if (isManager) {
            viewHolder.levelView.setVisibility(View.VISIBLE);
            viewHolder.deleteView.setVisibility(View.GONE);
        } else {
            viewHolder.levelView.setVisibility(View.GONE);
            viewHolder.deleteView.setVisibility(View.VISIBLE);
            // A listener is set only for non-managers. On manager rows the icon is hidden, so a
            // listener left over from a recycled row cannot be tapped.
            viewHolder.deleteView.setOnClickListener(new DeleteClickListener(position));
        }

        return convertView;
    }

    private class TechEmployeeViewHolder {
        TextView nameView;

        TextView postView;

        TextView phoneView;

        TextView levelView;

        ImageView deleteView;
    }

    /**
     * Holds the position from bind time and nothing else. The adapter removes nothing here; the
     * row is removed only when delete(int) is called.
     */
    private class DeleteClickListener implements View.OnClickListener {
        private int position;

        private DeleteClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // A tap does nothing unless the context is TechEmployeeManageActivity.
            if (context instanceof TechEmployeeManageActivity) {
                TechEmployeeManageActivity activity = (TechEmployeeManageActivity) context;
                activity.delete(position);
            }
        }
    }
}
