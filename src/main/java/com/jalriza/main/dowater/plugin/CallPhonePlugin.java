/*
 * Chat-bar plugin that starts a phone call from a private conversation. onClick drops fast repeat
 * taps and returns if the CALL_PHONE permission is missing, then hands off to the hosting
 * ConversationActivity. A fixed target id goes to callXiaoBao; otherwise the constructor's role
 * picks getSecretPhone for "TechnicalSide" or getRealPhone for "DemandSide". Other conversation
 * types only get a toast.
 */
package com.jalriza.main.dowater.plugin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.ConversationActivity;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.util.SingleToast;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

/**
 * 该类作用：在需求方和技术方的底部拓展栏提供拨打电话的服务
 */

public class CallPhonePlugin implements IPluginModule {

    // 判断本插件是属于需求方还是技术方的
    private String role;

    public CallPhonePlugin(String role) {
        // role is compared with equals against the exact strings "TechnicalSide" and "DemandSide";
        // any other value, including null, makes the click do nothing for ordinary targets.
        this.role = role;
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.rc_ic_call_normal);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.call_phone_without_brackets);
    }

    @Override
    public void onClick(final Fragment currentFragment, RongExtension extension) {
        if (ClickUtil.isFastClick()) {
            return;
        }

        // Without the permission the click returns silently, before the conversation type is
        // checked, so a group chat then shows no toast either.
        if (ActivityCompat.checkSelfPermission(currentFragment.getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        Conversation.ConversationType conversationType = extension.getConversationType();

        // 只在私聊中启用本功能
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            FragmentActivity currentActivity = currentFragment.getActivity();
            // Only a ConversationActivity host is handled; any other hosting activity turns the
            // click into a no-op.
            if (currentActivity instanceof ConversationActivity) {
                ConversationActivity conversationActivity = (ConversationActivity) currentActivity;
                String targetId = extension.getTargetId();

                // 特定账号直接拨打
                if ("1A85D4E6-D69B-408B-9539-BC9BC97900CB".equalsIgnoreCase(targetId)) {
                    conversationActivity.callXiaoBao();
                } else {
                    // 判断是属于需求方还是技术方
                    if ("TechnicalSide".equals(role)) {
                        // 技术方请求隐私号码
                        conversationActivity.getSecretPhone(targetId);
                    } else if ("DemandSide".equals(role)) {
                        // 需求方请求真实号码
                        conversationActivity.getRealPhone(targetId);
                    }
                }
            }

        } else {
            SingleToast.showToast(currentFragment.getActivity(), currentFragment.getString(R.string.call_phone_private_limit));
        }
    }

    /**
     * Nothing is started for a result here, so there is nothing to handle.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


}
