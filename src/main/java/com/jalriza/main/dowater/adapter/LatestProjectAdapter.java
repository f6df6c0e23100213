/*
 * Shows project rows with a button that carries the province, a title and a short creation date.
 * The button's background reflects whether the project is offline or a member (VIP) project. The
 * adapter copies the rows it gets, refresh replaces them, loadMore appends to them, and both call
 * notifyDataSetChanged.
 */
package com.jalriza.main.dowater.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.entity.projectlist.Project;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新项目适配器类
 */

public class LatestProjectAdapter extends BaseAdapter {
    /**
     * A private list filled by copying. The caller's list is not kept.
     */
    private List<Project> projects;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Stores the context, which getView uses later to resolve the VIP colour. The list must be
     * non-null, since addAll on null throws.
     */
    public LatestProjectAdapter(Context context, List<Project> projects) {
        this.context = context;
        this.projects = new ArrayList<>();
        this.projects.addAll(projects);
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 刷新
     */
    public void refresh(List<Project> Projects) {
        // Clearing before adding turns refresh into a full replacement, and an empty argument
        // empties the list.
        this.projects.clear();
        this.projects.addAll(Projects);
        notifyDataSetChanged();
    }

    /**
     * 加载更多
     */
    public void loadMore(List<Project> Projects) {
        this.projects.addAll(Projects);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return projects.size();
    }

    @Override
    public Project getItem(int position) {
        return projects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LatestProjectViewHolder viewHolder;
        // Holder pattern: each inflated row gets one holder in its tag, and recycled rows reuse
        // it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_latest_project, parent, false);
            viewHolder = new LatestProjectViewHolder();
            viewHolder.imageButton = (Button) convertView.findViewById(R.id.btn_item_project_latest_image);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_item_project_latest_title);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_item_project_latest_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LatestProjectViewHolder) convertView.getTag();
        }

        Project dProject = getItem(position);
        // 标题
        viewHolder.titleView.setText(TextUtils.isEmpty(dProject.getTitle()) ? "" : dProject.getTitle());
        // 时间
        String time = dProject.getCreateTime();
        // This keeps indexes 5 to 9, which is MM-dd for a value starting with yyyy-MM-dd. A
        // non-empty value shorter than 10 characters throws.
        viewHolder.timeView.setText(TextUtils.isEmpty(time) ? "" : time.substring(5, 10));
        // 图标
        // 省份
        viewHolder.imageButton.setText(TextUtils.isEmpty(dProject.getProvince()) ? "" : dProject.getProvince());

        // 商机状态
        String status = dProject.getStatus();
        // "Offline" wins over VIP, so an offline VIP project still gets the offline drawable. A
        // null or any other status goes to the VIP check. Every branch sets a background, so
        // recycled rows do not keep the old one.
        if ("Offline".equals(status)) {
            // 线下项目
            viewHolder.imageButton.setBackgroundResource(R.drawable.proj_offline);
        } else {
            if (dProject.isVip()) {
                // 会员项目
                viewHolder.imageButton.setBackgroundColor(ContextCompat.getColor(context, R.color.orange_ff9e05));
            } else {
                // 普通项目
                viewHolder.imageButton.setBackgroundResource(R.drawable.proj_online);
            }
        }
        return convertView;
    }

    class LatestProjectViewHolder {
        Button imageButton;

        TextView titleView;

        TextView timeView;
    }
}
