/*
 * Shows a user's own cooperation listings as rows with a status button, a title, a short date and
 * an audit label. The audit texts and colours are resolved once in the constructor. For each row,
 * getView first sets the button's label and colour from the listing status, then decides the audit
 * label's text, colour and final visibility. The row list is copied in and changed by refresh,
 * loadMore and clear, and each of these calls notifyDataSetChanged.
 */
package com.jalriza.main.dowater.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.entity.cooperationmanage.CooperationManagerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 找合作-合作管理适配器
 */

public class CooperationManagerAdapter extends BaseAdapter {
    /**
     * The adapter's own copy of the rows. The caller's list is read only by the constructor,
     * refresh and loadMore.
     */
    private List<CooperationManagerInfo> cooperations = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * The three audit labels and three colours are read from resources once here, so getView does
     * no resource lookups for them.
     */
    private String auditedText;
    private String unauditedText;
    private String auditingText;
    private int greenColor;
    private int redColor;
    private int orangeColor;

    /**
     * The list must be non-null, because addAll on null throws. The activity supplies both the
     * inflater and the resources.
     */
    public CooperationManagerAdapter(List<CooperationManagerInfo> cooperations, Activity context) {
        this.cooperations.addAll(cooperations);
        inflater = LayoutInflater.from(context);
        auditedText = context.getString(R.string.audited);
        unauditedText = context.getString(R.string.unaudited_case_manager);
        auditingText = context.getString(R.string.auditing);
        greenColor = ContextCompat.getColor(context, R.color.wx_green);
        redColor = ContextCompat.getColor(context, R.color.red_e8413b);
        orangeColor = ContextCompat.getColor(context, R.color.orange_ff9e05);
    }

    /**
     * 刷新
     */
    public void refresh(List<CooperationManagerInfo> Cooperations) {
        this.cooperations.clear();
        this.cooperations.addAll(Cooperations);
        notifyDataSetChanged();
    }

    /**
     * 加载更多
     */
    public void loadMore(List<CooperationManagerInfo> Cooperations) {
        this.cooperations.addAll(Cooperations);
        notifyDataSetChanged();
    }

    /**
     * 清空
     */
    public void clear() {
        this.cooperations.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cooperations.size();
    }

    @Override
    public CooperationManagerInfo getItem(int position) {
        return cooperations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CooperationManagerViewHolder viewHolder;
        // The holder pattern: views are looked up only when a row is inflated, and recycled rows
        // get the holder from the tag.
        if (convertView == null) {
            viewHolder = new CooperationManagerViewHolder();
            convertView = inflater.inflate(R.layout.item_cooperation_manager, parent, false);
            viewHolder.imageButton = (Button) convertView.findViewById(R.id.btn_item_cooperation_manage_image);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_item_cooperation_manage_title);
            viewHolder.statusView = (TextView) convertView.findViewById(R.id.tv_item_cooperation_manage_status);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_item_cooperation_manage_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CooperationManagerViewHolder) convertView.getTag();
        }
        CooperationManagerInfo cooperation = getItem(position);
        String title = cooperation.getTitle();
        viewHolder.titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        String time = cooperation.getLastRefreshTime();
        // Characters 5 to 9 are kept, which is MM-dd if the value starts with yyyy-MM-dd. A
        // non-empty value shorter than 10 characters throws.
        viewHolder.timeView.setText(TextUtils.isEmpty(time) ? "" : time.substring(5, 10));

        String status = cooperation.getStatus();
        // This switch sets only the button's label and background. The statusView visibility it
        // sets is always replaced by the audit block below, which sets it on every path.
        if (!TextUtils.isEmpty(status)) {
            switch (status) {
                // Matching is exact here, so a status such as "online" falls to the default
                // branch. It still gets the same orange "opened" button as "Online".
                case "Online":
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    viewHolder.imageButton.setText(R.string.cooperation_opened);
                    viewHolder.imageButton.setBackgroundColor(ContextCompat.getColor(HApplication.instance, R.color.orange_ff9e05));
                    break;
                // "Offline" and "Closed" share a grey background and differ only in the label. The
                // status text is also blanked.
                case "Offline":
                    viewHolder.statusView.setText("");
                    viewHolder.statusView.setVisibility(View.INVISIBLE);
                    viewHolder.imageButton.setText(R.string.cooperation_offline);
                    viewHolder.imageButton.setBackgroundColor(ContextCompat.getColor(HApplication.instance, R.color.content_999));
                    break;
                case "Closed":
                    viewHolder.statusView.setText("");
                    viewHolder.statusView.setVisibility(View.INVISIBLE);
                    viewHolder.imageButton.setText(R.string.cooperation_closed);
                    viewHolder.imageButton.setBackgroundColor(ContextCompat.getColor(HApplication.instance, R.color.content_999));
                    break;
                default:
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    viewHolder.imageButton.setText(R.string.cooperation_opened);
                    viewHolder.imageButton.setBackgroundColor(ContextCompat.getColor(HApplication.instance, R.color.orange_ff9e05));
                    break;
            }

        } else {
            viewHolder.statusView.setVisibility(View.VISIBLE);
            viewHolder.imageButton.setText(R.string.cooperation_opened);
            viewHolder.imageButton.setBackgroundColor(ContextCompat.getColor(HApplication.instance, R.color.orange_ff9e05));
        }

        String statusdetail = cooperation.getAuditStatus();
        // The audit label is considered only when the status equals "Online" ignoring case. For
        // example, status "Closed" with audit "Audited" takes the else branch and the label is
        // hidden. Status "online" with "Audited" shows the green audited text.
        if (!TextUtils.isEmpty(statusdetail) && "Online".equalsIgnoreCase(status)) {
            switch (statusdetail) {
                // Text and colour are set together in each branch, because a recycled row keeps
                // the previous row's colour. "Unaudited" maps to the orange auditing text, and
                // "Dismissed" maps to the red text.
                case "Unaudited":
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    viewHolder.statusView.setTextColor(orangeColor);
                    viewHolder.statusView.setText(auditingText);
                    break;
                case "Audited":
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    viewHolder.statusView.setTextColor(greenColor);
                    viewHolder.statusView.setText(auditedText);
                    break;
                case "Dismissed":
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    viewHolder.statusView.setTextColor(redColor);
                    viewHolder.statusView.setText(unauditedText);
                    break;
                default:
                    // An unknown audit value only hides the label. Any old text stays in the view,
                    // but it cannot be seen.
                    viewHolder.statusView.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            viewHolder.statusView.setVisibility(View.INVISIBLE);
        }


        return convertView;
    }

    private class CooperationManagerViewHolder {
        Button imageButton;

        TextView titleView;

        TextView statusView;

        TextView timeView;
    }
}
