/*
 * Builds JSON text for songs by string concatenation. getFiveSongJson wraps a window of songs
 * around a pressed index in a {"con":[...]} object, and each song becomes an object with songId,
 * index, songName, playUrl and picUrl. Song names are URL-encoded as UTF-8, so a quote in a name
 * appears as %22. The context overload also rewrites a local file path into a URL on the local
 * server.
 */
package com.dravovel.xlyt.util;

import android.content.Context;

import com.dravovel.xlyt.model.SingleSong;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class SongJsonUtil {

	public static String getFiveSongJson(List<SingleSong> songList, int pressIndex) {
		String songsJson = "{\"con\":[";
		
		// With pressIndex 0, the first three songs are emitted when there are more than three,
		// otherwise all of them; an empty list yields {"con":[]}.
		if(pressIndex == 0) {
			try {
				if(songList.size() > 3) {
					for (int i = 0; i < 3; i++) {
						SingleSong ss = songList.get(i);
						if(i != 2) {
							songsJson = songsJson + genJsonStr(ss) + ",";
						} else {
							songsJson = songsJson + genJsonStr(ss) + "]}";
						}
					}
				} else {
					if(songList.isEmpty()) {
						songsJson = songsJson + "]}";
					}
					for (int i = 0; i < songList.size(); i++) {
						SingleSong ss = songList.get(i);
						if(i != songList.size() - 1) {
							songsJson = songsJson + genJsonStr(ss) + ",";
						} else {
							songsJson = songsJson + genJsonStr(ss) + "]}";
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				SingleSong ss = null;
				// Otherwise the window covers indexes pressIndex-3 to pressIndex+1, clipped to the
				// list, and the last song emitted closes the array. For example, pressIndex 5 in
				// 10 songs gives 2..6, and pressIndex 10 in 10 songs gives 7..9.
				if(((pressIndex - 2) - 1) >= 0) {
					ss = songList.get(((pressIndex - 2) -1));
					songsJson = songsJson + genJsonStr(ss) + ",";
				}
				if(((pressIndex - 1) - 1) >= 0) {
					ss = songList.get(((pressIndex - 1) -1));
					songsJson = songsJson + genJsonStr(ss) + ",";
				}
				if(pressIndex - 1 >= 0) {
					ss = songList.get(pressIndex - 1);
					if(pressIndex == songList.size()) {
						songsJson = songsJson + genJsonStr(ss) + "]}";
					} else {
						songsJson = songsJson + genJsonStr(ss) + ",";
					}
				}
				if(pressIndex != songList.size()) {
					ss = songList.get(pressIndex);
					if(pressIndex + 1 == songList.size()) {
						songsJson = songsJson + genJsonStr(ss) + "]}";
					} else {
						songsJson = songsJson + genJsonStr(ss) + ",";
					}
				}
				if(pressIndex + 1 <= songList.size()) {
					if(pressIndex + 1 != songList.size()) {
						ss = songList.get(pressIndex + 1);
						songsJson = songsJson + genJsonStr(ss) + "]}";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure here, such as a pressIndex beyond the list size, replaces the result
				// with an empty array.
				songsJson = "{\"con\":[]}";
			}
		}
		
		return songsJson;
	}
	
	public static String genJsonStr(SingleSong ss) {
		String tempN = "";
		try {
			tempN = URLEncoder.encode(ss.getSongName(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String reStr = "{";
		// songId and index are written unquoted; the other values are quoted.
		reStr += "\"songId\":" + ss.getSongId() + "," + 
				 "\"index\":" + ss.getIndex() + "," + 
				 "\"songName\":\"" + tempN + "\"," + 
				 "\"playUrl\":\"" + ss.getPlayUrl() + "\"," + 
				 "\"picUrl\":\"" + ss.getPicUrl() + "\"}";
		
		return reStr;
	}

	public static String genJsonStr(Context ctx, SingleSong music) {
		String tempN = "";
		try {
			tempN = URLEncoder.encode(music.getSongName(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String path = music.getPlayUrl();
		// For example, /storage/emulated/0/Music/a b.mp3 becomes /sdcard/Music/a b.mp3.
		if(path.contains("/storage/emulated/0/")) {
			String str = "/storage/emulated/0/";
			path = "/sdcard/" + path.substring(path.indexOf(str) + str.length());
		}

		// Drops everything up to and including the first slash, giving sdcard/Music/a b.mp3 in
		// that example. With no slash, indexOf returns -1 and the whole path is kept.
		String playUrl = NetWorkUtil.getLocalServerUrl(ctx) + path.substring(path.indexOf("/")+1);

		String url = playUrl.substring(0,playUrl.lastIndexOf("/")+1);
		String name = playUrl.substring(playUrl.lastIndexOf("/")+1);
		try {
			name = URLEncoder.encode(name, "UTF-8");
			// URLEncoder turns spaces into +, which is rewritten as %20, so the file name a b.mp3
			// ends up as a%20b.mp3. Only the last path segment is encoded.
			name = name.replaceAll("\\+","%20");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		playUrl = url + name;

		String reStr = "{";
		// In this form, index is always written as 1.
		reStr += "\"songId\":" + music.getSongId() + "," +
				"\"index\":" + 1 + "," +
				"\"songName\":\"" + tempN + "\"," +
				"\"playUrl\":\"" + playUrl + "\"," +
				"\"picUrl\":\"" + music.getPicUrl() + "\"}";

		return reStr;
	}
}
