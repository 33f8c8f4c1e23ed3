/*
 * Binds a list of SingleSong to list rows and reuses row views through a ViewHolder kept in each
 * view's tag. Each row shows the song name, listen and reply counts, a favorite heart, a logo, and
 * a highlighted background when the song is selected. A tap on the favorite area goes to the
 * FavoriteSong listener with the row position and the requested action. The adapter never changes
 * the song itself, so the heart only changes after the caller updates the list and the rows are
 * rebound.
 */
package com.dravovel.xlyt.module.single;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.model.SingleSong;

import java.util.List;

/**
 * 专辑详情的适配器 
 *
 */
public class SingleAdapter extends BaseAdapter {
	/**
	 * Must be set before the user taps a heart; the click handler calls it without a null check.
	 */
	private FavoriteSong favoriteSong;
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Held by reference, so getCount and getView always read the caller's current list contents.
	 */
	private List<SingleSong> songs;

	public SingleAdapter(Context cxt, List<SingleSong> songs) {
		context = cxt;
		layoutInflater = LayoutInflater.from(context);
		this.songs = songs;
	}

	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Object getItem(int position) {
		return songs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so ids are not stable if the list is reordered.
		return position;
	}

	private final class ViewHolder {
		public LinearLayout ll;
		public TextView name,tvListenNum,tvReplyNum;
		public ImageView iv, favoriteImg;
		public LinearLayout favoriteLly;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflation and findViewById run only for new rows; recycled rows reuse the cached holder
		// from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.single_item, null);
			viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			viewHolder.name = (TextView) convertView.findViewById(R.id.expand_name_tv);
			viewHolder.tvListenNum = (TextView) convertView.findViewById(R.id.tv_listen_num);
			viewHolder.tvReplyNum = (TextView) convertView.findViewById(R.id.tv_reply_num);
			viewHolder.favoriteImg = (ImageView) convertView.findViewById(R.id.singlesong_favorite_img);
			viewHolder.favoriteLly = (LinearLayout) convertView.findViewById(R.id.singlesong_favorite_lly);
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.single_icon_song);//小栏目logo
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the icon and tag, because a recycled view still carries the previous
		// row's state.
		if(songs.get(position).isFavorite()){
			viewHolder.favoriteImg.setBackgroundResource(R.drawable.favorite_love);
			viewHolder.favoriteImg.setTag("1");
		}else{
			viewHolder.favoriteImg.setBackgroundResource(R.drawable.favorite_love_no_select);
			viewHolder.favoriteImg.setTag("0");
		}
		// The tag is captured when the row is bound, so a click acts on the state shown at that
		// moment.
		final String tag = viewHolder.favoriteImg.getTag().toString();
		viewHolder.favoriteLly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener gets the action to take. A favorited song (tag "1") sends false,
				// and any other song sends true, which matches the interface's meaning of
				// currentStatus.
				if("1".equals(tag)){//已经收藏了
					favoriteSong.onClickFavoriteSong(position, false);
				}else{//还没有收藏
					favoriteSong.onClickFavoriteSong(position, true);
				}
			}
		});
		viewHolder.name.setText(songs.get(position).getSongName());
		viewHolder.tvListenNum.setText(songs.get(position).getListenNum());
		viewHolder.tvReplyNum.setText(songs.get(position).getReplyNum());
		// Logo fallback order: the song's own logo, then the album picture in
		// SingleActivity.zjPic, then the bundled default. Both remote images are resized to 68x68.
		if(StringUtils.isNotEmpty(songs.get(position).getLogoUrl())){
			YPic.with(context).into(viewHolder.iv).resize(68, 68).load(songs.get(position).getLogoUrl());
		} else if(StringUtils.isNotEmpty(SingleActivity.zjPic)){
			YPic.with(context).into(viewHolder.iv).resize(68, 68).load(SingleActivity.zjPic);
		} else {
			viewHolder.iv.setImageResource(R.drawable.default_play);
		}
		// Both branches set the background, so a recycled row does not keep another song's
		// highlight.
		if(songs.get(position).isSelect()){
			viewHolder.ll.setBackgroundResource(R.color.c_e9e9e9);
		}else{
			viewHolder.ll.setBackgroundResource(R.drawable.list_item_style_bg);
		}
		return convertView;

	}
	/**
	 * 收藏/取消收藏业务接口
	 */
	public interface FavoriteSong{
		/**
		 * 收藏单个歌曲
		 * @param index 第index个歌曲
		 * @param currentStatus 当前状态，true：还未收藏，false：已经收藏了
		 */
		public void onClickFavoriteSong(int index,boolean currentStatus);
	}

	public FavoriteSong getFavoriteSong() {
		return favoriteSong;
	}

	public void setFavoriteSong(FavoriteSong favoriteSong) {
		this.favoriteSong = favoriteSong;
	}
}
