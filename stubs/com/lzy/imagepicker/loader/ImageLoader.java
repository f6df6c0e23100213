/*
 * Stand-in for the lzy image picker's ImageLoader (com.lzy.imagepicker.loader): the app's way of
 * drawing an image into an ImageView.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Draws an image (local path or URL) into a view; the app supplies it through ImagePicker.
 */
public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
