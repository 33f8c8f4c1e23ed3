package io.rong.imlib.model;

import java.util.Locale;

/**
 * Stand-in for RongCloud's Conversation: holds the kinds of conversation; getName is the form
 * that conversation uris carry (lower case, e.g. "private").
 */
public class Conversation {

    public enum ConversationType {
        PRIVATE;

        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
