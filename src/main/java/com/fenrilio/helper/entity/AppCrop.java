package com.fenrilio.helper.entity;

/**
 * Whether AppV4PictureActivity crops a picked picture before handing it on.
 */
public class AppCrop {
    private boolean crop;

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public boolean isCrop() {
        return crop;
    }
}
