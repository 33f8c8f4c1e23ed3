/*
 * Supplies banner views to the endless ViewFlow carousel, mapping unbounded positions onto
 * mainAdList by modulo. Each view loads its banner image with ImageUtil. On tap it opens
 * MusicHtmlActivity for link types "2" and "3", or SingleActivity for any other link type. The
 * context must be an Activity, since getView casts it to read the display metrics.
 */
package com.dravovel.xlyt.module.unused.partners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.MainAD;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;
import com.dravovel.xlyt.module.single.SingleActivity;
import com.dravovel.xlyt.util.ImageUtil;

import java.util.ArrayList;

public class PartnertADAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<MainAD> mainAdList;

	public PartnertADAdapter(Context context, ArrayList<MainAD> mainAdList) {
		mContext = context;
		this.mainAdList = mainAdList;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// endless carousel
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not a MainAD.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With an empty list nothing is inflated and convertView is returned exactly as given.
		if (mainAdList.size() > 0) {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.image_item,
						null);
			}
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.imgView);
			// Any position maps onto the list; with 5 banners, position 5002 shows banner 2. The
			// value is final so the click listener can capture it.
			final MainAD mainAd = mainAdList.get(position % mainAdList.size());
			mainAd.getImgUrl();
			DisplayMetrics dm = new DisplayMetrics();
			((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		   int width = dm.widthPixels;//屏幕像素
		   String url = null;
		   if(width<500){//android 屏幕
			   url = mainAd.getAndroidMin();
		   }else if(width>500&&width<850){//低分辨率
			   url = mainAd.getAndroidMedi();
		   }else{//高分辨率
			   url = mainAd.getAndroidMax();
		   }
		   url = mainAd.getAndroidMax(); 
			// When the large Android image URL is empty, the generic image URL is used instead.
			if(StringUtils.isEmpty(url)){
				url = mainAd.getImgUrl();
			}
			// When both URLs are empty, the ImageView is not touched and keeps whatever a recycled
			// view last showed.
			if (!StringUtils.isEmpty(url)) {
				ImageUtil.setImageView(url, imageView);
			}

			// The listener is replaced on every bind, so a recycled view opens the banner it now
			// shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					 // Link type "2" uses linkUrl as a full address. Type "3" treats it as a path
					 // under BaseAddr; for example, "a/b.html" becomes BaseAddr + "/a/b.html".
					 if ("2".equals(mainAd.getLinkType())) {
						Intent intent = new Intent(mContext,
								MusicHtmlActivity.class);
						intent.putExtra("htmlurl", mainAd.getLinkUrl());
						intent.putExtra("htmltitle", mainAd.getTitle());
						intent.putExtra("providerLogo", "-2");
						mContext.startActivity(intent);
					} else if ("3".equals(mainAd.getLinkType())) {
						Intent intent = new Intent(mContext,
								MusicHtmlActivity.class);
						String url = HttpClentLinkNet.BaseAddr+ "/" + mainAd.getLinkUrl();
						intent.putExtra("htmlurl", url);
						intent.putExtra("htmltitle", mainAd.getTitle());
						intent.putExtra("providerLogo", "-2");
						
						mContext.startActivity(intent);
					} else {
						// Every other link type, null included, opens SingleActivity with the
						// column id under both "zjId" and "clumnId", empty name and picture, and
						// "isTab" set to true.
						Intent intent = new Intent(mContext,
								SingleActivity.class);
						intent.putExtra("zjId", mainAd.getColumnId());// 专辑的ID
						intent.putExtra("zjName", "");// 专辑名称
						intent.putExtra("zjPic", "");// 专辑的海报
						intent.putExtra("providerCode", mainAd.getPrividerCode());// 专辑来源 code
						intent.putExtra("titleName", "");// 专辑名字
						intent.putExtra("providerType",
								"");// 专辑来源类型
						intent.putExtra("providerLogo", "-2");// 专辑来源
						intent.putExtra("clumnId", mainAd.getColumnId());

						intent.putExtra("isTab", true);

						mContext.startActivity(intent);
					}
					
				}
			});
			
		}
		return convertView;
	}
}
