/*
 * Feeds a looping carousel. getCount reports Integer.MAX_VALUE and every position maps onto the
 * DJBean list with position % size, so scrolling never reaches an end. Each page shows the current
 * DJ's cover, descriptions and name, plus the avatars and names of the previous and next DJs found
 * by wrapping around the list. Avatar taps go to a SetViewFlowAdapterListener as 0 for previous
 * and 1 for next. A tap on the main image opens DJDetailsActivity.
 */
package com.dravovel.xlyt.module.dj;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.module.dj.bean.DJBean;
import com.dravovel.xlyt.util.ImageUtil;

import java.util.List;

/** 轮播图适配器 */
public class ViewFlowAdapter extends BaseAdapter {

	private Context context;
	private List<DJBean> djBeans;
	private LayoutInflater layoutInflater;

	public ViewFlowAdapter(Context context, List<DJBean> djBeans) {
		this.context = context;
		this.djBeans = djBeans;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// djBeans must be non-empty, because every lookup divides by its size and an empty list
		// throws ArithmeticException.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return djBeans.get(position % djBeans.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.viewflow_adapter, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.img = (RelativeLayout) convertView.findViewById(R.id.img);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.pre_head_image = (ImageView) convertView.findViewById(R.id.pre_head_image);
			holder.pre_name = (TextView) convertView.findViewById(R.id.pre_name);
			holder.next_head_image = (ImageView) convertView.findViewById(R.id.next_head_image);
			holder.next_name = (TextView) convertView.findViewById(R.id.next_name);
			holder.details = (TextView) convertView.findViewById(R.id.details);
			holder.dj_image_3 = (ImageView) convertView.findViewById(R.id.dj_image_3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With 3 beans, position 7 maps to 7 % 3 = 1, whose previous is 0 and next is 2. Position
		// 9 maps to 0, whose previous wraps to 2.
		DJBean mainAd = djBeans.get(position % djBeans.size());
		// The animation is fetched once per holder and cached, so recycled pages reuse it, and
		// setOneShot(false) makes it loop. The cast assumes dj_image_3's drawable is an
		// AnimationDrawable.
		if (holder.animationDrawable == null) {
			holder.animationDrawable = (AnimationDrawable) holder.dj_image_3.getDrawable();
			holder.animationDrawable.setOneShot(false);
		}
		if (holder.animationDrawable != null && !holder.animationDrawable.isRunning())
			holder.animationDrawable.start();
		// Each field is written only when its value is non-empty, so an empty value leaves the
		// text or image this view showed before.
		if (!StringUtils.isEmpty(mainAd.getUpDes())) {
			holder.details.setText(mainAd.getUpDes());
		}
		if (!StringUtils.isEmpty(mainAd.getUserCover())) {
			ImageUtil.setImageView(mainAd.getUserCover(), holder.image);
		}
		if (!StringUtils.isEmpty(mainAd.getDownDes())) {
			// A user name "A" with description "B" gives the title "A:B".
			holder.title.setText(mainAd.getUserName() + ":" + mainAd.getDownDes());
		}
		if (!StringUtils.isEmpty(djBeans.get(getPrePosition(position % djBeans.size())).getAvatarUrl())) {
			ImageUtil.setImageView(djBeans.get(getPrePosition(position % djBeans.size())).getAvatarUrl(), holder.pre_head_image);
			// Neighbour avatar taps pass only 0 or 1, not a list index. The listener is called
			// without a null check, so setAdapterListener must run before pages can be tapped.
			holder.pre_head_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					adapterListener.setPosition(0);
				}
			});
		}
		if (!StringUtils.isEmpty(djBeans.get(getPrePosition(position % djBeans.size())).getUserName())) {
			holder.pre_name.setText(djBeans.get(getPrePosition(position % djBeans.size())).getUserName());
		}
		if (!StringUtils.isEmpty(djBeans.get(getNextPosition(position % djBeans.size())).getAvatarUrl())) {
			ImageUtil.setImageView(djBeans.get(getNextPosition(position % djBeans.size())).getAvatarUrl(), holder.next_head_image);
			holder.next_head_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					adapterListener.setPosition(1);
				}
			});
		}
		if (!StringUtils.isEmpty(djBeans.get(getNextPosition(position % djBeans.size())).getUserName())) {
			holder.next_name.setText(djBeans.get(getNextPosition(position % djBeans.size())).getUserName());
		}
		// Sends the DJ's user id, lower description and user name as the "userId", "synopsiss" and
		// "names" extras.
		holder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DJDetailsActivity.class);
				intent.putExtra("userId", djBeans.get(position % djBeans.size()).getUserId());
				intent.putExtra("synopsiss", djBeans.get(position % djBeans.size()).getDownDes());
				intent.putExtra("names", djBeans.get(position % djBeans.size()).getUserName());
				context.startActivity(intent);
			}
		});

		return convertView;
	}
	private final class ViewHolder {
		private ImageView image;
		private RelativeLayout img;
		private ImageView pre_head_image;
		private TextView pre_name;
		private ImageView next_head_image;
		private TextView next_name;
		public TextView details;
		public TextView title;
		public ImageView dj_image_3;
		private AnimationDrawable animationDrawable = null;
	}
	// 前一个节目的位置
	private int getPrePosition(int currentPosition) {
		// Wraps backward: index 0 returns size - 1, and any other index returns index - 1. It
		// expects an index already reduced by % size.
		int prePosition = 0;
		if (currentPosition == 0) {
			prePosition = djBeans.size() - 1;
		} else {
			prePosition = currentPosition - 1;
		}
		return prePosition;
	}
	// 后一个节目的位置
	private int getNextPosition(int currentPosition) {
		// Wraps forward: the last index returns 0, and any other returns index + 1. With one bean,
		// both neighbours are that same bean.
		int nextPosition = 0;
		if (currentPosition == djBeans.size() - 1) {
			nextPosition = 0;
		} else {
			nextPosition = currentPosition + 1;
		}
		return nextPosition;
	}
	public interface SetViewFlowAdapterListener {
		void setPosition(int position);
	}

	private SetViewFlowAdapterListener adapterListener;

	public SetViewFlowAdapterListener getAdapterListener() {
		return adapterListener;
	}

	public void setAdapterListener(SetViewFlowAdapterListener adapterListener) {
		this.adapterListener = adapterListener;
	}
}
