/*
 * Feeds a list view with saved favourites, where each entry is either a card or a case and is
 * drawn with its own row layout. getItemViewType maps the entry's type string to view type 0 or 1.
 * getView uses that number both to choose the layout to inflate and to choose which holder to read
 * back from a recycled row's tag. For each row, the entry's stored JSON is parsed with Gson into a
 * card or case object, its text fields are copied into the holder, and its image is loaded with
 * Glide. refresh, loadMore, delete and deleteAll change the backing list and then notify the view
 * so the rows are redrawn.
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
import com.jalriza.main.dowater.entity.collect.CollectCard;
import com.jalriza.main.dowater.entity.collect.CollectCase;
import com.jalriza.main.dowater.entity.collect.Collection;
import com.jalriza.main.dowater.util.DateUtils;
import com.jalriza.main.dowater.util.ExceptionReporter;
import com.jalriza.main.dowater.util.Logger;
import com.google.gson.Gson;

import java.text.ParseException;
import java.util.List;

public class ProjCollectAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * The list is held by reference, not copied, so the methods below also change the list the
     * caller passed to the constructor.
     */
    private List<Collection> collections;

    public ProjCollectAdapter(Context context, List<Collection> datas) {
        collections = datas;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the whole contents while keeping the same list object, and logs the new list first;
     * the argument must not be null because toString is called on it.
     */
    public void refresh(List<Collection> refreshTechList) {
        Logger.info("aaa ProjCollectAdapter", "refreshTechList = " + refreshTechList.toString());
        collections.clear();
        collections.addAll(refreshTechList);
        notifyDataSetChanged();
    }

    /**
     * Appends the next page after the existing entries, so earlier rows keep their positions.
     */
    public void loadMore(List<Collection> moreTechList) {
        collections.addAll(moreTechList);
        notifyDataSetChanged();
    }

    /**
     * List.remove(Object) drops the first entry that equals the argument; if none matches, the
     * list is unchanged but the view is still notified.
     */
    public void delete(Collection collection) {
        collections.remove(collection);
        notifyDataSetChanged();
    }

    public void deleteAll() {
        collections.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return collections.size();
    }

    @Override
    public Collection getItem(int position) {
        return collections.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so an entry's ID changes whenever rows before it are
        // added or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // At a position equal to the size, the method skips getItem and falls back to
        // BaseAdapter's default type, which is 0.
        if (position == collections.size()) {
            return super.getItemViewType(position);
        } else {
            String type = getItem(position).getType();
            // "Card" maps to 0 and "Case" maps to 1; any other string falls back to 0 and is drawn
            // with the card layout.
            switch (type) {
                case "Card":
                    return 0;
                case "Case":
                    return 1;
                default:
                    return super.getItemViewType(position);
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the number of distinct values getItemViewType returns (0 and 1), so that
        // the list keeps a separate recycle pool for each layout and never hands a case row to a
        // card entry.
        return 2;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Only the holder that matches this row's view type is filled in; the other one stays
        // null.
        CardHolder cardHolder = null;
        CaseHolder caseHolder = null;

        int itemViewType = getItemViewType(position);
        // Each holder is tagged under its own resource key, so card rows and case rows store their
        // holders under different keys.
        if (view == null) {
            switch (itemViewType) {
                case 0:
                    cardHolder = new CardHolder();
                    view = inflater.inflate(R.layout.item_proj_collect_card, parent, false);
                    cardHolder.cardBg = (ImageView) view.findViewById(R.id.iv_proj_collect_card_bg);
                    cardHolder.company = (TextView) view.findViewById(R.id.tv_proj_collect_card_company);
                    cardHolder.time = (TextView) view.findViewById(R.id.tv_proj_collect_card_time);
                    cardHolder.desc = (TextView) view.findViewById(R.id.tv_proj_collect_card_desc);
                    view.setTag(R.id.Tag_ProjCollect_CARD, cardHolder);
                    break;
                case 1:
                    caseHolder = new CaseHolder();
                    view = inflater.inflate(R.layout.item_proj_collect_case, parent, false);
                    caseHolder.title = (TextView) view.findViewById(R.id.tv_proj_collect_title);
                    caseHolder.city = (TextView) view.findViewById(R.id.tv_proj_collect_city);
                    caseHolder.type = (TextView) view.findViewById(R.id.tv_proj_collect_type);
                    caseHolder.province = (TextView) view.findViewById(R.id.tv_proj_collect_province);
                    caseHolder.time = (TextView) view.findViewById(R.id.tv_tech_collect_time);
                    caseHolder.picture = (ImageView) view.findViewById(R.id.iv_proj_collect_pic);
                    view.setTag(R.id.Tag_ProjCollect_CASE, caseHolder);
                    break;
            }
        } else {
            // A recycled view is only offered for the same view type, so the tag under the
            // matching key holds the holder made when that view was inflated.
            switch (itemViewType) {
                case 0:
                    cardHolder = (CardHolder) view.getTag(R.id.Tag_ProjCollect_CARD);
                    break;
                case 1:
                    caseHolder = (CaseHolder) view.getTag(R.id.Tag_ProjCollect_CASE);
                    break;
            }
        }

        Collection collection = getItem(position);
        String createTime = collection.getCreateTime();
        String favoriteData = collection.getFavoriteData();
        // A new Gson instance is created on every getView call and used for this row's single
        // parse.
        Gson gson = new Gson();

        switch (itemViewType) {
            case 0:
                // The time is cleared first, so a reused row does not keep the previous entry's
                // time when createTime is empty or fails to parse.
                cardHolder.time.setText("");
                if (!TextUtils.isEmpty(createTime)) {
                    try {
                        String timeText = DateUtils.getTimeFormatText(createTime);
                        timeText = TextUtils.isEmpty(timeText) ? "" : timeText;
                        cardHolder.time.setText(timeText);
                    } catch (ParseException ee) {
                        ExceptionReporter.handleException(ee);
                    }
                }
                if (!TextUtils.isEmpty(favoriteData)) {
                    CollectCard card = gson.fromJson(favoriteData, CollectCard.class);
                    // fromJson returns null for input such as the literal "null". In that case the
                    // card row is cleared.
                    if (card != null) {
                        String company = card.getCompany();
                        cardHolder.company.setText(TextUtils.isEmpty(company) ? "" : company);
                        String desc = card.getContent();
                        cardHolder.desc.setText(TextUtils.isEmpty(desc) ? "" : desc);
                        String url = card.getBackgroundPicture();
                        // A URL on the media host checked here gets the suffix appended once; the
                        // second contains check stops it being added twice when the stored URL
                        // already ends with it. A URL from any other host is passed to Glide
                        // unchanged.
                        if (!TextUtils.isEmpty(url) && url.contains("http://media.example/") && !url.contains("-sl960580")) {
                            url = url + "-sl960580";
                        }
                        // Glide loads the image asynchronously and caches it on disk. The same
                        // drawable serves as both placeholder and error image, so the default card
                        // background shows while loading and after a failed load.
                        Glide.with(cardHolder.cardBg.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.add_card_preview_bg).error(R.drawable.add_card_preview_bg).into(cardHolder.cardBg);
                    } else {
                        cardHolder.company.setText("");
                        cardHolder.desc.setText("");
                        cardHolder.cardBg.setImageResource(R.drawable.add_card_preview_bg);
                    }
                } else {
                    // Every field and the image are reset because row views are reused; without
                    // this, an empty entry would show the previous card's data.
                    cardHolder.company.setText("");
                    cardHolder.desc.setText("");
                    cardHolder.cardBg.setImageResource(R.drawable.add_card_preview_bg);
                }
                break;
            case 1:
                // The case time follows the same rules as the card time: it is cleared first, and
                // a parse failure is reported while the time stays blank.
                caseHolder.time.setText("");
                if (!TextUtils.isEmpty(createTime)) {
                    try {
                        String timeText = DateUtils.getTimeFormatText(createTime);
                        timeText = TextUtils.isEmpty(timeText) ? "" : timeText;
                        caseHolder.time.setText(timeText);
                    } catch (ParseException ee) {
                        ExceptionReporter.handleException(ee);
                    }
                }
                if (!TextUtils.isEmpty(favoriteData)) {
                    CollectCase cc = gson.fromJson(favoriteData, CollectCase.class);
                    if (cc != null) {
                        String title = cc.getTitle(); //项目title
                        String area = cc.getProvince(); //省份
                        String type = cc.getSewageType(); //类型
                        String city = cc.getCity(); //城市
                        caseHolder.title.setText(TextUtils.isEmpty(title) ? "" : title);
                        caseHolder.province.setText(TextUtils.isEmpty(area) ? "" : area);
                        caseHolder.type.setText(TextUtils.isEmpty(type) ? "" : type);
                        caseHolder.city.setText(TextUtils.isEmpty(city) ? "" : city);
                        String url = cc.getPicture();
                        // The same once-only rule as the card image applies here, but with a
                        // different suffix for the case picture.
                        if (!TextUtils.isEmpty(url) && url.contains("http://media.example/") && !url.contains("-sl178")) {
                            url = url + "-sl178";
                        }
                        Glide.with(caseHolder.picture.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.collet_project_default).error(R.drawable.collet_project_default).into(caseHolder.picture);
                    } else {
                        caseHolder.title.setText("");
                        caseHolder.province.setText("");
                        caseHolder.type.setText("");
                        caseHolder.city.setText("");
                        caseHolder.picture.setImageResource(R.drawable.collet_project_default);
                    }
                } else {
                    // The case row is reset in full for the same reuse reason as the card row.
                    caseHolder.title.setText("");
                    caseHolder.province.setText("");
                    caseHolder.type.setText("");
                    caseHolder.city.setText("");
                    caseHolder.picture.setImageResource(R.drawable.collet_project_default);
                }
                break;
        }
        return view;
    }

    /**
     * Caches the card row's child views, so findViewById runs only once for each inflated row.
     */
    private class CardHolder {
        TextView company; //公司
        TextView time; //时间
        ImageView cardBg; //卡片
        TextView desc; //描述
    }

    /**
     * Caches the case row's child views; an instance is stored under the case tag key.
     */
    private class CaseHolder {
        TextView title; //项目title
        TextView province; //属于省份
        TextView city; //属于城市
        TextView type; //项目类型
        TextView time; //时间

        ImageView picture; //项目图片
    }

}
