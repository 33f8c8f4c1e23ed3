/*
 * Supplies an endlessly repeating banner of ads. getCount reports Integer.MAX_VALUE, and getView
 * maps each position back onto the ad list with a modulo. getView loads the ad's picture and
 * attaches a click that opens a web page or an album screen, depending on the ad's link type.
 */
package com.dravovel.xlyt.module.unused.jincai;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.JingCaiAD;
import com.dravovel.xlyt.model.MainAD;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;
import com.dravovel.xlyt.module.single.SingleActivity;
import com.dravovel.xlyt.util.ImageUtil;

import java.util.ArrayList;

public class JingCaiAdAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater flater;
	private ArrayList<JingCaiAD> adList;
	public JingCaiAdAdapter(Context con,ArrayList<JingCaiAD> list){
		context = con;
		flater = LayoutInflater.from(con);
		adList = list;
	}

	@Override
	public int getCount() {
		// The near-endless count lets the banner keep scrolling in either direction; getView folds
		// each position back onto the list.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = flater.inflate(R.layout.image_item, null);
		}
		ImageView imgView = (ImageView) convertView.findViewById(R.id.imgView);
		// The modulo maps any position onto an ad: with 3 ads, position 7 gives 7 % 3 = 1, the
		// second ad.
		final JingCaiAD jci = adList.get(position%adList.size());
		// With an empty URL no load starts, and the view shows the default picture.
		if (!StringUtils.isEmpty(jci.getImgUrl())) {
			ImageUtil.setImageView(jci.getImgUrl(), imgView);
		} else {
			// Cancelling the pending load stops an image requested for this recycled view's
			// previous ad from arriving later over the default picture.
			ImageUtil.imageLoader.cancelDisplayTask(imgView);
			imgView.setImageResource(R.drawable.default_play);
		}
		// The listener gets its ad through setAd, which returns the listener itself, so each bind
		// replaces the recycled view's listener with one tied to the ad now shown.
		convertView.setOnClickListener(new View.OnClickListener(){
			private JingCaiAD jci;
			public View.OnClickListener setAd(JingCaiAD jci){
				this.jci = jci;
				return this;
			}
			
			@Override
			public void onClick(View paramView) {
				// Link type 2 opens the link URL as given. Type 3 treats it as a path under
				// HttpClentLinkNet.BaseAddr, joined with a slash. Any other type, null included,
				// opens SingleActivity for the ad's column id.
				if ("2".equals(jci.getLinkType())) {
					Intent intent = new Intent(context, MusicHtmlActivity.class);
					intent.putExtra("htmlurl", jci.getLinkUrl());
					intent.putExtra("htmltitle", jci.getTitle());
					context.startActivity(intent);
				} else if ("3".equals(jci.getLinkType())) {
					Intent intent = new Intent(context, MusicHtmlActivity.class);
					String url = HttpClentLinkNet.BaseAddr + "/" + jci.getLinkUrl();
					intent.putExtra("htmlurl", url);
					intent.putExtra("htmltitle", jci.getTitle());
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, SingleActivity.class);
					intent.putExtra("zjId", jci.getCulumnID());
					intent.putExtra("zjName", "");
					intent.putExtra("zjPic", "");
					intent.putExtra("providerCode", jci.getProviderCode());
					intent.putExtra("titleName", "");
					intent.putExtra("providerType", "");
					intent.putExtra("providerLogo", "");
					intent.putExtra("clumnId",jci.getCulumnID());
					context.startActivity(intent);
				}
			}
		}.setAd(jci));
		return convertView;
	}

	public final class ViewHolder{
		public ImageView imgView;

		public MainAD ad;

	}
}
