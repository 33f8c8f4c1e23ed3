/*
 * Binds search results to list rows, showing each result's name, logo and, for some result types,
 * a provider line. getView inflates a row once, caches its views in a ViewHolder stored as the
 * row's tag, and re-fills those cached views on every later bind.
 */
package com.dravovel.xlyt.module.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.model.SearchResultItem;

import java.util.List;

public class SearchAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, not copied, so count and rows follow whatever list the caller passes in.
	 */
	private List<SearchResultItem>sri;
	private LayoutInflater layoutInflater;

	public SearchAdapter  (Context cxt,List<SearchResultItem>sri) {
		context = cxt;
		layoutInflater = LayoutInflater.from(context);
		this.sri=sri;
	}

	@Override
	public int getCount() {
		return sri.size();
	}

	@Override
	public Object getItem(int position) {
		return sri.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means the list has no recycled row to offer, so a new row is
		// inflated; otherwise the cached holder is reused.
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.search_item, null);
			viewHolder.songName=(TextView)convertView.findViewById(R.id.songName);
			viewHolder.author=(TextView)convertView.findViewById(R.id.author_search_tv);
			viewHolder.searchLogo = (ImageView) convertView.findViewById(R.id.search_logo);
			viewHolder.searchLogo1 = (ImageView) convertView.findViewById(R.id.search_logo1);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.songName.setText(sri.get(position).getName());
		// The second logo is hidden on every bind, so recycled rows never show it either.
		viewHolder.searchLogo1.setVisibility(View.INVISIBLE);
		YPic.with(context).into(viewHolder.searchLogo).placeHolder(R.drawable.default_play).load(sri.get(position).getLogoUrl());

		// Only types "4" and "3" show the provider name; every other type gets an empty string so
		// a recycled row does not keep the previous result's author.
		if("4".equals(sri.get(position).getType())){
			viewHolder.author.setText(sri.get(position).getProviderName());
		}else if("3".equals(sri.get(position).getType())){
			viewHolder.author.setText(sri.get(position).getProviderName());
		}else{
			viewHolder.author.setText("");
		}
		return convertView;
	}

	private final class ViewHolder {
		public TextView songName;
		public TextView author;
		public ImageView searchLogo,searchLogo1;
	}}
