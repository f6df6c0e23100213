/*
 * Shows recommended technology companies grouped under category headers, built from one mixed list
 * of header and company entries. getItemViewType tells the two apart by class. getView creates or
 * reuses a row of the matching type, then binds the entry into it. refresh swaps the whole list
 * and notifies the view.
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
import com.jalriza.main.dowater.entity.sewagetype.OldCaseSewageType;
import com.jalriza.main.dowater.entity.techlist.RecommendCategory;
import com.jalriza.main.dowater.entity.techlist.TechCompany;
import com.jalriza.main.dowater.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**我的推荐适配器
 */
public class TechRecommendAdapter extends BaseAdapter {

    /**
     * Mixed rows in display order: RecommendCategory headers, each followed by the TechCompany
     * entries under it. The adapter keeps its own copy, filled with addAll.
     */
    private List<Object> items = new ArrayList<>();

    private LayoutInflater inflater;

    /**
     * techInfos is copied without a null check, so callers pass a non-null list.
     */
    public TechRecommendAdapter(Context context, List<Object> techInfos) {
        items.addAll(techInfos);
        inflater = LayoutInflater.from(context);
    }

    public void refresh(List<Object> techInfos) {
        Logger.info("aaa", "adapter中执行 刷新操作 ");
        items.clear();
        items.addAll(techInfos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A RecommendCategory is a header (0) and a TechCompany is a company row (1). Any other class
     * falls back to BaseAdapter's default of 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof RecommendCategory) {
            return 0;
        } else if (items.get(position) instanceof TechCompany) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * First gets a holder, either created with a newly inflated view or read back through the tag
     * key for this row type. Then it binds the entry at position. Recycling matches views by type,
     * so the tag lookup finds the right holder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TechChildViewHolder childHolder = null;
        TechCategoryViewHolder categoryHolder = null;
        int viewType = getItemViewType(position);
        if (convertView == null) {
            switch (viewType) {
                case 0://大标题
                    categoryHolder = new TechCategoryViewHolder();
                    convertView = inflater.inflate(R.layout.item_tech_recommand_father, parent, false);
                    categoryHolder.categoryText = (TextView) convertView.findViewById(R.id.tv_category);
                    categoryHolder.lineView = convertView.findViewById(R.id.view_big_line);
                    convertView.setTag(R.id.Tag_Tech_FATHER, categoryHolder);
                    break;
                case 1://相应的公司
                    childHolder = new TechChildViewHolder();
                    convertView = inflater.inflate(R.layout.item_tech_recommand_child, parent, false);
                    childHolder.portraitImage = (ImageView) convertView.findViewById(R.id.iv_portrait);
                    childHolder.companyText = (TextView) convertView.findViewById(R.id.tv_company);
                    convertView.setTag(R.id.Tag_Tech_CHILD, childHolder);
                    break;
            }

        } else {
            switch (viewType) {
                case 0://大标题
                    categoryHolder = (TechCategoryViewHolder) convertView.getTag(R.id.Tag_Tech_FATHER);
                    break;
                case 1://相应的公司
                    childHolder = (TechChildViewHolder) convertView.getTag(R.id.Tag_Tech_CHILD);
                    break;

            }
        }

        Object info = items.get(position);
        switch (viewType) {
            case 0: {
                // Only the header at position 0 hides its divider line, so the first block has no
                // separator above it.
                if (position == 0) {
                    categoryHolder.lineView.setVisibility(View.GONE);
                } else {
                    categoryHolder.lineView.setVisibility(View.VISIBLE);
                }
                // Falls back to an empty title when the sewage type or its value is missing, so a
                // recycled header does not keep an old category name.
                RecommendCategory categoryInfo = (RecommendCategory) info;
                if (categoryInfo != null) {
                    OldCaseSewageType sewageType = categoryInfo.getSewageType();
                    if (sewageType != null && !TextUtils.isEmpty(sewageType.getValue())) {
                        categoryHolder.categoryText.setText(sewageType.getValue());
                    } else {
                        categoryHolder.categoryText.setText("");
                    }
                } else {
                    categoryHolder.categoryText.setText("");
                }
                break;
            }
            case 1: {
                TechCompany companyInfo = (TechCompany) info;
                if (companyInfo != null) {
                    String companyName = companyInfo.getName();
                    childHolder.companyText.setText(TextUtils.isEmpty(companyName) ? "" : companyName);
                    String imageUrl = companyInfo.getLogo();
                    // On the static image host, the logo gets -sl210 appended. The contains check
                    // stops a second append.
                    if (!TextUtils.isEmpty(imageUrl) && imageUrl.contains("http://static.images.example/") && !imageUrl.contains("-sl210")) {
                        imageUrl += "-sl210";
                    }
                    // The placeholder and error image alternate by position: position 6 gives 6 %
                    // 3 == 0 and uses qi_green, while position 7 uses qi_blue.
                    if (position % 3 == 0) {
                        Glide.with(childHolder.portraitImage.getContext()).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.qi_green).error(R.drawable.qi_green).into(childHolder.portraitImage);
                    } else {
                        Glide.with(childHolder.portraitImage.getContext()).load(imageUrl).placeholder(R.drawable.qi_blue).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.qi_blue).into(childHolder.portraitImage);
                    }

                }

                break;
            }
        }
        return convertView;
    }

    private class TechCategoryViewHolder {
        View lineView;
        TextView categoryText;
    }

    private class TechChildViewHolder {
        ImageView portraitImage;
        TextView companyText;
    }
}
