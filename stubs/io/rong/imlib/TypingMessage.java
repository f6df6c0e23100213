/*
 * Stand-in for RongCloud IMLib 2.x's TypingMessage: holds the TypingStatus type handed to a
 * RongIMClient.TypingStatusListener.
 */
package io.rong.imlib;

/**
 * Typing state of the other party of a conversation.
 */
public class TypingMessage {

    /**
     * The object name of the kind of message being typed. With no other device nobody types here,
     * so none is made (see RongIMClient.setTypingStatusListener).
     */
    public static class TypingStatus {
        private String typingContentType;

        public String getTypingContentType() {
            return typingContentType;
        }
    }
}
