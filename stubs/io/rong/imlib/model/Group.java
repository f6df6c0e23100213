/*
 * Stand-in for RongCloud IMLib 2.x's Group: a group's id and name.
 */
package io.rong.imlib.model;

import android.net.Uri;

/**
 * A group as shown in chat. The portrait is not kept: the kit's views show the name's initial.
 */
public class Group {

    private final String id;
    private final String name;

    public Group(String id, String name, Uri portraitUri) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
