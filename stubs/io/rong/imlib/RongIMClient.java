/*
 * Stand-in for RongCloud IMLib 2.x's RongIMClient: the IM client, keeping this device's chat in
 * memory (one set of conversations per connected user), with callbacks posted to the main thread.
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.TextMessage;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM client. There is no IM server and no other device: a non-empty token connects as the user
 * it names (see {@link #userIdOf}), where the IM server would look the token up. A sent
 * message is kept, as its encode() bytes under its MessageTag value, in the conversation of the
 * connected user, and read back through the (byte[]) constructor of the class registered for that
 * value. A message from another user can only enter through {@link #insertIncomingMessage}.
 */
public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, Class<? extends MessageContent>> MESSAGE_TYPES = new HashMap<>();
    private static OnReceiveMessageListener onReceiveMessageListener;

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(GroupNotificationMessage.class);
    }

    /** Conversations and settings of each user that has connected, by user id ("" before any). */
    private final Map<String, Store> stores = new HashMap<>();
    private String currentUserId;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private int nextMessageId = 1;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the client afresh, as at process start: nothing kept, disconnected, no listeners.
     */
    public static void init() {
        INSTANCE.stores.clear();
        INSTANCE.currentUserId = null;
        INSTANCE.status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
        onReceiveMessageListener = null;
    }

    /**
     * Connects as the user the token stands for. The answer is posted to the main thread:
     * onTokenIncorrect for an empty token, otherwise onSuccess with the user id.
     */
    public static void connect(final String token, final ConnectCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    INSTANCE.currentUserId = null;
                    INSTANCE.status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                } else {
                    INSTANCE.currentUserId = userIdOf(token);
                    INSTANCE.status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
                    if (callback != null) {
                        callback.onSuccess(INSTANCE.currentUserId);
                    }
                }
            }
        });
    }

    /**
     * The user a token names: a token issued as Base64 of "&lt;userId&gt;:&lt;nonce&gt;" (as the app's
     * server stand-in issues them) names userId; any other token is taken as the user id itself.
     */
    private static String userIdOf(String token) {
        try {
            String decoded = new String(Base64.decode(token, Base64.DEFAULT), Charset.forName("UTF-8"));
            int colon = decoded.indexOf(':');
            if (colon > 0) {
                return decoded.substring(0, colon);
            }
        } catch (IllegalArgumentException e) {
            // not Base64: the token is the user id
        }
        return token;
    }

    /**
     * Registers a message class under its MessageTag value. It must have a public (byte[])
     * constructor, through which kept messages are read back.
     */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        try {
            type.getConstructor(byte[].class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(type.getName() + " has no public (byte[]) constructor", e);
        }
        MESSAGE_TYPES.put(tag.value(), type);
    }

    /**
     * Takes the listener for typing states of the other party. With no other device there is no
     * other party typing, so it is never called and not kept.
     */
    public static void setTypingStatusListener(TypingStatusListener listener) {
    }

    /** Keeps the listener told of each message received. */
    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        onReceiveMessageListener = listener;
    }

    /** Disconnects; the kept chat stays for the next connect of the same user. */
    public void logout() {
        currentUserId = null;
        status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /**
     * Keeps the message in its conversation as sent by the connected user, then posts onAttached
     * and onSuccess with the message as read back. A content class not registered with
     * registerMessageType cannot be read back, so it is refused with onError. The push content and
     * data would go to the receiver's offline push, which does not exist here.
     */
    public void sendMessage(final Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        MessageContent content = message.getContent();
        final MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        if (tag == null || MESSAGE_TYPES.get(tag.value()) != content.getClass()) {
            if (callback != null) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(message, ErrorCode.PARAMETER_ERROR);
                    }
                });
            }
            return;
        }
        StoredMessage stored = new StoredMessage(Message.MessageDirection.SEND, currentUserId, tag.value(), content.encode(), true);
        final Message kept = keep(message.getConversationType(), message.getTargetId(), stored, tag.flag());
        if (callback != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onAttached(kept);
                    callback.onSuccess(kept);
                }
            });
        }
    }

    /**
     * Keeps a message from another user as received (the only way one can arrive on a single
     * device), unread if its type is counted, and posts it to the receive listener.
     */
    public Message insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        if (tag == null || MESSAGE_TYPES.get(tag.value()) != content.getClass()) {
            throw new IllegalArgumentException(content.getClass().getName() + " is not a registered message type");
        }
        boolean counted = (tag.flag() & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED;
        StoredMessage stored = new StoredMessage(Message.MessageDirection.RECEIVE, senderUserId, tag.value(), content.encode(), !counted);
        final Message kept = keep(type, targetId, stored, tag.flag());
        final OnReceiveMessageListener listener = onReceiveMessageListener;
        if (listener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onReceived(kept, 0);
                }
            });
        }
        return kept;
    }

    /** All kept messages of a conversation, oldest first. */
    public void getMessages(Conversation.ConversationType type, String targetId, ResultCallback<List<Message>> callback) {
        List<Message> messages = new ArrayList<>();
        ConversationRecord record = store().conversations.get(key(type, targetId));
        if (record != null) {
            for (StoredMessage stored : record.messages) {
                messages.add(readBack(type, targetId, stored));
            }
        }
        answer(callback, messages);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        for (ConversationRecord record : store().conversations.values()) {
            Iterator<StoredMessage> it = record.messages.iterator();
            while (it.hasNext()) {
                StoredMessage stored = it.next();
                for (int id : messageIds) {
                    if (stored.id == id) {
                        it.remove();
                        break;
                    }
                }
            }
        }
        answer(callback, true);
    }

    /** Removes the messages of a conversation; the conversation stays in the list. */
    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        ConversationRecord record = store().conversations.get(key(type, targetId));
        if (record != null) {
            record.messages.clear();
        }
        answer(callback, true);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        ConversationRecord record = store().conversations.get(key(type, targetId));
        if (record != null) {
            for (StoredMessage stored : record.messages) {
                stored.read = true;
            }
        }
        answer(callback, true);
    }

    /** Removes a conversation and its messages; answers whether there was one. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        answer(callback, store().conversations.remove(key(type, targetId)) != null);
    }

    /** Removes the conversations of the given types (all types when none is given) and their messages. */
    public void clearConversations(ResultCallback callback, Conversation.ConversationType... types) {
        Iterator<ConversationRecord> it = store().conversations.values().iterator();
        while (it.hasNext()) {
            if (ofTypes(it.next().type, types)) {
                it.remove();
            }
        }
        answer(callback, true);
    }

    /** The conversation, or null when none is kept. */
    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        ConversationRecord record = store().conversations.get(key(type, targetId));
        answer(callback, record == null ? null : toConversation(record));
    }

    /**
     * The conversations of the given types (all types when none is given): pinned ones first, then
     * by latest activity.
     */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        answer(callback, conversations(types));
    }

    /** Number of unread received messages in conversations of the given types. */
    public void getUnreadCount(ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        int count = 0;
        for (ConversationRecord record : store().conversations.values()) {
            if (ofTypes(record.type, types)) {
                count += record.unreadCount();
            }
        }
        answer(callback, count);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId, ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        ConversationRecord record = store().conversations.get(key(type, targetId));
        answer(callback, record == null ? Conversation.ConversationNotificationStatus.NOTIFY : record.notificationStatus);
    }

    /** Sets the status, making the conversation if none is kept yet. */
    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId, Conversation.ConversationNotificationStatus notificationStatus, ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        record(type, targetId).notificationStatus = notificationStatus;
        answer(callback, notificationStatus);
    }

    /** Pins or unpins the conversation, making it if none is kept yet. */
    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
        record(type, targetId).top = isTop;
        answer(callback, true);
    }

    /**
     * Takes quiet hours with startTime as "HH:mm:ss" and a span of 1 to 1439 minutes; other values
     * are refused with onError.
     */
    public void setNotificationQuietHours(String startTime, int spanMinutes, final OperationCallback callback) {
        if (startTime == null || !startTime.matches("([01]\\d|2[0-3]):[0-5]\\d:[0-5]\\d") || spanMinutes <= 0 || spanMinutes >= 1440) {
            if (callback != null) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(ErrorCode.PARAMETER_ERROR);
                    }
                });
            }
            return;
        }
        succeed(callback);
    }

    public void removeNotificationQuietHours(OperationCallback callback) {
        succeed(callback);
    }

    /**
     * Conversations of the given types holding text messages (of the listed object names) that
     * contain the keyword, each with its number of matches.
     */
    public void searchConversations(String keyword, Conversation.ConversationType[] types, String[] objectNames, ResultCallback<List<SearchConversationResult>> callback) {
        List<String> names = Arrays.asList(objectNames);
        List<SearchConversationResult> results = new ArrayList<>();
        for (ConversationRecord record : sortedRecords(types)) {
            int matches = 0;
            for (StoredMessage stored : record.messages) {
                if (names.contains(stored.objectName)) {
                    if (contains(readBack(record.type, record.targetId, stored).getContent(), keyword)) {
                        matches++;
                    }
                }
            }
            if (matches > 0) {
                SearchConversationResult result = new SearchConversationResult();
                result.setConversation(toConversation(record));
                result.setMatchCount(matches);
                results.add(result);
            }
        }
        answer(callback, results);
    }

    /**
     * Up to count text messages of one conversation that contain the keyword, sent before
     * beginTime (0: at any time), newest first.
     */
    public void searchMessages(Conversation.ConversationType type, String targetId, String keyword, int count, long beginTime, ResultCallback<List<Message>> callback) {
        List<Message> found = new ArrayList<>();
        ConversationRecord record = store().conversations.get(key(type, targetId));
        for (int i = record == null ? -1 : record.messages.size() - 1; i >= 0 && found.size() < count; i--) {
            StoredMessage stored = record.messages.get(i);
            Message message = readBack(type, targetId, stored);
            if ((beginTime == 0 || stored.sentTime < beginTime) && contains(message.getContent(), keyword)) {
                found.add(message);
            }
        }
        answer(callback, found);
    }

    private static boolean contains(MessageContent content, String keyword) {
        return content instanceof TextMessage && ((TextMessage) content).getContent() != null
                && ((TextMessage) content).getContent().contains(keyword);
    }

    private Message keep(Conversation.ConversationType type, String targetId, StoredMessage stored, int flag) {
        if ((flag & MessageTag.ISPERSISTED) != 0) {
            stored.id = nextMessageId++;
            ConversationRecord record = record(type, targetId);
            record.messages.add(stored);
            record.time = stored.sentTime;
        }
        return readBack(type, targetId, stored);
    }

    private Message readBack(Conversation.ConversationType type, String targetId, StoredMessage stored) {
        MessageContent content;
        try {
            content = MESSAGE_TYPES.get(stored.objectName).getConstructor(byte[].class).newInstance((Object) stored.data);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("cannot read back " + stored.objectName, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read back " + stored.objectName, e);
        }
        Message message = Message.obtain(targetId, type, content);
        message.setMessageId(stored.id);
        message.setMessageDirection(stored.direction);
        message.setSenderUserId(stored.senderUserId);
        message.setObjectName(stored.objectName);
        return message;
    }

    private List<Conversation> conversations(Conversation.ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        for (ConversationRecord record : sortedRecords(types)) {
            list.add(toConversation(record));
        }
        return list;
    }

    private List<ConversationRecord> sortedRecords(Conversation.ConversationType... types) {
        List<ConversationRecord> records = new ArrayList<>();
        for (ConversationRecord record : store().conversations.values()) {
            if (ofTypes(record.type, types)) {
                records.add(record);
            }
        }
        Collections.sort(records, new Comparator<ConversationRecord>() {
            @Override
            public int compare(ConversationRecord a, ConversationRecord b) {
                if (a.top != b.top) {
                    return a.top ? -1 : 1;
                }
                return a.time < b.time ? 1 : (a.time == b.time ? 0 : -1);
            }
        });
        return records;
    }

    private Conversation toConversation(ConversationRecord record) {
        Conversation conversation = new Conversation(record.type, record.targetId);
        conversation.setTop(record.top);
        conversation.setUnreadMessageCount(record.unreadCount());
        if (!record.messages.isEmpty()) {
            conversation.setLatestMessage(readBack(record.type, record.targetId, record.messages.get(record.messages.size() - 1)).getContent());
        }
        return conversation;
    }

    private static boolean ofTypes(Conversation.ConversationType type, Conversation.ConversationType[] types) {
        return types == null || types.length == 0 || Arrays.asList(types).contains(type);
    }

    private Store store() {
        String user = currentUserId == null ? "" : currentUserId;
        Store store = stores.get(user);
        if (store == null) {
            store = new Store();
            stores.put(user, store);
        }
        return store;
    }

    private ConversationRecord record(Conversation.ConversationType type, String targetId) {
        Map<String, ConversationRecord> conversations = store().conversations;
        ConversationRecord record = conversations.get(key(type, targetId));
        if (record == null) {
            record = new ConversationRecord(type, targetId);
            conversations.put(key(type, targetId), record);
        }
        return record;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    private static <T> void answer(final ResultCallback<T> callback, final T value) {
        if (callback != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(value);
                }
            });
        }
    }

    private static void succeed(final OperationCallback callback) {
        if (callback != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    /** A kept message: its content as encode() gave it, under its MessageTag value. */
    private static class StoredMessage {
        int id;
        final Message.MessageDirection direction;
        final String senderUserId;
        final String objectName;
        final byte[] data;
        final long sentTime = System.currentTimeMillis();
        boolean read;

        StoredMessage(Message.MessageDirection direction, String senderUserId, String objectName, byte[] data, boolean read) {
            this.direction = direction;
            this.senderUserId = senderUserId;
            this.objectName = objectName;
            this.data = data;
            this.read = read;
        }
    }

    /** A kept conversation. */
    private static class ConversationRecord {
        final Conversation.ConversationType type;
        final String targetId;
        final List<StoredMessage> messages = new ArrayList<>();
        boolean top;
        Conversation.ConversationNotificationStatus notificationStatus = Conversation.ConversationNotificationStatus.NOTIFY;
        long time = System.currentTimeMillis();

        ConversationRecord(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        int unreadCount() {
            int count = 0;
            for (StoredMessage stored : messages) {
                if (!stored.read) {
                    count++;
                }
            }
            return count;
        }
    }

    /** What is kept for one user. */
    private static class Store {
        final Map<String, ConversationRecord> conversations = new LinkedHashMap<>();
    }

    /** Why an operation failed. */
    public enum ErrorCode {
        /** A message type that is not registered, or a value out of range. */
        PARAMETER_ERROR
    }

    /** Answer of an operation with a result. */
    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /** Answer of an operation without a result. */
    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    /** Answer of connect: onSuccess with the user id, or onTokenIncorrect. */
    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    /** Holder of the connection states. */
    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED,
            DISCONNECTED
        }
    }

    /** Told when the other party of a conversation types. */
    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingMessage.TypingStatus> typingStatusSet);
    }

    /** Told of each message received; left is the number still to come. */
    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }
}
