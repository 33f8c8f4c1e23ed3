/*
 * Fills a grid with JingCaiItem entries, and each cell shows the item's logo, name and provider
 * name. JingCaiAdapter uses it as the adapter of each row's nested GridView. getItem returns the
 * JingCaiItem itself, which the row's click listener casts and reads. The pType constructor
 * argument is accepted but not stored.
 */
package com.dravovel.xlyt.module.unused.jincai;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.model.JingCaiItem;
import com.dravovel.xlyt.util.ImageUtil;

import java.util.List;

public class JingCaiItemAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<JingCaiItem> jcArray;
	public JingCaiItemAdapter() {
		super();
	}
	
	
	/**
	 * Returns the list instance held by the adapter, not a copy.
	 */
	public List<JingCaiItem> getJcArray() {
		return jcArray;
	}

	/**
	 * Until this constructor runs, context and list are unset, and getCount needs a non-null list.
	 */
	public JingCaiItemAdapter(Context con, List<JingCaiItem> arr, String pType) {
		super();
		this.context = con;
		this.inflater = LayoutInflater.from(context);
		this.jcArray = arr;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Image and text are bound on every call, including when the view is recycled.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.jingcai_gridview_item, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.jingcai_img);
			viewHolder.name = (TextView) convertView.findViewById(R.id.jingcai_leibie);
			viewHolder.count = (TextView) convertView.findViewById(R.id.jingcai_count);
			// The default background is set once, at inflation; logos loaded later are drawn over
			// it as the image content.
			viewHolder.image.setBackgroundResource(R.drawable.default_play);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A cell with no logo URL gets its drawable cleared, so a recycled cell does not keep the
		// previous item's picture and only the default background shows.
		if(!StringUtils.isEmpty(jcArray.get(position).getLogoUrl())){
			ImageUtil.setImageView(jcArray.get(position).getLogoUrl(), viewHolder.image);
		}else{
			viewHolder.image.setImageDrawable(null);
		}
		viewHolder.name.setText(jcArray.get(position).getName());
		// The view named count shows the provider name, not a number.
		viewHolder.count.setText(jcArray.get(position).getProviderName());
		return convertView;
	}
	
	
	
	private final class ViewHolder {
		public ImageView image;
		public TextView name;
		public TextView count;
	}
	
}
