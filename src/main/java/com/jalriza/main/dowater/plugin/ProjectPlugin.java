/*
 * Chat-bar plugin that lets the user pick a project and post it as a DemandMessage in the current
 * private or group chat. onClick opens ProjectManagerActivity through
 * startActivityForPluginResult, passing the target id and a conversation code. onActivityResult
 * reads targetId, conversationType and a parcelable "project" back from the returned Intent,
 * builds the message and sends it through RongIM. The send-failure toast uses the Context saved in
 * onClick, so that toast depends on onClick having run first.
 */
package com.jalriza.main.dowater.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.memanager.ProjectManagerActivity;
import com.jalriza.main.dowater.customize.DemandMessage;
import com.jalriza.main.dowater.entity.projdetails.MyProjectDetails;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.util.SingleToast;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

/**
 * 该类作用：用来发送项目信息的插件，显示在需求方的会话界面上
 */

public class ProjectPlugin implements IPluginModule {

    /**
     * Set only in onClick and read only by the send error callback; it stays null until the first
     * click.
     */
    private Context context;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.project_plugin);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.demand_without_brackets);
    }

    @Override
    public void onClick(final Fragment currentFragment, RongExtension extension) {

        context = currentFragment.getContext();
        Conversation.ConversationType conversationType = extension.getConversationType();

        // 私有会话和群聊才有发送项目的功能
        if (conversationType == Conversation.ConversationType.PRIVATE || conversationType == Conversation.ConversationType.GROUP) {
            String targetId = extension.getTargetId();
            Intent intent = new Intent(currentFragment.getActivity(), ProjectManagerActivity.class);
            intent.putExtra("targetId", targetId);
            // The code is 1 for private and 2 for group; onActivityResult turns it back into a
            // conversation type.
            if (conversationType == Conversation.ConversationType.PRIVATE) {
                intent.putExtra("conversationType", 1);
            }
            if (conversationType == Conversation.ConversationType.GROUP) {
                intent.putExtra("conversationType", 2);
            }

            // Request code 200 is passed along, but onActivityResult checks neither it nor the
            // result code, so any returned Intent that carries a project is sent.
            extension.startActivityForPluginResult(intent, 200, this);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.i("aaa ProjectPlugin", "onActivityResult被调用");
        if (data != null) {
            String targetId = data.getStringExtra("targetId");
            // A missing extra reads as 0, which the branch below treats as a group chat; only 1
            // maps to private.
            int conversationType = data.getIntExtra("conversationType", 0);

            MyProjectDetails monthPro = data.getParcelableExtra("project");
            if (monthPro != null) {

                // 取第一张图片作为消息图片
                List<String> photos = monthPro.getPicture();
                String demandImage = "";
                // A null or empty picture list leaves the image as an empty string; otherwise the
                // first picture is used, so of three pictures only index 0 is sent.
                if (photos != null && !photos.isEmpty()) {
                    demandImage = photos.get(0);
                }

                DemandMessage demandMessage = new DemandMessage(
                        monthPro.getId(),
                        monthPro.getTitle(),
                        monthPro.getNo(),
                        monthPro.getProvince(),
                        monthPro.getCity(),
                        demandImage);// 设置卡片消息的内容

                Message msg;
                if (conversationType == 1) {
                    msg = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, demandMessage);
                } else {
                    // 群聊
                    msg = Message.obtain(targetId, Conversation.ConversationType.GROUP, demandMessage);
                }

                if (msg != null) {
                    // Only onError has a visible effect, a toast built from the saved context; the
                    // attach and success callbacks just log.
                    RongIM.getInstance().sendMessage(msg, null, null, new IRongCallback.ISendMessageCallback() {
                        @Override
                        public void onAttached(Message message) {
                            Logger.i("aaa ProjectPlugin", "消息本地数据库存储成功的回调");
                        }

                        @Override
                        public void onSuccess(Message message) {
                            Logger.i("aaa ProjectPlugin", "发送成功");
                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode e) {
                            Logger.i("aaa ProjectPlugin", "发送失败");
                            SingleToast.showToast(context, R.string.send_failed);
                        }
                    });
                }
            }
        }
    }
}
