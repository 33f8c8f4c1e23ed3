/*
 * Grid adapter for MusicItem columns: each row shows the logo, the name and, when sonCount is not
 * "0", a 共收录N个专辑 album count. Rows reuse recycled views through a ViewHolder kept in the view tag,
 * and logos are loaded by ImageUtil. The offline and telnet flags and the device id are stored by
 * the constructor, and the IRandomPaly callback is exposed through getRp and setRp.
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
import com.dravovel.xlyt.model.MusicItem;
import com.dravovel.xlyt.util.ImageUtil;

import java.util.List;

/**
 * 乐听的四级栏目列表
 *
 *
 */
public class MusicLanMuGridAdapter extends BaseAdapter {

	private Context context;// 运行上下文
	private LayoutInflater layoutInflater;
	private List<MusicItem> list;// 专辑列表数据
	private boolean offLine;
	private boolean isTelnet;
	private String deviceId;
	private int selectId = -1;

	private IRandomPaly rp;
	private int[] clickpos = new int[2];

	public IRandomPaly getRp() {
		return rp;
	}

	public void setRp(IRandomPaly rp) {
		this.rp = rp;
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

	/**
	 * Keeps a reference to the caller's list, so later changes to it show after
	 * notifyDataSetChanged.
	 */
	public MusicLanMuGridAdapter(Context cxt, List<MusicItem> list, boolean ol,
			boolean isT, String devId) {
		context = cxt;
		layoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.offLine = ol;
		this.deviceId = devId;
		this.isTelnet = isT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater
					.inflate(R.layout.lanmu_gridview_item, null);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.lanmu_img);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.lanmu_leibie);
			viewHolder.count = (TextView) convertView
					.findViewById(R.id.lanmu_count);
			viewHolder.lanmu_play = (ImageView) convertView
					.findViewById(R.id.lanmu_play);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A row without a logo URL shows the default image.
		if (!StringUtils.isEmpty(list.get(position).getLogoUrl()))
			ImageUtil.setImageView(list.get(position).getLogoUrl(), viewHolder.image);
		else {
			// Cancelling first stops a load still queued for the row this recycled view showed
			// before from replacing the default image.
			ImageUtil.imageLoader.cancelDisplayTask(viewHolder.image);
			viewHolder.image.setImageResource(R.drawable.default_play);
		}
		viewHolder.name.setText(list.get(position).getName());
		// Only the exact string "0" blanks the count; any other value is shown as is, e.g. "12"
		// gives 共收录12个专辑.
		if("0".equals(list.get(position).getSonCount())){
			viewHolder.count.setText("");
		}else{
			viewHolder.count.setText("共收录" + list.get(position).getSonCount() + "个专辑");
		}
		return convertView;
	}

	private final class ViewHolder {

		public ImageView image;
		public TextView name;
		public TextView count;
		public ImageView lanmu_play;
	}

	public int getSelectId() {
		return selectId;
	}

	public void setSelectId(int selectId) {
		this.selectId = selectId;
	}

	/**
	 * Callback taking a column id, a row position and a click position array such as the
	 * two-element clickpos field.
	 */
	public interface IRandomPaly {
		void play(String columeId, int possition, int[] clickpos);
	}

}
