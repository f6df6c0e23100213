/*
 * Stand-in for RongCloud CallKit 2.x's RongCallKit: the call kit's entry point.
 */
package io.rong.callkit;

import java.util.ArrayList;

/**
 * Takes the provider of group members that a group call would ask; no call can be placed here, so
 * it is never asked and not kept.
 */
public class RongCallKit {

    public static void setGroupMemberProvider(GroupMembersProvider provider) {
    }

    /**
     * Gives the member ids of a group: returned at once, or null and later through the result.
     */
    public interface GroupMembersProvider {
        ArrayList<String> getMemberList(String groupId, OnGroupMembersResult result);
    }

    /** Later answer of a GroupMembersProvider. */
    public interface OnGroupMembersResult {
        void onGotMemberList(ArrayList<String> memberIds);
    }
}
