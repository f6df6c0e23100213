/*
 * Keeps the on/off state in checked. A tap goes through performClick and a call goes through
 * setChecked directly, and both end in setChecked, which redraws and notifies. onDraw reads
 * checked to choose the track colour and which end the thumb sits at. onMeasure asks for 50x30dp
 * unless the parent's measure spec limits it.
 */
package com.jalriza.main.dowater.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round thumb; a tap toggles it. Every change of
 * state, by a tap or by setChecked, calls the OnCheckedChangeListener; setting the state it already
 * has calls nothing.
 */
public class SwitchButton extends View {
    private static final int COLOR_ON = Color.parseColor("#4cd964");
    private static final int COLOR_OFF = Color.parseColor("#e5e5e5");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without being clickable, View's touch handling would not turn a tap into a performClick
        // call.
        setClickable(true);
    }

    /**
     * A tap toggles the switch, then any click listener runs.
     */
    @Override
    public boolean performClick() {
        setChecked(!checked);
        // The state changes before super.performClick, so an OnClickListener already sees the new
        // value.
        return super.performClick();
    }

    public void setChecked(boolean checked) {
        // An unchanged value returns early, before the redraw and the listener call.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize takes the spec size for EXACTLY, the smaller of the default and the spec for
        // AT_MOST, and the default for UNSPECIFIED.
        setMeasuredDimension(resolveSize(dp(50), widthMeasureSpec), resolveSize(dp(30), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A corner radius of half the height makes both track ends semicircles, and a thumb
        // centred one radius in from an end sits in that end cap.
        float radius = height / 2f;
        track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        paint.setColor(checked ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, radius, radius, paint);

        float inset = dp(2);
        // The thumb is 2dp smaller than the end cap, which leaves a 2dp ring of track colour, e.g.
        // a 30dp-high track gives radius 15 and thumb radius 13.
        float thumbRadius = radius - inset;
        float thumbX = checked ? track.right - radius : track.left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(thumbX, track.centerY(), thumbRadius, paint);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
