/*
 * Lists project-management entries, one row per item, showing its title, whether it is expedited,
 * and whether it is online. getView inflates a row only when no view is recycled, keeps its three
 * text views in a holder stored as the view's tag, and refills them from the item at that position
 * on each call. refresh swaps the contents of the list given to the constructor and redraws.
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
import com.jalriza.main.dowater.entity.projectmanage.ProjectManagerItem;

import java.util.List;

public class ProjectManagerAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Held by reference, so refresh clears and refills the caller's own list.
     */
    private List<ProjectManagerItem> items;

    public ProjectManagerAdapter(Context context, List<ProjectManagerItem> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public void refresh(List<ProjectManagerItem> refreshList) {
        items.clear();
        items.addAll(refreshList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ProjectManagerItem getItem(int position) {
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
            view = inflater.inflate(R.layout.item_project_manager, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.tv_item_project_manager_name);
            viewHolder.expedited = (TextView) view.findViewById(R.id.tv_item_project_manager_expedited);
            viewHolder.status = (TextView) view.findViewById(R.id.tv_item_project_manager_status);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ProjectManagerItem item = getItem(position);

        viewHolder.name.setText(TextUtils.isEmpty(item.getTitle())?"":item.getTitle());
        // This uses the string-resource overload of setText, so the label follows the app's
        // localized text.
        viewHolder.expedited.setText(item.isExpedited()? R.string.expedited : R.string.not_expedited);
        // Only the exact string "Online" counts as online; null, a different case or any other
        // value shows the offline text, and calling equals on the literal keeps a null status from
        // throwing.
        viewHolder.status.setText("Online".equals(item.getStatus())? R.string.already_online: R.string.already_offline);

        return view;
    }

    class ViewHolder {
        TextView name;
        TextView expedited;
        TextView status;
    }

}
