/*
 * Backs one scrolling list that shows recommended technology companies first and engineering cases
 * after them. The constructor and the two refresh methods rebuild a single flat items list, tech
 * entries in front and case entries behind. getItemViewType sorts each entry by its runtime class
 * into one of four row types: category header, company, case section title string, or case.
 * getView creates or reuses a row of that type, binds the entry's fields, and gives case rows
 * listeners that open company details, case details or a chat contacts popup. Both source lists
 * are kept as fields, so refreshing one half can re-append the other.
 */
package com.jalriza.main.dowater.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.CaseDetailsActivity;
import com.jalriza.main.dowater.activity.RegisterActivity;
import com.jalriza.main.dowater.activity.TechDetailsActivity;
import com.jalriza.main.dowater.entity.caseentity.CaseInfo;
import com.jalriza.main.dowater.entity.caseentity.CasePicture;
import com.jalriza.main.dowater.entity.sewagetype.OldCaseSewageType;
import com.jalriza.main.dowater.entity.techdetails.Contact;
import com.jalriza.main.dowater.entity.techlist.RecommendCategory;
import com.jalriza.main.dowater.entity.techlist.TechCompany;
import com.jalriza.main.dowater.ui.CaseChatPopupWindow;
import com.jalriza.main.dowater.util.AccountUtil;
import com.jalriza.main.dowater.util.DateUtils;
import com.jalriza.main.dowater.util.ExceptionReporter;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.util.SingleToast;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**参与栏目中我的推荐和案例共同的adapter
 */
public class MixedTechCaseAdapter extends BaseAdapter {

    /**
     * Flattened rows actually shown: all tech entries, then all case entries. getCount, getItem
     * and getItemViewType all index into this list.
     */
    private List<Object> items;
    /**
     * Last tech list passed to the constructor or to refreshTechList. It is kept so that a case
     * refresh can rebuild the tech half in front. The constructor replaces this initial empty
     * list.
     */
    private List<Object> techList =new ArrayList<>();
    /**
     * Last case list passed to the constructor or to refreshCaseList. It is kept so that a tech
     * refresh can re-append the case half after the new tech rows.
     */
    private List<Object> caseList =new ArrayList<>();

    /**
     * Used for inflating rows, reading string resources, showing toasts and starting the details,
     * register and chat screens from the click listeners.
     */
    private Activity activity;
    private LayoutInflater inflater;

    /**
     * Either list may be null or empty, and then it adds no rows. For example, with 3 tech entries
     * and 2 case entries, items holds the tech entries at indexes 0 to 2 and the case entries at 3
     * and 4.
     */
    public MixedTechCaseAdapter(Activity activity, List<Object> techList, List<Object> caseList) {
        this.activity = activity;
        items = new ArrayList<>();
        this.techList = techList;
        this.caseList = caseList;
        inflater = LayoutInflater.from(activity);
        if (this.techList != null && !this.techList.isEmpty()) {
            items.addAll(0, techList);
        }
        if (caseList != null && !caseList.isEmpty()){
            items.addAll(caseList);
        }
    }

    /**
     * Rebuilds items from scratch: the new tech entries go first, then the stored case entries,
     * and the list view is notified. newTechList is added without a null check, so callers pass a
     * non-null list.
     */
    public void refreshTechList(List<Object> newTechList) {
        techList = newTechList;
        Logger.info("aaa", "adapter中执行 刷新操作 ");
        items.clear();
        items.addAll(0,techList);
        if (caseList!=null && !caseList.isEmpty()){
            items.addAll(caseList);
        }
        notifyDataSetChanged();
    }
    /**
     * Mirror of refreshTechList. The stored tech entries go first and the new case entries follow,
     * so case rows always stay after tech rows. newCaseList is added without a null check.
     */
    public void refreshCaseList(List<Object> newCaseList) {
        caseList = newCaseList;
        Logger.info("aaa", "adapter中执行 刷新操作 ");
        items.clear();
        if (techList!=null && !techList.isEmpty()){
            items.addAll(0,techList);
        }
        items.addAll(caseList);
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
     * Works in two passes. First it gets a holder for the row's type, either newly created with an
     * inflated view or read back from the recycled view's tag. Then it binds the entry at position
     * into that holder. getViewTypeCount reports four types, so a recycled view always has the
     * same type as the current row, and the keyed tag lookup finds the matching holder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CaseViewHolder caseHolder = null;
        TechChildViewHolder childHolder = null;
        CaseCategoryViewHolder caseCategoryHolder = null;
        TechCategoryViewHolder categoryHolder = null;
        int viewType = getItemViewType(position);
        if (convertView == null) {
            switch (viewType) {
                case 0://大标题
                    categoryHolder = new TechCategoryViewHolder();
                    convertView = inflater.inflate(R.layout.item_tech_recommand_father, parent, false);
                    categoryHolder.categoryText = (TextView) convertView.findViewById(R.id.tv_category);
                    categoryHolder.lineView = convertView.findViewById(R.id.view_big_line);
                    // Each row type stores its holder under its own tag id, so a lookup with the
                    // key for one type cannot return another type's holder.
                    convertView.setTag(R.id.Tag_Tech_FATHER, categoryHolder);
                    break;
                case 1://相应的公司
                    childHolder = new TechChildViewHolder();
                    convertView = inflater.inflate(R.layout.item_tech_recommand_child, parent, false);
                    childHolder.portraitImage = (ImageView) convertView.findViewById(R.id.iv_portrait);
                    childHolder.companyText = (TextView) convertView.findViewById(R.id.tv_company);
                    convertView.setTag(R.id.Tag_Tech_CHILD, childHolder);
                    break;
                case 2://大标题
                    caseCategoryHolder = new CaseCategoryViewHolder();
                    convertView = inflater.inflate(R.layout.item_tech_recommand_father, parent, false);
                    caseCategoryHolder.titleText = (TextView) convertView.findViewById(R.id.tv_category);
                    // The fixed section title is set once, at inflation. During binding, a
                    // non-empty String entry replaces it.
                    caseCategoryHolder.titleText.setText("工程案例");
                    convertView.setTag(R.id.Tag_Case_FATHER, caseCategoryHolder);
                    break;
                case 3://案例信息
                    caseHolder = new CaseViewHolder();
                    convertView = inflater.inflate(R.layout.item_see_case, parent, false);
                    caseHolder.logoImage = (ImageView) convertView.findViewById(R.id.iv_see_case_logo);
                    caseHolder.titleText = (TextView) convertView.findViewById(R.id.tv_see_case_title);
                    caseHolder.provinceText = (TextView) convertView.findViewById(R.id.tv_see_case_province);
                    caseHolder.cityText = (TextView) convertView.findViewById(R.id.tv_see_case_city);
                    caseHolder.typeText = (TextView) convertView.findViewById(R.id.tv_see_case_type);
                    caseHolder.companyText = (TextView) convertView.findViewById(R.id.tv_see_case_company);
                    caseHolder.areaLayout = (LinearLayout) convertView.findViewById(R.id.ll_see_case_area);
                    caseHolder.typeLayout = (LinearLayout) convertView.findViewById(R.id.ll_see_case_type);
                    caseHolder.companyLayout = (LinearLayout) convertView.findViewById(R.id.ll_see_case_company);
                    caseHolder.nineGridView = (NineGridView) convertView.findViewById(R.id.nineGridView);
                    caseHolder.linkLayout = (LinearLayout) convertView.findViewById(R.id.ll_see_case_link);
                    caseHolder.linkImage = (ImageView) convertView.findViewById(R.id.iv_see_case_link);
                    caseHolder.linkText = (TextView) convertView.findViewById(R.id.tv_see_case_link);
                    caseHolder.timeText = (TextView) convertView.findViewById(R.id.tv_see_case_time);
                    caseHolder.chatImage = (ImageView) convertView.findViewById(R.id.iv_see_case_chat);
                    convertView.setTag(R.id.Tag_Case_CHILD, caseHolder);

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
                case 2://大标题
                    caseCategoryHolder = (CaseCategoryViewHolder) convertView.getTag(R.id.Tag_Case_FATHER);
                    break;
                case 3://案例信息
                    caseHolder = (CaseViewHolder) convertView.getTag(R.id.Tag_Case_CHILD);
                    break;
            }
        }

        Object info = items.get(position);
        switch (viewType) {
            case 0: {
                // The header at position 0 hides its divider line, so the first block has no
                // separator above it, while every later header shows one. The text comes from the
                // category's sewage type value. Otherwise it is blanked, so a recycled row does
                // not keep an old title.
                if (info instanceof RecommendCategory) {
                    if (position == 0) {
                        categoryHolder.lineView.setVisibility(View.GONE);
                    } else {
                        categoryHolder.lineView.setVisibility(View.VISIBLE);
                    }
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


                }
                break;
            }
            case 2: {
                // Only a non-empty string replaces the title. Otherwise the text set at inflation
                // stays.
                if (info instanceof String) {
                    String title = (String) info;
                    if (!TextUtils.isEmpty(title)) {
                        caseCategoryHolder.titleText.setText(title);
                    }

                }

                break;
            }
            case 1: {
                TechCompany companyInfo = (TechCompany) info;
                if (companyInfo != null) {
                    String companyName = companyInfo.getName();
                    childHolder.companyText.setText(TextUtils.isEmpty(companyName) ? "" : companyName);
                    String imageUrl = companyInfo.getLogo();
                    // On the static image host, a company logo gets -sl210 appended. The contains
                    // check stops a second append when the URL already carries that suffix.
                    if (!TextUtils.isEmpty(imageUrl) && imageUrl.contains("http://static.images.example/") && !imageUrl.contains("-sl210")) {
                        imageUrl += "-sl210";
                    }
                    // The placeholder and error image alternate by list position: positions 0, 3,
                    // 6 and so on use qi_green, and every other position uses qi_blue.
                    if (position % 3 == 0) {
                        Glide.with(childHolder.portraitImage.getContext()).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.qi_green).error(R.drawable.qi_green).into(childHolder.portraitImage);
                    } else {
                        Glide.with(childHolder.portraitImage.getContext()).load(imageUrl).placeholder(R.drawable.qi_blue).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.qi_blue).into(childHolder.portraitImage);
                    }

                }

                break;
            }
            case 3: {
                if (info instanceof CaseInfo) {
                    final CaseInfo caseInfo = (CaseInfo) info;
                    String logoUrl = caseInfo.getLogo();
                    if (!TextUtils.isEmpty(logoUrl)) {
                        // Same suffix rule with -sl130 for the case logo. A host URL without the
                        // suffix has it added once, and a URL that already has it is loaded
                        // unchanged.
                        if (logoUrl.contains("http://static.images.example/") && !logoUrl.contains("-sl130")) {
                            logoUrl += "-sl130";
                        }
                        Glide.with(caseHolder.logoImage.getContext()).load(logoUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.see_case_port).error(R.drawable.see_case_port).into(caseHolder.logoImage);
                    } else {
                        // Clears any pending Glide load on this recycled view before setting the
                        // default image, so an earlier case's logo cannot arrive later and replace
                        // it.
                        Glide.clear(caseHolder.logoImage);
                        caseHolder.logoImage.setImageResource(R.drawable.see_case_port);
                    }

                    String title = caseInfo.getTitle();
                    caseHolder.titleText.setText(TextUtils.isEmpty(title) ? "" : title);

                    String provinceName = caseInfo.getProvince();
                    caseHolder.provinceText.setText(TextUtils.isEmpty(provinceName) ? "" : provinceName);
                    String cityName = caseInfo.getCity();

                    // The city is shown when it differs from the province. When it equals the
                    // province it is hidden, except when it matches the ji_lin string resource.
                    // For example, province A with city B shows B, while province A with city A
                    // hides the city with INVISIBLE, so its space in the layout is kept.
                    if (!TextUtils.isEmpty(cityName) && !cityName.equals(provinceName)) {
                        caseHolder.cityText.setVisibility(View.VISIBLE);
                        caseHolder.cityText.setText(cityName);
                    } else if (!TextUtils.isEmpty(cityName) && activity.getString(R.string.ji_lin).equals(cityName)) {
                        caseHolder.cityText.setVisibility(View.VISIBLE);
                        caseHolder.cityText.setText(cityName);
                    } else {
                        caseHolder.cityText.setText("");
                        caseHolder.cityText.setVisibility(View.INVISIBLE);
                    }
                    // The whole area block is removed only when both province and city are empty.
                    if (TextUtils.isEmpty(provinceName) && TextUtils.isEmpty(cityName)) {
                        caseHolder.areaLayout.setVisibility(View.GONE);
                    } else {
                        caseHolder.areaLayout.setVisibility(View.VISIBLE);
                    }
                    String typeName = caseInfo.getSewageType();
                    if (!TextUtils.isEmpty(typeName)) {
                        caseHolder.typeText.setText(typeName);
                        caseHolder.typeLayout.setVisibility(View.VISIBLE);
                    } else {
                        caseHolder.typeText.setText("");
                        caseHolder.typeLayout.setVisibility(View.GONE);
                    }
                    String companyName = caseInfo.getCompany();
                    if (!TextUtils.isEmpty(companyName)) {
                        caseHolder.companyText.setText(companyName);
                        caseHolder.companyLayout.setVisibility(View.VISIBLE);
                    } else {
                        caseHolder.companyText.setText("");
                        caseHolder.companyLayout.setVisibility(View.GONE);
                    }

                    String createTime = caseInfo.getCreateTime();
                    // The formatted time is shown when DateUtils can parse the value. On
                    // ParseException the raw string is shown instead and the exception is
                    // reported.
                    if (!TextUtils.isEmpty(createTime)) {
                        try {
                            createTime = DateUtils.getTimeFormatText(createTime);
                            caseHolder.timeText.setText(createTime);
                        } catch (ParseException e) {
                            caseHolder.timeText.setText(createTime);
                            ExceptionReporter.handleException(e);
                        }
                    } else {
                        caseHolder.timeText.setText("");
                    }
                    // the first equipment picture is also shown as the link image
                    String firstImageUrl = "";
                    // Only pictures typed Equipment with a non-empty URL become grid items. The
                    // full URL is the big image, and on the static host the thumbnail gets -sl260.
                    // firstImage turns false after the first such picture, so only that picture
                    // feeds the link image.
                    boolean firstImage = true;
                    List<ImageInfo> thumbnailList = new ArrayList<>();
                    List<CasePicture> imageList = caseInfo.getPictures();
                    if (imageList != null && !imageList.isEmpty()) {
                        for (int i = 0; i < imageList.size(); i++) {
                            CasePicture imageInfo = imageList.get(i);
                            String imageType = imageInfo.getType();
                            if ("Equipment".equals(imageType)) {
                                String imageUrl = imageInfo.getUrl();
                                if (!TextUtils.isEmpty(imageUrl)) {
                                    ImageInfo gridImage = new ImageInfo();
                                    // A host URL that already contains -sl260 takes the else
                                    // branch, so its unchanged URL is used for both the thumbnail
                                    // and the link image.
                                    if (imageUrl.contains("http://static.images.example/") && !imageUrl.contains("-sl260")) {
                                        gridImage.setThumbnailUrl(imageUrl + "-sl260");
                                        if (firstImage) {
                                            firstImageUrl = imageUrl + "-sl130";
                                            firstImage = false;
                                        }
                                    } else {
                                        gridImage.setThumbnailUrl(imageUrl);
                                        if (firstImage) {
                                            firstImage = false;
                                            firstImageUrl = imageUrl;
                                        }
                                    }
                                    gridImage.setBigImageUrl(imageUrl);
                                    thumbnailList.add(gridImage);
                                }
                            }
                        }
                    }
                    // With no usable equipment picture, the link image falls back to the default
                    // drawable.
                    if (!TextUtils.isEmpty(firstImageUrl)) {
                        Glide.with(caseHolder.linkImage.getContext()).load(firstImageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.see_case_port).error(R.drawable.see_case_port).into(caseHolder.linkImage);
                    } else {
                        caseHolder.linkImage.setImageResource(R.drawable.see_case_port);
                    }
                    // A new NineGridViewClickAdapter is set on each bind, so a recycled row shows
                    // only the current case's pictures. The grid is hidden when the case has none.
                    if (thumbnailList.isEmpty()) {
                        caseHolder.nineGridView.setVisibility(View.GONE);
                    } else {
                        caseHolder.nineGridView.setVisibility(View.VISIBLE);
                        caseHolder.nineGridView.setAdapter(new NineGridViewClickAdapter(activity, thumbnailList));
                    }
                    final String detailsCompanyName = caseInfo.getCompany();
                    final String companyId = caseInfo.getCompanyId();
                    final String caseId = caseInfo.getCaseId();
                    // Listeners are set on each bind, replacing those of the case that the
                    // recycled row showed before. The title and the link area both open the case
                    // details.
                    caseHolder.logoImage.setOnClickListener(new CompanyDetailsClickListener(detailsCompanyName, companyId));
                    caseHolder.linkLayout.setOnClickListener(new CaseDetailsClickListener(caseId, detailsCompanyName, companyId, caseInfo.getStatus()));
                    caseHolder.titleText.setOnClickListener(new CaseDetailsClickListener(caseId, detailsCompanyName, companyId, caseInfo.getStatus()));
                    caseHolder.chatImage.setOnClickListener(new ChatClickListener(caseInfo.getStatus(), caseInfo.getContacts(), companyId));
                }
                break;

            }
        }
        return convertView;
    }

    /**
     * Maps each entry's class to a row type, tested in this order. An entry of any other class
     * falls back to BaseAdapter's default of 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof RecommendCategory) {
            return 0;
        } else if (items.get(position) instanceof TechCompany) {
            return 1;
        } else if (items.get(position) instanceof String) {
            return 2;
        } else if (items.get(position) instanceof CaseInfo) {
            return 3;
        }

        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    private class TechCategoryViewHolder {
        View lineView;
        TextView categoryText;
    }

    private class TechChildViewHolder {
        ImageView portraitImage;
        TextView companyText;
    }

    private class CaseCategoryViewHolder {
        TextView titleText;
    }

    private class CaseViewHolder {
        ImageView logoImage;
        TextView titleText;
        TextView provinceText;
        TextView cityText;
        TextView typeText;
        TextView companyText;
        LinearLayout areaLayout;
        LinearLayout typeLayout;
        LinearLayout companyLayout;
        NineGridView nineGridView;
        LinearLayout linkLayout;
        ImageView linkImage;
        TextView linkText;
        TextView timeText;
        ImageView chatImage;
    }

    /**
     * Opens TechDetailsActivity with the name and id as extras. If either value is empty, it shows
     * a toast instead.
     */
    private class CompanyDetailsClickListener implements View.OnClickListener {
        private String companyName;
        private String companyId;

        CompanyDetailsClickListener(String name, String id) {
            companyName = name;
            companyId = id;
        }

        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(companyId) || TextUtils.isEmpty(companyName)) {
                SingleToast.showToast(activity, activity.getString(R.string.cannot_see_this_company_details_by_info_error));
            } else {
                Intent intent = new Intent(activity, TechDetailsActivity.class);
                Logger.info("aaa TechFindDefaultAdapter", "名称 = " + companyName + " id = " + companyId);
                intent.putExtra("companyName", companyName);
                intent.putExtra("companyId", companyId);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Needs only a non-empty case id. Company name, company id and status pass through as extras,
     * with the status under the Enabled key, and case_manager is always false.
     */
    private class CaseDetailsClickListener implements View.OnClickListener {

        private String caseId;
        private String companyName;
        private String companyId;
        private String status;

        CaseDetailsClickListener(String caseId, String companyName, String companyId, String status) {
            this.caseId = caseId;
            this.companyName = companyName;
            this.companyId = companyId;
            this.status = status;
        }

        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(caseId)) {
                SingleToast.showToast(activity, activity.getString(R.string.cannot_see_this_case_details_by_info_error));
            } else {
                Intent caseDetailsIntent = new Intent(activity, CaseDetailsActivity.class);
                caseDetailsIntent.putExtra("CaseId", caseId);
                caseDetailsIntent.putExtra("companyId", companyId);
                caseDetailsIntent.putExtra("case_manager", false);
                caseDetailsIntent.putExtra("companyName", companyName);
                caseDetailsIntent.putExtra("Enabled", status);
                activity.startActivity(caseDetailsIntent);
            }
        }
    }

    /**
     * Checks run in this order. An account whose type AccountUtil.isDefault accepts is sent to
     * registration. Otherwise, a null or empty contact list shows a no-contacts toast, and a
     * Disabled status shows its own toast. Only after these checks does the chat popup open,
     * anchored to the tapped view.
     */
    private class ChatClickListener implements View.OnClickListener {

        String status;
        List<Contact> contacts;
        String companyId;

        ChatClickListener(String status, List<Contact> contacts, String companyId) {
            this.status = status;
            this.contacts = contacts;
            this.companyId = companyId;
        }

        @Override
        public void onClick(View v) {
            if (AccountUtil.isDefault(HApplication.getmContext().getType())) {
                SingleToast.showToast(activity, R.string.need_regist);
                Intent dialogIntent = new Intent(activity, RegisterActivity.class);
                activity.startActivity(dialogIntent);
            } else if (contacts != null && !contacts.isEmpty()) {

                if ("Disabled".equals(status)) {
                    //status  不可用 状态，
                    SingleToast.showToast(activity, activity.getString(R.string.disabled_company));
                } else {
                    //如果是可用的状态，弹出聊天联系人窗口
                    CaseChatPopupWindow caseChatPopupWindow = new CaseChatPopupWindow(activity, contacts, false, companyId);
                    caseChatPopupWindow.showPopupWindow(v);
                }

            } else {
                //没有聊天人数据
                SingleToast.showToast(activity, activity.getString(R.string.chat_no_contacts));

            }
        }
    }
}
