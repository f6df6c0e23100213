/*
 * Stand-in for RongCloud IMKit 2.x's IUnReadMessageObserver: told of the unread message count.
 */
package io.rong.imkit.manager;

/**
 * Registered with RongIM.addUnReadMessageCountChangedObserver for some conversation types; told the
 * number of unread messages of those types when registered and whenever the kept chat changes.
 */
public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
