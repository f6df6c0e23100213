/*
 * Stand-in for JPush's Android client JPushMessage (cn.jpush.android.api): the result of a tag or
 * alias operation as JPushMessageReceiver hands it to the app.
 */
package cn.jpush.android.api;

import java.io.Serializable;
import java.util.Set;

/**
 * Result of a tag or alias operation: the caller's sequence, the error code (0 for success) and
 * the tags or alias concerned. Travels as a Serializable extra of the RECEIVE_MESSAGE broadcast.
 */
public class JPushMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Extras of the RECEIVE_MESSAGE broadcast: this message, and which operation it answers. */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.JPUSH_MESSAGE";
    public static final String EXTRA_KIND = "cn.jpush.android.JPUSH_MESSAGE_KIND";
    public static final String KIND_TAG = "tag";
    public static final String KIND_ALIAS = "alias";

    private int sequence;
    private int errorCode;
    private Set<String> tags;
    private String alias;
    private String checkTag;
    private boolean tagCheckStateResult;

    JPushMessage(int sequence, int errorCode) {
        this.sequence = sequence;
        this.errorCode = errorCode;
    }

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Set<String> getTags() {
        return tags;
    }

    void setTags(Set<String> tags) {
        this.tags = tags;
    }

    public String getAlias() {
        return alias;
    }

    void setAlias(String alias) {
        this.alias = alias;
    }

    public String getCheckTag() {
        return checkTag;
    }

    public boolean getTagCheckStateResult() {
        return tagCheckStateResult;
    }
}
