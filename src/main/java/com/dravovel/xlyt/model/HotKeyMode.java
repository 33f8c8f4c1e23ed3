/*
 * Holds one hot search term as parsed, with its search count kept as a string rather than a
 * number.
 */
package com.dravovel.xlyt.model;

/**
 * 搜索热词（gson 解析）：key 为热词，count 为搜索次数
 */
public class HotKeyMode {
    private String key;
    private String count;

    public String getKey() {
        return key;
    }

    public String getCount() {
        return count;
    }
}
