/*
 * Receives broadcasts from the push SDK and branches on the integer "action" extra. For a
 * pass-through message it sends a receipt back through PushManager, appends the payload text to a
 * shared static buffer and starts NotificationIS with that text, which turns it into a system
 * notification. The client ID, online-state and tag-setting actions are only logged.
 */
package com.dravovel.xlyt.components.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.dravovel.xlyt.util.customLog.MyLog;

public class PushDemoReceiver extends BroadcastReceiver {

	/**
	 * 保存收到的透传消息
	 */

	public static StringBuilder payloadData = new StringBuilder();

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

		switch (bundle.getInt("action")) {
			/**
			 * 透传消息
			 */
			case 10001:
				// 获取透传（payload）数据
				byte[] payload = bundle.getByteArray("payload");

				// 第三方回执调用接口
				String taskid = bundle.getString("taskid");
				String messageid = bundle.getString("messageid");
				// The receipt is sent before the payload null check, so it goes out even when no
				// payload bytes came with the message.
				boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
				System.out.println("第三方回执接口调用111" + (result ? "成功" : "失败"));

				if (payload != null) {
					// The String constructor decodes the bytes with the platform default charset.
					String data = new String(payload);
					Log.d("GetuiSdkDemo", "receiver payload : " + data);
					payloadData.append(data);
					payloadData.append("\n");
					
					// 启动自定义的intentservice类
					Intent serviceIntent = new Intent(context,NotificationIS.class);
					// NotificationIS reads this same "payload" key.
					serviceIntent.putExtra("payload", data);
					context.startService(serviceIntent);

				}

				break;

			/**
			 * 获取cid
			 */
			case 10002:
				// 获取ClientID(CID)
				String cid = bundle.getString("clientid");
				MyLog.i("server_port", "推送cid = " + cid);
				break;

			/**
			 * PushManager在线状态
			 */
			case 10007:
				// 获取在线状态
				boolean online = bundle.getBoolean("onlineState");
				Log.d("GetuiSdkDemo", "online = " + online);
				break;

			/**
			 * Tag设置结果
			 */
			case 10009:
				String sn = bundle.getString("sn");
				String code = bundle.getString("code");
				String msg="设置标签失败, 未知异常";
				// An unlisted code keeps the default "unknown exception" message. For example,
				// "20002" parses to 20002 and selects the too-frequent message.
				switch (Integer.valueOf(code)) {
				case 0:
					msg="设置标签成功";
					break;
				case 20001:
					msg="设置标签失败, tag数量过大, 最大不能超过200个";
					break;
				case 20002:
					msg="设置标签失败, 频率过快, 两次间隔应大于1s";
					break;
				case 20003:
					msg="设置标签失败, 标签重复";
					break;
				case 20004:
					msg="设置标签失败, 服务未初始化成功";
					break;
				case 20005:
					msg="设置标签失败, 未知异常";
					break;
				case 20006:
					msg="设置标签失败, tag 为空";
					break;
				case 20008:
					msg="还未登陆成功";
					break;
				case 20009:
					msg="该应用已经在黑名单中,请联系售后支持!";
					break;
				case 20010:
					msg="已存 tag 超过限制";
					break;
				default:
					break;
					}
				Log.d("GetuiSdkDemo", "settag result sn = " + sn + ", code = "+ code);
				Log.d("GetuiSdkDemo", "settag result sn = "+ msg);
			
		
				break;

			default:
				break;
		}
	}


}
