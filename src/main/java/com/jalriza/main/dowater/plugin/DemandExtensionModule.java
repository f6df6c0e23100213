/*
 * Extension module that builds the chat-bar plugin list for the demand side. In private and group
 * chats it offers, in this order: a call plugin with role "DemandSide", image, audio call, video
 * call, the project-sending ProjectPlugin and location. Other conversation types get no plugins.
 * Lifecycle callbacks and emoticon tabs defer to DefaultExtensionModule.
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

public class DemandExtensionModule extends DefaultExtensionModule {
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

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = new ArrayList<>();
        if (conversationType.equals(Conversation.ConversationType.PRIVATE) || conversationType.equals(Conversation.ConversationType.GROUP)) {
            // The call plugin is added for groups too, but its onClick only dials in private
            // chats.
            pluginModules.add(new CallPhonePlugin("DemandSide"));
            pluginModules.add(new ImagePlugin());
            pluginModules.add(new AudioPlugin());
            pluginModules.add(new VideoPlugin());
            pluginModules.add(new ProjectPlugin());
            pluginModules.add(new CombineLocationPlugin());
        }

        return pluginModules;

    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        return super.getEmoticonTabs();
    }
}
