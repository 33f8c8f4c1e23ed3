package io.rong.imlib.model;

/**
 * Stand-in for RongCloud's MessageContent: what a message carries, with a free extra string.
 */
public abstract class MessageContent {

    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
