/*
 * Displays custom card messages as a bubble holding a background image and a description, and
 * opens company details on tap. newView saves the Context in a field and a CardViewHolder in the
 * view tag; bindView and onItemClick both depend on that field, so newView must run first.
 * bindView styles the bubble by direction, sets the description and loads the image through Glide.
 * onItemClick branches on the current user's type; a TechnicalSide user who sent the card opens
 * details with case_manager set to true, and every other opening uses false.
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
import com.jalriza.main.dowater.activity.TechDetailsActivity;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.util.SingleToast;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

//自定义名片消息类型
@ProviderTag(messageContent = CardMessage.class)
public class CardMessageProvider extends IContainerItemProvider.MessageProvider<CardMessage> {

    /**
     * Stays null until newView runs. Color lookups in bindView and startActivity in onItemClick
     * both read it.
     */
    private Context context;

    @Override
    public View newView(Context context, ViewGroup group) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.custom_card_message, null);

        CardViewHolder holder = new CardViewHolder();
        holder.layout = (RelativeLayout) view.findViewById(R.id.rl_custom_card);
        holder.backgroundImage = (ImageView) view.findViewById(R.id.iv_custom_card_bg);
        holder.descText = (TextView) view.findViewById(R.id.tv_custom_card_desc);

        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, CardMessage content, UIMessage message) {

        CardViewHolder holder = (CardViewHolder) v.getTag();


        // The direction selects both the bubble side and the description color: white on sent
        // bubbles, text_color on received ones.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.layout.setBackgroundResource(R.drawable.rc_ic_bubble_right);
            holder.descText.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.layout.setBackgroundResource(R.drawable.rc_ic_bubble_left);
            holder.descText.setTextColor(ContextCompat.getColor(context, R.color.text_color));
        }

        // 名片描述
        holder.descText.setText(content.getCardDesc());

        // Writes the full content string to the log on every bind.
        Logger.info("aaa CardMessageItemProvider", "cardMessage = " + content.toString());
        //photo
        String cardUrl = content.getCardUrl();

        // The two parts concatenate into the single suffix "-sl580360". It is added only to a
        // non-empty URL that contains the static host prefix and does not already carry the
        // suffix, so it is never appended twice. The change touches only the local copy; the
        // message content is not modified.
        if (!TextUtils.isEmpty(cardUrl) && cardUrl.contains("http://static.cdn.example/") && !cardUrl.contains("-sl580" + 360)) {
            cardUrl += ("-sl580" + 360);
        }
        // Glide is bound to the application instance rather than the view's activity. The same
        // drawable serves as placeholder and error image, and all loaded data is cached on disk.
        Glide.with(HApplication.instance)
                .load(cardUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.add_card_preview_bg)
                .error(R.drawable.add_card_preview_bg)
                .into(holder.backgroundImage);
    }

    //会话界面上 收到消息，或发送消息上屏时，消息摘要显示指定的内容。
    @Override
    public Spannable getContentSummary(CardMessage data) {
        // The conversation list always shows this fixed tag, whatever the card holds.
        return new SpannableString("[名片]");
    }

    /**
     * Only the user types DemandSide and TechnicalSide are handled. Any other type makes a tap do
     * nothing.
     */
    @Override
    public void onItemClick(View view, int i, CardMessage content, UIMessage message) {
        // 如果当前身份是需求方
        if ("DemandSide".equals(HApplication.getmContext().getType())) {
            if (content != null) {
                String id = content.getId();
                String company = content.getCompany();
                // Navigation needs both a non-empty id and a non-empty company. If either is
                // missing, the code only logs the values.
                if ((!TextUtils.isEmpty(id))  && (!TextUtils.isEmpty(company))) {
                    Intent techDetailsIntent = new Intent(context, TechDetailsActivity.class);
                    techDetailsIntent.putExtra("companyName", content.getCompany());
                    techDetailsIntent.putExtra("companyId", content.getId());
                    //// 是否是当前经理自己发出的名片
                    techDetailsIntent.putExtra("case_manager", false);
                    context.startActivity(techDetailsIntent);
                } else {
                    Logger.info("aaa CardMessageProvider", "公司id = " + id + ", 公司名称 = " + company);
                }
            }
        } else if ("TechnicalSide".equals(HApplication.getmContext().getType())) {
            // 获取发送消息用户的id
            String senderUserId = message.getSenderUserId();
            // When the sender id is empty, a TechnicalSide user gets the "cannot see this company"
            // toast instead of navigation.
            if (!TextUtils.isEmpty(senderUserId)) {
                // 判断是否是自己发出的消息
                if (HApplication.getmContext().getCurrentId().equals(senderUserId)) {
                    if (content != null) {
                        String id = content.getId();
                        String company = content.getCompany();
                        if ((!TextUtils.isEmpty(id))  && (!TextUtils.isEmpty(company))) {
                            Intent techDetailsIntent = new Intent(context, TechDetailsActivity.class);
                            techDetailsIntent.putExtra("companyName", content.getCompany());
                            techDetailsIntent.putExtra("companyId", content.getId());
                            //// 是否是当前经理自己发出的名片
                            techDetailsIntent.putExtra("case_manager", true);
                            context.startActivity(techDetailsIntent);
                        } else {
                            Logger.info("aaa CardMessageProvider", "公司id = " + id + ", 公司名称 = " + company);
                        }
                    }
                } else {
                    if (content != null) {
                        String id = content.getId();
                        String company = content.getCompany();
                        if ((!TextUtils.isEmpty(id))  && (!TextUtils.isEmpty(company))) {
                            Intent techDetailsIntent = new Intent(context, TechDetailsActivity.class);
                            techDetailsIntent.putExtra("companyName", content.getCompany());
                            techDetailsIntent.putExtra("companyId", content.getId());
                            //// 是否是当前经理自己发出的名片
                            techDetailsIntent.putExtra("case_manager", false);
                            context.startActivity(techDetailsIntent);
                        } else {
                            Logger.info("aaa CardMessageProvider", "公司id = " + id + ", 公司名称 = " + company);
                        }
                    }
                }
            } else {
                // 不能查看该公司信息
                SingleToast.showToast(HApplication.getmContext(), context.getString(R.string.tech_canot_see_this_company_info));
            }
        }
    }

    /**
     * Long presses are ignored, so card messages get no delete menu from this provider.
     */
    @Override
    public void onItemLongClick(View view, int i, CardMessage content, UIMessage message) {
    }


    //自定义名片消息视图Holder
    private class CardViewHolder {
        RelativeLayout layout;
        ImageView backgroundImage;
        TextView descText;
    }
}
