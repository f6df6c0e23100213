package com.jalriza.main.dowater.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * The unread badge. It can be dragged with a finger: let go farther than a few badge sizes from
 * its place and the drag listener is told (the owner clears the unread messages); let go nearer
 * and it snaps back. A tap without moving is a click.
 */
public class DragPointView extends TextView {
    private OnDragListener dragListener;
    private float downRawX;
    private float downRawY;
    private boolean dragging;

    public DragPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragListencer(OnDragListener listener) {
        this.dragListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getRawX() - downRawX;
        float dy = event.getRawY() - downRawY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging) {
                    setTranslationX(dx);
                    setTranslationY(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                } else if (Math.hypot(dx, dy) > dragOutDistance()) {
                    setTranslationX(0);
                    setTranslationY(0);
                    if (dragListener != null) {
                        dragListener.onDragOut();
                    }
                } else {
                    animate().translationX(0).translationY(0).setDuration(150).start();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                setTranslationX(0);
                setTranslationY(0);
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Three badge sizes, at least 60 pixels.
     */
    private float dragOutDistance() {
        return Math.max(60, 3 * Math.max(getWidth(), getHeight()));
    }

    public interface OnDragListener {
        void onDragOut();
    }
}
