/*
 * Feeds a grid of MusicItem entries to an adapter view, binding each cell's picture, name and play
 * button. getView reuses cells through a ViewHolder kept in the view's tag. A tap on a cell's play
 * button goes to the IZhuanJiPaly set with setZjPlay, which gets the item id, its position and the
 * cell view.
 */
package com.dravovel.xlyt.module.unused.jccontent;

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
import com.dravovel.xlyt.module.zhuanji.ZhuanJiAdapter;
import com.dravovel.xlyt.util.DeviceState;

import java.util.List;

public class JCGridAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<MusicItem> zhuanjis;
	private ZhuanJiAdapter.IZhuanJiPaly zjPlay;
	private Context context;
	private boolean offLine;
	public JCGridAdapter(Context ctx, List<MusicItem> zhuanjis){
		context=ctx;
		layoutInflater=LayoutInflater.from(ctx);
		this.zhuanjis=zhuanjis;
	}
	
	public boolean isOffLine() {
		return offLine;
	}




	public void setOffLine(boolean offLine) {
		this.offLine = offLine;
	}




	@Override
	public int getCount() {
		return zhuanjis.size();
	}

	@Override
	public Object getItem(int position) {
		return zhuanjis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Position marked as selected; -1 matches no row because positions start at 0.
	 */
	private int selectId=-1;
	
	
	
	/**  
	 * zjPlay  
	 *  
	 * @return  the zjPlay  
	*/
	
	public ZhuanJiAdapter.IZhuanJiPaly getZjPlay() {
		return zjPlay;
	}




	/**  
	 * @param zjPlay the zjPlay to set  
	 */
	
	public void setZjPlay(com.dravovel.xlyt.module.zhuanji.ZhuanJiAdapter.IZhuanJiPaly zjPlay) {
		this.zjPlay = zjPlay;
	}




	/**
	 * @return the selectId
	 */
	public int getSelectId() {
		return selectId;
	}


	/**
	 * @param selectId the selectId to set
	 */
	public void setSelectId(int selectId) {
		this.selectId = selectId;
	}




	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final  View tempV;
		ViewHolder vH;
		// A new cell is inflated and its child views are looked up once, then stored as the tag so
		// that recycled calls skip findViewById.
		if(convertView == null ) {  
			vH = new ViewHolder(); 
			 convertView = layoutInflater.inflate(R.layout.zhuanji_gridview_item1, null);  
			 vH.image = (ImageView)convertView.findViewById(R.id.zhuanji_img1);  
			 vH.name = (TextView)convertView.findViewById(R.id.zhuanji_leibie1);  
			 vH.count = (TextView)convertView.findViewById(R.id.zhuanji_count1);
			 vH.zhuanji_play = (ImageView)convertView.findViewById(R.id.zhuanji_play);
	              convertView.setTag(vH);  
	  }else { 
		  vH = (ViewHolder)convertView.getTag();  
	  }  
		// The placeholder is set before the load starts, so a recycled cell never shows the
		// previous item's picture while the new one arrives.
		vH.image.setImageResource(R.drawable.default_play);
		YPic.with(context).into(vH.image).load(zhuanjis.get(position).getLogoUrl());
		vH.name.setText(zhuanjis.get(position).getName());
		tempV=convertView;
		// The row view and position are copied into finals so that the listener, created anew on
		// every bind, acts on this bind's item rather than on whatever the cell shows later.
		final int pos=position;
		vH.zhuanji_play.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Taps do nothing when DeviceState.isDeviceState returns false, and also when no
				// player callback has been set.
				if(!DeviceState.isDeviceState(context)) return;
if(zjPlay!=null){
	
	zjPlay.play(zhuanjis.get(pos).getId(),pos,tempV);
}
			}
		});
		if(position==selectId){
			vH.zhuanji_play.setBackgroundResource(R.drawable.main_listen);
		}else{
			vH.zhuanji_play.setBackgroundResource(R.drawable.main_listen);
		}
		
		// The count text is cleared on every bind, so a recycled cell keeps no old text.
		vH.count.setText("");
		return convertView;  
	}

	private final class ViewHolder {  
		//专辑名称字段  
		public TextView name;  
		//专辑图片字段  
		public ImageView image;  
		//专辑集数字段  
		public TextView count;  
		/**  
		 * 播放专辑  
		 */  
		public ImageView zhuanji_play;
	}  

}
