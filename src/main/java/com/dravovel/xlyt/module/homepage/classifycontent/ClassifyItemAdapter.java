/*
 * Adapter that binds a list of AlbumMode to grid cells showing a cover image, an album name and a
 * play button. Each cell's child views are looked up once and cached in a ViewHolder stored as the
 * view's tag. Recycled cells are rebound on every getView call. Play clicks go to the MPlayAlbum
 * callback, which must be set through setmPlayAlbum before any play button is tapped.
 */
package com.dravovel.xlyt.module.homepage.classifycontent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.pic.YImageView;
import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.R;

import java.util.List;

/**
 * 分类详情listView适配器
 */
public class ClassifyItemAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	/**
	 * Held by reference from the constructor, so count and items follow any change the caller
	 * makes to this list.
	 */
	private List<AlbumMode> jcArray;
	private MPlayAlbum mPlayAlbum;
	private Context context;
	public List<AlbumMode> getJcArray() {
		return jcArray;
	}
	/**
	 * @param con
	 * @param arr
	 */
	public ClassifyItemAdapter(Context con, List<AlbumMode> arr) {
		context=con;
		inflater = LayoutInflater.from(context);		
		jcArray = arr;
	}
	@Override
	public int getCount() {
		return jcArray.size();
	}

	@Override
	public Object getItem(int position) {
		return jcArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids describe slots rather than albums and shift when
		// the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.classify_gridview_item,null);
			viewHolder.image = (YImageView) convertView.findViewById(R.id.classify_gridview_img);
			viewHolder.name = (TextView) convertView.findViewById(R.id.classify_gridview_title);
			viewHolder.playImg = (ImageView) convertView.findViewById(R.id.classify_gridview_play);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Resetting to the default image first keeps a recycled cell from showing the previous
		// album's cover while the new one loads.
		viewHolder.image.setImageResource(R.drawable.default_play);
		// Loads the album logo into the cell with default_play as placeholder, resized to 108 by
		// 108.
		YPic.with(context)
		.placeHolder(R.drawable.default_play)
		.resize(108, 108)
		.into(viewHolder.image)
		.skipMemory()
		.load(jcArray.get(position).getLogo());
		viewHolder.name.setText(jcArray.get(position).getAlbumName());		
		// convertView is reassigned above, so it cannot be captured by the anonymous listener;
		// this final copy can.
		final View tempView=convertView;
		// A fresh listener is set on each bind, replacing the one from the cell's previous
		// position, so a click always plays the album now shown.
		viewHolder.playImg.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				mPlayAlbum.play(jcArray.get(position),tempView);
			}
		});
		
		return convertView;
	}
	
	private final class ViewHolder {

		public YImageView image;
		public TextView name;	
		public ImageView playImg;
	}
	public MPlayAlbum getmPlayAlbum() {
		return mPlayAlbum;
	}
	public void setmPlayAlbum(MPlayAlbum mPlayAlbum) {
		this.mPlayAlbum = mPlayAlbum;
	}
	
	/**
	 * Callback receiving the tapped album and the whole cell view it sits in.
	 */
	public interface MPlayAlbum{
		void play(AlbumMode am,View tempView);
	}
}
