/*
 * Holds one message whose send time is this device's clock at construction; the SDK's Message lets
 * callers set it and the other fields.
 */
package io.rong.imlib.model;

/**
 * Stand-in for RongCloud's Message: one message of a conversation, who sent it, when, and its
 * content.
 */
public class Message {

    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String senderUserId;
    private final long sentTime;
    private MessageContent content;

    public Message(Conversation.ConversationType conversationType, String targetId, String senderUserId,
                   MessageContent content) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.content = content;
        this.sentTime = System.currentTimeMillis();
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "Message{" + conversationType + ", targetId=" + targetId + ", sender=" + senderUserId
                + ", sentTime=" + sentTime + ", content=" + content + "}";
    }
}
