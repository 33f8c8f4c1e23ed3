package com.taobao.newxp.view.largeimage;

import android.content.Context;

/**
 * Stand-in for Alimama's LargeImageManager: serves no large-image ad; hasProduct is false and
 * getProduct null, whatever slot it is given.
 */
public class LargeImageManager {

    public LargeImageManager(Context context) {
    }

    public void init(String slotId) {
    }

    public void incubate() {
    }

    public boolean hasProduct() {
        return false;
    }

    public LargeImage getProduct() {
        return null;
    }
}
