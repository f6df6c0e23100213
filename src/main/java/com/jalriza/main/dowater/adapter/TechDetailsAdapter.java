/*
 * Builds the rows of a list screen from one mixed list of objects: the first row is a greeting
 * with a portrait, the second is a card, and the rest are case groups or single cases.
 * getItemViewType picks the row type from the position and the item's class. getView uses that
 * type to inflate and cache a row, or to reuse a recycled one, and then fill it. Image URLs on one
 * image host get a size suffix before Glide loads them. The portrait URL is stored in a field and
 * changed in place, so its suffix carries over to later calls.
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
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.entity.techdetails.Card;
import com.jalriza.main.dowater.entity.techdetails.Case;
import com.jalriza.main.dowater.entity.techdetails.CaseGroup;
import com.jalriza.main.dowater.util.Logger;

import java.util.List;

/**
 * Function: 案例适配器
 */
public class TechDetailsAdapter extends BaseAdapter {
    /**
     * Created once in the constructor from the given context and used for every row inflation.
     */
    private LayoutInflater inflater;
    /**
     * The adapter keeps the caller's list itself and does not copy it. Index 0 holds the greeting
     * value, index 1 holds a Card, and later indexes hold CaseGroup or Case objects.
     */
    private List<Object> items;
    private String aboutText;
    /**
     * getView appends a suffix to this field on its first greeting bind, and the field keeps that
     * suffix afterwards.
     */
    private String portraitUrl;

    private Context context;

    public TechDetailsAdapter(Context context, List<Object> items, String aboutText, String portraitUrl) {
        this.context = context;
        this.aboutText = aboutText;
        this.items = items;
        this.portraitUrl = portraitUrl;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 有新类型 条目的添加，就需要对两个方法进行重写
     */


    @Override
    public int getViewTypeCount() {
        // This count must cover every value getItemViewType returns, which is 0 to 3, because the
        // list keeps a separate pool of recycled views for each type.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the position for the first two rows and from the item's class for
        // every row after them.
        int type;
        if (position == 0) {
            type = 0;//客户介绍条目
        } else if (position == 1) {
            type = 1;//卡片的类型
        } else {
            if (items.get(position) instanceof CaseGroup) { //案例组
                type = 2;
            } else if (items.get(position) instanceof Case) {
                type = 3;//具体案例
            } else {
                // Objects that are neither CaseGroup nor Case get the base adapter's default type.
                type = super.getItemViewType(position);
            }
        }
        return type;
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
        // The id is just the position, so it follows the row's place in the list and not the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only the holder that matches this row's type gets a value; the other three stay null.
        GreetingHolder greetingHolder = null;
        CardHolder cardHolder = null;
        CaseFatherHolder caseFatherHolder = null;
        CaseChildHolder caseChildHolder = null;
        int type = getItemViewType(position);
        // For a new row, inflate the layout for its type and save its child views in a holder.
        // This way later binds skip findViewById.
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = inflater.inflate(R.layout.item_tech_details_greeting, parent, false);
                    greetingHolder = new GreetingHolder();

                    greetingHolder.greeting = (TextView) convertView.findViewById(R.id.tv_item_tech_details_greeting);
                    ImageView portImg = (ImageView) convertView.findViewById(R.id.iv_item_tech_details_port);
                    greetingHolder.portrait = portImg;

                    // Each holder type is stored under its own tag key, and the reuse branch below
                    // reads it back with that same key.
                    convertView.setTag(R.id.Tag_TechDetails_GREETING, greetingHolder);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.item_tech_details_card, parent, false);
                    cardHolder = new CardHolder();
                    ImageView bgIv = (ImageView) convertView.findViewById(R.id.iv_item_tech_details_card);
                    cardHolder.background = bgIv;
                    TextView title = (TextView) convertView.findViewById(R.id.tv_item_tech_details_card_title);
                    cardHolder.title = (title);

                    TextView textView = (TextView) convertView.findViewById(R.id.tv_item_tech_details_about);
                    cardHolder.about = (textView);

                    convertView.setTag(R.id.Tag_TechDetails_CARD, cardHolder);
                    break;
                case 2:
                    convertView = inflater.inflate(R.layout.item_tech_details_case_father, parent, false);
                    caseFatherHolder = new CaseFatherHolder();
                    ImageView case_father_bg = (ImageView) convertView.findViewById(R.id.iv_item_tech_details_father_bg);
                    caseFatherHolder.background = case_father_bg;
                    TextView case_father_text = (TextView) convertView.findViewById(R.id.tv_item_tech_details_father_type);
                    caseFatherHolder.typeText = (case_father_text);
                    convertView.setTag(R.id.Tag_TechDetails_FATHER, caseFatherHolder);
                    break;
                case 3:
                    convertView = inflater.inflate(R.layout.item_tech_details_case_child, parent, false);
                    caseChildHolder = new CaseChildHolder();
                    ImageView case_child_bg = (ImageView) convertView.findViewById(R.id.iv_tech_details_child);
                    caseChildHolder.image = case_child_bg;
                    TextView case_child_title = (TextView) convertView.findViewById(R.id.tv_tech_details_child_title);
                    caseChildHolder.title = case_child_title;
                    convertView.setTag(R.id.Tag_TechDetails_CHILD, caseChildHolder);
                    break;

            }

        } else {
            // A recycled view comes from the pool for the same type, so its holder is found under
            // that type's key.
            switch (type) {
                case 0:
                    greetingHolder = (GreetingHolder) convertView.getTag(R.id.Tag_TechDetails_GREETING);
                    break;
                case 1:
                    cardHolder = (CardHolder) convertView.getTag(R.id.Tag_TechDetails_CARD);
                    break;
                case 2:
                    caseFatherHolder = (CaseFatherHolder) convertView.getTag(R.id.Tag_TechDetails_FATHER);
                    break;
                case 3:
                    caseChildHolder = (CaseChildHolder) convertView.getTag(R.id.Tag_TechDetails_CHILD);
                    break;

            }
        }

        switch (type) {
            case 0:
                if (items.get(0) != null) {
                    if (items.get(0) != null) {
                        /* 展示图片 */
                        if (!TextUtils.isEmpty(portraitUrl) && portraitUrl.contains("http://static.qiniu.images.example/")&&!portraitUrl.contains("-sl130")) {
                            portraitUrl += "-sl130";
                        }

                        // Glide shows the default portrait while loading, and also when the load
                        // fails, including when the URL is empty.
                        Glide.with(greetingHolder.portrait.getContext())
                                .load(portraitUrl)
                                .placeholder(R.drawable.de_default_portrait)
                                .error(R.drawable.de_default_portrait)
                                .into(greetingHolder.portrait);
                        /* 展示介绍文字 */
                        String welcome = String.valueOf(items.get(0));
                        // String.valueOf gives the item's string form. If that text is empty, the
                        // row shows the string resource instead.
                        if (TextUtils.isEmpty(welcome)) {
                            greetingHolder.greeting.setText(R.string.welcom_to_attention_our_company);

                        } else {
                            greetingHolder.greeting.setText(welcome);

                        }
                    } else {
                        greetingHolder.greeting.setText(R.string.welcom_to_attention_our_company);

                    }
                }
                break;

            case 1:
                // Position 1 is always treated as the card row, so this cast assumes item 1 is a
                // Card.
                Card card = (Card) getItem(1);
                if (card != null) {
                    cardHolder.title.setText(card.getContent());
                    /*设置图片*/
                    String url = card.getBackgroundPicture();
                    // When the URL is empty, no load is started, and the background keeps whatever
                    // the inflated or recycled view already shows.
                    if (!TextUtils.isEmpty(url)) {
                        // Cards use a larger size suffix, "-sl960580". The same check as for the
                        // portrait stops it from being added twice.
                        if (url.contains("http://static.qiniu.images.example/") && !url.contains("-sl960580")) {
                            url += "-sl960580";
                        }
                        Glide.with(cardHolder.background.getContext()).load(url)
                                .placeholder(R.drawable.add_card_preview_bg)
                                .error(R.drawable.add_card_preview_bg)
                                .into(cardHolder.background);


                    }
                }

                //显示关于文字
                if (!TextUtils.isEmpty(aboutText)) {
                    // The about text is made visible and set only when it is non-empty. An empty
                    // value leaves the view as the layout or the recycled row left it.
                    cardHolder.about.setVisibility(View.VISIBLE);
                    cardHolder.about.setText(aboutText);
                }
                break;

            case 2:
                // Rows at positions 2 and later use getItem(position), unlike the fixed indexes
                // used for rows 0 and 1.
                CaseGroup caseGroup = (CaseGroup) getItem(position);
                if (caseGroup != null) {
                    // The resource text is appended only when getSewageType() is not null. Otherwise
                    // the label is cleared.
                    String type1 = caseGroup.getSewageType() == null ? null
                            : caseGroup.getSewageType() + context.getString(R.string.case_without_brackets);
                    if (!TextUtils.isEmpty(type1)) {
                        caseFatherHolder.typeText.setText(type1);
                    } else {
                        caseFatherHolder.typeText.setText(null);
                    }
                }
                break;
            case 3:
                Case c = (Case) getItem(position);

                if (c != null) {
                    caseChildHolder.title.setText(c.getTitle());

                    String url = c.getImage();

                    // This logs the image URL on every bind of a case row, before the suffix is
                    // applied.
                    Logger.info("aaa TechDetailsAdapter", "案例的图片地址 image = " + url);

                    if (!TextUtils.isEmpty(url)) {
                        // Case images use the same "-sl130" suffix as the portrait, but it is
                        // added to a local copy, so the Case object keeps its URL unchanged.
                        if (url.contains("http://static.qiniu.images.example/") && !url.contains("-sl130")) {
                            url += "-sl130";
                        }
                        Glide.with(caseChildHolder.image.getContext()).load(url)
                                .placeholder(R.drawable.collet_project_default)
                                .error(R.drawable.collet_project_default)
                                .into(caseChildHolder.image);

                    } else {
                        // The default image is set directly here because a recycled row would
                        // otherwise still show the picture of the last case bound to it.
                        caseChildHolder.image.setImageResource(R.drawable.collet_project_default);
                    }
                }

                break;


        }
        return convertView;
    }

    /**
     * The four holder classes only cache the child views of one row layout each; they hold no data
     * of their own.
     */
    private class CaseFatherHolder {
        TextView typeText;
        ImageView background;

    }

    private class CaseChildHolder {
        TextView title;
        ImageView image;
    }

    private class CardHolder {
        ImageView background;
        TextView title;
        TextView about;

    }

    private class GreetingHolder {
        ImageView portrait;
        TextView greeting;
    }

}
