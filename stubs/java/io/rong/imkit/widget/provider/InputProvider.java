package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

/**
 * Stand-in for RongCloud's InputProvider: an action of a conversation's input bar. ExtendProvider
 * is an extra action (picture, camera) that RongIM.resetInputExtensionProvider keeps; the
 * stand-in's ConversationFragment offers text input only, so none of them is shown.
 */
public abstract class InputProvider {

    protected InputProvider(RongContext context) {
    }

    public abstract static class ExtendProvider extends InputProvider {

        protected ExtendProvider(RongContext context) {
            super(context);
        }
    }
}
