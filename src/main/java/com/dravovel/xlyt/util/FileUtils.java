/*
 * Recursive file helpers that delete a directory tree and measure its size in megabytes, with
 * shortcuts that apply both to the app's cache directory.
 */
package com.dravovel.xlyt.util;

import android.content.Context;

import java.io.File;

/**
 * 本类容提供了几种常见的文件操作，包括获取文件夹大小、删除文件夹、删除缓存等
 */
public class FileUtils {

	/**
	 * 删除目录及下面的文件
	 * @param dir
	 *            文件目录
	 * @return 是删除成功
	 */
	public static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			// Children are deleted depth-first. The first failure stops the walk and returns
			// false, and whatever was already deleted stays gone.
			for (int i=0; i<children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}        
		}
		return dir.delete();
	}
        
	/**
	 * 删除目录及下面的文件
	 * @param filePath
	 *            文件目录路径
	 * @return 是删除成功
	 */
	public static boolean deleteDir(String filePath) {
		return deleteDir(new File(filePath));
	}

	/**
	 * 删除缓存目录
	 */
	public static boolean deleteCache(Context ctx) {
		return deleteDir(getCacheDir(ctx));
	}

	/**
	 * 得到文件夹大小（MB）
	 */
	public static double getDirSize(File file) {
		double size = 0.0d;
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] children = file.listFiles();
				for(File f : children){
					size += getDirSize(f);
				}
			} else {
				long bytes = file.length();
				// Bytes become megabytes by dividing twice by 1024, so 1,572,864 bytes gives 1.5;
				// a path that does not exist adds 0.0.
				size += (bytes / 1024.0)/1024.0;
			}
		} 
		return size;
	}

	/**
	 * 得到文件夹大小（MB）
	 */
	public static double getDirSize(String dir) {
		return getDirSize(new File(dir));
	}

	/**
	 * 得到缓存目录路径
	 * @param context
	 * @return 数据缓存目录路径
	 */
	public static String getCacheDir(Context context) {
		// The trailing separator does not change which directory the File built from this string
		// points to.
		return (context.getCacheDir().getPath() + File.separator);
	}

	public static double getCacheSize(Context ctx){
		return getDirSize(getCacheDir(ctx));
	}

}
