/*
 * Pairs each JPush tag or alias request with its result. handleAction stores the action in a
 * SparseArray under the caller's sequence number and issues the JPush call with that same number.
 * The three result callbacks take the entry back out by the sequence the JPushMessage carries,
 * then log success or failure alongside it. The singleton gives the code that sends requests and
 * the code that receives results one shared map of pending actions.
 */
package com.jalriza.main.dowater.jpush;

import android.content.Context;
import android.util.SparseArray;

import com.jalriza.main.dowater.util.Logger;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * Sends JPush tag and alias actions (JpushTagHelper) and logs the results that
 * MyJPushMessageReceiver hands on. Each action is kept under its sequence number until its result
 * arrives.
 */
public class JPushCallbackDispatcher {

    private static final String TAG = "JIGUANG-TagAliasHelper";

    /** Set tags, or the alias when isAliasAction. */
    public static final int ACTION_SET = 2;
    /** Get all tags. */
    public static final int ACTION_GET = 5;

    /** Callers increment it before each action and pass it to handleAction. */
    public static int sequence;

    private static JPushCallbackDispatcher instance;

    /**
     * Pending actions keyed by sequence number. An entry stays until a result callback for that
     * sequence takes it, or until handleAction removes it as unsupported.
     */
    private final SparseArray<TagAliasAction> actions = new SparseArray<>();

    public static synchronized JPushCallbackDispatcher getInstance() {
        if (instance == null) {
            instance = new JPushCallbackDispatcher();
        }
        return instance;
    }

    /**
     * One tag or alias action.
     */
    public static class TagAliasAction {
        public int actionType;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;

        @Override
        public String toString() {
            return "TagAliasAction{" +
                    "actionType=" + actionType +
                    ", tags=" + tags +
                    ", alias='" + alias + '\'' +
                    ", isAliasAction=" + isAliasAction +
                    '}';
        }
    }

    public void handleAction(Context context, int sequence, TagAliasAction action) {
        Logger.info(TAG, "handleAction sequence = " + sequence + ", action = " + action);
        // Stored before the JPush call, so a result for this sequence can find its action.
        actions.put(sequence, action);
        // Alias actions accept only ACTION_SET, while tag actions accept ACTION_SET and
        // ACTION_GET. Each supported branch returns. Anything else falls through to the removal
        // below, for example an alias action with ACTION_GET (5) or a tag action with type 3.
        if (action.isAliasAction) {
            if (action.actionType == ACTION_SET) {
                JPushInterface.setAlias(context, sequence, action.alias);
                return;
            }
        } else if (action.actionType == ACTION_SET) {
            JPushInterface.setTags(context, sequence, action.tags);
            return;
        } else if (action.actionType == ACTION_GET) {
            JPushInterface.getAllTags(context, sequence);
            return;
        }
        // Undoes the put above, so an unsupported action is not left waiting for a result that was
        // never requested.
        actions.remove(sequence);
        Logger.error(TAG, "不支持的操作 actionType = " + action.actionType);
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Taken on success too, so the entry is cleared either way. On failure the log shows what
        // was asked, or null if the sequence was never stored or was already taken.
        TagAliasAction action = takeAction(jPushMessage.getSequence());
        if (jPushMessage.getErrorCode() == 0) {
            Logger.info(TAG, "tags 操作成功 sequence = " + jPushMessage.getSequence() + ", tags = " + jPushMessage.getTags());
        } else {
            Logger.error(TAG, "tags 操作失败 sequence = " + jPushMessage.getSequence() + ", errorCode = "
                    + jPushMessage.getErrorCode() + ", action = " + action);
        }
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasAction action = takeAction(jPushMessage.getSequence());
        // Reports the bound state of one tag, read from getCheckTag and getTagCheckStateResult.
        if (jPushMessage.getErrorCode() == 0) {
            Logger.info(TAG, "tag 查询成功 sequence = " + jPushMessage.getSequence() + ", tag = "
                    + jPushMessage.getCheckTag() + ", 已绑定 = " + jPushMessage.getTagCheckStateResult());
        } else {
            Logger.error(TAG, "tag 查询失败 sequence = " + jPushMessage.getSequence() + ", errorCode = "
                    + jPushMessage.getErrorCode() + ", action = " + action);
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasAction action = takeAction(jPushMessage.getSequence());
        if (jPushMessage.getErrorCode() == 0) {
            Logger.info(TAG, "alias 操作成功 sequence = " + jPushMessage.getSequence() + ", alias = " + jPushMessage.getAlias());
        } else {
            Logger.error(TAG, "alias 操作失败 sequence = " + jPushMessage.getSequence() + ", errorCode = "
                    + jPushMessage.getErrorCode() + ", action = " + action);
        }
    }

    /**
     * Get, then remove, so each result consumes its entry; a second result with the same sequence
     * finds null.
     */
    private TagAliasAction takeAction(int sequence) {
        TagAliasAction action = actions.get(sequence);
        actions.remove(sequence);
        return action;
    }
}
