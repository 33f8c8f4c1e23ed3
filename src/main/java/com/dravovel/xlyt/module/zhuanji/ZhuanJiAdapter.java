/*
 * Adapter for an album grid that runs in one of two modes fixed at construction: MusicItem items,
 * or TabGridItem items when isTab is true. getCount, getItem and getView all choose the list by
 * isTab, and each constructor stores only one of the two lists. Every cell shows a logo loaded
 * through YPic and a name. Its play button calls the listener set with setZjPlay, passing the
 * item's id, position and cell view, but only when DeviceState.isDeviceState returns true and a
 * listener is set.
 */
package com.dravovel.xlyt.module.zhuanji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.model.MusicItem;
import com.dravovel.xlyt.model.TabGridItem;
import com.dravovel.xlyt.util.DeviceState;

import java.util.List;

/**
 * 专辑Adapter
 */
public class ZhuanJiAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private Context context;
	private IZhuanJiPaly zjPlay;
	private List<MusicItem> zhuanjis;
	private List<TabGridItem> tabs;
	/**
	 * The default -1 matches no position, so no cell counts as selected until setSelectId is
	 * called.
	 */
	private int selectId = -1;// 当前播放的id
	private boolean isTab;
	private boolean offLine;
	private boolean isTelnet;// 当前是否是音响直连
	private String deviceId;

	/**
	 * MusicItem mode: isTab is forced to false and tabs stays unset.
	 */
	public ZhuanJiAdapter(Context cxt, List<MusicItem> zhuanjis,
			boolean offLine, boolean isTelnet, String deviceId) {
		context = cxt;
		layoutInflater = LayoutInflater.from(context);
		this.zhuanjis = zhuanjis;
		isTab = false;
		this.offLine = offLine;
		this.isTelnet = isTelnet;
		this.deviceId = deviceId;
	}

	/**
	 * Only tabs is stored; the adapter reads it only when the caller passes isTab as true.
	 */
	public ZhuanJiAdapter(Context cxt, List<TabGridItem> tabs,
			boolean offLine, boolean isTelnet, String deviceId, boolean isTab) {
		context = cxt;
		layoutInflater = LayoutInflater.from(context);
		this.tabs = tabs;
		this.isTab = isTab;
		this.offLine = offLine;
		this.isTelnet = isTelnet;
		this.deviceId = deviceId;
	}

	public boolean isOffLine() {
		return offLine;
	}

	public void setOffLine(boolean offLine) {
		this.offLine = offLine;
	}

	public int getSelectId() {
		return selectId;
	}


	public void setSelectId(int selectId) {
		this.selectId = selectId;
	}

	@Override
	public int getCount() {
		// For example, in tab mode with 9 TabGridItems the grid has 9 cells, whatever zhuanjis
		// holds.
		return isTab ? tabs.size() : zhuanjis.size();
	}

	@Override
	public Object getItem(int position) {
		return isTab ? tabs.get(position) : zhuanjis.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	public IZhuanJiPaly getZjPlay() {
		return zjPlay;
	}

	public void setZjPlay(IZhuanJiPaly zjPlay) {
		this.zjPlay = zjPlay;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// New cells get a ViewHolder stored in their tag; recycled cells reuse it and skip the
		// findViewById calls.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.zhuanji_gridview_item1, null);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.zhuanji_img1);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.zhuanji_leibie1);
			viewHolder.count = (TextView) convertView
					.findViewById(R.id.zhuanji_count1);
			viewHolder.zhuanji_play = (ImageView) convertView
					.findViewById(R.id.zhuanji_play);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A recycled cell first gets the default image, so it does not keep showing the previous
		// item's logo while the new one loads.
		viewHolder.image.setImageResource(R.drawable.default_play);
		if (isTab) {
			YPic.with(context).into(viewHolder.image).placeHolder(R.drawable.default_play).load(tabs.get(position).getLogoUrl());
			viewHolder.name.setText(tabs.get(position).getAlbumName());
			final int pos = position;
			final View tempV = convertView;
			// The listener is set again on every bind, so a recycled cell's button plays its
			// current item and not the one it showed before.
			viewHolder.zhuanji_play.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tab mode plays by the item's album id.
					if (DeviceState.isDeviceState(context) && zjPlay != null)
						zjPlay.play(tabs.get(pos).getAlbumId(), pos, tempV);
				}
			});
			if (position == selectId) {
				viewHolder.zhuanji_play.setBackgroundResource(R.drawable.main_listen);
			} 
			else {
				viewHolder.zhuanji_play.setBackgroundResource(R.drawable.main_listen);
			}
			viewHolder.count.setText("");
			
		} else {
			// Unlike the tab branch, no placeholder is passed to YPic here.
			YPic.with(context).into(viewHolder.image).load(zhuanjis.get(position).getLogoUrl());
			viewHolder.name.setText(zhuanjis.get(position).getName());
			final int pos = position;
			final View tempV = convertView;
			viewHolder.zhuanji_play.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(DeviceState.isDeviceState(context) && zjPlay!=null){
						// MusicItem mode plays by the item's own id.
						zjPlay.play(zhuanjis.get(pos).getId(), pos, tempV);
					}
				}
			});
			if (position == selectId) {

				viewHolder.zhuanji_play.setBackgroundResource(R.drawable.main_listen);
						
			} else {
				viewHolder.zhuanji_play.setBackgroundResource(R.drawable.main_listen);
			}
			
			viewHolder.count.setText("");
		}
		return convertView;
	}

	private final class ViewHolder {
		public ImageView image;
		public TextView name;
		public TextView count;
		public ImageView zhuanji_play;
	}

	/**
	 * Callback the grid uses to start playback of an album.
	 */
	public interface IZhuanJiPaly {

		/**
		 * 播放专辑
		 */
		public void play(final String id, final int position, View view);
	}
}
