/*
 * Shows case messages as a bubble with a picture, title, number and province, and opens case
 * details on tap. newView stores the Context in a field and a CaseViewHolder in the view tag;
 * bindView and onItemClick rely on both, so newView must run first. bindView colors every text
 * field by direction, fills the text, adjusts the picture URL and loads the picture through Glide.
 * Only a DemandSide user can open the details; a TechnicalSide user gets a toast.
 */
package com.jalriza.main.dowater.customize;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.CaseDetailsActivity;
import com.jalriza.main.dowater.util.SingleToast;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 案例消息
 */
@ProviderTag(messageContent = CaseMessage.class)
public class CaseMessageProvider extends IContainerItemProvider.MessageProvider<CaseMessage> {

    /**
     * Set in newView and read by bindView and onItemClick. It stays null until newView has run.
     */
    private Context context;

    @Override
    public View newView(Context context, ViewGroup group) {
        this.context = context;
        // Reuses the demand layout, so the view ids below carry demand names even though they hold
        // case data.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_demand_message, null);

        CaseViewHolder holder = new CaseViewHolder();
        holder.layout = (RelativeLayout) view.findViewById(R.id.rl_custom_demand);
        holder.picture = (ImageView) view.findViewById(R.id.iv_custom_demand_pic);
        holder.titleText = (TextView) view.findViewById(R.id.tv_custom_demand_title);
        // textView3 is recolored in bindView but never given text there.
        holder.extraText = (TextView) view.findViewById(R.id.textView3);
        holder.noText = (TextView) view.findViewById(R.id.tv_custom_demand_no);
        holder.provinceText = (TextView) view.findViewById(R.id.tv_custom_demand_province);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, CaseMessage content, UIMessage message) {
        CaseViewHolder holder = (CaseViewHolder) v.getTag();

        // Sent bubbles use white for every text field; received bubbles use text_color.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.layout.setBackgroundResource(R.drawable.rc_ic_bubble_right);
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.noText.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.provinceText.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.extraText.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.layout.setBackgroundResource(R.drawable.rc_ic_bubble_left);
            holder.extraText.setTextColor(ContextCompat.getColor(context, R.color.text_color));
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.text_color));
            holder.noText.setTextColor(ContextCompat.getColor(context, R.color.text_color));
            holder.provinceText.setTextColor(ContextCompat.getColor(context, R.color.text_color));
        }

        // Title and province are written only when non-empty. An empty value clears the text
        // the view already shows.
        if (!TextUtils.isEmpty(content.getTitle())) {
            holder.titleText.setText(content.getTitle());
        } else {
            holder.titleText.setText("");
        }

        // String.valueOf keeps the call on setText(CharSequence), since TextView.setText(int)
        // would treat a number as a string resource id.
        holder.noText.setText(String.valueOf(content.getNo()));

        if (!TextUtils.isEmpty(content.getProvince())) {
            holder.provinceText.setText(content.getProvince());
        } else {
            holder.provinceText.setText("");
        }


        String casePicUrl = content.getCasePicUrl();

        // The "-sl130" suffix is appended only to a non-empty URL containing the static host
        // prefix, and only once. The content object is not changed.
        if (!TextUtils.isEmpty(casePicUrl) && casePicUrl.contains("http://static.cdn.example/") && !casePicUrl.contains("-sl130")) {
            casePicUrl += "-sl130";
        }

        // fitCenter scales the picture to fit inside the view while keeping its aspect ratio. One
        // drawable serves as both placeholder and error image.
        Glide.with(HApplication.instance)
                .load(casePicUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.case_manager_item_pic)
                .error(R.drawable.case_manager_item_pic)
                .fitCenter()
                .into(holder.picture);
    }

    //会话界面上 收到消息，或发送消息上屏时，消息摘要显示指定的内容。
    @Override
    public Spannable getContentSummary(CaseMessage data) {
        return new SpannableString("[案例]");
    }

    @Override
    public void onItemClick(View view, int i, CaseMessage content, UIMessage message) {
        // 如果当前身份是需求方
        if ("DemandSide".equals(HApplication.getmContext().getType())) {
            // The company name, company id and case id are passed as extras to
            // CaseDetailsActivity. Any user type other than these two makes a tap do nothing.
            Intent caseDetilsIntent = new Intent(context, CaseDetailsActivity.class);
            caseDetilsIntent.putExtra("companyName", content.getCompany());
            caseDetilsIntent.putExtra("companyId", content.getCompanyId());
            caseDetilsIntent.putExtra("CaseId", content.getId());
            context.startActivity(caseDetilsIntent);
        } else if ("TechnicalSide".equals(HApplication.getmContext().getType())) {
            // 不能查看该案例信息
            SingleToast.showToast(HApplication.getmContext(), context.getString(R.string.tech_canot_see_this_case));
        }
    }

    /**
     * Long presses are ignored, so case messages get no delete menu from this provider.
     */
    @Override
    public void onItemLongClick(View view, int i, CaseMessage content, UIMessage message) {

    }

    //自定义消息视图holder
    private class CaseViewHolder {
        RelativeLayout layout;
        TextView titleText;
        TextView noText;
        TextView provinceText;
        TextView extraText;
        ImageView picture;
    }
}
