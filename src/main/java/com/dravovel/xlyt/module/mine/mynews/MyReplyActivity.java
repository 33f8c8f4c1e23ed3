/*
 * Full-screen reply editor launched by MyNewsActivity with the recipient's name as the "name"
 * extra. Sending non-empty text returns it as "content" with result code 101, and tapping the
 * background closes the screen without a result.
 */
package com.dravovel.xlyt.module.mine.mynews;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.face.EmojiEditText;
import com.dravovel.xlyt.util.DialogShow;

public class MyReplyActivity extends CActivity implements View.OnClickListener {

	private EmojiEditText replyContent;
	private ImageView replyBut;
	private RelativeLayout myreply_bg;
	
	private String userName;
	
	@Override
	protected void InitView() {

	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.myreply_layout);
		userName = getIntent().getStringExtra("name");
		replyContent = (EmojiEditText) findViewById(R.id.reply_content);
		// When the "name" extra is missing, the hint reads "回复 null :".
		replyContent.setHint("回复 " + userName + " :");
		replyBut = (ImageView) findViewById(R.id.reply_but);
		replyBut.setOnClickListener(this);
		myreply_bg = (RelativeLayout) findViewById(R.id.myreply_bg);
		myreply_bg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reply_but:
			// Empty input shows a message and keeps the editor open.
			if (replyContent.getText().toString() == null || replyContent.getText().toString().length() == 0) {
				DialogShow.showMessage(MyReplyActivity.this, "回复不能为空");
				return;
			} else {
				Intent intent = new Intent();
				intent.putExtra("content", replyContent.getText().toString());
				// MyNewsActivity posts the reply only on this result code, 101.
				setResult(101, intent);
				finish();
			}
			break;
		case R.id.myreply_bg:
			// Closing this way sets no result, so the caller posts nothing.
			finish();
			break; 
		default:
			break;
		}
	}

}
