/*
 * Binds a list of DJClassifyBean entries to grid cells, each showing a cover image, a name, an
 * emptied count label and a play button. Cells are recycled through a ViewHolder kept in the view
 * tag. Taps on the play button go to an optional IZhuanJiPaly listener along with the cell
 * position.
 */
package com.dravovel.xlyt.module.dj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.module.dj.bean.DJClassifyBean;
import com.dravovel.xlyt.util.DeviceState;

import java.util.List;

/**
 * DJ分类适配器
 */
public class DJClassifyAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<DJClassifyBean> classifyBeans;

	public DJClassifyAdapter(Context context, List<DJClassifyBean> classifyBeans) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.classifyBeans = classifyBeans;
	}

	@Override
	public int getCount() {
		return classifyBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return classifyBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Optional play callback. It is read when the tap happens, so a listener set after the cells
	 * are drawn still receives later taps.
	 */
	private IZhuanJiPaly zjPlay;

	public IZhuanJiPaly getZjPlay() {
		return zjPlay;
	}

	public void setZjPlay(IZhuanJiPaly zjPlay) {
		this.zjPlay = zjPlay;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.zhuanji_gridview_item1, null);
			holder.image = (ImageView) convertView.findViewById(R.id.zhuanji_img1);
			holder.name = (TextView) convertView.findViewById(R.id.zhuanji_leibie1);
			holder.count = (TextView) convertView.findViewById(R.id.zhuanji_count1);
			holder.zhuanji_play = (ImageView) convertView.findViewById(R.id.zhuanji_play);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only type "5" shows the play button, and types "0" to "4" hide it. Any other value
		// leaves the visibility the recycled cell already had. getType() must be non-null, since
		// equals is called on it.
		if (classifyBeans.get(position).getType().equals("0")) {
			holder.zhuanji_play.setVisibility(View.GONE);
		} else if (classifyBeans.get(position).getType().equals("1")) {
			holder.zhuanji_play.setVisibility(View.GONE);
		} else if (classifyBeans.get(position).getType().equals("2")) {
			holder.zhuanji_play.setVisibility(View.GONE);
		} else if (classifyBeans.get(position).getType().equals("3")) {
			holder.zhuanji_play.setVisibility(View.GONE);
		} else if (classifyBeans.get(position).getType().equals("4")) {
			holder.zhuanji_play.setVisibility(View.GONE);
		} else if (classifyBeans.get(position).getType().equals("5")) {
			holder.zhuanji_play.setVisibility(View.VISIBLE);
		}
		YPic.with(context)
				.into(holder.image)
				.placeHolder(R.drawable.default_play)
				.load(classifyBeans.get(position).getConver());
		holder.name.setText(classifyBeans.get(position).getName());
		// A new listener is set on each bind and captures this cell's position, so a recycled cell
		// reports its new position. A tap does nothing unless DeviceState.isDeviceState(context)
		// returns true and zjPlay is set.
		holder.zhuanji_play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (DeviceState.isDeviceState(context) && zjPlay != null) {
					zjPlay.play(position, v);
				}
			}
		});
		// The count label is always emptied, so no count text from an earlier binding remains.
		holder.count.setText("");
		return convertView;
	}

	public interface IZhuanJiPaly {
		void play(int position, View v);
	}

	private final class ViewHolder {
		public ImageView image;
		public TextView name;
		public TextView count;
		public ImageView zhuanji_play;
	}

}
