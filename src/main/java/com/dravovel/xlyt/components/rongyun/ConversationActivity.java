package com.dravovel.xlyt.components.rongyun;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.util.customLog.MyLog;
import com.dravovel.xlyt.view.SettingTopView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Locale;

public class ConversationActivity extends FragmentActivity{

	private String mTargetId;
	private String mTargetIds;
	private String title="";
	private Conversation.ConversationType mConversationType;
	
	private SettingTopView topView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation);
		
		Intent intent = getIntent();
		
		InputProvider.ExtendProvider[] extendProviders = null;
		
		extendProviders = new InputProvider.ExtendProvider[]{
				new ImageInputProvider(RongContext.getInstance()),
                new CameraInputProvider(RongContext.getInstance())
		};
		// Only the PRIVATE conversation type gets these two extension providers; other types are
		// left as they were.
		RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, extendProviders);
		
		
		MyLog.i("server_port", getIntent().getData().toString()+"<>"+getIntent().getData().getQueryParameter("title"));
		// When the URI has no "title" parameter, getQueryParameter returns null and that null is
		// passed to the top bar.
		title= getIntent().getData().getQueryParameter("title");
		
		
		//设置顶部导航栏
		topView = (SettingTopView) findViewById(R.id.top_view);
		topView.setTitleStr(title);
		topView.setRefreshFlag(-1);
		topView.setCallBack(new SettingTopView.SetCallBack() {
			
			@Override
			public void onRefresh() {
				
			}
			
			@Override
			public void onBackClick() {
				finish();
			}
		});
		
		
		// The intent must carry a data URI. Its last path segment, upper-cased, must name a
		// ConversationType constant; otherwise valueOf throws IllegalArgumentException.
		getIntentDate(intent);
		
		//设置会话界面操作的监听器。
		RongIM.setConversationBehaviorListener(new MyConversationBehaviorListener());
		//聊天的消息监听
		RongIM.getInstance().setSendMessageListener(new MySendMessageListener());
	}
	
	
	 /**
     * 加载会话页面 ConversationFragment
     * @param intent
     */
    private void getIntentDate(Intent intent) {

        mTargetId = intent.getData().getQueryParameter("targetId");
        mTargetIds = intent.getData().getQueryParameter("targetIds");
        //获得当前会话类型
        mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.getDefault()));

        // For example, ".../conversation/private?targetId=42" yields PRIVATE and "42".
        enterFragment(mConversationType, mTargetId);
    }


    /**
     * 加载会话页面 ConversationFragment
     * @param mConversationType
     * @param mTargetId
     */
    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {

        // The fragment is declared in the layout set by setContentView, so that call must come
        // first.
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();
        fragment.setUri(uri);
    }
	
    
    
    //设置会话界面操作的监听器。 --- 监听
    public class MyConversationBehaviorListener implements RongIM.ConversationBehaviorListener {

		/**
		 * Each handler only logs and returns false.
		 */
		@Override
		public boolean onUserPortraitClick(Context context,
				io.rong.imlib.model.Conversation.ConversationType conversationType,
				UserInfo userInfo) {
			
			MyLog.i("server_port", "onUserPortraitClick>>>");
			return false;
		}

		@Override
		public boolean onUserPortraitLongClick(Context context,
				io.rong.imlib.model.Conversation.ConversationType conversationType,
				UserInfo userInfo) {
			MyLog.i("server_port", "onUserPortraitLongClick>>>");
			return false;
		}

		@Override
		public boolean onMessageClick(Context context, View view, Message message) {
			MyLog.i("server_port", "view>>>"+view.getId());
			MyLog.i("server_port", "message>>>"+message.toString());
			return false;
		}

		@Override
		public boolean onMessageLinkClick(Context context, String s) {
			MyLog.i("server_port", "onMessageLinkClick>>>");
			return false;
		}

		@Override
		public boolean onMessageLongClick(Context context, View view, Message message) {
			MyLog.i("server_port", "onMessageLongClick>>>");
			return false;
		}
		
	}
    
    //聊天的消息监听
	public class MySendMessageListener implements RongIM.OnSendMessageListener {

		@Override
		public Message onSend(Message message) {
			
			MessageContent messageContent = message.getContent();
			// Only the text, image, voice and rich-content types get the extra, and only when
			// rongyunId is non-empty. Any other content type is returned unchanged.
			if (Constants.rongyunId != null && !Constants.rongyunId.equals("")) {
				if(messageContent instanceof TextMessage) {
					TextMessage textMessage = (TextMessage)messageContent;
					textMessage.setExtra(Constants.rongyunId);
					message.setContent(textMessage);
				} else if(messageContent instanceof ImageMessage) {
					ImageMessage imageMessage = (ImageMessage)messageContent;
					imageMessage.setExtra(Constants.rongyunId);
					message.setContent(imageMessage);
				} else if(messageContent instanceof VoiceMessage) {
					VoiceMessage voiceMessage = (VoiceMessage)messageContent;
					voiceMessage.setExtra(Constants.rongyunId);
					message.setContent(voiceMessage);
				} else if(messageContent instanceof RichContentMessage) {
					RichContentMessage richContentMessage = (RichContentMessage)messageContent;
					richContentMessage.setExtra(Constants.rongyunId);
					message.setContent(richContentMessage);
				}
			}
			MyLog.i("server_port", Constants.rongyunId+">>>融云APP发送消息");
			// The returned message is the one passed on, now carrying the extra where it was set.
			return message;
		}

		@Override
		public boolean onSent(Message message, RongIM.SentMessageErrorCode error) {
			// The error code is ignored, and true is returned in every case.
			return true;
		}
	} 
    
    
}
