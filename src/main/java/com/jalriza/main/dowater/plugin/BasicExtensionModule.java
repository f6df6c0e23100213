/*
 * Extension module for the RongIM chat input bar that replaces the default plugin list. Private
 * and group chats get image, audio call, video call and location plugins, and other conversation
 * types get none. Lifecycle callbacks and emoticon tabs are passed straight to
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

public class BasicExtensionModule extends DefaultExtensionModule {
	public BasicExtensionModule() {
		super();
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
	 *
	 * @param conversationType 会话类型
	 * @return 拓展栏的插件
	 */
	@Override
  public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
		// A fresh list is built on each call. conversationType must be non-null because equals is
		// invoked on it. Any type other than PRIVATE or GROUP gets an empty list.
		List<IPluginModule> pluginModules = new ArrayList<>();
		if (conversationType.equals(Conversation.ConversationType.PRIVATE) || conversationType.equals(Conversation.ConversationType.GROUP)) {
			pluginModules.add(new ImagePlugin());
			pluginModules.add(new AudioPlugin());
			pluginModules.add(new VideoPlugin());
			pluginModules.add(new CombineLocationPlugin());
		}

		return pluginModules;

	}


	@Override
  public List<IEmoticonTab> getEmoticonTabs() {
		return super.getEmoticonTabs();
	}
}
