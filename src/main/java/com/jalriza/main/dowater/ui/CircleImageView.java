/*
 * Draws the view's drawable as a filled circle. onDraw first turns the drawable into a bitmap
 * through toBitmap, then paints a circle with a BitmapShader whose matrix scales the bitmap and
 * centres it on the content area. The paint and the matrix are fields reused on every draw. A new
 * shader is built on each draw, so a changed drawable shows on the next draw.
 */
package com.jalriza.main.dowater.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image cropped to the largest circle inside its padding, the image
 * scaled to fill it (centre crop).
 */
public class CircleImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // toBitmap gives null when there is no drawable or when padding leaves no content area,
        // and then nothing is drawn at all.
        Bitmap bitmap = toBitmap(getDrawable(), contentWidth, contentHeight);
        if (bitmap == null) {
            return;
        }
        float diameter = Math.min(contentWidth, contentHeight);
        // The larger of the two ratios makes the shorter bitmap side exactly cover the diameter
        // while the longer side overflows and is cropped, e.g. a 100px circle over a 200x400
        // bitmap takes max(0.5, 0.25) = 0.5, giving 100x200.
        float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
        float centerX = getPaddingLeft() + contentWidth / 2f;
        float centerY = getPaddingTop() + contentHeight / 2f;
        shaderMatrix.setScale(scale, scale);
        // postTranslate applies after the scale, so the offset is in view pixels and moves the
        // scaled bitmap's centre onto the circle's centre, e.g. centre (60, 60) and a scaled size
        // of 100x200 gives an offset of (10, -40).
        shaderMatrix.postTranslate(centerX - bitmap.getWidth() * scale / 2f,
                centerY - bitmap.getHeight() * scale / 2f);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
        canvas.drawCircle(centerX, centerY, diameter / 2f, paint);
    }

    /**
     * The drawable's own bitmap, or the drawable drawn at its intrinsic size (the view's size for
     * colours and shapes without one); null when there is nothing to draw.
     */
    private static Bitmap toBitmap(Drawable drawable, int width, int height) {
        if (drawable == null || width <= 0 || height <= 0) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable without an intrinsic size reports -1, so it falls back to the content size
        // passed in.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect oldBounds = drawable.copyBounds();
        // The drawable is drawn to fill the new bitmap, and its old bounds are put back afterwards
        // because the ImageView still lays out with them.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        drawable.setBounds(oldBounds);
        return bitmap;
    }
}
