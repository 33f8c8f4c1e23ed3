/*
 * Binds SearchResultItem entries to rows of the search_item layout, using the ViewHolder-in-tag
 * pattern to reuse inflated rows. The item's type string picks what each row shows. For type "3",
 * the base logo is set to gray and a second logo loads the item's logo URL through YPic over it.
 * For type "4", the URL is loaded into the second logo, but that view stays invisible. For any
 * other type, only the default play image shows. Every bind resets the base image, the overlay
 * visibility and the author text so that recycled rows show nothing from their previous item.
 */
package com.dravovel.xlyt.module.homepage.searchhot;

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
	private LayoutInflater layoutInflater;
	private Context context;
	private List<SearchResultItem> sri;

	public SearchAdapter(Context cxt, List<SearchResultItem> sri) {
		context = cxt;
		layoutInflater = LayoutInflater.from(context);
		this.sri = sri;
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
		// The id equals the position, so it does not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// When the row is new, it is inflated and its four views are looked up once, then stored
		// in the tag for later binds.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.search_item, null);
			holder.songName = (TextView) convertView
					.findViewById(R.id.songName);
			holder.author = (TextView) convertView
					.findViewById(R.id.author_search_tv);
			holder.searchLogo = (ImageView) convertView
					.findViewById(R.id.search_logo);
			holder.searchLogo1 = (ImageView) convertView
					.findViewById(R.id.search_logo1);
			convertView.setTag(holder);// 设置tag
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.songName.setText(sri.get(position).getName());
		// The default image is set before the type check so that a row recycled from a type "3"
		// item loses its gray background.
		holder.searchLogo.setImageResource(R.drawable.default_play);
		// Calling equals on the literal means a null type falls through to the last branch instead
		// of throwing.
		if ("3".equals(sri.get(position).getType())) {
			holder.searchLogo.setImageResource(R.color.gray);
			holder.searchLogo1.setVisibility(View.VISIBLE);
			YPic.with(context).into(holder.searchLogo1)
					.placeHolder(R.drawable.default_play)
					.load(sri.get(position).getLogoUrl());
		} else if ("4".equals(sri.get(position).getType())) {
			holder.searchLogo1.setVisibility(View.INVISIBLE);
			// The load still targets searchLogo1 even though it is kept invisible, so only the
			// default play image shows for this row.
			YPic.with(context).into(holder.searchLogo1)
					.placeHolder(R.drawable.default_play)
					.load(sri.get(position).getLogoUrl());
		} else {
			// No load is started here, so the hidden view may still hold an earlier row's image;
			// it stays invisible, so that image is not shown.
			holder.searchLogo1.setVisibility(View.INVISIBLE);
		}

		// Only types "3" and "4" set the provider text. Other types clear the author text.
		if ("4".equals(sri.get(position).getType())) {
			holder.author.setText(sri.get(position).getProviderName());
		} else if ("3".equals(sri.get(position).getType())) {
			holder.author.setText(sri.get(position).getProviderName());
		} else {
			// Clearing the text stops a recycled row from keeping the previous item's provider
			// name.
			holder.author.setText("");
		}
		return convertView;
	}

	private final class ViewHolder {
		public TextView songName;
		public TextView author;
		public ImageView searchLogo;
		public ImageView searchLogo1;
	}
}
