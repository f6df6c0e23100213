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
     * One user typing, and the object name of the kind of message being typed.
     */
    public static class TypingStatus {
        private final String userId;
        private final String typingContentType;

        public TypingStatus(String userId, String typingContentType) {
            this.userId = userId;
            this.typingContentType = typingContentType;
        }

        public String getUserId() {
            return userId;
        }

        public String getTypingContentType() {
            return typingContentType;
        }
    }
}
