/*
 * Stand-in for RongCloud IMKit 2.x's AutoLinkTextView: the text view of text message bubbles.
 */
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView used for message text (in rc_item_text_message).
 */
public class AutoLinkTextView extends TextView {

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
