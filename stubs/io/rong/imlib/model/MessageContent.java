/*
 * Stand-in for RongCloud IMLib 2.x's MessageContent: the base of every message type.
 */
package io.rong.imlib.model;

import android.os.Parcelable;

/**
 * Content of a message. A subclass carries a MessageTag, encodes itself with {@link #encode()} and
 * has a public (byte[]) constructor that reads those bytes back; it is also Parcelable.
 */
public abstract class MessageContent implements Parcelable {

    public MessageContent() {
    }

    public abstract byte[] encode();
}
