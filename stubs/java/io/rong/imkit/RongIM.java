package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * Stand-in for RongCloud's RongIM: no IM server is reached. connect succeeds for any non-empty
 * token, as the user whose id is the token's part before its first ':' (the whole token when it
 * has none), and says onTokenIncorrect for an empty one; its callbacks come on the main looper.
 * Messages sent (through ConversationFragment) pass the send listener and stay in memory, where
 * ConversationFragment lists them.
 */
public class RongIM {

    private static final RongIM INSTANCE = new RongIM();

    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;
    private static ConversationBehaviorListener conversationBehaviorListener;
    private static TextMessageItemProvider textMessageTemplate = new TextMessageItemProvider();
    private static final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> extendProviders =
            new EnumMap<Conversation.ConversationType, InputProvider.ExtendProvider[]>(Conversation.ConversationType.class);

    private volatile String userId;
    private final RongIMClientWrapper client = new RongIMClientWrapper();
    private OnSendMessageListener sendMessageListener;
    private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
    private final List<Message> messages = new ArrayList<Message>();

    private RongIM() {
    }

    public static void init(Context context) {
        RongContext.init(context);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void registerMessageTemplate(TextMessageItemProvider template) {
        textMessageTemplate = template;
    }

    /** The template that gives a text message its text in ConversationFragment. */
    public static TextMessageItemProvider getTextMessageTemplate() {
        return textMessageTemplate;
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.length() == 0) {
                    callback.onTokenIncorrect();
                    return;
                }
                int colon = token.indexOf(':');
                String id = colon > 0 ? token.substring(0, colon) : token;
                INSTANCE.userId = id;
                RongIMClientWrapper.tellStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
                callback.onSuccess(id);
            }
        });
    }

    /** The client while connected, else null. */
    public RongIMClientWrapper getRongIMClient() {
        return userId == null ? null : client;
    }

    public void logout() {
        userId = null;
        RongIMClientWrapper.tellStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public synchronized void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    /** From the cache, else from the provider (cached when setUserInfoProvider asked so). */
    public synchronized UserInfo getUserInfo(String id) {
        UserInfo info = userInfoCache.get(id);
        if (info == null && id != null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(id);
            if (info != null && cacheUserInfo) {
                userInfoCache.put(id, info);
            }
        }
        return info;
    }

    public static void resetInputExtensionProvider(Conversation.ConversationType type,
                                                   InputProvider.ExtendProvider[] providers) {
        extendProviders.put(type, providers);
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    /**
     * Sends content from the connected user: the send listener may change the message or drop it
     * (returning null); what it returns is kept and then reported sent. Returns the kept message.
     */
    public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
        Message message = new Message(type, targetId, userId, content);
        OnSendMessageListener listener = sendMessageListener;
        if (listener != null) {
            message = listener.onSend(message);
        }
        if (message == null) {
            return null;
        }
        synchronized (this) {
            messages.add(message);
        }
        if (listener != null) {
            listener.onSent(message, null);
        }
        return message;
    }

    /** The messages of one conversation, oldest first. */
    public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = new ArrayList<Message>();
        for (Message m : messages) {
            if (m.getConversationType() == type
                    && (targetId == null ? m.getTargetId() == null : targetId.equals(m.getTargetId()))) {
                list.add(m);
            }
        }
        return list;
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    /** Hears taps in ConversationFragment; true means handled. */
    public interface ConversationBehaviorListener {

        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface OnSendMessageListener {

        /** The message to send instead, or null to send none. */
        Message onSend(Message message);

        /** error is null: a kept message is always sent. */
        boolean onSent(Message message, SentMessageErrorCode error);
    }

    /** No send fails here, so there is no code to give. */
    public enum SentMessageErrorCode {
    }
}
