/*
 * Shows cooperation listings as ListView rows, each with a portrait or a placeholder text, a title
 * and a short date. The adapter keeps its own row list, which the constructor, refresh, loadMore
 * and clear change, and each of these last three calls notifyDataSetChanged so the ListView asks
 * getCount and getView again. getView reuses row views through a holder stored in the view tag.
 * Only an exact "Online" status loads a portrait, through Glide.
 */
package com.jalriza.main.dowater.adapter;

import android.app.Activity;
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
import com.jalriza.main.dowater.entity.cooperation.CooperationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 找合作-合作列表适配器
 */

public class CooperationAdapter extends BaseAdapter {
    /**
     * The adapter's own list: the constructor and refresh copy the caller's elements in with
     * addAll, so later changes to the caller's list show only after refresh or loadMore.
     */
    private List<CooperationInfo> cooperations = new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * The activity is used only to get the LayoutInflater. The list must not be null, because
     * addAll on null throws NullPointerException, but it may be empty.
     */
    public CooperationAdapter(List<CooperationInfo> cooperations, Activity context) {
        this.cooperations.addAll(cooperations);
        inflater = LayoutInflater.from(context);
    }

    /**
     * 刷新
     */
    public void refresh(List<CooperationInfo> Cooperations) {
        // Clearing first makes this a full replacement, so an empty argument leaves the list
        // blank.
        this.cooperations.clear();
        this.cooperations.addAll(Cooperations);
        notifyDataSetChanged();
    }

    /**
     * 加载更多
     */
    public void loadMore(List<CooperationInfo> Cooperations) {
        // New rows go after the existing ones, so the positions of rows already shown do not
        // change.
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
    public CooperationInfo getItem(int position) {
        return cooperations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so after refresh a given id can name a different
        // cooperation.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CooperationViewHolder viewHolder;
        // findViewById runs only when a row is first inflated. A recycled row gets its holder back
        // from the tag, so every bind below must reset each view it touches.
        if (convertView == null) {
            viewHolder = new CooperationViewHolder();
            convertView = inflater.inflate(R.layout.item_find_cooperation, parent, false);
            viewHolder.portraitImage = (ImageView) convertView.findViewById(R.id.iv_item_find_cooperation_port);
            viewHolder.placeholderText = (TextView) convertView.findViewById(R.id.tv_item_find_cooperation_port);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_item_find_cooperation_title);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_item_find_cooperation_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CooperationViewHolder) convertView.getTag();
        }
        CooperationInfo cooperation = getItem(position);
        String status = cooperation.getStatus();
        // Each branch sets the visibility of both the portrait and the placeholder, because a
        // recycled row can still carry the state of the previous row.
        if (!TextUtils.isEmpty(status)) {
            switch (status) {
                case "Online":
                    viewHolder.portraitImage.setVisibility(View.VISIBLE);
                    viewHolder.placeholderText.setVisibility(View.GONE);
                    String portrait = cooperation.getPortrait();
                    if (!TextUtils.isEmpty(portrait)) {
                        // 图片服务器上的图片使用缩略图
                        if (portrait.contains("http://static.qiniu.example/") && !portrait.contains("-sl130")) {
                            portrait = portrait + "-sl130";
                        }
                        // The load is asynchronous. The default portrait shows while it loads and
                        // again if it fails, and DiskCacheStrategy.ALL keeps both the source and
                        // the resized image on disk.
                        Glide.with(viewHolder.portraitImage.getContext())
                                .load(portrait)
                                .asBitmap()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.de_default_portrait)
                                .error(R.drawable.de_default_portrait)
                                .into(viewHolder.portraitImage);
                    } else {
                        // Clearing cancels any request still tied to this recycled ImageView, so
                        // an older portrait cannot finish later and replace the default one.
                        Glide.clear(viewHolder.portraitImage);
                        Glide.with(viewHolder.portraitImage.getContext())
                                .load(R.drawable.de_default_portrait)
                                .placeholder(R.drawable.de_default_portrait)
                                .error(R.drawable.de_default_portrait)
                                .dontAnimate()
                                .into(viewHolder.portraitImage);
                    }

                    break;
                // "Offline", "Closed", any other value and an empty status all give the same
                // result: no portrait and the placeholder text shown.
                case "Offline":
                case "Closed":
                    viewHolder.portraitImage.setVisibility(View.GONE);
                    viewHolder.placeholderText.setVisibility(View.VISIBLE);

                    break;
                default:
                    viewHolder.portraitImage.setVisibility(View.GONE);
                    viewHolder.placeholderText.setVisibility(View.VISIBLE);
                    break;
            }

        } else {
            viewHolder.portraitImage.setVisibility(View.GONE);
            viewHolder.placeholderText.setVisibility(View.VISIBLE);
        }


        String title = cooperation.getTitle();
        viewHolder.titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        String time = cooperation.getLastRefreshTime();
        // This keeps the characters at indexes 5 to 9. For a value that starts with yyyy-MM-dd,
        // that is MM-dd. A non-empty value shorter than 10 characters throws
        // StringIndexOutOfBoundsException.
        viewHolder.timeView.setText(TextUtils.isEmpty(time) ? "" : time.substring(5, 10));
        return convertView;
    }

    private class CooperationViewHolder {
        ImageView portraitImage;

        TextView placeholderText;

        TextView titleView;

        TextView timeView;
    }
}
