/*
 * Binds AlbumMode items to rows that have a name, an icon and a play button, reusing row views
 * through a tagged ViewHolder. The icon is loaded with ImageUtil when the item has a logo;
 * otherwise the default image is shown. A play-button click passes the row's AlbumMode and its
 * view to the IZhuanJiPaly callback, which must be set with setZhuanJiPlay before any row is
 * clicked.
 */
package com.dravovel.xlyt.module.homepage.recommend.choiceness;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.module.homepage.classifycontent.AlbumMode;
import com.dravovel.xlyt.util.ImageUtil;

import java.util.List;

public class ChoicenessHotAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<AlbumMode> adList;

	public ChoicenessHotAdapter(Context con, List<AlbumMode> list) {
		this.layoutInflater = LayoutInflater.from(con);
		this.adList = list;
	}

	public int getCount() {
		// The list given to the constructor is used as is, so it must be non-null before the list
		// view asks for a count.
		return adList.size();
	}

	public Object getItem(int position) {
		return adList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.choiceness_hot_item,
					null);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.choiceness_hot_icon);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.choiceness_hot_name_txt);
			viewHolder.playImg = (ImageView) convertView
					.findViewById(R.id.choiceness_hot_play_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.name.setText(adList.get(position).getAlbumName());
		// The logo is loaded only when it is non-empty. Otherwise the default image is shown.
		if (!StringUtils.isEmpty(adList.get(position).getLogo())) {
			ImageUtil.setImageView(adList.get(position).getLogo(),
					viewHolder.image);
		} else {
			// A pending load started for this recycled view by an earlier row is cancelled, so it
			// cannot finish later and replace the default image.
			ImageUtil.imageLoader.cancelDisplayTask(viewHolder.image);
			viewHolder.image.setImageResource(R.drawable.default_play);
		}
		// The row view is captured as final so the click reports the row it was bound for.
		final View curView = convertView;
		viewHolder.playImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The item is read again from adList at click time, using the position captured at
				// bind time.
				zhuanJiPlay.play(adList.get(position), curView);
			}

		});
		return convertView;
	}

	private final class ViewHolder {
		public ImageView image;

		public TextView name;
		public ImageView playImg;

	}

	private IZhuanJiPaly zhuanJiPlay;

	public IZhuanJiPaly getZhuanJiPlay() {
		return zhuanJiPlay;
	}

	public void setZhuanJiPlay(IZhuanJiPaly zhuanJiPlay) {
		this.zhuanJiPlay = zhuanJiPlay;
	}

	/**
	 * The host screen implements this to start playback of the chosen album. curView is the row
	 * that was clicked.
	 */
	public interface IZhuanJiPaly {
		void play(AlbumMode bean, View curView);
	}
}
