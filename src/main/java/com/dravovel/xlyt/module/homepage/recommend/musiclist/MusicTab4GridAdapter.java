/*
 * Grid adapter for TabContentItem rows showing a logo, the atypeName and an optional 共收录N个专辑
 * count. Rows reuse recycled views through a ViewHolder kept in the view tag, and the list passed
 * to the constructor is held by reference.
 */
package com.dravovel.xlyt.module.homepage.recommend.musiclist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.model.TabContentItem;
import com.dravovel.xlyt.util.ImageUtil;

import java.util.List;

/**
 * Tab四乐听栏目列表
 * 
 *
 */
public class MusicTab4GridAdapter extends BaseAdapter {

	private Context context;// 运行上下文
	private LayoutInflater layoutInflater;
	private List<TabContentItem> tabTypes;

	public MusicTab4GridAdapter(Context cxt, List<TabContentItem> zhibolist) {
		context = cxt;
		layoutInflater = LayoutInflater.from(context);
		this.tabTypes = zhibolist;
	}

	@Override
	public int getCount() {
		return tabTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return tabTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position yields id 0.
		return 0;
	}
	
	private class ViewHolder{
		public ImageView iv;
		public TextView tv;
		public TextView count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.tab_type_4gride_item, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.tm_lanmu_img);
			holder.tv = (TextView) convertView.findViewById(R.id.tm_lanmu_leibie);
			holder.count = (TextView) convertView.findViewById(R.id.tm_lanmu_count);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// A row without a logo URL has its pending load cancelled and shows the default image.
		if(tabTypes != null && !StringUtils.isEmpty(tabTypes.get(position).getLogoUrl())){
			ImageUtil.setImageView(tabTypes.get(position).getLogoUrl(), holder.iv);
		}else{
			// The cancel keeps a load queued for this recycled view's earlier row from later
			// replacing the default image.
			ImageUtil.imageLoader.cancelDisplayTask(holder.iv);
			holder.iv.setImageResource(R.drawable.default_play);
		}
		holder.tv.setText(tabTypes.get(position).getAtypeName());
		// Both "0" and an empty count leave the text blank; any other value is shown, e.g. "5"
		// gives 共收录5个专辑.
		if("0".equals(tabTypes.get(position).getCount()) || StringUtils.isEmpty(tabTypes.get(position).getCount())){
			holder.count.setText("");
		}else{
			holder.count.setText("共收录" + tabTypes.get(position).getCount() + "个专辑");
		}
		return convertView;
	}
}
