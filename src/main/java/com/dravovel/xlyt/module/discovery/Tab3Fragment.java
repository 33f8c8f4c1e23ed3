/*
 * Builds the discovery grid of service entries. onCreateView inflates the layout, makes this
 * fragment the click listener for every entry, and uses the static flags isOpenSC and isOpenYX to
 * show or hide the shop and video-game entries together with their divider lines. onClick
 * dispatches on the clicked view's id. The shop entry opens YouzanActivity, the game entry opens
 * GameListActivity, and three entries only show a toast. The service entries go through
 * openUrlMobileTrace, which opens a web page in MusicHtmlActivity and then records a tracking
 * event.
 */
package com.dravovel.xlyt.module.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CFragment;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.components.youzan.YouzanActivity;
import com.dravovel.xlyt.module.discovery.game.GameListActivity;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;

public class Tab3Fragment extends CFragment implements View.OnClickListener {
	/**
	 * Public, static and mutable, so any code can toggle it. It is read only inside onCreateView,
	 * so a change affects the next view created, not one already on screen.
	 */
	public static boolean isOpenSC = false;
	public static boolean isOpenYX = false;
	/**
	 * url, name and APP_YOUZAN_UA are static and non-final. They become the url, htmltitle and
	 * user_name extras at the moment the shop entry is clicked, so a reassignment changes what the
	 * next click sends.
	 */
	public static  String url="http://kdt.im/mEpgh66QE";
	public static String name="商城";
	public static String APP_YOUZAN_UA = "YOUR_YOUZAN_UA";
	/** 商城分隔线 **/
	private View line_sc;
	/** 视频游戏分隔线 **/
	private View line_yx;
	/** 有赞商城 **/
	private RelativeLayout yz_image;
	/** 视频游戏 **/
	private RelativeLayout yt_image;
	/** 演艺门票 **/
	private RelativeLayout yym_image;
	/** 找工作 **/
	private RelativeLayout zgz_image;
	/** 淘二手 **/
	private RelativeLayout tes_image;
	/** 二手车 **/
	private RelativeLayout esc_image;
	/** 找房子 **/
	private RelativeLayout zfz_image;
	/** 找搬家 **/
	private RelativeLayout zbj_image;
	/** 保洁 **/
	private RelativeLayout bj_image;
	/** 买房子 **/
	private RelativeLayout mfz_image;
	/** 本地服务 **/
	private RelativeLayout bdf_image;
	/** 拼拼 **/
	private LinearLayout pp_image;
	/** 游戏 **/
	private LinearLayout yx_image;
	/** 支持 **/
	private LinearLayout zc_image;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root element's layout params are not resolved
		// against the container.
		View view = inflater.inflate(R.layout.tab3fragment, null);
		//有赞商城
		yz_image=(RelativeLayout) view.findViewById(R.id.yz_image);
		yz_image.setOnClickListener(this);
		//视频游戏
		yt_image=(RelativeLayout) view.findViewById(R.id.yt_image);
		yt_image.setOnClickListener(this);
		//演艺门票
		yym_image=(RelativeLayout) view.findViewById(R.id.yym_image);
		yym_image.setOnClickListener(this);
		//找工作
		zgz_image=(RelativeLayout) view.findViewById(R.id.zgz_image);
		zgz_image.setOnClickListener(this);
		//淘二手
		tes_image=(RelativeLayout) view.findViewById(R.id.tes_image);
		tes_image.setOnClickListener(this);
		//二手车
		esc_image=(RelativeLayout) view.findViewById(R.id.esc_image);
		esc_image.setOnClickListener(this);
		//找房子
		zfz_image=(RelativeLayout) view.findViewById(R.id.zfz_image);
		zfz_image.setOnClickListener(this);
		//找搬家
		zbj_image=(RelativeLayout) view.findViewById(R.id.zbj_image);
		zbj_image.setOnClickListener(this);
		//保洁
		bj_image=(RelativeLayout) view.findViewById(R.id.bj_image);
		bj_image.setOnClickListener(this);
		//买房子
		mfz_image=(RelativeLayout) view.findViewById(R.id.mfz_image);
		mfz_image.setOnClickListener(this);
		//本地服务
		bdf_image=(RelativeLayout) view.findViewById(R.id.bdf_image);
		bdf_image.setOnClickListener(this);
		//拼拼
		pp_image=(LinearLayout) view.findViewById(R.id.pp_image);
		pp_image.setOnClickListener(this);
		//游戏
		yx_image=(LinearLayout) view.findViewById(R.id.yx_image);
		yx_image.setOnClickListener(this);
		//支持
		zc_image=(LinearLayout) view.findViewById(R.id.zc_image);
		zc_image.setOnClickListener(this);

		// Each toggle below hides or shows a tile and its divider together, so no separator is
		// left without its tile.
		line_sc = view.findViewById(R.id.line_sc);
		line_yx = view.findViewById(R.id.line_yx);
		if(!isOpenSC){
			yz_image.setVisibility(View.GONE);
			line_sc.setVisibility(View.GONE);
		}else{
			yz_image.setVisibility(View.VISIBLE);
			line_sc.setVisibility(View.VISIBLE);
		}
		if(!isOpenYX){
			yt_image.setVisibility(View.GONE);
			line_yx.setVisibility(View.GONE);
		}else{
			yt_image.setVisibility(View.VISIBLE);
			line_yx.setVisibility(View.VISIBLE);
		}
		return view;
	}
	@Override
	public void onClick(View v) {
		// Dispatches on the resource id of the clicked view. Ids not listed fall to default and do
		// nothing.
		switch (v.getId()) {
		/** 有赞商城 **/
		case R.id.yz_image:
			// The extras are read from the static fields at click time, not when the view was
			// built.
			Intent intent = new Intent();
            intent.setClass(getActivity(), YouzanActivity.class);
            intent.putExtra("htmltitle", name);
            // 有赞 UA 参数
            intent.putExtra("user_name", APP_YOUZAN_UA);
            // init url
            intent.putExtra("url", url);
            // Goes through the host activity, so the fragment must be attached; getActivity()
            // returns null otherwise.
            getActivity().startActivity(intent);

			break;
			/** 视频游戏 **/
		case R.id.yt_image:
			Intent intent2=new Intent();
			intent2.setClass(getActivity(), GameListActivity.class);
			getActivity().startActivity(intent2);
			break;
		/** 演艺门票 **/
		case R.id.yym_image:
			// Each service entry passes its label as both the page title and the tracking name.
			openUrlMobileTrace("演艺门票","http://m.damai.cn/damaiapi/gotodamai.aspx?_action=GoURL&type=h5&uid=concert1&api_key=YOUR_DAMAI_API_KEY&sorce=1&gourl=http://m.damai.cn/");
			break;
		/** 找工作 **/
		case R.id.zgz_image:
			openUrlMobileTrace("找工作","http://jump.luna.58.com/i/271c");
			break;
		/** 淘二手 **/
		case R.id.tes_image:
			openUrlMobileTrace("淘二手","http://jump.luna.58.com/i/271g");
			break;
		/** 二手车 **/
		case R.id.esc_image:
			openUrlMobileTrace("二手车","http://jump.luna.58.com/i/271f");
			break;
		/** 找房子 **/
		case R.id.zfz_image:
			openUrlMobileTrace("找房子","http://jump.luna.58.com/i/271b");
			break;
		/** 找搬家 **/
		case R.id.zbj_image:
			openUrlMobileTrace("找搬家", "http://jump.luna.58.com/i/271m");
			break;
		/** 保洁 **/
		case R.id.bj_image:
			openUrlMobileTrace("保洁","http://jump.luna.58.com/i/271n");
			break;
		/** 买房子 **/
		case R.id.mfz_image:
			openUrlMobileTrace("买房子","http://jump.luna.58.com/i/271k");
			break;
		/** 本地服务 **/
		case R.id.bdf_image:
			openUrlMobileTrace("本地服务","http://jump.luna.58.com/i/271e");
			break;
		/** 拼拼 **/
		case R.id.pp_image:
			// These three entries open nothing and only show a short toast.
			Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
			break;
		/** 游戏 **/
		case R.id.yx_image:
			Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
			break;
		/** 支持 **/
		case R.id.zc_image:
			Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the page first and then records the event with the label, an empty string and the
	 * section label 发现.
	 */
	private void openUrlMobileTrace(String name,String url){
		OpenUrl(name,url);
		UploadUserAction.MobileAppTracker(name, "", "发现", getActivity());
	}

	/**
	 * 跳转到相应的URL
	 */
	private void OpenUrl(String name,String url) {
		// The target activity receives the URL as htmlurl, the label as htmltitle and a fixed type
		// of "4".
		Intent intent = new Intent(getActivity(), MusicHtmlActivity.class);
		intent.putExtra("htmlurl", url);
		intent.putExtra("htmltitle", name);
		intent.putExtra("type","4");
		startActivity(intent);
	}
}
