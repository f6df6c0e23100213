/*
 * Stand-in for RongCloud CallKit 2.x's RongCallAction: what a call screen is started for.
 */
package io.rong.callkit;

/**
 * The "callAction" extra of a call screen intent.
 */
public enum RongCallAction {
    ACTION_OUTGOING_CALL;

    public String getName() {
        return name();
    }
}
