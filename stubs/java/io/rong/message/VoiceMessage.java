package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for RongCloud's VoiceMessage: a message of a voice recording. Its input is not
 * offered by the stand-in's ConversationFragment, so none is made in this build.
 */
public class VoiceMessage extends MessageContent {
}
