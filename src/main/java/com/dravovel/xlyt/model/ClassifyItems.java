/*
 * Pairs two items for one row. Either slot stays null until its setter runs, so a row can hold
 * just one item.
 */
package com.dravovel.xlyt.model;

/**
 * 分类列表的一行：左右两个分类
 */
public class ClassifyItems {
    private ClassifyItem classifyItem1;
    private ClassifyItem classifyItem2;

    public ClassifyItem getClassifyItem1() {
        return classifyItem1;
    }

    public void setClassifyItem1(ClassifyItem classifyItem1) {
        this.classifyItem1 = classifyItem1;
    }

    public ClassifyItem getClassifyItem2() {
        return classifyItem2;
    }

    public void setClassifyItem2(ClassifyItem classifyItem2) {
        this.classifyItem2 = classifyItem2;
    }
}
