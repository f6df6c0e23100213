/*
 * Stand-in for RongCloud CallLib 2.x's RongCallSession: a call in progress.
 */
package io.rong.calllib;

/**
 * A call in progress and the time it became active (0 while it rings).
 */
public class RongCallSession {

    private long activeTime;

    public long getActiveTime() {
        return activeTime;
    }
}
