/*
 * Keeps one RongIM connection, tracked in static fields on CntCenteApp: ryToken, ryIsConn and
 * ryUserId. connect chooses between reporting an existing connection, logging out and reconnecting
 * for a different user, or connecting for the first time. conn_rongyun performs the connection; on
 * success it installs a user info provider and records the connected user ID. Results reach
 * RongYunConnLinstener.setRYConn as 1 when connected, -1 when the token is empty or rejected, and
 * 0 with an ErrorCode otherwise. GetUserRongYunToken relays token results to the same listener's
 * setToken.
 */
package com.dravovel.xlyt.components.rongyun;

import android.content.Context;
import android.net.Uri;

import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.CntCenteApp;
import com.dravovel.xlyt.util.customLog.MyLog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongYunConn {
	
	private RongYunConnLinstener rongYunConnLinstener;
	
	//连接接口函数
	public void connect(final Context context ,String token,String usrid) {

		// A null or empty token reports -1 without touching any connection state; any other token
		// is stored in ryToken first.
		if (token!=null&&!token.equals("")) {
			CntCenteApp.ryToken=token;
			//执行融云连接函数，
			/**
			 * ryIsConn 标志用于判断融云是否已经连接。
			 */
			if(CntCenteApp.ryIsConn){
				//如果融云已经连接，继续判断融云ID是否和连接时候的ID相同。
				if(!usrid.equals(CntCenteApp.ryUserId)){
					// On a user switch the old user is logged out and the new one connected, and
					// the listener hears the result. When already connected, usrid must be non-null.
					MyLog.i("server_port","融云切换用户");
					//融云ID不同，需要重新连接
					CntCenteApp.ryIsConn = false;
					RongIM.getInstance().logout();
					conn_rongyun(context, token);
				}else{
					//融云已连接且用户相同，回调 1
					MyLog.i("server_port","融云已连接");
					rongYunConnLinstener.setRYConn(1,null);
				}
			}else{
				MyLog.i("server_port","融云第一次连接");
				//如果未连接，需要执行连接函数。
				conn_rongyun(context, token);
			}
		}else{
			//token 为空，回调 -1
			rongYunConnLinstener.setRYConn(-1,null);
		}
	}
	
  //连接融云，通过回调返回连接状态
  public void conn_rongyun(final Context context, String token) {

	  // The connection is attempted only in the process whose name equals the package name. In any
	  // other process nothing happens, and the listener is never called.
	  if (context.getApplicationInfo().packageName.equals(CntCenteApp.
       		getCurProcessName(context.getApplicationContext()))) {
		  RongIM.connect(token, new RongIMClient.ConnectCallback() {
			    // 连接成功
		        @Override
		        public void onSuccess(String userId) {
		        	// The connected flag is set before the provider is installed and before
		        	// ryUserId is updated at the end of this callback.
		        	CntCenteApp.ryIsConn = true;
		        	CntCenteApp.getInstance().setRongyun(); 
	            
		            // The provider answers only for the current user, with their nickname and
		            // icon; for any other userId it returns null. The true flag lets the library
		            // cache the answer.
		            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
		            	UserInfo userInfo;
		            	
		                @Override
		                public UserInfo getUserInfo(String userId) {
		                    //告诉融云SDK当前哪个用户登录中，需要显示什么名字和头像和。
		                	MyLog.i("server_port","userId>>>"+userId+"<>"+Constants.userMode.getNickName());
		                	// ryUserId holds the ID recorded by the last successful connect.
		                	if(!userId.equals(CntCenteApp.ryUserId)){
		                		return null;
		                	}
		                	
		                	if(Constants.userMode.getIcon()==null){
		                		userInfo=new UserInfo(userId, Constants.userMode.getNickName(),Uri.parse(""));
		                	}else{
		                		userInfo=new UserInfo(userId, Constants.userMode.getNickName(),Uri.parse(Constants.userMode.getIcon()));
		                	}
		                	
		                    return userInfo;
		                }
		            }, true);
		            
		            // A null icon becomes an empty URI string, as in the provider above.
		            String icon = Constants.userMode.getIcon() == null ? "" : Constants.userMode.getIcon();
		   		 	RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, Constants.userMode.getNickName(),Uri.parse(icon)));
		        	
		        	//回调函数，标记融云是否已成功连接。
		        	rongYunConnLinstener.setRYConn(1,null);
		        	//保存用户ID，保证切换用户的时候，可以及时刷新融云。
		        	CntCenteApp.ryUserId=userId;
		        	MyLog.i("server_port","--onSuccess"+userId);
		        }

		        /**
		         * Token 不正确
		         */
		        @Override
		        public void onTokenIncorrect() {
		            //此处处理token错误导致的链接失败
		        	rongYunConnLinstener.setRYConn(-1,null);	//标记融云 已失败
		        	MyLog.i("server_port","--onTokenIncorrect");
		        }

		        /**
		         * 错误状态码可以参考 RongIMClient.ErrorCode。
		         */
		        @Override
		        public void onError(RongIMClient.ErrorCode errorCode) {
		        	// 0 is kept separate from the -1 used for a bad token, so the listener can
		        	// tell the two failures apart.
		        	rongYunConnLinstener.setRYConn(0,errorCode);
		        	MyLog.d("server_port","--onError"+errorCode);
		        }
		    });
		} 
   }


  
	public RongYunConnLinstener getRongYunConnLinstener() {
		return rongYunConnLinstener;
	}
	
	public void setRongYunConnLinstener(RongYunConnLinstener rongYunConnLinstener) {
		this.rongYunConnLinstener = rongYunConnLinstener;
	}
	/**
	 * 获取融云TOKEN，并通过回调返回
	 * @param userName		用户名
	 * @param mobileId
	 * @param portraitUri	用户头像
	 * @param providerCode	第三方授权代码
	 * @param type			第三方授权类别
	 */
	public void GetUserRongYunToken(String userName,
			String mobileId, String portraitUri,
			String providerCode,String type) {
		// A new GetRongYunToken is made for each call, with a listener that only relays its
		// result.
		GetRongYunToken getRongYunToken = new GetRongYunToken();
		getRongYunToken.setGetRongYunTokenListener(new GetRongYunToken.GetRongYunTokenListener() {
			
			@Override
			public void setToken(String userid,String direct_userid,String token) {
				// Values are passed on unchanged; three nulls mean the request failed.
				rongYunConnLinstener.setToken(userid,direct_userid,token);
			}
		});
		getRongYunToken.SendGetRongYunToken(userName,mobileId,portraitUri,providerCode,type);
		
	}
	
	/**
	 * setRYConn reports the connection outcome and setToken reports the token request. Both go to
	 * the single listener set on this object.
	 */
	public interface RongYunConnLinstener{
		
		public void setRYConn(int ry_conn,RongIMClient.ErrorCode errorCode);
		
		public void setToken(String userid,String direct_userid,String token);
		
	}
}
