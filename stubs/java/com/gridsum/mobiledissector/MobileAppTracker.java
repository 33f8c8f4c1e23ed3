package com.gridsum.mobiledissector;

import android.content.Context;

/**
 * Stand-in for Gridsum's MobileAppTracker (app usage analytics): nothing is collected or sent;
 * every call is a no-op.
 */
public class MobileAppTracker {

    public static void initialize(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
