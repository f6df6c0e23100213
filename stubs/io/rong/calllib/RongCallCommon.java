/*
 * Stand-in for RongCloud CallLib 2.x's RongCallCommon: the media types of a call and the reasons a
 * call ends.
 */
package io.rong.calllib;

/**
 * Holder of the call enums.
 */
public class RongCallCommon {

    public enum CallMediaType {
        AUDIO,
        VIDEO
    }

    /** Why a call ended; the REMOTE_ values are the other party's doing. */
    public enum CallDisconnectedReason {
        CANCEL,
        REJECT,
        NO_RESPONSE,
        BUSY_LINE,
        REMOTE_BUSY_LINE,
        REMOTE_CANCEL,
        REMOTE_REJECT,
        REMOTE_NO_RESPONSE,
        HANGUP,
        REMOTE_HANGUP,
        NETWORK_ERROR,
        REMOTE_NETWORK_ERROR
    }
}
