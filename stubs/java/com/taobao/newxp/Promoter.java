package com.taobao.newxp;

/**
 * Stand-in for Alimama's Promoter: one promoted item (picture address, title, description). The
 * stand-in serves no ad, so none is ever made.
 */
public class Promoter {

    public String img;
    public String title;
    public String description;
}
