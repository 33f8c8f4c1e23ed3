/*
 * Opens the on-demand play screen with a channel extra, which defaults to 0. It does so after an
 * 800 ms pause on a background thread, so the caller returns at once.
 */
package com.dravovel.xlyt.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.module.play.PlayOnDemandActivity;

/**
 * 跳转到收听页面工具类
 */
public class GoToPlayPageUtil {

	public static void gotoPlayPage(final Context cxt) {
		gotoPlayPage(cxt, 0);
	}

	public static void gotoPlayPage(final Context ctx, final int channel) {
		
		new Thread(new Runnable(){
			public void run(){
				try {
                    Thread.sleep(800);
				    Intent itPlayOnDemand = new Intent(ctx, PlayOnDemandActivity.class);
				    itPlayOnDemand.putExtra("CHANNEL", channel);
				    // The transition call right after this casts ctx to Activity, so ctx must be
				    // an Activity.
				    ctx.startActivity(itPlayOnDemand);
					((Activity)ctx).overridePendingTransition(R.anim.new_push_right_in, R.anim.new_push_left_out);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}							
			}
		}).start();
		
	}
	
}
