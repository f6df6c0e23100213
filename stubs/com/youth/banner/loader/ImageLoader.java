/*
 * Stand-in for the youth banner's ImageLoader (com.youth.banner.loader): how a banner draws one
 * of its images.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Draws a banner image, given as any object the loader understands (URL, resource, file), into
 * an ImageView.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
