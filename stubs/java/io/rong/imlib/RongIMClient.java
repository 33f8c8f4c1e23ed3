package io.rong.imlib;

/**
 * Stand-in for RongCloud's RongIMClient: holds the callback types of a connection. A connection
 * made by io.rong.imkit.RongIM fails only on an empty token (onTokenIncorrect), so no ErrorCode
 * is ever given.
 */
public class RongIMClient {

    public abstract static class ConnectCallback {

        public abstract void onSuccess(String userId);

        public abstract void onTokenIncorrect();

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
    }

    public interface ConnectionStatusListener {

        void onChanged(ConnectionStatus connectionStatus);

        enum ConnectionStatus {
            CONNECTED, DISCONNECTED, CONNECTING, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT
        }
    }
}
