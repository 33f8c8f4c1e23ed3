package com.dravovel.xlyt.common;

import android.os.Handler;

/**
 * One entry of CntCenteApp's handler registry: a tag and the Handler that gets the messages sent
 * to it.
 */
public class HandlerList {

	private String tag;
	private Handler handler;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
}
