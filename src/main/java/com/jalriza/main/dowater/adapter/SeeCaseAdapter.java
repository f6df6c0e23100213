/*
 * Fills list rows that describe cases: logo, title, province and city, sewage type, company,
 * creation time, a grid of equipment pictures and a link thumbnail. The adapter owns its own copy
 * of the case list. refresh replaces that list, loadMore extends it and clear empties it, each
 * followed by notifyDataSetChanged. getView binds every field of the row's CaseInfo and attaches
 * fresh click listeners that carry that row's ids, so a recycled row never acts on a previous
 * case. The listeners open company details or case details, or show a contact chooser after an
 * account check.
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
import com.jalriza.main.dowater.entity.techdetails.Contact;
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

public class SeeCaseAdapter extends BaseAdapter {

    /**
     * The constructor, refresh and loadMore copy the caller's elements in, so later changes to the
     * caller's list do not reach the rows.
     */
    private List<CaseInfo> cases = new ArrayList<>();
    private LayoutInflater inflater;
    private Activity activity;

    /**
     * The activity is kept to start other screens, read strings and show toasts from the click
     * listeners.
     */
    public SeeCaseAdapter(List<CaseInfo> cases, Activity activity) {
        this.cases.addAll(cases);
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Replaces the current rows: with 10 shown and 5 passed in, getCount becomes 5.
     */
    public void refresh(List<CaseInfo> cases) {
        this.cases.clear();
        this.cases.addAll(cases);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows: with 10 shown and 5 passed in, getCount becomes 15, and
     * positions 0 to 9 keep their cases.
     */
    public void loadMore(List<CaseInfo> cases) {
        this.cases.addAll(cases);
        notifyDataSetChanged();
    }

    /**
     * Empties the rows and notifies, so the list shows nothing until refresh or loadMore supplies
     * cases.
     */
    public void clear() {
        this.cases.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.cases.size();
    }

    @Override
    public CaseInfo getItem(int position) {
        return this.cases.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so after refresh the same id can refer to a different case.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // No recycled row is available, so item_see_case is inflated and every child view cached
        // in a holder on the tag; reused rows skip these lookups.
        if (convertView == null) {
            //初始化
            holder = new ViewHolder();
            //加载布局
            convertView = inflater.inflate(R.layout.item_see_case, parent, false);
            holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_see_case_logo);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_see_case_title);
            holder.tvProvince = (TextView) convertView.findViewById(R.id.tv_see_case_province);
            holder.tvCity = (TextView) convertView.findViewById(R.id.tv_see_case_city);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_see_case_type);
            holder.tvCompany = (TextView) convertView.findViewById(R.id.tv_see_case_company);
            holder.areaLayout = (LinearLayout) convertView.findViewById(R.id.ll_see_case_area);
            holder.typeLayout = (LinearLayout) convertView.findViewById(R.id.ll_see_case_type);
            holder.companyLayout = (LinearLayout) convertView.findViewById(R.id.ll_see_case_company);
            holder.nineGridView = (NineGridView) convertView.findViewById(R.id.nineGridView);
            holder.linkLayout = (LinearLayout) convertView.findViewById(R.id.ll_see_case_link);
            holder.ivLink = (ImageView) convertView.findViewById(R.id.iv_see_case_link);
            holder.tvLink = (TextView) convertView.findViewById(R.id.tv_see_case_link);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_see_case_time);
            holder.ivChat = (ImageView) convertView.findViewById(R.id.iv_see_case_chat);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CaseInfo caseInfo = getItem(position);

        String logo = caseInfo.getLogo();
        if (!TextUtils.isEmpty(logo)) {
            // URLs containing the static host prefix get the -sl130 suffix appended once; a URL
            // that already has it, or that points elsewhere, is loaded as is. Both the placeholder
            // and the error image fall back to the default portrait drawable.
            if (logo.contains("http://static.cdn.example/") && !logo.contains("-sl130")) {
                logo = logo + "-sl130";
            }
            Glide.with(holder.ivLogo.getContext())
                    .load(logo)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.see_case_port)
                    .error(R.drawable.see_case_port)
                    .into(holder.ivLogo);
        } else {
            // Clearing cancels any pending Glide load into this recycled image view, so a logo
            // requested for an earlier row cannot replace the default drawable after it is set.
            Glide.clear(holder.ivLogo);
            holder.ivLogo.setImageResource(R.drawable.see_case_port);
        }

        String title = caseInfo.getTitle();
        holder.tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);

        String area = caseInfo.getProvince();
        holder.tvProvince.setText(TextUtils.isEmpty(area) ? "" : area);

        String city = caseInfo.getCity();
        // The city is shown when it differs from the province. Province A with city B shows both;
        // province A with city A hides the city so the same name is not printed twice.
        if (!TextUtils.isEmpty(city) && !city.equals(area)) {
            holder.tvCity.setVisibility(View.VISIBLE);
            holder.tvCity.setText(city);
        } else if (!TextUtils.isEmpty(city) && this.activity.getString(R.string.ji_lin).equals(city)) {
            holder.tvCity.setVisibility(View.VISIBLE);
            holder.tvCity.setText(city);
        } else {
            holder.tvCity.setText("");
            // INVISIBLE rather than GONE keeps the city's space in the layout, and the text is
            // cleared so recycled rows do not leak an old city.
            holder.tvCity.setVisibility(View.INVISIBLE);
        }

        // The whole area row is removed only when both province and city are empty; one of them is
        // enough to keep it.
        if (TextUtils.isEmpty(area) && TextUtils.isEmpty(city)) {
            holder.areaLayout.setVisibility(View.GONE);
        } else {
            holder.areaLayout.setVisibility(View.VISIBLE);
        }

        String type = caseInfo.getSewageType();
        if (!TextUtils.isEmpty(type)) {
            holder.tvType.setText(type);
            holder.typeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.tvType.setText("");
            holder.typeLayout.setVisibility(View.GONE);
        }

        String company = caseInfo.getCompany();
        if (!TextUtils.isEmpty(company)) {
            holder.tvCompany.setText(company);
            holder.companyLayout.setVisibility(View.VISIBLE);
        } else {
            holder.tvCompany.setText("");
            holder.companyLayout.setVisibility(View.GONE);
        }

        String createTime = caseInfo.getCreateTime();
        if (!TextUtils.isEmpty(createTime)) {
            // getTimeFormatText turns the stored creation time into display text. On a
            // ParseException the raw string is shown and the exception is passed to
            // ExceptionReporter, so one bad date does not break the row.
            try {
                String time = DateUtils.getTimeFormatText(createTime);
                holder.tvTime.setText(time);
            } catch (ParseException e) {
                holder.tvTime.setText(createTime);
                ExceptionReporter.handleException(e);
            }
        } else {
            holder.tvTime.setText("");
        }

        // Only pictures typed exactly Equipment with a non-empty URL are used. Each becomes a grid
        // entry whose big image is the original URL; static-host URLs get the -sl260 thumbnail
        // suffix. The first such picture also supplies the link image, with the -sl130 suffix for
        // static-host URLs. Example: Equipment pictures host/a and host/b plus one picture of
        // another type give two grid entries with thumbnails host/a-sl260 and host/b-sl260, and a
        // link image of host/a-sl130.
        String urlForLink = "";
        List<ImageInfo> picsInGrid = new ArrayList<>();
        List<CasePicture> pictures = caseInfo.getPictures();
        if (pictures != null && !pictures.isEmpty()) {
            // Set to false after the first usable picture, so later pictures do not replace the
            // link image.
            boolean isUrlForLinkEmpty = true;
            for (int i = 0; i < pictures.size(); i++) {
                CasePicture p = pictures.get(i);
                if ("Equipment".equals(p.getType())) {
                    String url = p.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        ImageInfo imageInfo = new ImageInfo();
                        // A URL that already contains -sl260 skips this branch and is used
                        // unchanged for both the thumbnail and the link.
                        if (url.contains("http://static.cdn.example/") && !url.contains("-sl260")) {
                            imageInfo.setThumbnailUrl(url + "-sl260");
                            if (isUrlForLinkEmpty) {
                                urlForLink = url + "-sl130";
                                isUrlForLinkEmpty = false;
                            }
                        } else {
                            imageInfo.setThumbnailUrl(url);
                            if (isUrlForLinkEmpty) {
                                urlForLink = url;
                                isUrlForLinkEmpty = false;
                            }
                        }
                        imageInfo.setBigImageUrl(url);
                        picsInGrid.add(imageInfo);
                    }
                }
            }
        }

        // Same clearing pattern as the logo: a row with no usable picture cancels pending loads
        // and shows the default drawable.
        if (!TextUtils.isEmpty(urlForLink)) {
            Glide.with(holder.ivLink.getContext())
                    .load(urlForLink)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.see_case_port)
                    .error(R.drawable.see_case_port)
                    .into(holder.ivLink);
        } else {
            Glide.clear(holder.ivLink);
            holder.ivLink.setImageResource(R.drawable.see_case_port);
        }

        // A new NineGridViewClickAdapter is built on every bind from this row's pictures; with
        // none, the grid is removed from the layout.
        if (picsInGrid.isEmpty()) {
            holder.nineGridView.setVisibility(View.GONE);
        } else {
            holder.nineGridView.setVisibility(View.VISIBLE);
            NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(this.activity, picsInGrid);
            holder.nineGridView.setAdapter(adapter);
        }

        String companyId = caseInfo.getCompanyId();
        String caseId = caseInfo.getCaseId();

        //add onclick listener
        holder.ivLogo.setOnClickListener(new CompanyClickListener(company, companyId));
        // The title and the link area open the same case details; the logo leads to the company
        // instead.
        holder.linkLayout.setOnClickListener(new CaseClickListener(caseId, company, companyId, caseInfo.getStatus()));
        holder.tvTitle.setOnClickListener(new CaseClickListener(caseId, company, companyId, caseInfo.getStatus()));
        // The chat icon gets the row's status, contacts and company id, so the popup lists this
        // case's contacts.
        holder.ivChat.setOnClickListener(new ContactClickListener(caseInfo.getStatus(), caseInfo.getContacts(), caseInfo.getCompanyId()));

        return convertView;
    }

    /**
     * Opens the company details screen with name and id extras. Both values must be non-empty;
     * otherwise only a toast is shown.
     */
    private class CompanyClickListener implements View.OnClickListener {

        private String companyName;
        private String companyId;

        CompanyClickListener(String companyName, String companyId) {
            this.companyName = companyName;
            this.companyId = companyId;
        }

        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(companyName)) {
                Intent intent = new Intent(activity, TechDetailsActivity.class);
                Logger.i("aaa SeeCaseAdapter", "名称 = " + companyName + " id = " + companyId);
                intent.putExtra("companyName", companyName);
                intent.putExtra("companyId", companyId);
                activity.startActivity(intent);
            } else {
                SingleToast.showToast(activity, activity.getString(R.string.cannot_see_this_company_details_by_info_error));
            }
        }
    }

    /**
     * Opens the case details screen. Only the case id is required; company name, id and status are
     * passed through even when empty.
     */
    private class CaseClickListener implements View.OnClickListener {

        private String caseId;
        private String companyName;
        private String companyId;
        private String status;

        CaseClickListener(String caseId, String companyName, String companyId, String status) {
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
                Intent intent = new Intent(activity, CaseDetailsActivity.class);
                intent.putExtra("CaseId", this.caseId);//案例id
                intent.putExtra("companyId", this.companyId);//公司id
                intent.putExtra("case_manager", false);//标志从哪个界面跳转过来的
                intent.putExtra("companyName", this.companyName);
                // The case's status string goes under the Enabled key. Tapping here does not block
                // Disabled cases, unlike the chat icon.
                intent.putExtra("Enabled", this.status);

                activity.startActivity(intent);
            }
        }
    }

    /**
     * Decides what a tap on the chat icon does for one case, checking in order: account type, then
     * whether contacts exist, then company status.
     */
    private class ContactClickListener implements View.OnClickListener {

        String status;
        List<Contact> contacts;
        String companyId;

        ContactClickListener(String status, List<Contact> contacts, String companyId) {
            this.status = status;
            this.contacts = contacts;
            this.companyId = companyId;
        }

        @Override
        public void onClick(View v) {

            // An account type for which AccountUtil.isDefault is true gets a toast and the
            // registration screen, before contacts are looked at.
            if (AccountUtil.isDefault(HApplication.getmContext().getType())) {//若未注册或者注册未完成
                SingleToast.showToast(activity, R.string.need_regist);
                Intent intent = new Intent(activity, RegisterActivity.class);
                activity.startActivity(intent);
            } else {

                // Contacts are checked before status, so a Disabled company with no contacts shows
                // the no-contacts message rather than the disabled one.
                if (this.contacts != null && !this.contacts.isEmpty()) {
                    // Only the exact string Disabled blocks chat; a null or any other status opens
                    // the popup.
                    if ("Disabled".equals(this.status)) {
                        SingleToast.showToast(activity, activity.getString(R.string.disabled_company));
                    } else {
                        //弹出选择联系人的popupWindow
                        CaseChatPopupWindow chatPopupWindow = new CaseChatPopupWindow(activity, contacts, false, companyId);
                        // The popup is anchored to the chat icon that was tapped.
                        chatPopupWindow.showPopupWindow(v);
                    }
                } else {
                    SingleToast.showToast(activity, activity.getString(R.string.chat_no_contacts));
                }


            }
        }
    }

    /**
     * Child views of one item_see_case row, looked up once when the row is inflated and reused for
     * every case later bound to that row.
     */
    private class ViewHolder {
        ImageView ivLogo;
        TextView tvTitle;
        TextView tvProvince;
        TextView tvCity;
        TextView tvType;
        TextView tvCompany;
        LinearLayout areaLayout;
        LinearLayout typeLayout;
        LinearLayout companyLayout;
        NineGridView nineGridView;
        LinearLayout linkLayout;
        ImageView ivLink;
        TextView tvLink;
        TextView tvTime;
        ImageView ivChat;
    }
}
