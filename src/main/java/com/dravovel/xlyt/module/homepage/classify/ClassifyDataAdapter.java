/*
 * Binds a list of two-column rows to a ListView. Each ClassifyItems row carries up to two
 * ClassifyItem entries, shown in the left (line_1) and right (line_2) cells of one classify_item
 * layout. getView inflates the layout and caches its child views in a ViewHolder on first use,
 * then rebinds titles, images and visibility on every call, including for recycled views. A tap on
 * a cell is reported through ClassifyDataAdapterListener with the row position and the column (1
 * or 2), so a listener must be registered before any tap. The row list is kept by reference, so
 * the owner can change it and call notifyDataSetChanged.
 */
package com.dravovel.xlyt.module.homepage.classify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.model.ClassifyItems;

import java.util.ArrayList;

/**
 * 分类列表适配器，每行显示两个分类
 */
public class ClassifyDataAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Stored as passed, not copied, so changes the owner makes to this list show after
	 * notifyDataSetChanged; each element is one displayed row.
	 */
	private ArrayList<ClassifyItems> items;
	private boolean isRight;
	private ClassifyDataAdapterListener classifyDataAdapterListener;
	
	public interface ClassifyDataAdapterListener {
		/**
		 * position is the row index; db is 1 for the left cell and 2 for the right cell.
		 */
		void setClick(final int position, final int db);
	}
	public ClassifyDataAdapter(Context context, ArrayList<ClassifyItems> ci, boolean ir) {
		this.context = context;
		this.items = ci;
		this.inflater = LayoutInflater.from(context);
		this.isRight = ir;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		// First use of this row view: the layout is inflated and every child view is looked up
		// once, then stored in the tag so recycled rows skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.classify_item, null);
			viewHolder.line_1 = (RelativeLayout) convertView.findViewById(R.id.line_1);
			viewHolder.classify_separate = convertView.findViewById(R.id.classify_separate);

			viewHolder.classify_tv = (TextView) convertView.findViewById(R.id.classify_tv);
			viewHolder.classify_iv = (ImageView) convertView.findViewById(R.id.classify_iv);
			
			viewHolder.lines = convertView.findViewById(R.id.lines);
			
			viewHolder.line_2 = (RelativeLayout) convertView.findViewById(R.id.line_2);
			viewHolder.classify_separate2 = convertView.findViewById(R.id.classify_separate2);
			
			viewHolder.classify_tv2 = (TextView) convertView.findViewById(R.id.classify_tv2);
			viewHolder.classify_iv2 = (ImageView) convertView.findViewById(R.id.classify_iv2);
			
			viewHolder.lines2 = convertView.findViewById(R.id.lines2);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder)convertView.getTag();
			// The left image is cleared on reuse because it is set again only when there is a URL
			// or the channel id is "-1". Without this, the previous row's picture would stay.
			viewHolder.classify_iv.setImageResource(0);
		}

			
		// A null left entry hides the cell with INVISIBLE, which keeps its space so the right cell
		// stays in place.
		if (items.get(position).getClassifyItem1()!=null) {
			viewHolder.line_1.setVisibility(View.VISIBLE);
			viewHolder.line_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Calls the listener directly, so setClassifyDataAdapterListener must have
					// been called before a tap.
					classifyDataAdapterListener.setClick(position, 1);
				}
			});
			viewHolder.classify_separate.setVisibility(View.VISIBLE);
			
			// True for positions 2, 5, 8 and so on, so the lines view shows under every third row
			// only.
			if ((position+1)%3 == 0) {
				viewHolder.lines.setVisibility(View.VISIBLE);
			}else {
				viewHolder.lines.setVisibility(View.GONE);
			}
			
			viewHolder.classify_tv.setText(items.get(position).getClassifyItem1().getTitle());
			String url = items.get(position).getClassifyItem1().getImgMaxUrl();
			if (!StringUtils.isEmpty(url)) {
				YPic.with(context).into(viewHolder.classify_iv).load(url);
			}else {
				// With no image URL, only the entry with channel id "-1" (the live entry
				// ClassifyFragment inserts) gets the built-in drawable.
				if ("-1".equals(items.get(position).getClassifyItem1().getChannelId())) {
					viewHolder.classify_iv.setImageResource(R.drawable.zhibo_icon);
				}
			}
		} else {
			viewHolder.line_1.setVisibility(View.INVISIBLE);
		}
		
		// Binds the same way as the left cell, but toggles no separator view and has no fallback
		// drawable.
		if (items.get(position).getClassifyItem2()!=null) {
			viewHolder.line_2.setVisibility(View.VISIBLE);
			viewHolder.line_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					classifyDataAdapterListener.setClick(position, 2);
				}
			});
			if ((position+1)%3 == 0) {
				viewHolder.lines2.setVisibility(View.VISIBLE);
			}else {
				viewHolder.lines2.setVisibility(View.GONE);
			}
			viewHolder.classify_tv2.setText(items.get(position).getClassifyItem2().getTitle());
			String url = items.get(position).getClassifyItem2().getImgMaxUrl();
			YPic.with(context).into(viewHolder.classify_iv2).load(url);
		} else {
			viewHolder.line_2.setVisibility(View.INVISIBLE);
		}
       
		return convertView;
	}

	/**
	 * Holds the child views of both cells of one row and is stored as that row view's tag.
	 */
	private class ViewHolder {
		private RelativeLayout line_1,line_2;
		private ImageView classify_iv,classify_iv2;
		private TextView classify_tv,classify_tv2;
		private View classify_separate,classify_separate2,lines,lines2;
	}
	
	public ClassifyDataAdapterListener getClassifyDataAdapterListener() {
		return classifyDataAdapterListener;
	}

	public void setClassifyDataAdapterListener(
			ClassifyDataAdapterListener classifyDataAdapterListener) {
		this.classifyDataAdapterListener = classifyDataAdapterListener;
	}

}
