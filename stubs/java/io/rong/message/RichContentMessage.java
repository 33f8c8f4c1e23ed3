package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for RongCloud's RichContentMessage: a message with title, text, picture and link.
 * Its input is not offered by the stand-in's ConversationFragment, so none is made in this build.
 */
public class RichContentMessage extends MessageContent {
}
