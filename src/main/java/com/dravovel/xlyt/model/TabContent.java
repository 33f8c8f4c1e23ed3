package com.dravovel.xlyt.model;

/**
 * 点播页的一个标签页
 */
public class TabContent {
}
