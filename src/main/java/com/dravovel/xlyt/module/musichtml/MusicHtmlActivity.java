/*
 * Shows a web page in a CommonWebView and wires it to native login, sharing, comment counts, a
 * banner ad and image picking. LoadFram reads the URL, title and the static type, linkType and
 * ts_type values from the launching intent, and uses type to decide which toolbar entries appear.
 * Page script calls the InJavaScript bridge, whose methods store share data in fields and post
 * numbered messages to the handler, which runs the dialog, login and share steps on the thread
 * that owns it. After login, onResume rewrites the URL with the user's phone and reloads it, keyed
 * by the static flags. File chooser requests from the page keep a pending callback that
 * onActivityResult answers.
 */
package com.dravovel.xlyt.module.musichtml;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.advertise.Advertise;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.components.user_action.UserBehaviourHttp;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.module.comment.CommentActivity;
import com.dravovel.xlyt.module.comment.CommentListUtil;
import com.dravovel.xlyt.module.myplayer.MyPlayer;
import com.dravovel.xlyt.module.player.AsyncImageLoader;
import com.dravovel.xlyt.module.playpage.PlayWxShareUtil;
import com.dravovel.xlyt.module.topic.TopicCommentObject;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.Util;
import com.dravovel.xlyt.util.customLog.MyLog;
import com.dravovel.xlyt.view.CommonWebView;
import com.taobao.munion.view.banner.MunionBannerView;
import com.taobao.munion.view.webview.windvane.mraid.MraidWebView;

import java.io.File;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class MusicHtmlActivity extends CActivity implements View.OnClickListener {
	public static final String TAG = "MusicHtmlActivity";
	private CommonWebView webView = null;
	private String url = "";
	private String title = "";
	private TextView htmlTitle = null;
	private boolean is_wx_share = false;
	private String imgurl = "";
	/**
	 * False while the imag_bg overlay is shown; the back key then only closes the overlay, and the
	 * login reload block in onResume is skipped.
	 */
	private boolean is_canBack = true;
	/**
	 * Set to true at each login, share and picker step.
	 */
	private boolean isUploadImage=false;
	/**
	 * Banner ad slot; loadGG hides the banner and its close button when this is null.
	 */
	private Advertise slotId = Constants.GAME_FEED;
	private RelativeLayout function, home_html, rlLayout, imag_bg, title_bg;
	private RelativeLayout comment_html, share_html, refresh_html;
	private ImageView main_line, is_comment;
	private TextView pinglun_num;
	private int pinglun_number;
	private ImageView musichtml_back_html, game_gg_close;
	/**
	 * Static, so it survives into the next onResume after LoginActivity returns. Handler case 3
	 * sets it to "4"; onResume then adds the phone to the URL and resets it to "0". LoadFram
	 * overwrites it from the intent, so it can become null, which the "4".equals(...) checks
	 * tolerate.
	 */
	public static String linkType = "";
	/**
	 * Static page mode taken from the intent: "1" and "2" show comments, "3" pauses the player and
	 * changes the exit path, "5" hides sharing. onDestroy resets it to "0" so the next instance
	 * starts from the default.
	 */
	public static String type = "0";
	/**
	 * Login handshake state: "1" becomes "2" when the page asks for login, and onResume turns "2"
	 * into "3" after reloading with the phone, so that reload happens once.
	 */
	public static String ts_type = "0";
	private String eventid;
	private String time;
	/**
	 * When true, onResume runs the same phone rewrite as the is_canBack block and then clears the
	 * flag, whether or not the user is logged in.
	 */
	public static boolean is_change=false;
	/**
	 * Song share data written by runOnAndroidJavaScript_wx on a worker thread and read by handler
	 * cases 5 to 7.
	 */
	private String proCodes, columnIds, songIds, songNames, picUrls, playUrls,
			singers, LogoUrls, musicNames, musicPaths, columnNames;
	/**
	 * Built with the no-argument Handler, so messages run on the thread that creates the activity,
	 * where views and dialogs may be touched. Codes: 0 and 1 show and hide the wait dialog, 2
	 * shows the retry panel, 3 handles a page request, 5 and 8 load a share image and then post 7
	 * or 9, 6 shares without an image, and 10 loads the banner.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				if (!DialogUtils.isShowWaitDialog()) {
					DialogUtils.showWaitDialog(MusicHtmlActivity.this,
							"加载中...", -1L);
				}
				break;
			case 1:
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				break;
			// Also opens the retry panel, load_fail_lly; tapping it reloads url in onClick.
			case 2:
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				load_fail_lly.setVisibility(View.VISIBLE);
				// no break: continues with case 3
			case 3:
				hintKbTwo();
				isUploadImage=true;
				// msg.obj is the raw string the page passed to runOnAndroidJavaScript. Only
				// "login" opens LoginActivity, and because equals is called on the literal, a null
				// string does nothing.
				if ("login".equals(msg.obj)) {
					Intent intent = new Intent(MusicHtmlActivity.this,
							LoginActivity.class);
					// Picks which onResume path reloads after login: the ts_type "2" path when
					// ts_type was "1", otherwise the linkType "4" path.
					if(ts_type.equals("1")){
						ts_type="2";
					} else {
						linkType = "4";
					}
					startActivity(intent);
				}
				break;
			// Clears bitmaps so an image from an earlier share is not reused; the load callback
			// stores the new bitmap and posts 7 to share it.
			case 5:
				if (!DialogUtils.isShowWaitDialog()) {
					DialogUtils.showWaitDialog(MusicHtmlActivity.this, "加载中...");
				}
				is_wx_share = true;
				bitmaps = null;
				asyncImageLoader.loadImageAsyn(picUrls,
						new AsyncImageLoader.ImageCallback() {
							@Override
							public void loadImage(String path, Bitmap bitmap) {
								bitmaps = bitmap;
								handler.sendEmptyMessage(7);
							}
						});

				break;
			// Used when the page gave no icon URL, so it shares without a bitmap.
			case 6:
				isUploadImage=true;
				if (!DialogUtils.isShowWaitDialog()) {
					DialogUtils.showWaitDialog(MusicHtmlActivity.this, "加载中...");
				}
				PlayWxShareUtil.getInstance(MusicHtmlActivity.this).wxShare(
						proCodes, columnIds, songIds, songNames, picUrls,
						playUrls, singers, LogoUrls, musicNames, musicPaths,
						columnNames, getIntent().getIntExtra("CHANNEL", 0));
				is_wx_share = true;
				break;
			case 7:
				isUploadImage=true;
				if (!DialogUtils.isShowWaitDialog()) {
					DialogUtils.showWaitDialog(MusicHtmlActivity.this, "加载中...");
				}
				PlayWxShareUtil.getInstance(MusicHtmlActivity.this).wxShares(
						proCodes, columnIds, songIds, songNames, picUrls,
						playUrls, singers, LogoUrls, musicNames, musicPaths,
						columnNames, bitmaps,
						getIntent().getIntExtra("CHANNEL", 0));
				is_wx_share = true;
				break;
			// Same two-step flow as case 5, but for a web page share: load shareImgUrl, then post
			// 9.
			case 8:
				if (!DialogUtils.isShowWaitDialog()) {
					DialogUtils.showWaitDialog(MusicHtmlActivity.this, "加载中...");
				}
				is_wx_share = true;
				bitmaps = null;
				asyncImageLoader.loadImageAsyn(shareImgUrl,
						new AsyncImageLoader.ImageCallback() {
							@Override
							public void loadImage(String path, Bitmap bitmap) {
								bitmaps = bitmap;
								Message message = new Message();
								message.what = 9;
								handler.sendMessage(message);
							}
						});
				break;
			// bitmaps is null here when the page gave no image URL, because the bridge posts 9
			// directly in that case.
			case 9:
				isUploadImage=true;
				if (!DialogUtils.isShowWaitDialog()) {
					DialogUtils.showWaitDialog(MusicHtmlActivity.this, "加载中...");
				}
				PlayWxShareUtil.getInstance(MusicHtmlActivity.this).wxWebShare(
						shareWebUrl, shareImgUrl, webTitleName, bitmaps,
						getIntent().getIntExtra("CHANNEL", 0));
				is_wx_share = true;
				break;
			// The bridge method that asks for the banner is called off the UI thread, so the view
			// work is posted here.
			case 10:
				loadGG();
				break;
			}

		};

	};

	/**
	 * With a slot set, shows the banner and its close button and assigns the slot id. A click on
	 * the banner reports the slot id and then hides both views; both branches of the isShown check
	 * hide them and differ only in the log text.
	 */
	private void loadGG() {
		if (slotId == null) {
			bannerView.setVisibility(View.GONE);
			game_gg_close.setVisibility(View.GONE);
		} else {
			bannerView.setVisibility(View.VISIBLE);
			game_gg_close.setVisibility(View.VISIBLE);
			bannerView.setMunionId(slotId.getSlotId());
			bannerView
					.setClickCallBackListener(new MraidWebView.ClickCallBackListener() {
						@Override
						public void onClick() {
							UploadUserAction.SendAdvertiseAdd(
									slotId.getSlotId(), "");
							MyLog.i("server_port", "bannerView状态>>>"
									+ bannerView.getVisibility());
							if (bannerView.isShown()) {
								MyLog.i("server_port", "bannerView状态>>>显示");
								bannerView.setVisibility(View.GONE);
								game_gg_close.setVisibility(View.GONE);
							} else {
								MyLog.i("server_port", "bannerView状态>>>未显示");
								bannerView.setVisibility(View.GONE);
								game_gg_close.setVisibility(View.GONE);
							}
						}
					});
		}
	}

	private MunionBannerView bannerView;
	private String shareImgUrl, shareWebUrl, webTitleName;
	/**
	 * bitmap is the small thumbnail loaded from imgurl in LoadFram and used by the share button;
	 * bitmaps is the image loaded for shares the page starts.
	 */
	private Bitmap bitmap,bitmaps;
	private LinearLayout load_fail_lly;
	private AsyncImageLoader asyncImageLoader;
	@Override
	protected void InitView() {

	}
	/**
	 * All view setup happens here, because InitView is empty.
	 */
	@Override
	protected void LoadFram() {
		setContentView(R.layout.musichtml);
		asyncImageLoader=new AsyncImageLoader();
		bannerView = (MunionBannerView) findViewById(R.id.bannerView);
		load_fail_lly = (LinearLayout) findViewById(R.id.load_fail_lly);
		load_fail_lly.setOnClickListener(this);
		musichtml_back_html = (ImageView) findViewById(R.id.musichtml_back_html);
		musichtml_back_html.setOnClickListener(this);
		game_gg_close = (ImageView) findViewById(R.id.game_gg_close);
		game_gg_close.setOnClickListener(this);
		rlLayout = (RelativeLayout) findViewById(R.id.rlLayout);
		title_bg = (RelativeLayout) findViewById(R.id.title_bg);
		imag_bg = (RelativeLayout) findViewById(R.id.imag_bg);
		imag_bg.setOnClickListener(this);
		function = (RelativeLayout) findViewById(R.id.function);
		function.setOnClickListener(this);
		comment_html = (RelativeLayout) findViewById(R.id.comment_html);
		comment_html.setOnClickListener(this);
		share_html = (RelativeLayout) findViewById(R.id.share_html);
		share_html.setOnClickListener(this);
		refresh_html = (RelativeLayout) findViewById(R.id.refresh_html);
		refresh_html.setOnClickListener(this);
		home_html = (RelativeLayout) findViewById(R.id.home_html);
		home_html.setOnClickListener(this);
		main_line = (ImageView) findViewById(R.id.main_line);
		is_comment = (ImageView) findViewById(R.id.is_comment);
		pinglun_num = (TextView) findViewById(R.id.pinglun_num);
		htmlTitle = (TextView) findViewById(R.id.htmltitle);
		url = getIntent().getStringExtra("htmlurl");
		title = getIntent().getStringExtra("htmltitle");
		isWxType = getIntent().getBooleanExtra("isWxType", false);
		// linkType, ts_type and type are static, so values from an earlier page stay in place
		// unless this intent carries them.
		linkType = getIntent().getStringExtra("linktype");
		if (getIntent().hasExtra("ts_type")) {
			ts_type = getIntent().getStringExtra("ts_type");
		}
		// For type "3" the player is paused and eventid and time are not read, so they stay null
		// for that mode.
		if (getIntent().hasExtra("type")
				&& getIntent().getStringExtra("type").equals("3")) {
			MyPlayer.getInstance(this).mPause();
			type = getIntent().getStringExtra("type");
		} else {
			if (getIntent().hasExtra("type")) {
				type = getIntent().getStringExtra("type");
			}
			eventid = getIntent().getStringExtra("eventid");
			time = getIntent().getStringExtra("time");
		}

		// Loads the image at 20x20 into a throwaway ImageView only to get a Bitmap back; if the
		// user shares before it arrives, bitmap is still null and the share goes without a
		// thumbnail.
		if (getIntent().hasExtra("imgurl")) {
			imgurl = getIntent().getStringExtra("imgurl");
			YPic.with(this).into(new ImageView(this)).resize(20, 20)
					.listener(new YPic.listener() {
						@Override
						public void onSuccess(Bitmap bm) {
							bitmap = bm;
						}

						@Override
						public void onError() {
							bitmap = null;
						}
					}).load(imgurl);
		}

		// Types "1" and "2" show the comment entry and use fixed titles, and type "1" also reports
		// the news view. Every other type hides comments and uses the intent title, and type "5"
		// also hides sharing.
		if (type.equals("1") || type.equals("2")) {
			if (type.equals("1")) {
				UserBehaviourHttp.User_News("2", eventid, title);
			}
			comment_html.setVisibility(View.VISIBLE);
			main_line.setVisibility(View.VISIBLE);
			if (type.equals("1")) {
				htmlTitle.setText("图文详情");
			} else {
				htmlTitle.setText("活动详情");
			}
		} else {
			if(type.equals("3")||type.equals("4")){
				comment_html.setVisibility(View.GONE);
				main_line.setVisibility(View.GONE);
				htmlTitle.setText(title);
			}else{
				comment_html.setVisibility(View.GONE);
				main_line.setVisibility(View.GONE);
				htmlTitle.setText(title);
			}
			if(type.equals("5")){
				share_html.setVisibility(View.GONE);
			}
		}

		webView = (CommonWebView) findViewById(R.id.html);

		// Page script reaches the InJavaScript methods through the name "injs"; only methods
		// marked @JavascriptInterface are exposed.
		webView.addJavascriptInterface(new InJavaScript(), "injs");
		webView.requestFocus(View.FOCUS_DOWN);
		// Gives the WebView focus on touch down and up so page inputs can receive the keyboard; it
		// returns false so the WebView still handles the touch.
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				return false;
			}
		});
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.setWebViewClient(new MyWebViewClient1());
		webView.loadUrl(url);
	}

	private boolean isWxType = false;

	/**
	 * Trace with linkType "4" and a logged-in user: a URL containing the marker string has the
	 * marker replaced by the phone; otherwise "/" plus the phone is added at the end. The page is
	 * reloaded and its history cleared after 1000 ms, so back does not return to the page from
	 * before login. linkType is then reset to "0".
	 */
	@Override
	protected void onResume() {
		MyLog.i("server_port", linkType + "url>>2222>>" + url);
		if(is_canBack){
			boolean isOk = StringUtils.isHave(url, "linker2583781229caodan001");
			if (Constants.isLogin && Constants.userMode != null) {
				if ("4".equals(linkType)) {
					if (isOk) {
						url = url.replace("linker2583781229caodan001",
								Constants.userMode.getPhone());
					} else {
						url = url + "/" + Constants.userMode.getPhone();
					}
					webView.loadUrl(url);
					webView.postDelayed(new Runnable() {

						@Override
						public void run() {
							webView.clearHistory();
						}
					}, 1000);
					linkType = "0";
				}
			}
		}
		
		// If the first block already ran, linkType is now "0", so this block does not reload a
		// second time and only clears is_change.
		if(is_change){
			boolean isOk = StringUtils.isHave(url, "linker2583781229caodan001");
			if (Constants.isLogin && Constants.userMode != null) {
				if ("4".equals(linkType)) {
					if (isOk) {
						url = url.replace("linker2583781229caodan001",
								Constants.userMode.getPhone());
					} else {
						url = url + "/" + Constants.userMode.getPhone();
					}
					webView.loadUrl(url);
					webView.postDelayed(new Runnable() {

						@Override
						public void run() {
							webView.clearHistory();
						}
					}, 1000);
					linkType = "0";
				}
			} 
			is_change=false;
		}
		// Runs on every resume so the unread badge updates after returning from CommentActivity.
		if (type.equals("1") || type.equals("2")) {
			getCommentList();
		}
		// Unlike the linkType path, this one only replaces the marker and never adds the phone;
		// setting "3" first makes it run once per login.
		if (Constants.isLogin
				&& Constants.userMode != null
				&& ts_type.equals("2")) {
			ts_type = "3";
			boolean isOk = StringUtils.isHave(url, "linker2583781229caodan001");
			if (isOk) {
				url = url.replace("linker2583781229caodan001",
						Constants.userMode.getPhone());
			}
			MyLog.i("server_port", "url>>3333>>" + url);
			webView.loadUrl(url);
			webView.postDelayed(new Runnable() {

				@Override
				public void run() {
					webView.clearHistory();
				}
			}, 1000);
		}
		super.onResume();
	}

	/**
	 * The badge shows the server count minus the count stored for this event and user. Example:
	 * des "12" with a stored 9 shows "3"; a stored 12 or more hides it. An empty list or a
	 * non-numeric des also hides the badge.
	 */
	private void getCommentList() {
		CommentListUtil commentUtil = new CommentListUtil();
		commentUtil.setDataListener(new CommentListUtil.CommentDataListener() {
			@Override
			public void setCommentList(List<TopicCommentObject> list, String des) {
				if (list != null && list.size() > 0 && des != null
						&& isNum(des)) {
					pinglun_number = Integer.valueOf(des);
					int old = GetNewComment(eventid);
					if (pinglun_number - old > 0) {
						pinglun_num.setVisibility(View.VISIBLE);
						pinglun_num.setText((pinglun_number - old) + "");
						is_comment.setVisibility(View.VISIBLE);
					} else {
						pinglun_num.setVisibility(View.GONE);
						is_comment.setVisibility(View.GONE);
					}
				} else {
					pinglun_num.setVisibility(View.GONE);
					is_comment.setVisibility(View.GONE);
				}
			}
		});
		// The page type goes to the request as "1" or "2"; other types send no request.
		if (type.equals("1")) {
			commentUtil.getCommentList(eventid, "0", "1", true, false);
		} else {
			if (type.equals("2")) {
				commentUtil.getCommentList(eventid, "0", "2", true, false);
			}
		}
	}

	/**
	 * 是否是数字
	 */
	public static boolean isNum(String str) {
		String REGEX_ISNUM = "^[-+]?[0-9]+$";
		return str.matches(REGEX_ISNUM);
	}

	/**
	 * Handles only the back key; other keys return false and get default handling. setResult(101)
	 * is set before any finish. While the overlay is open, back only closes it. Otherwise types
	 * "3" and "4" open MainActivitys once, guarded by Constants.is_main; type "3" then finishes,
	 * and other types step back through web history before finishing. Every back press is
	 * consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bln = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(101);
			if (is_canBack) {
				if ((type.equals("4") || type.equals("3")) && !Constants.is_main) {
					Constants.is_main = true;
					Intent intent = new Intent(MusicHtmlActivity.this,
							MainActivitys.class);
					intent.putExtra("version",
							Constants.mianBean.getVersion());
					intent.putExtra("showHint", true);
					intent.putExtra("isFirstLogin", false);
					intent.putExtra("isLoginSuc", Constants.mianBean
							.getIsLoginSuc());
					intent.putExtra("devlist", true);
					startActivity(intent);
					finish();
				} else {
					if (type.equals("3")) {
						finish();
					} else {
						if (webView.canGoBack()) {
							// The banner is hidden when leaving a page, since it belongs to the
							// page that requested it.
							bannerView.setVisibility(View.GONE);
							game_gg_close.setVisibility(View.GONE);
							webView.goBack();
						} else {
							if ((type.equals("4") || type.equals("3"))
									&& !Constants.is_main) {
								Constants.is_main = true;
								Intent intent = new Intent(
										MusicHtmlActivity.this,
										MainActivitys.class);
								intent.putExtra("version",
										Constants.mianBean.getVersion());
								intent.putExtra("showHint", true);
								intent.putExtra("isFirstLogin", false);
								intent.putExtra("isLoginSuc",
										Constants.mianBean.getIsLoginSuc());
								intent.putExtra("devlist", true);
								startActivity(intent);
								finish();
							} else {
								finish();
							}
						}

					}
				}

				bln = true;
			} else {
				is_canBack = true;
				imag_bg.setVisibility(View.GONE);
				bln = true;
			}
		}
		return bln;
	}

	/**
	 * Hides the soft keyboard only when a view has focus and a window token, which avoids a null
	 * token.
	 */
	private void hintKbTwo() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_fail_lly:
			load_fail_lly.setVisibility(View.GONE);
			webView.loadUrl(url);
			break;
		// Follows the same exit rules as the back key, but does not check is_canBack, so it works
		// even with the overlay open.
		case R.id.musichtml_back_html:
			setResult(101);
			hintKbTwo();
			if ((type.equals("4") || type.equals("3")) && !Constants.is_main) {
				Constants.is_main = true;
				Intent intent = new Intent(MusicHtmlActivity.this,
						MainActivitys.class);
				intent.putExtra("version", Constants.mianBean.getVersion());
				intent.putExtra("showHint", true);
				intent.putExtra("isFirstLogin", false);
				intent.putExtra("isLoginSuc",
						Constants.mianBean.getIsLoginSuc());
				intent.putExtra("devlist", true);
				startActivity(intent);
				finish();
			} else {
				if (type.equals("3")) {
					finish();
				} else {
					if (webView.canGoBack()) {
						bannerView.setVisibility(View.GONE);
						game_gg_close.setVisibility(View.GONE);
						webView.goBack();
					} else {
						if ((type.equals("4") || type.equals("3"))
								&& !Constants.is_main) {
							Constants.is_main = true;
							Intent intent = new Intent(MusicHtmlActivity.this,
									MainActivitys.class);
							intent.putExtra("version",
									Constants.mianBean.getVersion());
							intent.putExtra("showHint", true);
							intent.putExtra("isFirstLogin", false);
							intent.putExtra("isLoginSuc",
									Constants.mianBean.getIsLoginSuc());
							intent.putExtra("devlist", true);
							startActivity(intent);
							finish();
						} else {
							finish();
						}
					}
				}
			}
			break;
		case R.id.myevent_summary_back:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.function:
			imag_bg.setVisibility(View.VISIBLE);
			is_canBack = false;
			break;
		case R.id.game_gg_close:
			bannerView.setVisibility(View.GONE);
			game_gg_close.setVisibility(View.GONE);
			break;
		case R.id.imag_bg:
			imag_bg.setVisibility(View.GONE);
			is_canBack = true;
			break;
		// Stores the current total as already seen before CommentActivity opens, so the badge
		// reads zero on return until new comments arrive.
		case R.id.comment_html:
			imag_bg.setVisibility(View.GONE);
			Intent intent = new Intent(this, CommentActivity.class);
			intent.putExtra("correlateId", eventid);
			intent.putExtra("type", type);
			intent.putExtra("picUrl", imgurl);
			intent.putExtra("songNameStr", title);
			intent.putExtra("time", time);
			intent.putExtra("CHANNEL", getIntent().getIntExtra("CHANNEL", 0));
			SetNewComment(eventid, pinglun_number);
			pinglun_num.setVisibility(View.GONE);
			is_comment.setVisibility(View.GONE);
			startActivity(intent);
			break;
		// Shares the cleaned URL from getShareURL with the thumbnail loaded in LoadFram.
		case R.id.share_html:
			isUploadImage=true;
			imag_bg.setVisibility(View.GONE);
			MyLog.i("server_port","bitmap==null === "+(bitmap==null));
			PlayWxShareUtil.getInstance(MusicHtmlActivity.this).wxWebShare(
					getShareURL(), imgurl, title, bitmap,
					getIntent().getIntExtra("CHANNEL", 0));
			break;
		// Reloads the URL held in the field, which may already include the phone added in
		// onResume.
		case R.id.refresh_html:
			imag_bg.setVisibility(View.GONE);
			is_canBack = true;
			webView.loadUrl(url);
			break;
		case R.id.home_html:
			Intent main = new Intent(this, MainActivitys.class);
			main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(main);
			break;
		}
	}

	/**
	 * Removes user identity from the URL before sharing: the marker string and the phone become
	 * "-1", and for isWxType pages the configured user id becomes "-1" and the "&username="
	 * parameter is removed. String.replace changes every occurrence. For type "3", "inApp=1"
	 * becomes "inApp=0", or "&inApp=0" is added. Example: "a?u=13&inApp=1" with phone "13" gives
	 * "a?u=-1&inApp=0".
	 */
	public String getShareURL() {
		String urls = url.replace("linker2583781229caodan001", "-1");
		if (Constants.isLogin && Constants.userMode != null) {
			urls = urls.replace(Constants.userMode.getPhone(), "-1");
		}
		if (isWxType) {
			if (!TextUtils.isEmpty(Constants.WX_JUZHEN_USERID)) {
				urls = urls.replace(Constants.WX_JUZHEN_USERID, "-1");
			}
		}
		if (isWxType) {
			if (Constants.userMode != null && Constants.isLogin) {
				urls = urls.replace("&username=" + Constants.userMode.getNickName(),
					"");
			} else {
				urls = urls.replace("&username=匿名用户",
						"");
			}
		}
		if (type.equals("3")) {//活动分享，设置inApp=0
			if(urls.contains("inApp=1")){
				urls=urls.replace("inApp=1", "inApp=0");
			} else {
				urls=urls+"&inApp=0";
			}
			
		}
		MyLog.i("server_port", "===微信分享urls ==="+urls);
		return urls;
	}

	/**
	 * The key is the event id plus the phone when logged in, otherwise plus the local user id, so
	 * each user keeps a separate count; a missing key reads as 0, so a first visit shows the full
	 * total.
	 */
	public int GetNewComment(String id) {
		String s;
		if (Constants.isLogin && Constants.userMode != null) {
			s = id + Constants.userMode.getPhone();
		} else {
			s = id + Constants.LocalUserId;
		}
		SharedPreferences mySharedPreferences = getSharedPreferences(
				MusicHtmlActivity.this.getPackageName(),
				Activity.MODE_PRIVATE);
		return mySharedPreferences.getInt(s, 0);
	}

	/**
	 * Uses the same key as GetNewComment; commit writes at once, before CommentActivity starts.
	 */
	public void SetNewComment(String id, int pinglun_number) {
		String s;
		if (Constants.isLogin && Constants.userMode != null) {
			s = id + Constants.userMode.getPhone();
		} else {
			s = id + Constants.LocalUserId;
		}
		SharedPreferences mySharedPreferences = getSharedPreferences(
				MusicHtmlActivity.this.getPackageName(),
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putInt(s, pinglun_number);
		editor.commit();
	}

	/**
	 * The three openFileChooser signatures are not overrides; older WebView versions find them by
	 * name. All of them, like onShowFileChooser on newer versions, hand the callback to a method
	 * that starts a chooser.
	 */
	private class MyWebChromeClient extends WebChromeClient {

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType) {
			openFileChooserImpl(uploadMsg);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooserImpl(uploadMsg);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {

			openFileChooserImpl(uploadMsg);
		}

		// Android 5.0及以上
		@Override
		public boolean onShowFileChooser(WebView webView,
				ValueCallback<Uri[]> filePathCallback,
				WebChromeClient.FileChooserParams fileChooserParams) {

			openFileChooserImplForAndroid5(filePathCallback);
			// Returning true means this class promises to call filePathCallback later, which
			// onActivityResult does.
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			System.out.println("网页进度1》》》》" + newProgress);
			if(type.equals("3")){
				System.out.println("网页进度2》》》》" + newProgress);
				if (newProgress == 90) {
					System.out.println("网页进度3》》》》" + newProgress);
					handler.sendEmptyMessage(1);
				}
			}
			
			if (newProgress == 100) {
				handler.sendEmptyMessage(1);
			}
			if (newProgress == 0) {
				handler.sendEmptyMessage(0);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			if (mCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			title_bg.setVisibility(View.GONE);
			rlLayout.removeView(webView);
			view.setBackgroundColor(Color.BLACK);
			rlLayout.addView(view);
			mCustomView = view;
			mCallBack = callback;
			MusicHtmlActivity.this.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			MusicHtmlActivity.this
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		@Override
		public void onHideCustomView() {
			if (mCustomView == null) {
				return;
			}
			title_bg.setVisibility(View.VISIBLE);
			rlLayout.removeView(mCustomView);
			mCustomView = null;
			rlLayout.addView(webView);
			mCallBack.onCustomViewHidden();
			MusicHtmlActivity.this.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			MusicHtmlActivity.this
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * WebView calls these methods on a background thread, not the UI thread. Each one either posts
	 * straight to the handler or starts a thread that writes the shared share fields and then
	 * posts.
	 */
	final class InJavaScript {
		@JavascriptInterface
		public void runOnAndroidJavaScript(final String str) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 3;
					msg.obj = str;
					handler.sendMessage(msg);

				}
			}).start();
		}

		@JavascriptInterface
		public void runOnAndroidJavaScript_game() {
			MyLog.i("server_port", "runOnAndroidJavaScript_game>>>>"
					+ slotId);
			handler.sendEmptyMessage(10);
		}

		/**
		 * NullString is ignored and the column fields are blank. The icon is used as both the
		 * picture and the logo, and songName and PlayUrl are each stored twice. A non-empty icon
		 * leads to case 5, which loads the image before sharing; otherwise case 6 shares at once.
		 */
		@JavascriptInterface
		public void runOnAndroidJavaScript_wx(final String proCode,
				final String NullString, final String songId,
				final String songName, final String getIcon,
				final String PlayUrl, final String singer) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					proCodes = proCode;
					columnIds = "";
					songIds = songId;
					songNames = songName;
					picUrls = getIcon;
					playUrls = PlayUrl;
					singers = singer;
					LogoUrls = getIcon;
					musicNames = songName;
					musicPaths = PlayUrl;
					columnNames = "";
					if (getIcon != null && !getIcon.equals("")) {
						handler.sendEmptyMessage(5);
					} else {
						handler.sendEmptyMessage(6);
					}
				}
			}).start();
		}

		@JavascriptInterface
		public void runOnAndroidJavaScript_wxJsp(final String httpUrl,
				final String imgUrl, final String titleName) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (httpUrl != null && !httpUrl.equals("")) {
						shareWebUrl = HttpClentLinkNet.getInstants().WX_Share_Http + httpUrl;
					}
					shareImgUrl = imgUrl;
					webTitleName = titleName;
					if (shareWebUrl != null && !shareWebUrl.equals("")) {
						if (imgUrl != null && !imgUrl.equals("")) {
							Message msg = new Message();
							msg.what = 8;
							handler.sendMessage(msg);
						} else {
							bitmaps = null;
							Message msg = new Message();
							msg.what = 9;
							handler.sendMessage(msg);
						}
					}
				}
			}).start();
		}

		@JavascriptInterface
		public void runOnAndroidJavaScript_wxJspPs(final String httpUrl,
				final String imgUrl, final String titleName) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (httpUrl != null && !httpUrl.equals("")) {
						shareWebUrl = httpUrl;
					}
					shareImgUrl = imgUrl;
					webTitleName = titleName;
					if (shareWebUrl != null && !shareWebUrl.equals("")) {
						if (imgUrl != null && !imgUrl.equals("")) {
							Message msg = new Message();
							msg.what = 8;
							handler.sendMessage(msg);
						} else {
							bitmaps = null;
							Message msg = new Message();
							msg.what = 9;
							handler.sendMessage(msg);
						}
					}
				}
			}).start();
		}

	}

	private WebChromeClient.CustomViewCallback mCallBack;
	/**
	 * Non-null only while fullscreen video is showing; both custom-view callbacks check it.
	 */
	private View mCustomView;
	private WebChromeClient m_chromeClient = new WebChromeClient() {
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
		}
	};


	@Override
	protected void onPause() {
		MyLog.i("server_port", "onPause>>>>");
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if(webView!=null){
			MyLog.i("server_port", "onPause>>>>reload");
			webView.reload();
			webView.onPause();
		}
		type = "0";
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
		}

		super.onDestroy();
	}

	/***************************************
	 * 上传图片******************************************
	 */
	private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
		mUploadMessage = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		startActivityForResult(Intent.createChooser(i, "File Chooser"),
				FILECHOOSER_RESULTCODE);
	}

	/**
	 * Wraps an image GET_CONTENT intent in ACTION_CHOOSER and waits for the result under request
	 * code 5.
	 */
	private void openFileChooserImplForAndroid5(
			ValueCallback<Uri[]> uploadMsg) {
		mUploadMessageForAndroid5 = uploadMsg;
		Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
		contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
		contentSelectionIntent.setType("image/*");
		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
		startActivityForResult(chooserIntent,
				FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
	}

	ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> mUploadMessageForAndroid5;
	/**
	 * Request codes 1 to 5 must stay distinct, because onActivityResult tells the flows apart by
	 * them: 1 and 5 are page choosers, and 2, 3 and 4 are camera and gallery.
	 */
	public final static int FILECHOOSER_RESULTCODE = 1;
	private int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 5;
	Uri cameraUri;
	String imagePaths;
	/**
	 * Shows a toast when no external card is present and returns the result of the same check.
	 */
	public final boolean checkSDcard() {
		if (!Util.existSDCard()) {
			Toast.makeText(MusicHtmlActivity.this, "请插入手机存储卡再使用本功能",
					Toast.LENGTH_SHORT).show();
		}
		return Util.existSDCard();
	}
	/**
	 * Item 0 opens the camera and item 1 the gallery. compressPath can be set after the activity
	 * starts because results only arrive later. Cancelling the dialog answers the legacy page
	 * callback with null.
	 */
	protected final void selectImage() {
		if (!checkSDcard()) {
			return;
		}
		String[] selectPicTypeStr = { "相机", "图库"};
		new AlertDialog.Builder(MusicHtmlActivity.this)
				.setItems(selectPicTypeStr, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							isUploadImage=true;
							openCarcme();
							break;
						case 1:
							isUploadImage=true;
							chosePic();
							break;
						}

						compressPath = Environment.getExternalStorageDirectory()
								.getPath() + "/fuiou_wmp/temp";
						new File(compressPath).mkdirs();
						compressPath += File.separator + "compress.jpg";
					}

				}).setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						MyLog.i("server_port","关闭Dialog");
						mUploadMessage.onReceiveValue(null);
						mUploadMessage = null;
					}
				}).show();
	}
	String compressPath = "";

	/**
	 * Names the photo with the current time in milliseconds, creates the parent folders, removes
	 * any file already at that path and passes its file Uri as the capture output.
	 */
	private void openCarcme() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		imagePaths = Environment.getExternalStorageDirectory().getPath()
				+ "/fuiou_wmp/temp/" + System.currentTimeMillis() + ".jpg";
		// 确保文件夹路径存在
		File vFile = new File(imagePaths);
		if (!vFile.exists()) {
			File vDirPath = vFile.getParentFile();
			vDirPath.mkdirs();
		} else {
			if (vFile.exists()) {
				vFile.delete();
			}
		}

		cameraUri = Uri.fromFile(vFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(intent, REQ_CAMERA);
	}
	private static final int REQ_CAMERA = 2;
	private static final int REQ_CHOOSE = 3;
	private static final int REQ_CHOOSES = 4;

	/**
	 * 拍照后，把图片加入图库并压缩
	 */
	private boolean afterOpenCamera() {
		File f = new File(imagePaths);
		addImageGallery(f);
		if (f != null) {
			return false;
		} else {
			FileUtils.compressFile(f.getPath(), compressPath);
		}
		return true;
	}

	/**
	 * 让Gallery上能马上看到该图片
	 */
	private void addImageGallery(File file) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * 选择图片
	 */
	private void chosePic() {
		FileUtils.delFile(compressPath);
		/* 开启Pictures画面Type设定为image */
		Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
		String IMAGE_UNSPECIFIED = "image/*";
		innerIntent.setType(IMAGE_UNSPECIFIED);
		Intent wrapperIntent = Intent.createChooser(innerIntent, null);
		if (Build.VERSION.SDK_INT >= 19) {
			Intent intent1 = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent1.addCategory(Intent.CATEGORY_OPENABLE);
			intent1.setType("image/*");
			MusicHtmlActivity.this.startActivityForResult(intent1, REQ_CHOOSES);
		} else {

			MusicHtmlActivity.this.startActivityForResult(wrapperIntent, REQ_CHOOSE);
		}
	}

	/**
	 * type is the request code: 3 reads the _data column from the query, and 4 resolves the path
	 * through GetPathFromUri4kitkat. Paths ending in ".png", ".PNG", ".jpg" or ".JPG" are
	 * compressed to compressPath; "a.Jpg" matches none of these and is returned uncompressed. No
	 * data, a failed query or a null path gives null.
	 */
	private Uri afterChosePic(Intent data, int type) {
		String[] proj = { MediaStore.Images.Media.DATA };
		if (data == null) {
			return null;
		}
		Cursor cursor = null;
		try {
			if (data.getData() == null || proj == null) {
				return null;
			}
			cursor = managedQuery(data.getData(), proj, null, null, null);
		} catch (Exception e) {
			return null;
		}
		if (cursor == null) {
			// A null cursor is reported to the user as an unsupported image format.
			Toast.makeText(MusicHtmlActivity.this, "上传的图片仅支持png或jpg格式",
					Toast.LENGTH_SHORT).show();
			return null;
		} // 获得用户选择的图片的列索引
		int column_index = cursor.getColumnIndexOrThrow("_data"); // 将光标移至开头
		cursor.moveToFirst(); // 最后根据索引值获取图片路径
		String path = null;
		if (type == 3) {
			path = cursor.getString(column_index);
		} else if (type == 4) {
			path = GetPathFromUri4kitkat.getPath(MusicHtmlActivity.this, data.getData());
		}
		if (path != null && (path.endsWith(".png") || path.endsWith(".PNG")
				|| path.endsWith(".jpg") || path.endsWith(".JPG"))) {
			File newFile = FileUtils.compressFile(path, compressPath);
			if (newFile != null) {
				return Uri.fromFile(newFile);
			}
		} else if (path != null) {
			File newFile = new File(path);
			if (newFile != null) {
				return Uri.fromFile(newFile);
			}
		}

		return null;
	}

	/**
	 * Answers only the two page chooser codes; a cancelled or empty result gives null to the
	 * legacy callback and an empty array to the newer one. Each callback is cleared after use so
	 * it is answered only once.
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent intent) {
		MyLog.i("server_port", "onActivityResult>>>>");
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;

		} else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
			if (null == mUploadMessageForAndroid5)
				return;
			Uri result = (intent == null || resultCode != RESULT_OK) ? null
					: intent.getData();
			if (result != null) {
				Uri[] results = new Uri[]{result};
				mUploadMessageForAndroid5.onReceiveValue(results);
			} else {
				mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
			}
			mUploadMessageForAndroid5 = null;
		} 
	}

	private class MyWebViewClient1 extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * Returning false keeps every navigation inside this WebView instead of handing it to
		 * another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String Url) {
			return false;
		}
	}
}
