/*
 * Stand-in for RongCloud IMLib 2.x's MessageTag: names a message type on the wire and says whether
 * its messages are kept and counted as unread.
 */
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on each MessageContent class. {@link #value()} is the object name a message is stored and
 * read back under; {@link #flag()} is one of the constants below.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    /** Kept in its conversation. */
    int ISPERSISTED = 1;
    /** Kept, and counted as unread when received. */
    int ISCOUNTED = 3;

    String value();

    int flag() default 0;
}
