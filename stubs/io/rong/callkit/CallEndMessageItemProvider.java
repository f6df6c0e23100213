/*
 * Stand-in for RongCloud CallKit 2.x's CallEndMessageItemProvider: the message template for a call
 * summary.
 */
package io.rong.callkit;

import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Base of templates that draw a CallSTerminateMessage; the app's subclass draws it.
 */
public abstract class CallEndMessageItemProvider extends IContainerItemProvider.MessageProvider<CallSTerminateMessage> {
}
