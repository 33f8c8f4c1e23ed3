package io.rong.imkit.widget.provider;

import io.rong.message.TextMessage;

/**
 * Stand-in for RongCloud's template of text message items: gives the text that a TextMessage
 * shows in ConversationFragment's list. An app template (registered with
 * RongIM.registerMessageTemplate) extends it and may override getContentSummary.
 */
public class TextMessageItemProvider {

    public CharSequence getContentSummary(TextMessage message) {
        return message.getContent();
    }
}
