/*
 * Feeds a list of favorites to a ListView. Each row's Collection holds its content as a JSON
 * string, which getView parses with Gson into a CollectProject to fill the title, province, number
 * and picture, and whose creation time it formats through DateUtils. The adapter keeps and edits
 * the very List it was given, so refresh, loadMore, delete and deleteAll each change that list in
 * place and then call notifyDataSetChanged so the list view redraws.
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
import com.jalriza.main.dowater.entity.collect.CollectProject;
import com.jalriza.main.dowater.entity.collect.Collection;
import com.jalriza.main.dowater.util.DateUtils;
import com.jalriza.main.dowater.util.ExceptionReporter;
import com.google.gson.Gson;

import java.text.ParseException;
import java.util.List;

public class CollectionAdapter extends BaseAdapter {

    /**
     * The caller's own list, not a copy; whoever holds it sees every change the adapter makes.
     */
    private List<Collection> collections;
    private LayoutInflater inflater;

    public CollectionAdapter(Context context, List<Collection> collections) {
        this.collections = collections;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces all rows with the new page; loadMore instead appends to the end.
     */
    public void refresh(List<Collection> collections) {
        this.collections.clear();
        this.collections.addAll(collections);
        notifyDataSetChanged();
    }

    public void loadMore(List<Collection> collections) {
        this.collections.addAll(collections);
        notifyDataSetChanged();
    }

    /**
     * Removes the first row equal to the given one under Collection's equals; nothing changes when
     * none matches.
     */
    public void delete(Collection collection) {
        this.collections.remove(collection);
        notifyDataSetChanged();
    }

    public void deleteAll() {
        this.collections.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.collections.size();
    }

    @Override
    public Collection getItem(int position) {
        return this.collections.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position stands in for an id, so ids shift once a row above is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectViewHolder holder;
        // Views are found once per inflated row and kept in a holder on the view's tag, so
        // recycled rows skip findViewById.
        if (convertView == null) {
            //初始化
            holder = new CollectViewHolder();
            //加载布局
            convertView = inflater.inflate(R.layout.item_tech_collect, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.tv_tech_collect_title);
            holder.provinceText = (TextView) convertView.findViewById(R.id.tv_proj_collect_province);
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_proj_collect_type);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_tech_collect_time);
            holder.pictureView = (ImageView) convertView.findViewById(R.id.iv_proj_collect_pic);
            //设置tag
            convertView.setTag(holder);
        } else {
            //获取tag
            holder = (CollectViewHolder) convertView.getTag();
        }

        //获取数据
        Collection collection = getItem(position);
        String time = collection.getCreateTime();
        String data = collection.getFavoriteData();
        // A new Gson per row turns the favorite's JSON payload into the fields shown below.
        CollectProject collectProject = new Gson().fromJson(data, CollectProject.class);
        String title = collectProject.getTitle();
        String type = collectProject.getProvince();
        int no = collectProject.getNo();
        String picUrl = collectProject.getPicture();

        //填充数据
        holder.title.setText(TextUtils.isEmpty(title) ? "" : title);
        // typeText shows the province and provinceText the number, which stays blank unless above
        // zero; e.g. no 0 gives "", no 12 gives "12".
        holder.typeText.setText(TextUtils.isEmpty(type) ? "" : type);
        holder.provinceText.setText(no > 0 ? String.valueOf(no) : "");
        //图片
        if (!TextUtils.isEmpty(picUrl)) {
            // A picture under that host prefix gets "-sl178" appended once, e.g. ".../a.jpg"
            // becomes ".../a.jpg-sl178"; a URL already holding the suffix, or on another host,
            // loads unchanged.
            if (picUrl.contains("http://static.cdn.example/") && !picUrl.contains("-sl178")) {
                picUrl = picUrl + "-sl178";
            }
            Glide.with(holder.pictureView.getContext()).load(picUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.collet_project_default)
                    .error(R.drawable.collet_project_default)
                    .into(holder.pictureView);
        } else {
            // Without a URL the default is set directly, which also clears a picture left on a
            // recycled row.
            holder.pictureView.setImageResource(R.drawable.collet_project_default);
        }
        //时间
        if (!TextUtils.isEmpty(time)) {
            // An unparsable time blanks the field and is reported instead of breaking the row.
            try {
                time = DateUtils.getTimeFormatText(time);
                holder.timeText.setText(time);
            } catch (ParseException e) {
                holder.timeText.setText("");
                ExceptionReporter.handleException(e);
            }
        } else {
            holder.timeText.setText("");
        }

        return convertView;
    }

    private class CollectViewHolder {
        TextView title;
        TextView provinceText;
        TextView typeText;
        TextView timeText;
        ImageView pictureView;
    }
}
