/*
 * Binds one group's SectionDetails entries to rows showing a cover, name, description, look count,
 * creation date and a divider. Rows of type "5" also show a play button and a collect icon with a
 * count. Taps on those two go out through the Play interface with the row position. The parent
 * adapter creates one instance per group and installs the Play listener right after constructing
 * it.
 */
package com.dravovel.xlyt.module.dj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.module.dj.bean.SectionDetails;

import java.util.List;

/**
 * DJ精选id_子适配器
 */
public class DjDetailsListAdapter extends BaseAdapter {

	private List<SectionDetails> sectionDetails;
	private Context context;
	private LayoutInflater layoutInflater;

	public DjDetailsListAdapter(Context context, List<SectionDetails> sectionDetails) {
		this.context = context;
		this.sectionDetails = sectionDetails;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return sectionDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return sectionDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderl holder = null;
		if (convertView == null) {
			holder = new ViewHolderl();
			convertView = layoutInflater.inflate(R.layout.dj_details_list_adapter, null);
			holder.choiceness_main = (LinearLayout) convertView.findViewById(R.id.choiceness_main);
			holder.headphone = (ImageView) convertView.findViewById(R.id.headphone);
			holder.headphones = (ImageView) convertView.findViewById(R.id.headphones);
			holder.lines = (ImageView) convertView.findViewById(R.id.lines);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.descriptions = (TextView) convertView.findViewById(R.id.descriptions);
			holder.compere = (TextView) convertView.findViewById(R.id.compere);
			holder.heads = (RelativeLayout) convertView.findViewById(R.id.heads);
			holder.click_intent = (RelativeLayout) convertView.findViewById(R.id.click_intent);
			holder.microphone = (ImageView) convertView.findViewById(R.id.microphone);
			holder.collect = (ImageView) convertView.findViewById(R.id.collect);
			holder.collect_number = (TextView) convertView.findViewById(R.id.collect_number);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderl) convertView.getTag();
		}
		// The cover is reset to default_play before loading, so a recycled row does not keep the
		// previous entry's picture while the new one loads. YPic is asked for an 85 by 85 image.
		holder.headphone.setImageResource(R.drawable.default_play);
		YPic.with(context)
				.into(holder.headphone)
				.placeHolder(R.drawable.default_play)
				.resize(85, 85)
				.load(sectionDetails.get(position).getCover());
		holder.name.setText(sectionDetails.get(position).getName());
		holder.descriptions.setText(sectionDetails.get(position).getDescriptions());
		holder.compere.setText(sectionDetails.get(position).getLookNumber());
		// Keeps the first 10 characters of the creation time. A 19-character value becomes its
		// first 10 characters. A value of 10 characters or fewer is shown as it is, and a null
		// value clears the time text.
		if (sectionDetails.get(position).getCreateTime() != null && sectionDetails.get(position).getCreateTime().length() > 10) {
			holder.time.setText(sectionDetails.get(position).getCreateTime().substring(0, 10));
		} else {
			holder.time.setText(sectionDetails.get(position).getCreateTime());
		}
		// Types "0" through "4" hide the play button, collect icon and collect count. Type "5"
		// shows them and wires their clicks. For any other type, the three views keep the
		// visibility left from the recycled row. getType() must be non-null.
		if (sectionDetails.get(position).getType().equals("0")) {
			holder.headphones.setVisibility(View.GONE);
			holder.collect.setVisibility(View.GONE);
			holder.collect_number.setVisibility(View.GONE);
		} else if (sectionDetails.get(position).getType().equals("1")) {
			holder.headphones.setVisibility(View.GONE);
			holder.collect.setVisibility(View.GONE);
			holder.collect_number.setVisibility(View.GONE);
		} else if (sectionDetails.get(position).getType().equals("2")) {
			holder.headphones.setVisibility(View.GONE);
			holder.collect.setVisibility(View.GONE);
			holder.collect_number.setVisibility(View.GONE);
		} else if (sectionDetails.get(position).getType().equals("3")) {
			holder.headphones.setVisibility(View.GONE);
			holder.collect.setVisibility(View.GONE);
			holder.collect_number.setVisibility(View.GONE);
		} else if (sectionDetails.get(position).getType().equals("4")) {
			holder.headphones.setVisibility(View.GONE);
			holder.collect.setVisibility(View.GONE);
			holder.collect_number.setVisibility(View.GONE);
		} else if (sectionDetails.get(position).getType().equals("5")) {
			holder.headphones.setVisibility(View.VISIBLE);
			holder.collect.setVisibility(View.VISIBLE);
			holder.collect_number.setVisibility(View.VISIBLE);
			// An isCollect of "0" shows the not-collected icon, and any other value shows the
			// collected icon. getIsCollect() must be non-null for type "5" rows.
			if (sectionDetails.get(position).getIsCollect().equals("0")) {
				holder.collect.setImageResource(R.drawable.dj_collect_no);
			} else {
				holder.collect.setImageResource(R.drawable.dj_collect_yes);
			}
			holder.collect_number.setText(sectionDetails.get(position).getCollectNumber());
			// Both listeners call play directly, so setPlay must run before a user can tap. They
			// capture this row's position, which the parent pairs with its group position.
			holder.headphones.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					play.Player(position, v);
				}
			});
			holder.collect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					play.Collect(position);
				}
			});
		}
		// A divider appears under every row except the last. With 4 entries, rows 0 to 2 show it
		// and row 3 hides it.
		if (position != sectionDetails.size() - 1) {
			holder.lines.setVisibility(View.VISIBLE);
		} else {
			holder.lines.setVisibility(View.GONE);
		}
		return convertView;
	}

	// A定义接口
	public interface Play {
		/**
		 * Positions passed here are indices into this adapter's sectionDetails list. The parent
		 * adapter adds its group index when forwarding.
		 */
		void Player(int position, View v);

		void Collect(int position);

		void Click(int position);
	}

	// B创建接口变量
	private Play play;

	// C创建接口变量的getter,settter方法
	public Play getPlay() {
		return play;
	}

	public void setPlay(Play play) {
		this.play = play;
	}

	/**
	 * Holds the row's child views, found once on inflation and reached again through the view tag
	 * when the row is reused.
	 */
	public class ViewHolderl {
		private LinearLayout choiceness_main;
		public ImageView headphone;
		public ImageView headphones;
		public ImageView lines;
		public TextView name;
		public TextView descriptions;
		public TextView compere;
		public TextView time;
		public RelativeLayout heads;
		public RelativeLayout click_intent;
		public ImageView microphone;
		public ImageView collect;
		public TextView collect_number;
	}
}
