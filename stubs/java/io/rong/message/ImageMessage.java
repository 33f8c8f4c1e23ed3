package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for RongCloud's ImageMessage: a message of a picture. Its input is not
 * offered by the stand-in's ConversationFragment, so none is made in this build.
 */
public class ImageMessage extends MessageContent {
}
