/*
 * Shows demand messages as a bubble with a picture, title, number and province, and opens project
 * details on tap. newView stores the Context in a field and a DemandViewHolder in the view tag;
 * bindView reads that tag, and bindView and onItemClick both use the field, so newView must run
 * first. bindView colors the text by direction, fills the fields and loads the picture through
 * Glide after a URL adjustment. The access rule is the reverse of case messages: only a
 * TechnicalSide user opens details, and a DemandSide user gets a toast.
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
import com.jalriza.main.dowater.activity.ProjectDetailsActivity;
import com.jalriza.main.dowater.util.SingleToast;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

//自定义需求消息类型
@ProviderTag(messageContent = DemandMessage.class)
public class DemandMessageProvider extends IContainerItemProvider.MessageProvider<DemandMessage> {

    /**
     * Null until newView runs. bindView uses it for colors and onItemClick uses it to start the
     * activity.
     */
    private Context context;

    @Override
    public View newView(Context context, ViewGroup group) {
        this.context = context;
        // This layout is shared with CaseMessageProvider, so both message types look the same.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_demand_message, null);

        DemandViewHolder holder = new DemandViewHolder();
        holder.layout = (RelativeLayout) view.findViewById(R.id.rl_custom_demand);
        holder.picture = (ImageView) view.findViewById(R.id.iv_custom_demand_pic);
        holder.titleText = (TextView) view.findViewById(R.id.tv_custom_demand_title);
        // This view only ever receives a color in bindView; no text is set on it here.
        holder.extraText = (TextView) view.findViewById(R.id.textView3);
        holder.noText = (TextView) view.findViewById(R.id.tv_custom_demand_no);
        holder.provinceText = (TextView) view.findViewById(R.id.tv_custom_demand_province);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, DemandMessage content, UIMessage message) {
        DemandViewHolder holder = (DemandViewHolder) v.getTag();

        // The direction picks the bubble drawable and one color for all four text views: white
        // when sent, text_color when received.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.layout.setBackgroundResource(R.drawable.rc_ic_bubble_right);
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

        // Title and province are set when non-empty; otherwise they are cleared. The
        // number is always set through String.valueOf.
        if (!TextUtils.isEmpty(content.getTitle())) {
            holder.titleText.setText(content.getTitle());
        } else {
            holder.titleText.setText("");
        }

        holder.noText.setText(String.valueOf(content.getNo()));

        if (!TextUtils.isEmpty(content.getProvince())) {
            holder.provinceText.setText(content.getProvince());
        } else {
            holder.provinceText.setText("");
        }

        String demandPictureUrl = content.getDemandPictureUrl();

        // The "-sl130" suffix is added once, only to a non-empty URL containing the static host
        // prefix. The contains check stops a URL that already carries it from getting a second
        // copy.
        if (!TextUtils.isEmpty(demandPictureUrl) && demandPictureUrl.contains("http://static.cdn.example/") && !demandPictureUrl.contains("-sl130")) {
            demandPictureUrl += "-sl130";
        }

        // The picture is cached on disk and shown with fitCenter. The same drawable is used while
        // loading and on failure.
        Glide.with(HApplication.instance)
                .load(demandPictureUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.case_manager_item_pic)
                .error(R.drawable.case_manager_item_pic)
                .fitCenter()
                .into(holder.picture);
    }

    //会话界面上 收到消息，或发送消息上屏时，消息摘要显示指定的内容。
    @Override
    public Spannable getContentSummary(DemandMessage data) {
        return new SpannableString("[需求]");
    }

    @Override
    public void onItemClick(View view, int position, DemandMessage content, UIMessage message) {
        // 如果当前身份是技术方 跳转至需求详情
        if ("TechnicalSide".equals(HApplication.getmContext().getType())) {
            // The demand's title and id become the project name and project id extras of
            // ProjectDetailsActivity.
            Intent caseDetilsIntent = new Intent(context, ProjectDetailsActivity.class);
            caseDetilsIntent.putExtra("projectName", content.getTitle());
            caseDetilsIntent.putExtra("projectId", content.getId());
            context.startActivity(caseDetilsIntent);
        } else if ("DemandSide".equals(HApplication.getmContext().getType())) {
            SingleToast.showToast(HApplication.getmContext(), context.getString(R.string.demand_canot_see_this_demand));
        }
    }

    /**
     * Long presses are ignored, so demand messages get no delete menu from this provider.
     */
    @Override
    public void onItemLongClick(View view, int position, DemandMessage content, UIMessage message) {

    }

    //需求消息自定义视图holder
    private class DemandViewHolder {
        RelativeLayout layout;
        TextView titleText;
        TextView noText;
        TextView provinceText;
        TextView extraText;
        ImageView picture;
    }
}
