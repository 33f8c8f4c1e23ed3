/*
 * Converts Advertise objects to and from JSON text through one shared static Gson instance.
 * deSerialization returns null for null or empty input instead of parsing it.
 */
package com.dravovel.xlyt.components.advertise;

import com.google.gson.Gson;

import java.io.IOException;

/**
 * 序列化类
 */
public class AdvertiseUnitl {

	public static long startTime = 0;
	public static long endTime = 0;
	
	public static Gson gson=new Gson();

	// 将对象转化为字符串
	public static String serialize(Advertise str) throws IOException {
		return gson.toJson(str);
	}

	public static Advertise deSerialization(String str) throws IOException,ClassNotFoundException {
		if(str!=null && !str.equals("")){
			return  gson.fromJson(str, Advertise.class);
		}else{
			return null;
		}

	}

}
