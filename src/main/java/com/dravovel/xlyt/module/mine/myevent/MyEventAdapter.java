/*
 * Binds event rows to list items, one row per element of the list given by the caller, which the
 * adapter keeps by reference. Each row shows the cover, title, a coloured status label and the
 * apply time. Row views reuse their child views through a ViewHolder stored as the view's tag.
 */
package com.dravovel.xlyt.module.mine.myevent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.util.ImageUtil;

import java.util.ArrayList;

public class MyEventAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<EventItem> items;
	/**
	 * Scratch field holding the status of the row bound last.
	 */
	private int state;
	/**
	 * The list is used exactly as passed, and getCount and getView read it live, so it must not be
	 * null.
	 */
	public MyEventAdapter(Context context,ArrayList<EventItem> list){
		this.context = context;
		this.items = list;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh view is inflated and its four children are looked up once; a recycled view gets
		// them back from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.myevent_adapter_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.myevent_item_img);//Logo
			holder.title = (TextView)convertView.findViewById(R.id.myevent_item_title);//活动主题
			holder.state = (TextView) convertView.findViewById(R.id.myevent_item_state);//活动状态
			holder.time = (TextView) convertView.findViewById(R.id.myevent_item_time);//活动时间
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//活动logo
		if(items.get(position).getCover() !=null){
			ImageUtil.setImageView(items.get(position).getCover(), holder.img);
		}
		//活动主题
		holder.title.setText(items.get(position).getTitle());
		//活动状态
		if("0".equals(items.get(position).getStatus()) || "2".equals(items.get(position).getStatus())){
			holder.state.setTextColor(context.getResources().getColor(R.color.red));
		}else if("3".equals(items.get(position).getStatus())){
			holder.state.setTextColor(context.getResources().getColor(R.color.c_535353));
		}else{
			holder.state.setTextColor(context.getResources().getColor(R.color.green));
		}
		state = Integer.parseInt(items.get(position).getStatus());
		switch (state) {
		case 0:
			holder.state.setText("审核中");
			break;
		case 1:
			holder.state.setText("已通过");
			break;
		case 2:
			holder.state.setText("审核未通过");
			break;
		case 3:
			holder.state.setText("已过期 ");
			break;
		default:
			break;
		}
		
		
		//活动时间
		String timeStr = items.get(position).getApplyDate();
		// Each '-' in the apply time becomes '.', so 'a-b-c' shows as 'a.b.c', and then the label
		// prefix is added.
		if(timeStr.contains("-")){
			timeStr = timeStr.replace("-", ".");
		}
		timeStr="报名时间："+timeStr;
		holder.time.setText(timeStr);
		
		return convertView;
	}
	
	private final class ViewHolder{
		public ImageView img;
		public TextView title;
		public TextView state;
		public TextView time;
	}

}
