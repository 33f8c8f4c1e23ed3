/*
 * Displays one news page in a web view and links to its comments. LoadFram reads the news id,
 * names, image URL, time and a page path from the intent. It loads the base address plus that path
 * and wires the back, home, comment and retry controls. Every onResume asks CommentListUtil for
 * the comment list, so the badge count is refreshed, including on return from CommentActivity.
 */
package com.dravovel.xlyt.module.homepage.recommend.photonews;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.module.comment.CommentActivity;
import com.dravovel.xlyt.module.comment.CommentListUtil;
import com.dravovel.xlyt.module.topic.TopicCommentObject;
import com.dravovel.xlyt.view.CommonWebView;
import com.dravovel.xlyt.view.SettingTopView;

import java.util.List;

public class PhotoNewsDisplayActivity extends CActivity implements View.OnClickListener
{

	private CommonWebView html;

	private ImageView back;

	private ImageView backHome;

	private TextView pinglunNum;

	private RelativeLayout pinglun;

	private String name;

	/**
	 * Passed to CommentActivity as the comment type for news.
	 */
	private String type = "1";

	private String url;

	private String commentNum;

	private String logoimg;

	private String newsId;

	// 加载失败布局
	private LinearLayout load_fail_lly;

	private String title;

	private SettingTopView topview;

	private String titleName = "";

	private String timeStr = "";

	@Override
	protected void InitView()
	{

	}

	@Override
	protected void LoadFram()
	{
		setContentView(R.layout.photonews_display_layout);
		name = getIntent().getStringExtra("name");
		commentNum = getIntent().getStringExtra("commentnum");
		logoimg = getIntent().getStringExtra("imgurl");
		newsId = getIntent().getStringExtra("eventid");
		titleName = getIntent().getStringExtra("titleName");
		String add = getIntent().getStringExtra("weburl");
		timeStr = getIntent().getStringExtra("time");

		// The intent's weburl is treated as a path on the app's server, not as a full URL.
		url = HttpClentLinkNet.BaseAddr + add;
		load_fail_lly = (LinearLayout) findViewById(R.id.photonews_summary_load_fail_lly);
		load_fail_lly.setOnClickListener(this);

		topview = (SettingTopView) findViewById(R.id.photonews_display_topview);
		topview.setTitleStr(titleName);
		topview.setCallBack(new SettingTopView.SetCallBack() {

			@Override
			public void onRefresh()
			{

			}

			@Override
			public void onBackClick()
			{
				PhotoNewsDisplayActivity.this.finish();

			}
		});

		html = (CommonWebView) findViewById(R.id.photonews_summary_html);
		html.loadUrl(url);

		back = (ImageView) findViewById(R.id.photonews_display_summary_back);
		backHome = (ImageView) findViewById(R.id.photonews_display_summary_main_but);
		back.setOnClickListener(this);
		backHome.setOnClickListener(this);
		pinglunNum = (TextView) findViewById(R.id.photonews_display_pinglun_num);
		pinglun = (RelativeLayout) findViewById(R.id.photonews_display_summary_pinglun);
		pinglun.setOnClickListener(this);

	}

	@Override
	protected void onResume()
	{
		// Runs on every resume, not only the first, so a comment posted in CommentActivity shows
		// in the count on return.
		getCommentList();
		super.onResume();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.photonews_display_summary_back:
			this.finish();
			break;
		case R.id.photonews_display_summary_pinglun:
			// The comment screen receives the news id as correlateId, together with the page's
			// image, name and time.
			Intent intent1 = new Intent(this, CommentActivity.class);
			intent1.putExtra("correlateId", newsId);
			intent1.putExtra("type", type);
			intent1.putExtra("picUrl", logoimg);
			intent1.putExtra("songNameStr", name);
			intent1.putExtra("time", timeStr);
			startActivity(intent1);
			break;

		case R.id.photonews_display_summary_main_but:

			Intent intent = new Intent(this, MainActivitys.class);
			// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainActivitys task
			// entry, so going home does not leave this page on the back stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			break;

		case R.id.photonews_summary_load_fail_lly:
		{
			// Retry: hides the failure layout and loads the same URL again.
			load_fail_lly.setVisibility(View.GONE);
			html.loadUrl(url);
		}
			break;

		default:
			break;
		}
	}

	private void getCommentList()
	{
		CommentListUtil commentUtil = new CommentListUtil();
		commentUtil.setDataListener(new CommentListUtil.CommentDataListener() {

			@Override
			public void setCommentList(List<TopicCommentObject> commentList, String des)
			{
				// The badge shows the number of comments returned, e.g. 4 comments give "4", and
				// is hidden when the list is null or empty.
				if (commentList != null && commentList.size() > 0)
				{
					pinglunNum.setVisibility(View.VISIBLE);
					pinglunNum.setText(commentList.size() + "");
				}
				else
				{
					pinglunNum.setVisibility(View.GONE);
				}
			}
		});
		commentUtil.getCommentList(newsId, "", "1", false, false);
	}
}
