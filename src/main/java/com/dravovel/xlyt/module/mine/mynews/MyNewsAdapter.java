/*
 * Turns MyNewsItem rows into list views, reusing inflated rows through a ViewHolder kept in the
 * view tag. Type "1" rows show the replier's name, a reply hint, a quoted line of the comment
 * being answered, and content that can be tapped. Tapping the content reports the row position
 * through ReplyCallBack. Other rows show a title and plain content, with no reply controls.
 */
package com.dravovel.xlyt.module.mine.mynews;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.face.EmojiTextView;
import com.dravovel.xlyt.util.ImageUtil;
import com.dravovel.xlyt.util.RelativeDateFormatUtil;

import java.util.ArrayList;

public class MyNewsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;

	private ArrayList<MyNewsItem> items;
	/**
	 * Must be set before a type "1" row's content is tapped, because the click handler calls it
	 * without a null check.
	 */
	private ReplyCallBack reply;

	public MyNewsAdapter(Context context, ArrayList<MyNewsItem> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}
	
	public void setReply(ReplyCallBack reply) {
		this.reply = reply;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Inflates and caches child views only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.mynews_item, null);

			holder.hint = (LinearLayout) convertView.findViewById(R.id.mynews_hint);
			holder.name = (EmojiTextView) convertView.findViewById(R.id.mynews_reply_name);
			holder.userHost = (ImageView) convertView.findViewById(R.id.user_mark_host);
			holder.time = (TextView) convertView.findViewById(R.id.mynews_reply_time);
			holder.content = (EmojiTextView) convertView.findViewById(R.id.mynews_reply_content);
			holder.comment = (EmojiTextView) convertView.findViewById(R.id.mynews_reply_comment);
			holder.head = (ImageView) convertView.findViewById(R.id.people_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The default photo is set first so a recycled row never keeps the previous row's avatar
		// while the new icon loads, or when the new row has no icon.
		holder.head.setImageResource(R.drawable.my_photo);
		if (items.get(position).getIcon() == null
				|| "".equals(items.get(position).getIcon())) {
			holder.head.setImageResource(R.drawable.my_photo);
		} else {
			holder.head.setTag(items.get(position).getIcon());
			ImageUtil.setRoundImageView(items.get(position).getIcon(), holder.head);
		}

		// 设置昵称, 系统通知设置标题
		if (items.get(position).getType().equals("1")) {
			holder.name.setText(items.get(position).getReplyUserName());
		}else{
			holder.name.setText(items.get(position).getTitle());
		}
		
		// 设置专辑作者标识
		if (items.get(position).getIsPresenter() == 1) {
			holder.userHost.setVisibility(View.VISIBLE);
		} else {
			holder.userHost.setVisibility(View.GONE);
		}

		// 格式化消息创建时间
		String createDate = RelativeDateFormatUtil.format(items.get(position)
				.getCreateTime());
		
		holder.time.setText(createDate);

		// 设置回复按钮
		if (items.get(position).getType().equals("1")) {
			// INVISIBLE rather than GONE keeps the hint's space, so both row kinds keep the same
			// layout.
			holder.hint.setVisibility(View.VISIBLE);
		} else {
			holder.hint.setVisibility(View.INVISIBLE);
		}

		final int pos = position;
		if (items.get(position).getType().equals("1")) {
			holder.content.setText(items.get(position).getContent());
			holder.content.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The position is passed as a string; MyNewsActivity parses it back to an
					// index into the same list.
					reply.replay("" + pos);
				}
			});
			// htmlEncode escapes the quoted comment so any markup in it shows as text instead of
			// being rendered by Html.fromHtml; a null reply becomes the text "null".
			String replyComment = "<font size=\"3\" color=\"black\">回复</font>"
					+ "<font size=\"3\" color=\"#ea5504\">我</font>"
					+ "<font size=\"3\" color=\"black\">的评论: "
					+ TextUtils.htmlEncode(String.valueOf(items.get(position).getReplyContent()))
					+ "</font>";
			holder.comment.setText(Html.fromHtml(replyComment));
			holder.comment.setVisibility(View.VISIBLE);
		} else {
			holder.content.setText(items.get(position).getContent());
			// The listener is cleared because a recycled row may still hold a reply listener from
			// a type "1" row.
			holder.content.setOnClickListener(null);
			holder.comment.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	private final class ViewHolder {

		ImageView head;
		LinearLayout hint;
		EmojiTextView name;
		EmojiTextView comment;
		ImageView userHost;
		TextView time;
		EmojiTextView content;

	}
	
	public interface ReplyCallBack {
		public void replay(String msgId);
	}
}
