/*
 * Adapter that shows each DeviceAdapter.songListItem as a row with the channel's column name. The
 * current item gets darker text and a visible indicator, which animates in a loop while playing
 * and shows a static image otherwise.
 */
package com.dravovel.xlyt.module.device;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.xlyt.R;

import java.util.List;

public class DingyueListAdapter extends BaseAdapter{
	private LayoutInflater inflater; 
	List<DeviceAdapter.songListItem> songList;
	//anim 动画
	private AnimationDrawable animationDrawable = null;
	private Context context;

	public DingyueListAdapter(Context context,List<DeviceAdapter.songListItem> songList){
		this.songList = songList;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return songList.size();
	}

	@Override
	public Object getItem(int position) {
		return songList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.device_item_ytb,
					parent, false);
		}
		// No tag is set in this class, so a new holder is made and views are looked up on every
		// call.
		ViewHolder curHolder = (ViewHolder) convertView.getTag();

		if (curHolder == null) {
			curHolder = new ViewHolder();
		}

		curHolder.program_list_text = (TextView) convertView.findViewById(R.id.program_list_text);
		curHolder.program_list_text.setText(songList.get(position).curPindao.getColumnName());
		
		curHolder.program_list_current = (ImageView) convertView.findViewById(R.id.program_list_current);
		// Non-current rows hide the indicator, so a recycled view never carries over another row's
		// state.
		if (songList.get(position).bCurrent) {
			curHolder.program_list_text.setTextColor(context
					.getResources().getColor(R.color.c_333333));
			curHolder.program_list_current.setVisibility(View.VISIBLE);
			if(songList.get(position).bPlaying)
			{
				curHolder.program_list_current.setBackgroundResource(R.drawable.animation1_l);
				animationDrawable=(AnimationDrawable)curHolder.program_list_current.getBackground();
				// Looping rather than one-shot, so the playing animation repeats until the
				// background is replaced.
				animationDrawable.setOneShot(false);
				animationDrawable.start();
			}else
			{
				curHolder.program_list_current.setBackgroundResource(R.drawable.anim_play1s);
			}
			
			} else {
			curHolder.program_list_text.setTextColor(context
					.getResources().getColor(R.color.c_666666));
			curHolder.program_list_current.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	private final class ViewHolder {

		public TextView program_list_text;
		
		public ImageView program_list_current;


	}

}
