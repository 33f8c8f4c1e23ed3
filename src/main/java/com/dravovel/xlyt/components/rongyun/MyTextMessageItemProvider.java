package com.dravovel.xlyt.components.rongyun;

import io.rong.imkit.widget.provider.TextMessageItemProvider;

/**
 * The app's template for text messages in the conversation list, registered by CntCenteApp in
 * the main process; it shows a text message as RongCloud's own template does.
 */
public class MyTextMessageItemProvider extends TextMessageItemProvider {
}
