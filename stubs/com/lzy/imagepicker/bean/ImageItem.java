/*
 * Stand-in for the lzy image picker's ImageItem (com.lzy.imagepicker.bean): one picked or shown
 * image, with the thumb field the app also reads and writes.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * An image: its path (a local file or a URL) and the thumbnail to show for it.
 */
public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String path;
    public String thumb;

    public ImageItem() {
    }
}
