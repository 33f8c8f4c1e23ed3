/*
 * Builds the JSON text of a short play list around a pressed position: an object whose "con" array
 * holds song objects. getPlayJson picks which list entries to include and closes the array, and
 * geJsonStr writes each SingleSong as one object, all by joining strings by hand.
 */
package com.dravovel.xlyt.module.playpage;

import com.dravovel.xlyt.model.SingleSong;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class PlayJsonUtil {
	
	/***
	 * 获取播放列表的json（按下位置附近的几首歌曲）
	 * @param songlist
	 * @param pressIndex
	 * @return
	 */
	public static String getPlayJson(ArrayList<SingleSong> songlist,int pressIndex){
		String songsJson = "{\"con\":[";
		
		
			// With index 0 the first three songs are taken, or every song when there are three or
			// fewer, and the last one taken closes the array.
			if(pressIndex==0){
				try {
				if(songlist.size()>3){
					for (int i=0;i<3;i++){
						SingleSong ssS = songlist.get(i);
						if(i!=2){
							songsJson = songsJson + geJsonStr(ssS) + ",";
						}else{
							songsJson = songsJson + geJsonStr(ssS) + "]}";
						}
					}
				}else{
					for (int i=0;i<songlist.size();i++){
						SingleSong ssS = songlist.get(i);
						if(i!=songlist.size()-1){
							songsJson = songsJson + geJsonStr(ssS) + ",";
						}else{
							songsJson = songsJson + geJsonStr(ssS) + "]}";
						}
					}
				}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}else{
				try {
				// Otherwise list positions pressIndex-3 through pressIndex+1 are taken where they
				// exist. With 10 songs and pressIndex 5 that is positions 2 to 6, closed after 6;
				// with pressIndex 1 it is positions 0 to 2.
				if(pressIndex - 2 - 1>=0){
					songsJson = songsJson + geJsonStr(songlist.get(pressIndex - 2 - 1)) + ",";
				}
				if(pressIndex - 1 - 1>=0){
					songsJson = songsJson + geJsonStr(songlist.get(pressIndex - 1 - 1)) + ",";
				}
				
				if(pressIndex - 1>=0){
					if(pressIndex==songlist.size()){
						songsJson = songsJson + geJsonStr(songlist.get(pressIndex - 1)) + "]}";
					}else{
						songsJson = songsJson + geJsonStr(songlist.get(pressIndex - 1)) + ",";
					}
				}
				
				if(pressIndex!=songlist.size()){
					if(((pressIndex + 1)==songlist.size())){
						songsJson = songsJson + geJsonStr(songlist.get(pressIndex)) + "]}";
					}else{
						songsJson = songsJson + geJsonStr(songlist.get(pressIndex)) + ",";
					}
				}
				
				if((pressIndex + 1)<=songlist.size()){
					if(pressIndex + 1!=songlist.size()){
						songsJson = songsJson + geJsonStr(songlist.get(pressIndex + 1)) + "]}";			
					}
				}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			return songsJson;
	}
	
	public static  String geJsonStr(SingleSong ss){
		String reStr = "{";
		String tempN = "";
		try {
			// Only the name is URL encoded, so a space becomes "+"; if encoding fails the name is
			// written empty. Id and index go in unquoted, and the URLs are quoted as they are.
			tempN = URLEncoder.encode(ss.getSongName(),"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
		
		reStr = reStr + "\"songId\":"+ss.getSongId();
		reStr = reStr + ",\"index\":"+ss.getIndex();
		reStr = reStr + ",\"songName\":\""+tempN+"\"";
		reStr = reStr + ",\"playUrl\":\""+ss.getPlayUrl()+"\"";
		reStr = reStr + ",\"picUrl\":\""+ss.getPicUrl()+"\"" + "}";
		
		return reStr;
		
	}
	
}
