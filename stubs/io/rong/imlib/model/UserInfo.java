/*
 * Stand-in for RongCloud IMLib 2.x's UserInfo: a user's id and name.
 */
package io.rong.imlib.model;

import android.net.Uri;

/**
 * A user as shown in chat. The portrait is not kept: the kit's views show the name's initial.
 */
public class UserInfo {

    private final String userId;
    private final String name;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
