/*
 * Binds DetailListBean items to list rows that show a logo, a name, a description, a host line,
 * headphone and microphone icons, and a divider. When a Feed is supplied, the last position does
 * not show its own item: it shows the feed's first promoter and reports an impression for it, or
 * it is hidden if there are no promoters. For normal rows the item type decides which icons show
 * and whether the headphones start playback through the IZhuanJiPalys callback. When the adapter
 * type is "6", that click also sends two UploadUserAction reports first. Row views are recycled
 * through a tagged ViewHolder, so each bind resets the listeners and the visibility it uses.
 */
package com.dravovel.xlyt.module.homepage.recommend.choiceness;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitor.sdk.pic.YImageView;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.Api.recommend.RecommendBean.ConBean.DetailListBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.taobao.newxp.Promoter;
import com.taobao.newxp.view.feed.Feed;

import java.util.List;

public class ChoicenessListViewAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<DetailListBean> albumList;
	private String mType;
	private Feed feed;
	private Activity con;
	private String id;

	public ChoicenessListViewAdapter(Activity con, List<DetailListBean> list,
			String type, Feed feed, String id) {
		super();
		this.layoutInflater = LayoutInflater.from(con);
		this.albumList = list;
		mType = type;
		this.feed = feed;
		this.con = con;
		this.id = id;
	}

	@Override
	public int getCount() {
		// The count includes the last position even when that row is replaced by promoter content.
		return albumList.size();
	}

	@Override
	public Object getItem(int position) {
		return albumList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Updated only when a normal row is bound. Binding the promoter row leaves it pointing at the
	 * last normal row.
	 */
	private View mCurView;

	public View getmCurView() {
		return mCurView;
	}

	public void setmCurView(View mCurView) {
		this.mCurView = mCurView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.choiceness_type_listview_item, null);
			viewHolder.choiceness_main = (LinearLayout) convertView
					.findViewById(R.id.choiceness_main);
			viewHolder.headphone = (YImageView) convertView
					.findViewById(R.id.headphone);
			viewHolder.headphones = (android.widget.ImageView) convertView
					.findViewById(R.id.headphones);

			viewHolder.lines = (android.widget.ImageView) convertView
					.findViewById(R.id.lines);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.descriptions = (TextView) convertView
					.findViewById(R.id.descriptions);
			viewHolder.compere = (TextView) convertView
					.findViewById(R.id.compere);
			viewHolder.heads = (RelativeLayout) convertView
					.findViewById(R.id.heads);
			viewHolder.click_intent = (RelativeLayout) convertView
					.findViewById(R.id.click_intent);
			viewHolder.microphone = (ImageView) convertView
					.findViewById(R.id.microphone);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 最后一项在有推广数据时展示推广内容
		if (feed == null || position != albumList.size() - 1) {
			viewHolder.choiceness_main.setVisibility(View.VISIBLE);
			YPic.with(con).into(viewHolder.headphone)
					.placeHolder(R.drawable.default_play)
					.resize(85, 85)
					.load(albumList.get(position).getLogo());
			boolean is_show = false;
			// Types "2", "3", "-2" and "-3" make headphones INVISIBLE, which keeps its space, and
			// hide microphone and compere. "-11" hides all three. Any other type shows all three
			// and sets is_show.
			if (!"2".equals(albumList.get(position).getType())
					&& !"3".equals(albumList.get(position).getType())
					&& !"-2".equals(albumList.get(position).getType())
					&& !"-3".equals(albumList.get(position).getType())) {
				viewHolder.headphones.setVisibility(View.VISIBLE);
				if ("-11".equals(albumList.get(position).getType())) {
					viewHolder.microphone.setVisibility(View.GONE);
					viewHolder.headphones.setVisibility(View.GONE);
					viewHolder.compere.setVisibility(View.GONE);
				} else {
					viewHolder.headphones.setVisibility(View.VISIBLE);
					viewHolder.microphone.setVisibility(View.VISIBLE);
					viewHolder.compere.setVisibility(View.VISIBLE);
					is_show = true;
				}
			} else {
				viewHolder.headphones.setVisibility(View.INVISIBLE);
				is_show = false;
				viewHolder.microphone.setVisibility(View.GONE);
				viewHolder.compere.setVisibility(View.GONE);
			}

			final View curView = convertView;
			setmCurView(convertView);
			// The listener is cleared first because a recycled row may still hold one from an
			// earlier item. The blocks below then assign in order, and each later assignment
			// replaces the earlier one.
			viewHolder.headphones.setOnClickListener(null);
			viewHolder.headphones.setClickable(false);
			// This block and the next one install the same play listener. The net rule is that the
			// headphones start playback whenever is_show holds and the type isn't "5". For
			// example, type "4" sets is_show and gets the listener, while type "-11" leaves
			// is_show false and gets none.
			if ("4".equals(albumList.get(position).getType()) && is_show
					&& !"5".equals(albumList.get(position).getType())) {
				viewHolder.headphones
						.setOnClickListener(new android.view.View.OnClickListener() {
							public void onClick(View v) {
								zhuanJiPlay.play(albumList.get(position),
										curView);
							}
						});

			}

			if (is_show && !"5".equals(albumList.get(position).getType())) {
				viewHolder.headphones
						.setOnClickListener(new android.view.View.OnClickListener() {
							public void onClick(View v) {
								zhuanJiPlay.play(albumList.get(position),
										curView);
							}
						});
			}

			// With adapter type "6", every normal row gets this listener whatever its item type,
			// and it replaces any listener set above. setOnClickListener also makes the view
			// clickable again after the setClickable(false) above.
			if ("6".equals(mType)) {
				viewHolder.headphones
						.setOnClickListener(new android.view.View.OnClickListener() {
							public void onClick(View v) {
								UploadUserAction.UploadAction("0",
										albumList.get(position).getAlbumId(),
										albumList.get(position)
												.getProviderCode(), "3",
										"ChoicenessListViewAdapter_1", "5");
								UploadUserAction.UploadAction(id,
										albumList.get(position).getAlbumId(),
										albumList.get(position)
												.getProviderCode(), "13",
										"ChoicenessListViewAdapter_2");
								zhuanJiPlay.play(albumList.get(position),
										curView);
							}
						});
			}
			viewHolder.name.setText(albumList.get(position).getName());
			viewHolder.descriptions.setText(albumList.get(position)
					.getDescriptions());
			// String concatenation turns a null userNames into the text "null" after the label.
			viewHolder.compere.setText("主持人：" + albumList.get(position).getUserNames());
			
		} else {
			// This VISIBLE is immediately overridden by one of the two branches below.
			viewHolder.choiceness_main.setVisibility(View.VISIBLE);
			List<Promoter> list = feed.getPromoters();
			// A null or empty promoter list hides the whole row content, so the last item's own
			// data is not shown either.
			if (list == null || list.size() <= 0) {
				viewHolder.choiceness_main.setVisibility(View.GONE);
			} else {
				viewHolder.choiceness_main.setVisibility(View.VISIBLE);
				// The impression is reported on every bind of this row, so scrolling it back into
				// view reports it again.
				feed.reportImpression(con, feed.getPromoters().get(0));
				YPic.with(con).into(viewHolder.headphone)
						.placeHolder(R.drawable.default_play).resize(85, 85)
						.load(list.get(0).img);
				// A missing title or description leaves the TextView with whatever text the
				// recycled view last held.
				if (!StringUtils.isEmpty(list.get(0).title)) {
					viewHolder.name.setText(list.get(0).title);
				}
				if (!StringUtils.isEmpty(list.get(0).description)) {
					viewHolder.descriptions.setText(list.get(0).description);
				}

				// All three icons are hidden for the promoter row. A later normal bind of this
				// view sets them again according to its item type.
				viewHolder.microphone.setVisibility(View.GONE);
				viewHolder.compere.setVisibility(View.GONE);
				viewHolder.headphones.setVisibility(View.GONE);
			}
		}

		// The divider is hidden only under the last position, whether that row shows an item or a
		// promoter.
		if (position == albumList.size() - 1) {
			viewHolder.lines.setVisibility(View.GONE);
		} else {
			viewHolder.lines.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		private LinearLayout choiceness_main;
		private YImageView headphone;
		private android.widget.ImageView headphones;
		private RelativeLayout click_intent;

		// 分割线
		private android.widget.ImageView lines;

		private RelativeLayout heads;

		// 专辑名字 内容简介 和 主持人
		private android.widget.TextView name;
		private android.widget.TextView descriptions;
		private android.widget.TextView compere;
		private android.widget.ImageView microphone;
	}

	private IZhuanJiPalys zhuanJiPlay;

	public IZhuanJiPalys getZhuanJiPlay() {
		return zhuanJiPlay;
	}

	/**
	 * Must be called before any headphones click, because the listeners call play on this field
	 * without a null check.
	 */
	public void setZhuanJiPlays(IZhuanJiPalys zhuanJiPlay) {
		this.zhuanJiPlay = zhuanJiPlay;
	}

	public interface IZhuanJiPalys {
		void play(DetailListBean bean, View curView);
	}
}
