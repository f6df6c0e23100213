/*
 * Stand-in for RongCloud IMKit 2.x's RongExtension: the input bar under a conversation, with the
 * plugins of the registered extension modules.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A text field with a send button, which sends a TextMessage, and a "+" button that opens the
 * plugin row: the plugins that the registered extension modules give for this conversation type,
 * read afresh each time it opens. A tap on a plugin calls its onClick with the conversation
 * fragment and this bar.
 */
public class RongExtension extends LinearLayout {

    private final EditText input;
    private final HorizontalScrollView pluginRow;
    private final LinearLayout plugins;
    private final List<IExtensionModule> attachedModules = new ArrayList<>();
    private final SparseArray<IPluginModule> pendingResults = new SparseArray<>();
    private Fragment fragment;
    private Conversation.ConversationType conversationType;
    private String targetId;

    public RongExtension(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFF5F5F5);

        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        inputRow.setPadding(dp(8), dp(4), dp(8), dp(4));
        input = new EditText(context);
        input.setHint("输入消息");
        inputRow.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        inputRow.addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        Button more = new Button(context);
        more.setText("+");
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlugins();
            }
        });
        inputRow.addView(more, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(inputRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        pluginRow = new HorizontalScrollView(context);
        plugins = new LinearLayout(context);
        plugins.setPadding(dp(8), dp(8), dp(8), dp(8));
        pluginRow.addView(plugins);
        pluginRow.setVisibility(GONE);
        addView(pluginRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Ties the bar to its conversation and the fragment that shows it. */
    public void setConversation(Fragment fragment, Conversation.ConversationType conversationType, String targetId) {
        this.fragment = fragment;
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * Starts the intent for a result from the conversation fragment; the result goes to the plugin's
     * onActivityResult.
     */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        // Any request code is taken and passed to the fragment unchanged, and one plugin is kept
        // per code, so a later request with the same code replaces the earlier plugin; the kit's
        // own bar throws on codes of 256 or more and packs the plugin's position into the upper
        // bits of the code.
        pendingResults.put(requestCode, plugin);
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Hands an activity result to the plugin that asked for it. */
    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        IPluginModule plugin = pendingResults.get(requestCode);
        if (plugin != null) {
            pendingResults.remove(requestCode);
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Detaches the modules when the conversation view goes away. */
    public void onDestroy() {
        for (IExtensionModule module : attachedModules) {
            module.onDetachedFromExtension();
        }
        attachedModules.clear();
    }

    private void sendText() {
        String text = input.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)), null, null, null);
        input.setText("");
    }

    private void togglePlugins() {
        if (pluginRow.getVisibility() == VISIBLE) {
            pluginRow.setVisibility(GONE);
            return;
        }
        plugins.removeAllViews();
        // Only each module's plugins are read here and getEmoticonTabs is never called, unlike the
        // kit's own bar, which shows the modules' emoticon tabs in its emoticon board.
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            if (!attachedModules.contains(module)) {
                attachedModules.add(module);
                module.onAttachedToExtension(this);
            }
            for (IPluginModule plugin : module.getPluginModules(conversationType)) {
                plugins.addView(pluginView(plugin), new LayoutParams(dp(72), LayoutParams.WRAP_CONTENT));
            }
        }
        pluginRow.setVisibility(VISIBLE);
    }

    private View pluginView(final IPluginModule plugin) {
        Context context = getContext();
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(plugin.obtainDrawable(context));
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        item.addView(icon, new LayoutParams(dp(48), dp(48)));
        TextView title = new TextView(context);
        title.setText(plugin.obtainTitle(context));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setGravity(Gravity.CENTER);
        item.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                plugin.onClick(fragment, RongExtension.this);
            }
        });
        return item;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
