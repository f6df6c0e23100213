/*
 * Extension module that builds the chat-bar plugin list for the technical side. Private and group
 * chats get image, audio call, video call, the card-sending CardPlugin and location. A
 * "TechnicalSide" call plugin is placed first only when the constructor flag is true, and other
 * conversation types get no plugins. Lifecycle callbacks and emoticon tabs defer to
 * DefaultExtensionModule.
 */
package com.jalriza.main.dowater.plugin;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.CombineLocationPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class TechExtensionModule extends DefaultExtensionModule {

    // 为 true 时添加拨打电话插件
    private boolean technicalSide;

    /**
     * 构造方法
     *
     * @param technicalSide 是否添加拨打电话插件
     */
    public TechExtensionModule(boolean technicalSide) {
        // The flag is fixed for the module's lifetime and is read on every getPluginModules call.
        this.technicalSide = technicalSide;
    }

    @Override
    public void onInit(String appKey) {
        super.onInit(appKey);
    }

    @Override
    public void onAttachedToExtension(RongExtension extension) {
        super.onAttachedToExtension(extension);
    }

    @Override
    public void onDetachedFromExtension() {
        super.onDetachedFromExtension();
    }

    /**
     * 重写该方法，实现符合角色需求的拓展栏
     */
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = new ArrayList<>();
        if (conversationType.equals(Conversation.ConversationType.PRIVATE) || conversationType.equals(Conversation.ConversationType.GROUP)) {
            // With the flag true a private or group chat gets six plugins, and with it false five;
            // for example, false yields image, audio, video, card and location.
            if (technicalSide) {
                pluginModules.add(new CallPhonePlugin("TechnicalSide"));
            }
            pluginModules.add(new ImagePlugin());
            pluginModules.add(new AudioPlugin());
            pluginModules.add(new VideoPlugin());

            // “发送名片”插件
            pluginModules.add(new CardPlugin());

            // “发送手机此刻位置”插件
            pluginModules.add(new CombineLocationPlugin());
        }

        return pluginModules;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        return super.getEmoticonTabs();
    }

}
