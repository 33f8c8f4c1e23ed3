package com.dravovel.xlyt.components.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.solvitor.sdk.util.YLog;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.module.StartActivity;

import org.json.JSONObject;

/**
 * Turns one push payload into a status-bar notification that opens StartActivity. Each intent
 * delivered to this service raises one notification.
 */
public class NotificationIS extends IntentService {

	public NotificationIS() {
		super("NotificationIS");
	}

	@Override
	public void onHandleIntent(Intent intent) {
		String payload = intent.getStringExtra("payload");
		raiseNotification(payload);
	}

	private void raiseNotification(String payload) {
		Notification.Builder builder = null;
		builder = new Notification.Builder(this);
		String tittle = "";
		String content = "";
		Intent intentN = null;
		YLog.i("push info == " + payload);
		// Any parse failure, including a missing key, is caught. The notification is still posted
		// with whatever title, content and extras were set before the failure. News pushes (types
		// 1 and 2) need no albumId or songId; for the other types both are read before the type
		// branch, so a missing one drops their extras.
		try {
			intentN = new Intent(NotificationIS.this, StartActivity.class);
			
			JSONObject json = new JSONObject(payload);
			tittle = json.getString("title");
			content = json.getString("content");
			String type = json.getString("type");			//消息类型
			boolean newsPush = type.equals("1") || type.equals("2");
			String albumId = newsPush ? json.optString("albumId") : json.getString("albumId");		//栏目ID
			String songId = newsPush ? json.optString("songId") : json.getString("songId");		//节目ID
			if(type.equals("1")){
				//type：1. - 推送新闻网页
				String webUrl = json.getString("url");								//Web地址
				intentN.putExtra("webUrl", webUrl);				
				intentN.putExtra("tittle", tittle);
				
				// A per-push action keeps each intent distinct, so one notification's extras never
				// overwrite another's. Types other than 1 to 4 get no action.
				String TAG =System.currentTimeMillis()+"";
				intentN.setAction(TAG);
				
			}else if(type.equals("2")){
				//type：2. - 推送新闻频道
				int channelId = json.getInt("channelId");							//频道ID
				intentN.putExtra("channelId", channelId);
				
			    String TAG =System.currentTimeMillis()+"";
				intentN.setAction(TAG);
				
			}else if(type.equals("3")){
				//type：3. - 推送音频专辑
		
				intentN.putExtra("albumId", albumId);
				
				String TAG =System.currentTimeMillis()+"";
				intentN.setAction(TAG);
				
			}else if(type.equals("4")){
				//type：4. - 推送音频节目
		
				intentN.putExtra("songId", songId);
				
				String TAG =System.currentTimeMillis()+"";
				intentN.setAction(TAG);
				
			}
			
			intentN.putExtra("type", type);

		} catch (Exception e) {
			e.printStackTrace();
		}

		builder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL);
		builder.setContentTitle(tittle).setContentText(content).setSmallIcon(R.drawable.logopic).setTicker(content);

		// 以当前时间作为请求码和通知ID
		int requestCode = (int) System.currentTimeMillis();
		PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intentN, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendingIntent);

		NotificationManager manager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		
		manager.notify(requestCode, builder.getNotification());
	}

}
