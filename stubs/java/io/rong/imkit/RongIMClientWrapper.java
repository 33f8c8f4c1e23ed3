package io.rong.imkit;

import io.rong.imlib.RongIMClient;

/**
 * Stand-in for RongCloud's RongIMClientWrapper: the client handle that RongIM gives out while it
 * is connected. Its one connection status listener hears CONNECTED when RongIM connects and
 * DISCONNECTED when it logs out.
 */
public class RongIMClientWrapper {

    private static RongIMClient.ConnectionStatusListener statusListener;

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        statusListener = listener;
    }

    static void tellStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        if (statusListener != null) {
            statusListener.onChanged(status);
        }
    }
}
