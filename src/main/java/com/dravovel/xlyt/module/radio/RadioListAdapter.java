/*
 * Binds a list of live radio entries to list rows, showing the logo, name and click count, the
 * programme on air now with its anchor, and a marker on the row whose id matches the saved
 * "selectId" preference. The adapter keeps a reference to the caller's list, so rows change only
 * after the owner edits that list and calls notifyDataSetChanged. Rows are recycled through a
 * ViewHolder kept in the view tag. For that reason, every field is set again for each position.
 */
package com.dravovel.xlyt.module.radio;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.Api.radio.RadioOldModel;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.util.DateUtil;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;

import java.util.Date;
import java.util.List;

public class RadioListAdapter extends BaseAdapter{
	private LayoutInflater layoutInflater;
	private Context context;

	private List< RadioOldModel.Con.LiveListBean> list;
	
	/**
	 * The list is stored by reference, not copied; getCount and getView always read its current
	 * contents.
	 */
	public RadioListAdapter(Context context, List< RadioOldModel.Con.LiveListBean> list) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A holder is created only for a new row. A recycled row reuses its holder and still shows
		// the previous entry's values until they are overwritten below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_radio_list_view, null);
			viewHolder.rlRadioItem = (RelativeLayout) convertView.findViewById(R.id.rl_radio_item);
			viewHolder.ivRadioLogo = (ImageView) convertView.findViewById(R.id.iv_radio_logo);
			viewHolder.tvRadioName = (TextView) convertView.findViewById(R.id.tv_radio_name);
			viewHolder.tvRadioDesc = (TextView) convertView.findViewById(R.id.tv_radio_desc);
			viewHolder.tvRadioAnchor = (TextView) convertView.findViewById(R.id.tv_radio_anchor);
			viewHolder.tvBrowseNum = (TextView) convertView.findViewById(R.id.tv_browse_num);
			viewHolder.ivRadioOnLive = (ImageView) convertView.findViewById(R.id.iv_radio_on_live);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		YPic.with(context).into(viewHolder.ivRadioLogo).placeHolder(R.drawable.default_play).load(list.get(position).getLogoUrl());

		// Concatenating with "" turns the click count into text, so the numeric value is not
		// passed to setText as if it were a resource id.
		viewHolder.tvBrowseNum.setText(list.get(position).getClicks()+"");
		viewHolder.tvRadioName.setText(list.get(position).getName());
		if (list.get(position).getCon() != null) {

			List< RadioOldModel.Con.LiveListBean.LiveBean> liveBeanList = list.get(position).getCon();

			String currentTime = DateUtil.getTime(new Date());
			// The placeholders are set before the loop so that a recycled row never keeps an old
			// programme when the schedule is empty or no slot matches.
			viewHolder.tvRadioDesc.setText("暂无节目单");
			viewHolder.tvRadioAnchor.setText("暂无主播");

			for (int i = 0; i< liveBeanList.size();i ++ ) {

				String startTime = liveBeanList.get(i).getStartTime();
				String endTime = liveBeanList.get(i).getEndTime();
				// The first slot that passes both compareTime checks (current time against start,
				// and end against current time) fills the texts and ends the loop. Each
				// non-matching slot before it only resets the placeholders.
				if (DateUtil.compareTime(currentTime, startTime) && DateUtil.compareTime(endTime, currentTime)) {

					if (!TextUtils.isEmpty(liveBeanList.get(i).getName()))
						viewHolder.tvRadioDesc.setText("正在直播："+liveBeanList.get(i).getName());
					else
						viewHolder.tvRadioDesc.setText("暂无节目单");
					
					if (!TextUtils.isEmpty(liveBeanList.get(i).getAnchorperson()))
						viewHolder.tvRadioAnchor.setText("主播："+liveBeanList.get(i).getAnchorperson());
					else
						viewHolder.tvRadioAnchor.setText("暂无主播");

					break;
				} else {
					viewHolder.tvRadioDesc.setText("暂无节目单");
					viewHolder.tvRadioAnchor.setText("暂无主播");
				}

			}
		} else {

			viewHolder.tvRadioDesc.setText("暂无节目单");
			viewHolder.tvRadioAnchor.setText("暂无主播");
		}

		// The preference is read on every bind, so a new selection shows up the next time the rows
		// are redrawn.
		String radioId = SharePreferenceDataUtil.getSharedStringData(context,"selectId");

		// An entry with a null id never matches, so its marker stays hidden.
		if(list.get(position).getId() != null && list.get(position).getId().equals(radioId)){
			viewHolder.ivRadioOnLive.setVisibility(View.VISIBLE);
		}else {
			viewHolder.ivRadioOnLive.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row.
	 */
	public static class ViewHolder {

		private RelativeLayout rlRadioItem;
		private ImageView ivRadioLogo;
		private TextView tvRadioName;
		private TextView tvRadioDesc;
		private TextView tvRadioAnchor;
		private TextView tvBrowseNum;
		private ImageView ivRadioOnLive;
	}

}
