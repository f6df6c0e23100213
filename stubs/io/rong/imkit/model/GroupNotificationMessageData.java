/*
 * Stand-in for RongCloud IMKit 2.x's GroupNotificationMessageData: the data of a group notice,
 * serialized to JSON by the sender.
 */
package io.rong.imkit.model;

/**
 * Data of a "Rename" group notice; the field name targetGroupName is the JSON key.
 */
public class GroupNotificationMessageData {

    private String targetGroupName;

    public GroupNotificationMessageData() {
    }

    public void setTargetGroupName(String targetGroupName) {
        this.targetGroupName = targetGroupName;
    }
}
