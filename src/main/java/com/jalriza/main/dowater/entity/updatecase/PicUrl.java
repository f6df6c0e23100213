package com.jalriza.main.dowater.entity.updatecase;

/**
 * A picture URL as an IdentityHashMap key: equals and hashCode stay those of Object, so two
 * entries with the same URL are kept apart.
 */
public class PicUrl {
    private String picUrl;

    public PicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
