/*
 * Stand-in for RongCloud IMLib 2.x's VoiceMessage: a voice message ("stub:Voice").
 */
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * The voice message type. Nothing in the app records or sends one; the app reads only its
 * MessageTag, the object name of the typing hint for voice.
 */
@MessageTag(value = "stub:Voice", flag = MessageTag.ISCOUNTED)
public abstract class VoiceMessage extends MessageContent {
}
