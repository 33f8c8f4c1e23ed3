/*
 * Renders a list of DJConsBean groups. Each row shows a title, a "more" area and a nested
 * AtMostListView filled by a DjDetailsListAdapter built from the group's section details.
 * Callbacks from the nested list carry only a child position, so this adapter adds the group
 * position and forwards them to the single Plays listener set through setPlays. Tapping "more"
 * starts DJClassifyActivity for that group.
 */
package com.dravovel.xlyt.module.dj;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.module.dj.bean.DJConsBean;
import com.dravovel.xlyt.view.AtMostListView;

import java.util.List;

/**
 * DJ精选id父亲适配器
 */
public class DjDetailsAdapter extends BaseAdapter {

	private List<DJConsBean> djConsBeans;
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Passed unchanged as the "userId" extra when a group's "more" area starts DJClassifyActivity.
	 */
	private String userId;

	public DjDetailsAdapter(Context context, List<DJConsBean> djConsBeans, String userId) {
		this.context = context;
		this.djConsBeans = djConsBeans;
		this.layoutInflater = LayoutInflater.from(context);
		this.userId = userId;
	}

	@Override
	public int getCount() {
		return djConsBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Overwritten on every getView call for a group with details, so it refers only to the child
	 * adapter created most recently. Each row's nested list keeps its own adapter.
	 */
	private DjDetailsListAdapter djDetailsListAdapter;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.dj_details_adapter, null);
			holder.choiceName = (TextView) convertView.findViewById(R.id.choice_title_txt);
			holder.listView = (AtMostListView) convertView.findViewById(R.id.choiceness_content_listview);
			holder.choice_more = (RelativeLayout) convertView.findViewById(R.id.choice_more);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// An empty or missing name clears the title text.
		if (!StringUtils.isEmpty(djConsBeans.get(position).getName())) {
			holder.choiceName.setText(djConsBeans.get(position).getName());
		} else {
			holder.choiceName.setText("");
		}
		// 主title的更多点击事件
		holder.choice_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Position is captured per bind, so the extras (userId, the group id as "plateId",
				// and the group name) describe the row as currently drawn.
				Intent intent = new Intent(context, DJClassifyActivity.class);
				intent.putExtra("userId", userId);
				intent.putExtra("plateId", djConsBeans.get(position).getId());
				intent.putExtra("name", djConsBeans.get(position).getName());
				context.startActivity(intent);
			}
		});
		// The nested list gets a new child adapter and new listeners only when the group has
		// section details; otherwise its adapter and item click listener are cleared.
		if (djConsBeans.get(position).getSectionDetails() != null && djConsBeans.get(position).getSectionDetails().size() > 0) {
			djDetailsListAdapter = new DjDetailsListAdapter(context, djConsBeans.get(position).getSectionDetails());
			holder.listView.setAdapter(djDetailsListAdapter);

			// A tap on a child row and the child adapter's Click callback both end in plays.Clicks
			// with the same pair of positions. For example, the third child of group 1 yields
			// Clicks(1, 2).
			holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int childposition, long id) {
					plays.Clicks(position, childposition);
				}
			});
			djDetailsListAdapter.setPlay(new DjDetailsListAdapter.Play() {
				@Override
				public void Player(int childposition, View v) {
					plays.Players(position, childposition, v);
				}

				@Override
				public void Collect(int childposition) {
					plays.Collects(position, childposition);
				}

				@Override
				public void Click(int childposition) {
					plays.Clicks(position, childposition);
				}
			});
		} else {
			holder.listView.setAdapter(null);
			holder.listView.setOnItemClickListener(null);
		}
		return convertView;
	}

	// A定义接口
	public interface Plays {
		/**
		 * Each method receives the group row index first and the index within that group's section
		 * details second. The forwarding code calls plays without a null check, so setPlays must
		 * run before rows can be tapped.
		 */
		void Players(int groupposition, int childposition, View v);

		void Collects(int groupposition, int childposition);

		void Clicks(int groupposition, int childposition);
	}

	// B创建接口变量
	private Plays plays;

	// C创建接口变量的getter,settter方法
	public Plays getPlays() {
		return plays;
	}

	public void setPlays(Plays plays) {
		this.plays = plays;
	}

	public class ViewHolder {
		public TextView choiceName;
		public AtMostListView listView;
		public RelativeLayout choice_more;
	}
}
