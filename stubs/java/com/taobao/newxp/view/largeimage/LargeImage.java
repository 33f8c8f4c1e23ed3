package com.taobao.newxp.view.largeimage;

import android.content.Context;

import com.taobao.newxp.Promoter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Alimama's LargeImage: a large-image ad's promoted items and its click/impression
 * reports. LargeImageManager serves none, so none is ever made; one would hold no items.
 */
public class LargeImage {

    public List<Promoter> getPromoters() {
        return new ArrayList<Promoter>();
    }

    public DataService getDataService(Context context) {
        return new DataService();
    }

    public static class DataService {

        public void clickOnPromoter(Context context, Promoter promoter) {
        }

        public void reportImpression(Promoter promoter) {
        }
    }
}
