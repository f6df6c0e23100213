/*
 * Shows a list of case entries, each row with a title, a picture, a creation date and an audit
 * status label. It builds on ListBaseAdapter, whose items list refresh replaces, loadMore extends
 * and delete shrinks, each followed by notifyDataSetChanged. getView reuses rows through a
 * ViewHolder and fills a recycled row from the entry at that position. The status colours and
 * texts are read from resources once in the constructor.
 */
package com.jalriza.main.dowater.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.entity.casemanager.CaseManagerDetails;
import com.jalriza.main.dowater.util.DateUtils;
import com.jalriza.main.dowater.util.Logger;

import java.util.List;

/**
 * 案例管理的适配器
 */
public class CaseManagerAdapter extends ListBaseAdapter<CaseManagerDetails> {

    /**
     * Colour and text for each of the three statuses, resolved once in the constructor rather than
     * per row.
     */
    private int auditedColor;
    private int dismissedColor;
    private int auditingColor;

    private String auditedText;
    private String dismissedText;
    private String auditingText;

    public CaseManagerAdapter(Context context, List<CaseManagerDetails> items) {
        super(context, items);
        auditedText = context.getString(R.string.audited);
        dismissedText = context.getString(R.string.unaudited_case_manager);
        auditingText = context.getString(R.string.auditing);

        auditedColor = ContextCompat
                .getColor(context, R.color.wx_green);
        dismissedColor = ContextCompat
                .getColor(context, R.color.red_e8413b);
        auditingColor = ContextCompat
                .getColor(context, R.color.orange_ff9e05);
    }

    /**
     * Replaces the contents of the shared items list in place; data must not be null, as addAll
     * would throw.
     */
    public void refresh(List<CaseManagerDetails> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void loadMore(List<CaseManagerDetails> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * A null list or an out-of-range position is ignored instead of throwing.
     */
    public void delete(int position) {
        if (items != null && position >= 0 && items.size() > position) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its views are looked up once; recycled rows get their holder
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_case_manager, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.dayView = (TextView) convertView.findViewById(R.id.tv_item_case_manager_day);
            viewHolder.monthView = (TextView) convertView.findViewById(R.id.tv_item_case_manager_month);
            viewHolder.pictureView = (ImageView) convertView.findViewById(R.id.iv_item_case_manager_pic);
            viewHolder.checkingView = (TextView) convertView.findViewById(R.id.tv_item_case_manager_is_checking);
            viewHolder.descView = (TextView) convertView.findViewById(R.id.tv_item_case_manager_desc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The cast is needed because ListBaseAdapter.getItem returns Object.
        CaseManagerDetails data = (CaseManagerDetails) getItem(position);
        // 设置描述
        String title = data.getTitle();
        viewHolder.descView.setText(TextUtils.isEmpty(title) ? "" : title);
        // 设置图片
        String picUrl = data.getPicture();
        // A URL that contains a fixed host prefix gets the -sl260 suffix appended unless it
        // already has it, so a second pass leaves it unchanged.
        if (!TextUtils.isEmpty(picUrl)) {
            if (picUrl.contains("http://static.images.example/") && !picUrl.contains("-sl260")) {
                picUrl += "-sl260";
            }
            Logger.i("aaa CaseManagerAdapter", "picUrl = " + picUrl);
            // Glide caches on disk and shows the default case picture while loading and on error.
            Glide.with(viewHolder.pictureView.getContext()).load(picUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.case_manager_item_pic)
                    .error(R.drawable.case_manager_item_pic)
                    .into(viewHolder.pictureView);
        } else {
            // Clearing first cancels any load still pending on this recycled view, so an old image
            // cannot replace the default.
            Glide.clear(viewHolder.pictureView);
            viewHolder.pictureView.setImageResource(R.drawable.case_manager_item_pic);
        }
        // 设置日期
        String timeString = data.getCreateTime();
        if (!TextUtils.isEmpty(timeString)) {
            // The time string is read by position, 0-4 year, 5-7 month and 8-10 day, and the same
            // positions are read from DateUtils.milliSecondToString, so both must share that
            // layout; a shorter string throws.
            String month = timeString.substring(5, 7);
            String day = timeString.substring(8, 10);
            String curTime = DateUtils.milliSecondToString(System.currentTimeMillis());
            String curMonth = curTime.substring(5, 7);
            String curDay = curTime.substring(8, 10);
            // The year, the month and the day are compared.
            if (curTime.substring(0, 4).equals(timeString.substring(0, 4))
                    && curMonth.equals(month) && curDay.equals(day)) {
                viewHolder.dayView.setText(R.string.toady);
                viewHolder.monthView.setVisibility(View.GONE);
            } else {
                viewHolder.dayView.setText(day);
                // parseInt drops the leading zero: a month part of 04 is shown as 4 followed by
                // the month string.
                month = String.valueOf(Integer.parseInt(month)) + context.getString(R.string.month);
                viewHolder.monthView.setText(month);
                viewHolder.monthView.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.dayView.setText("");
            viewHolder.monthView.setText("");
        }

        String status = data.getStatus();
        if (!TextUtils.isEmpty(status)) {
            // Only the exact values Audited, Dismissed and Unaudited show a label, the last with
            // the auditing text; any other value, even one differing in case, hides it with
            // INVISIBLE so that its space is kept.
            switch (status) {
                case "Audited":
                    viewHolder.checkingView.setVisibility(View.VISIBLE);
                    viewHolder.checkingView.setTextColor(auditedColor);
                    viewHolder.checkingView.setText(auditedText);
                    break;
                case "Dismissed":
                    viewHolder.checkingView.setVisibility(View.VISIBLE);
                    viewHolder.checkingView.setTextColor(dismissedColor);
                    viewHolder.checkingView.setText(dismissedText);
                    break;
                case "Unaudited":
                    viewHolder.checkingView.setVisibility(View.VISIBLE);
                    viewHolder.checkingView.setTextColor(auditingColor);
                    viewHolder.checkingView.setText(auditingText);
                    break;
                default:
                    viewHolder.checkingView.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            viewHolder.checkingView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView dayView;
        TextView monthView;
        ImageView pictureView;
        TextView checkingView;
        TextView descView;
    }
}
