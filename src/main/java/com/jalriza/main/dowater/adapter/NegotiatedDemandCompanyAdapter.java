/*
 * Shows companies that a technician has discussed needs with, one row per company, with the
 * company name and its first project. The adapter builds on ListBaseAdapter and uses its items,
 * inflater and context. refresh, loadMore and clear change items and call notifyDataSetChanged.
 * Tapping the project text passes the row position and the project to
 * TechNegotiatedDemandCompanyActivity, but only when the adapter's context is that activity.
 */
package com.jalriza.main.dowater.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.TechNegotiatedDemandCompanyActivity;
import com.jalriza.main.dowater.entity.negotiateddemandcompany.NegotiatedDemandCompany;
import com.jalriza.main.dowater.entity.negotiateddemandcompany.NegotiatedDemandCompanyProject;
import com.jalriza.main.dowater.util.Logger;

import java.util.List;

/**
 * 技术人员-谈需求的企业列表适配器
 */

public class NegotiatedDemandCompanyAdapter extends ListBaseAdapter<NegotiatedDemandCompany> {
    /**
     * The list and context go to ListBaseAdapter. The click listener below relies on that context
     * being TechNegotiatedDemandCompanyActivity.
     */
    public NegotiatedDemandCompanyAdapter(Context context, List<NegotiatedDemandCompany> items) {
        super(context, items);
    }

    public void refresh(List<NegotiatedDemandCompany> items) {
        // This replaces every row with the new list's elements.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void loadMore(List<NegotiatedDemandCompany> items) {
        // Appends rows after the current ones, so existing positions stay the same.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NegotiatedDemandViewHolder viewHolder;
        // Holder pattern: views are looked up once per inflated row and are taken from the tag
        // after that.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_negotiate_demand, parent, false);
            viewHolder = new NegotiatedDemandViewHolder();
            viewHolder.companyView = (TextView) convertView.findViewById(R.id.tv_company);
            viewHolder.projectInfoView = (TextView) convertView.findViewById(R.id.tv_project_info);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NegotiatedDemandViewHolder) convertView.getTag();
        }

        NegotiatedDemandCompany negotiatedDemandCompany = (NegotiatedDemandCompany) getItem(position);

        String company = negotiatedDemandCompany.getCompany();
        viewHolder.companyView.setText(TextUtils.isEmpty(company) ? "" : company);

        List<NegotiatedDemandCompanyProject> projects = negotiatedDemandCompany.getProjects();
        // Only the first project is shown, and any others are ignored. A first project with number
        // 3 and title "X" shows as "3号项目: X".
        if (projects != null && !projects.isEmpty()) {
            NegotiatedDemandCompanyProject project = projects.get(0);

            String projectInfo = project.getNo() + "号项目: " + project.getTitle();
            viewHolder.projectInfoView.setText(projectInfo);
            Logger.info("aaa NegotiatedDemandCompanyAdapter", "info = " + projectInfo);
            // A new listener is made on each bind, so it holds this row's position and project
            // rather than those of whichever row used the view before.
            viewHolder.projectInfoView.setOnClickListener(new ProjectClickListener(position, project));
        } else {
            viewHolder.projectInfoView.setText("");
            // Removing the listener keeps a recycled row with no projects from opening the
            // previous company's project.
            viewHolder.projectInfoView.setOnClickListener(null);
        }

        return convertView;
    }

    private class NegotiatedDemandViewHolder {
        TextView companyView;

        TextView projectInfoView;
    }

    /**
     * Holds the position and project from bind time, so a tap reports the row as it was when last
     * bound.
     */
    private class ProjectClickListener implements View.OnClickListener {
        private int position;
        private NegotiatedDemandCompanyProject project;

        public ProjectClickListener(int position, NegotiatedDemandCompanyProject project) {
            this.position = position;
            this.project = project;
        }

        @Override
        public void onClick(View v) {
            // The click does nothing unless the context is TechNegotiatedDemandCompanyActivity.
            if (context instanceof TechNegotiatedDemandCompanyActivity) {
                TechNegotiatedDemandCompanyActivity activity = (TechNegotiatedDemandCompanyActivity) context;
                activity.toProjectDetailsActivity(position, project);
            }
        }
    }
}
