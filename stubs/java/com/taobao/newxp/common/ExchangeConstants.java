package com.taobao.newxp.common;

/**
 * Stand-in for Alimama's ExchangeConstants: the welcome ad's countdown switch (no welcome ad is
 * served, so nothing reads it).
 */
public class ExchangeConstants {

    public static boolean WELCOME_COUNTDOWN;
}
