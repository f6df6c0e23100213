/*
 * Stand-in for RongCloud IMKit 2.x's RongContext: the kit's context over the application, holding
 * what the kit's views share.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A ContextWrapper over the application context given to RongIM.init. It keeps the registered
 * message templates, the conversation behaviour listener, the unread-count observers and the
 * kit's own views' listeners for changes of the kept chat.
 */
public class RongContext extends ContextWrapper {

    private static RongContext instance;

    private final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> templates = new HashMap<>();
    final Map<IUnReadMessageObserver, Conversation.ConversationType[]> unreadObservers = new LinkedHashMap<>();
    private final List<Runnable> changeListeners = new ArrayList<>();
    private RongIM.ConversationBehaviorListener conversationBehaviorListener;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        instance = new RongContext(context.getApplicationContext());
    }

    public static RongContext getInstance() {
        return instance;
    }

    void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass().getName() + " has no @ProviderTag");
        }
        templates.put(tag.messageContent(), provider);
    }

    /** The template registered for a content class, or null. */
    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        return templates.get(type);
    }

    void setConversationBehaviorListener(RongIM.ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public RongIM.ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    /** Run (on the main thread) after each change of the kept chat, until removed. */
    public void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    void notifyChanged() {
        for (Runnable listener : new ArrayList<>(changeListeners)) {
            listener.run();
        }
    }

    /**
     * The name of a conversation: the user's or group's name as RongUserInfoManager knows it, "系统消息"
     * for the system conversation, or null when unknown.
     */
    public String getConversationTitle(Conversation.ConversationType type, String targetId) {
        if (type == Conversation.ConversationType.PRIVATE) {
            UserInfo user = RongUserInfoManager.getInstance().getUserInfo(targetId);
            return user == null ? null : user.getName();
        } else if (type == Conversation.ConversationType.GROUP) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(targetId);
            return group == null ? null : group.getName();
        } else if (type == Conversation.ConversationType.SYSTEM) {
            return "系统消息";
        }
        return null;
    }

    /**
     * One line for a message content: its template's summary, or the kit's own for the types it
     * brings, or the object name in brackets.
     */
    @SuppressWarnings("unchecked")
    public CharSequence getContentSummary(MessageContent content) {
        if (content == null) {
            return "";
        }
        IContainerItemProvider.MessageProvider template = templates.get(content.getClass());
        if (template != null) {
            return template.getContentSummary(content);
        }
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        }
        if (content instanceof GroupNotificationMessage) {
            GroupNotificationMessage notification = (GroupNotificationMessage) content;
            if (notification.getMessage() != null && notification.getMessage().length() > 0) {
                return notification.getMessage();
            }
            UserInfo operator = RongUserInfoManager.getInstance().getUserInfo(notification.getOperatorUserId());
            String who = operator != null && operator.getName() != null ? operator.getName() : notification.getOperatorUserId();
            if ("Dismiss".equals(notification.getOperation())) {
                return who + " 解散了群组";
            } else if ("Quit".equals(notification.getOperation())) {
                return who + " 退出了群组";
            } else if ("Rename".equals(notification.getOperation())) {
                return who + " 修改了群名称";
            }
            return "[群通知]";
        }
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return "[" + (tag == null ? content.getClass().getSimpleName() : tag.value()) + "]";
    }
}
