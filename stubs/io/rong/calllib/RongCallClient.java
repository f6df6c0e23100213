/*
 * Stand-in for RongCloud CallLib 2.x's RongCallClient: the call client.
 */
package io.rong.calllib;

/**
 * Voice and video calls need a calling device, which this stand-in does not have, so no call is
 * ever in progress.
 */
public class RongCallClient {

    private static final RongCallClient INSTANCE = new RongCallClient();

    public static RongCallClient getInstance() {
        return INSTANCE;
    }

    /** The call in progress: none, since no call can be placed here. */
    public RongCallSession getCallSession() {
        return null;
    }
}
