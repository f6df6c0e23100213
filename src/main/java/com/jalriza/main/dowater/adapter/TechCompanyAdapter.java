/*
 * Shows a flat list of technology companies, each row with a name and a logo loaded through Glide.
 * The adapter keeps its own copy of the entries. refresh replaces that copy and loadMore appends
 * to it, and both notify the list view, so pages can be added at the end.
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
import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.entity.techlist.TechCompany;

import java.util.ArrayList;
import java.util.List;

public class TechCompanyAdapter extends BaseAdapter {

    /**
     * Filled with addAll, so later changes to the caller's list are not seen until refresh or
     * loadMore is called.
     */
    private List<TechCompany> companies = new ArrayList<TechCompany>();

    private LayoutInflater inflater;

    public TechCompanyAdapter(Context context, List<TechCompany> techInfos) {

        companies.addAll(techInfos);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return companies.size();
    }

    @Override
    public TechCompany getItem(int position) {
        return companies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CompanyViewHolder holder;
        if (convertView == null) {
            holder = new CompanyViewHolder();
            convertView = inflater.inflate(R.layout.item_tech_recommand_child, parent, false);
            holder.portraitImage = (ImageView) convertView.findViewById(R.id.iv_portrait);
            holder.companyText = (TextView) convertView.findViewById(R.id.tv_company);
            convertView.setTag(holder);
        } else {
            holder = (CompanyViewHolder) convertView.getTag();
        }

        TechCompany info = getItem(position);
        // A null name shows as an empty label.
        holder.companyText.setText(info.getName() == null ? "" : "" + info.getName());
        String imageUrl = info.getLogo();
        // On the static image host, a logo gets -sl130 appended once. Glide here uses the
        // application context rather than the row's context.
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.contains("http://static.images.example/") && !imageUrl.contains("-sl130")) {
            imageUrl += "-sl130";
        }
        // Positions 0, 3, 6 and so on use qi_green as placeholder and error image. All other
        // positions use qi_blue.
        if (position % 3 == 0) {
            Glide.with(HApplication.getmContext()).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.qi_green).error(R.drawable.qi_green).into(holder.portraitImage);
        } else {
            Glide.with(HApplication.getmContext()).load(imageUrl).placeholder(R.drawable.qi_blue).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.qi_blue).into(holder.portraitImage);
        }


        return convertView;
    }

    /**
     * Clears before copying, so the list then holds exactly the given entries. techInfos is added
     * without a null check.
     */
    public void refresh(List<TechCompany> techInfos) {
        companies.clear();
        companies.addAll(techInfos);
        notifyDataSetChanged();
    }

    /**
     * Appends at the end, so existing positions and their alternating placeholder colours stay the
     * same.
     */
    public void loadMore(List<TechCompany> techInfos) {
        companies.addAll(techInfos);
        notifyDataSetChanged();

    }

    class CompanyViewHolder {
        ImageView portraitImage;
        TextView companyText;
    }
}
