/*
 * Binds a list of HotKeyMode entries to rows of the search_hot_key_item layout. Each row shows a
 * rank number, the entry's key text and its count followed by "次搜索". getView inflates a row once
 * and caches its three TextViews in a ViewHolder stored as the view's tag, so recycled rows only
 * rebind text and colour. The rank is the position plus one, and the first three ranks get the
 * c_ea5504 colour.
 */
package com.dravovel.xlyt.module.homepage.searchhot;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.model.HotKeyMode;

import java.util.List;

public class HotKeyAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * The list is kept by reference, not copied, so getCount and getView read whatever it holds at
	 * the time they run.
	 */
	private List<HotKeyMode> hotKeylist;
	public HotKeyAdapter(Context cxt, List<HotKeyMode> list) {
		context = cxt;
		layoutInflater = LayoutInflater.from(context);
		this.hotKeylist = list;
	}

	@Override
	public int getCount() {
		return hotKeylist.size();
	}

	@Override
	public Object getItem(int position) {
		return hotKeylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change when entries move in the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is built only when the list gives no view to reuse; the lookups below then run
		// once per row view instead of once per bind.
		if (convertView == null) {
			viewHolder=new ViewHolder();
			convertView = layoutInflater
					.inflate(R.layout.search_hot_key_item, null);
			viewHolder.hotKeyNum = (TextView) convertView
					.findViewById(R.id.hot_key_num);
			viewHolder.hotKeyName = (TextView) convertView
					.findViewById(R.id.hot_key_txt);
			viewHolder.hotNum = (TextView) convertView
					.findViewById(R.id.hot_num_txt);
			convertView.setTag(viewHolder);//设置tag
		}
		else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		viewHolder.hotKeyName.setText(hotKeylist.get(position).getKey()
				.toString());
		String text = "";
		// For example, a count of 120 gives "120次搜索".
		text = hotKeylist.get(position).getCount() + "次搜索";
		viewHolder.hotNum.setText(text);
		String pos ="";
		// Position 0 shows rank "1" in the accent colour. Both branches set a colour because a
		// recycled row may still carry the colour from its previous position.
		if (position == 0 || position==1 || position==2) {
			pos = (position + 1)+ "";
			viewHolder.hotKeyNum.setText(pos);
			viewHolder.hotKeyNum.setTextColor(context.getResources().getColorStateList(R.color.c_ea5504));
		}
		else
		{
			pos = (position + 1)+ "";
			viewHolder.hotKeyNum.setText(pos);
			// The black colour is applied only when the resource lookup returns a non-null
			// ColorStateList.
			ColorStateList hintColor = context.getResources().getColorStateList(R.color.black);
           if(hintColor != null)
           {
	        	  viewHolder.hotKeyNum.setTextColor(hintColor);
           }
		}
	
		return convertView;
	}
	private class ViewHolder {
		public TextView hotKeyNum;
		public TextView hotKeyName;
		public TextView hotNum;
	}
}
