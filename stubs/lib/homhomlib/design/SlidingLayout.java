/*
 * Stand-in for homhomlin's SlidingLayout (lib.homhomlib.design): the container the app's web
 * screen wraps its WebView in.
 */
package lib.homhomlib.design;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout with the XML constructor; the app calls nothing else on it.
 */
public class SlidingLayout extends FrameLayout {

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
