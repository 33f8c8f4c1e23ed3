/*
 * Derives home-page layout sizes in pixels from the screen width.
 */
package com.dravovel.xlyt.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class MainSizeUtil {

	// 得到首页几张图片的差距
	public static int getMarginWidth(Activity ay) {
		int width;
		// 得到屏幕的宽度
		DisplayMetrics dm = new DisplayMetrics();
		ay.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// Only these exact widths match; any other width, such as 1440, gets 10.
		switch (screenWidth) {
			case 320 :
				width = 5;
				break;
			case 480 :
				width = 14;
				break;
			case 540 :
				width = 10;
				break;
			case 720 :
				width = 14;
				break;
			case 1080 :
				width = 18;
				break;
			default :
				width = 10;
				break;
		}

		return width;
	}

	// 得到瀑布流的width
	public static int getPinterestWidth(Activity ay) {
		// 得到屏幕的宽度
		DisplayMetrics dm = new DisplayMetrics();
		ay.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// 瀑布流有左边留白和中间留白以及右留白所以乘以3
		int pinterestWidth = (screenWidth - MainSizeUtil.getMarginWidth(ay) * 3) / 2;
		return pinterestWidth;
	}

	// 得到首页广告栏的高度
	public static int getBannerHeight(Activity ay) {
		// 得到屏幕的宽度
		DisplayMetrics dm = new DisplayMetrics();
		ay.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int height = 0;
		// Widths below 500 get 182, widths from 500 to 850 inclusive get 273, and wider screens
		// get 410; 1080 gives 410.
		if (screenWidth < 500) {
			height = 182;
		} else if (screenWidth >= 500 && screenWidth <= 850) {
			height = 273;
		} else {
			height = 410;
		}

		return height;
	}

}
