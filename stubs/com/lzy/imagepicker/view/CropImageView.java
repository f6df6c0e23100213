/*
 * Stand-in for the lzy image picker's CropImageView (com.lzy.imagepicker.view): only its Style
 * enum, which the app passes to ImagePicker.setStyle.
 */
package com.lzy.imagepicker.view;

/**
 * Holder of the crop frame shapes.
 */
public class CropImageView {

    /** Shape of the crop frame. */
    public enum Style {
        RECTANGLE
    }
}
