package com.taobao.newxp.view.feed;

import android.content.Context;

import com.taobao.newxp.Promoter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Alimama's Feed: a feed ad of one slot and its promoted items. FeedsManager serves
 * no feed, so none is ever made; one would hold no items.
 */
public class Feed {

    private final String slotId;

    public Feed(String slotId) {
        this.slotId = slotId;
    }

    public String getSlotId() {
        return slotId;
    }

    public List<Promoter> getPromoters() {
        return new ArrayList<Promoter>();
    }

    public void clickOnPromoter(Context context, Promoter promoter) {
    }

    public void reportImpression(Context context, Promoter promoter) {
    }
}
