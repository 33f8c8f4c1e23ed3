/*
 * Groups one category of the 精彩 page, with an id and display name, and the albums shown under it
 * as JingCaiItem entries.
 */
package com.dravovel.xlyt.model;

import java.util.ArrayList;

/**
 * 精彩页的一个分类及其内容
 */
public class JingCai {
    private String id;
    private String categoryName;
    /**
     * Stays null until setJcArray is called, so code that reads it must allow for a missing list.
     */
    private ArrayList<JingCaiItem> jcArray;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public ArrayList<JingCaiItem> getJcArray() {
        return jcArray;
    }

    public void setJcArray(ArrayList<JingCaiItem> jcArray) {
        this.jcArray = jcArray;
    }
}
