package com.jalriza.main.dowater.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * Colours every occurrence of the search keyword, ignoring case, in the same blue as the search
 * screen's no-result hint.
 */
public class SearchHighlighter {
    private static final int HIGHLIGHT_COLOR = Color.parseColor("#0099ff");
    /**
     * Characters kept before the first hit when a chat record is cut.
     */
    private static final int LEADING_CHARS = 6;
    /**
     * Chat records longer than this are cut around the first hit.
     */
    private static final int MAX_RECORD_LENGTH = 30;

    private static final SearchHighlighter instance = new SearchHighlighter();

    public static SearchHighlighter getInstance() {
        return instance;
    }

    /**
     * The name with the keyword coloured; "" for a null name.
     */
    public CharSequence getColoredName(String filter, String name) {
        if (name == null) {
            return "";
        }
        return highlight(filter, name);
    }

    /**
     * The text of a text message with the keyword coloured. A long text is cut to start shortly
     * before the first hit, marked with "…". Other message kinds give "".
     */
    public CharSequence getColoredChattingRecord(String filter, MessageContent latestMessage) {
        if (!(latestMessage instanceof TextMessage)) {
            return "";
        }
        String content = ((TextMessage) latestMessage).getContent();
        if (content == null) {
            return "";
        }
        if (content.length() > MAX_RECORD_LENGTH && !TextUtils.isEmpty(filter)) {
            int first = indexOfIgnoreCase(content, filter, 0);
            if (first > LEADING_CHARS) {
                content = "…" + content.substring(first - LEADING_CHARS);
            }
        }
        return highlight(filter, content);
    }

    private CharSequence highlight(String filter, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (TextUtils.isEmpty(filter)) {
            return builder;
        }
        int start = indexOfIgnoreCase(text, filter, 0);
        while (start >= 0) {
            int end = start + filter.length();
            builder.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = indexOfIgnoreCase(text, filter, end);
        }
        return builder;
    }

    private static int indexOfIgnoreCase(String text, String filter, int from) {
        for (int i = from; i <= text.length() - filter.length(); i++) {
            if (text.regionMatches(true, i, filter, 0, filter.length())) {
                return i;
            }
        }
        return -1;
    }
}
