/*
 * Chat-bar plugin that sends the current user's company card as a CardMessage in private and group
 * chats. onClick reads the company id, company name, card url and card description from
 * HApplication.getmContext(). It builds a message addressed to the current target and conversation
 * type and sends it through RongIM. A failed send shows a toast, and other conversation types
 * ignore the click.
 */
package com.jalriza.main.dowater.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.customize.CardMessage;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.util.SingleToast;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * 该类作用：“发送名片”插件，用来发送自己的名片
 */

public class CardPlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.card_plugin);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.card_without_brackets);
    }

    @Override
    public void onClick(final Fragment currentFragment, RongExtension extension) {

        Conversation.ConversationType conversationType = extension.getConversationType();

        // 私有会话和群聊才有发送名片的功能
        if (conversationType == Conversation.ConversationType.PRIVATE || conversationType == Conversation.ConversationType.GROUP) {
            String targetId = extension.getTargetId();// 接收名片方
            // The company id identifies the sender inside the card, while the receiver is the
            // conversation target.
            String myId = HApplication.getmContext().getCompanyId();// 发送名片方

            // 获取名片信息
            String myName = HApplication.getmContext().getCompany();
            String url = HApplication.getmContext().getCardUrl();
            String description = HApplication.getmContext().getCardDesc();

            // The card is refused only when both url and description are empty; for example, an
            // empty url with a set description is still sent.
            if (TextUtils.isEmpty(url) && TextUtils.isEmpty(description)) {
                SingleToast.showToast(currentFragment.getContext(), currentFragment.getString(R.string.no_setting_card));
                return;
            }

            CardMessage cardMessage = new CardMessage(myId, myName, url, description);
            Logger.i("aaa CardPlugin", "cardmessage = " + cardMessage.toString());
            // The message goes back to the conversation it was tapped in, since both targetId and
            // conversationType come from the extension.
            Message message = Message.obtain(targetId, conversationType, cardMessage);

            // The attach and success callbacks do nothing; only onError reacts, using the fragment
            // captured through the final parameter.
            RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {
                }

                @Override
                public void onSuccess(Message message) {
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode e) {
                    SingleToast.showToast(currentFragment.getContext(), currentFragment.getString(R.string.send_failed));
                }
            });
        }

    }

    /**
     * The plugin starts no activity, so results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
