/*
 * Adapts a list of PlayBillMode programme entries for a ListView, one row per entry with a time
 * range, a name, a host line and a state icon chosen by the entry's type code. The owner sets
 * curIndex, play_state and type, then notifies the adapter. getView uses these to highlight the
 * current row, run or stop its animated dot, and choose text colours. Each item's type must be
 * non-null, since it is compared with equals.
 */
package com.dravovel.xlyt.module.playpage;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravovel.xlyt.R;

import java.util.List;

//播放单适配器
public class PlayBillAdapter1 extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<PlayBillMode> playbill;
	/**
	 * Position of the row treated as current. Type "1" rows before it hide their icon while
	 * MPlayMainActivitys.is_now_zhibo is set.
	 */
	private int curIndex=0;
	/**
	 * Whether the current row's dot animation should run.
	 */
	private boolean play_state=false;
	private int type=0; //0:按节目类型区分颜色  <0:灰色字体 >0:黑色字体
	/**
	 * Holds the drawable of the last current row bound and is replaced on each such bind.
	 */
	private AnimationDrawable animationDrawable1;

	public PlayBillAdapter1(Context context, List<PlayBillMode> pbList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.playbill = pbList;
	}

	@Override
	public int getCount() {
		return playbill.size();
	}
	
	@Override	
	public Object getItem(int pos) {
		return playbill.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Ids are list positions.
		return pos;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled through the holder tag, which is why every branch below sets
		// visibility, image and colour again instead of relying on the layout's defaults.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.playbill_item1, null);
			holder.playbillLly = (RelativeLayout) convertView.findViewById(R.id.playbill_bg);
			holder.selectDotImg = (ImageView) convertView.findViewById(R.id.cur_play_dot);
			holder.time = (TextView) convertView.findViewById(R.id.play_time_txt);
			holder.name = (TextView) convertView.findViewById(R.id.play_zhibo_name);
			holder.play_name = (TextView) convertView.findViewById(R.id.play_name);
			holder.play_state = (ImageView) convertView.findViewById(R.id.play_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.time.setText(getTimeStr(playbill.get(pos).getStartTime(), playbill.get(pos).getEndTime()));
		holder.name.setText(playbill.get(pos).getName());
		// A null or empty host name shows the 暂无 placeholder.
		if(playbill.get(pos).getAnchorperson()!=null && !playbill.get(pos).getAnchorperson().equals("")){
			holder.play_name.setText("主持人："+playbill.get(pos).getAnchorperson());
		}else{
			holder.play_name.setText("主持人：暂无");
		}

		//按节目类型设置状态图标
		if(playbill.get(pos).getType().equals("1")){
			// A type "1" row before curIndex hides its icon only while is_now_zhibo is true.
			// Otherwise the icon shows.
			if(curIndex>pos && MPlayMainActivitys.is_now_zhibo){//直播已结束
				holder.play_state.setImageResource(R.drawable.zhibo_yes);
				holder.play_state.setVisibility(View.GONE);
			}else{
				holder.play_state.setImageResource(R.drawable.zhibo_yes);
				holder.play_state.setVisibility(View.VISIBLE);
			}
		}else if(playbill.get(pos).getType().equals("2")){
			// A type "2" row shows its icon only when the entry has a non-empty play URL.
			if(playbill.get(pos).getPlayUrl()!=null && !playbill.get(pos).getPlayUrl().equals("")){
				holder.play_state.setImageResource(R.drawable.listen_back_yes);
				holder.play_state.setVisibility(View.VISIBLE);
			}else{
				holder.play_state.setImageResource(R.drawable.listen_back_yes);
				holder.play_state.setVisibility(View.GONE);
			}
		}else if(playbill.get(pos).getType().equals("3")){
			holder.play_state.setImageResource(R.drawable.order_no);
			holder.play_state.setVisibility(View.GONE);
		}else if(playbill.get(pos).getType().equals("4")){
			holder.play_state.setImageResource(R.drawable.order_yes);
			holder.play_state.setVisibility(View.GONE);
		}else{
			holder.play_state.setVisibility(View.GONE);
		}
		// The current row gets the dot and the c_eee background. While is_now_zhibo is true its
		// icon is forced visible, overriding a hide from the type branch above.
		if (curIndex == pos) {
			holder.selectDotImg.setVisibility(View.VISIBLE);
			holder.playbillLly.setBackgroundResource(R.color.c_eee);
			if(MPlayMainActivitys.is_now_zhibo){//直播正在进行中
				holder.play_state.setImageResource(R.drawable.zhibo_yes);
				holder.play_state.setVisibility(View.VISIBLE);
			}

			// The dot image's drawable must be an AnimationDrawable or null for this cast.
			// setOneShot(false) makes it loop.
			animationDrawable1=(AnimationDrawable)holder.selectDotImg.getDrawable();
			if(animationDrawable1!=null)
				animationDrawable1.setOneShot(false);


			// Starting only when not already running keeps a rebind from restarting the animation.
			if (play_state) {
				if(animationDrawable1!=null && !animationDrawable1.isRunning())
					animationDrawable1.start();
			}else{
				if(animationDrawable1!=null)
					animationDrawable1.stop();
			}

		} else {
			// Non-current rows reset the dot and background, which a recycled former current row
			// would otherwise keep.
			holder.selectDotImg.setVisibility(View.GONE);
			holder.playbillLly.setBackgroundResource(R.drawable.play_list_item_style_bg);
		}

		// A negative type greys all text. Zero greys only type "2" rows. A positive type uses the
		// normal colours for every row.
		if(type<0){
			holder.time.setTextColor(context.getResources().getColor(R.color.c_bbbbbb));
			holder.name.setTextColor(context.getResources().getColor(R.color.c_bbbbbb));
			holder.play_name.setTextColor(context.getResources().getColor(R.color.c_bbbbbb));
		}else if(type==0){//回听不可选灰显,直播预约重播可选黑色显示
			if(!playbill.get(pos).getType().equals("2")){
				holder.time.setTextColor(context.getResources().getColor(R.color.category_tab_text));
				holder.name.setTextColor(context.getResources().getColor(R.color.category_tab_text));
				holder.play_name.setTextColor(context.getResources().getColor(R.color.c_999999));
			}else{
				holder.time.setTextColor(context.getResources().getColor(R.color.c_bbbbbb));
				holder.name.setTextColor(context.getResources().getColor(R.color.c_bbbbbb));
				holder.play_name.setTextColor(context.getResources().getColor(R.color.c_bbbbbb));
			}
		}else{
			holder.time.setTextColor(context.getResources().getColor(R.color.category_tab_text));
			holder.name.setTextColor(context.getResources().getColor(R.color.category_tab_text));
			holder.play_name.setTextColor(context.getResources().getColor(R.color.c_999999));
		}

		return convertView;
	}

	public int getCurIndex() {
		return curIndex;
	}



	public void setCurIndex(int curIndex) {
		this.curIndex = curIndex;
	}



	public boolean isPlay_state() {
		return play_state;
	}



	public void setPlay_state(boolean play_state) {
		this.play_state = play_state;
	}



	public int getType() {
		return type;
	}



	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * Joins the two times with "--", e.g. "08:00" and "09:00" give "08:00--09:00". A null input
	 * appears as "null".
	 */
	private String getTimeStr(String start,String end){
		String timeStr=start+"--"+end;
		return timeStr;
	}
	
	private final class ViewHolder {
		public RelativeLayout playbillLly;
		public ImageView selectDotImg;
		public ImageView play_state;
		public TextView time;
		public TextView name;
		public TextView play_name;
	}

}
