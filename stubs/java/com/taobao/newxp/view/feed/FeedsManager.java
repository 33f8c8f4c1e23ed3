package com.taobao.newxp.view.feed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Alimama's FeedsManager: serves no feed ad. incubate tells the listener, on the main
 * looper, once per slot added that it has none (onComplete with status 0 and the slot id);
 * getProduct is always null.
 */
public class FeedsManager {

    private IncubatedListener listener;
    private final List<String> slotIds = new ArrayList<String>();

    public FeedsManager(Context context) {
    }

    public void setIncubatedListener(IncubatedListener listener) {
        this.listener = listener;
    }

    public void addMaterial(String slotId) {
        slotIds.add(slotId);
    }

    public void incubate() {
        final IncubatedListener l = listener;
        final List<String> slots = new ArrayList<String>(slotIds);
        if (l == null || slots.isEmpty()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (String slotId : slots) {
                    l.onComplete(0, slotId);
                }
            }
        });
    }

    public Feed getProduct(String slotId) {
        return null;
    }

    public interface IncubatedListener {

        /** status 0: the slot has no feed. */
        void onComplete(int status, String slotId);

        void onClick();
    }
}
