/*
 * Stand-in for the lzy nine-grid's ImageInfo (com.lzy.ninegrid): one picture of a NineGridView.
 */
package com.lzy.ninegrid;

import java.io.Serializable;

/**
 * A picture's thumbnail URL (shown in the grid) and big image URL (shown when tapped).
 */
public class ImageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String thumbnailUrl;
    private String bigImageUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
