package com.dravovel.xlyt.module.dj.bean;

/**
 * The host ("userInfo") of a DJ studio answer; DJStudioUtil reads it with gson and the screens
 * only test it for null.
 */
public class CompereBean {
}
