/*
 * Turns a list of JingCai categories into rows. Each row shows the category name, a "more" label
 * and a nested GridView that a JingCaiItemAdapter fills with that category's items. Tapping a grid
 * cell opens SingleActivity for the tapped item, and tapping "more" opens JCGridActivity for the
 * category whose row index is stored in the label's tag. getView builds a new nested adapter on
 * every call. The fields jcArray, itemAdapter, jcInstants and titleName only hold what the most
 * recently bound row used.
 */
package com.dravovel.xlyt.module.unused.jincai;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.model.JingCai;
import com.dravovel.xlyt.model.JingCaiItem;
import com.dravovel.xlyt.module.single.SingleActivity;
import com.dravovel.xlyt.module.unused.jccontent.JCGridActivity;

import java.util.List;

public class JingCaiAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<JingCai> tuijing;
	private List<JingCaiItem> jcArray;
	private String providerType;
	/**
	 * Leaves the context, inflater and list unset, so getCount and getView need the five-argument
	 * constructor.
	 */
	public JingCaiAdapter() {
		super();
	}
	
	/**
	 * pCode and pLogo are not shown in the rows. They are only copied into intents: providerCode
	 * goes to the "more" intent and providerLogo to the item intent.
	 */
	public JingCaiAdapter(Context con, List<JingCai> arr, String pType,String pCode,String pLogo) {
		super();
		this.context = con;
		this.inflater = LayoutInflater.from(con);
		this.tuijing= arr;
		this.providerType = pType;
		this.providerCode = pCode;
		this.providerLogo = pLogo;
	}

	private String providerCode;
	private String providerLogo;

	@Override
	public int getCount() {
		// One row per category, so the number of rows follows the size of the list passed in.
		return tuijing.size();
	}

	@Override
	public Object getItem(int pos) {
		return tuijing.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Listeners are attached only when a view is newly inflated. A recycled view gets its
		// title, grid adapter and "more" tag bound again in the else branch.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.jingcaiadapter, null);
			viewHolder.conmsg = (TextView) convertView.findViewById(R.id.title_msg);
			viewHolder.more = (TextView) convertView.findViewById(R.id.con_more);
			viewHolder.con = (GridView) convertView.findViewById(R.id.jc_content);
			viewHolder.more.setTag(position);
			Log.i("luohl", "---> 类别索引："+position);
			jcArray = tuijing.get(position).getJcArray();
			itemAdapter = new JingCaiItemAdapter(context, jcArray, providerType);
			viewHolder.con.setAdapter(itemAdapter);
			
			viewHolder.con.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
					// Reads the item from the grid's current adapter rather than from a captured
					// list, so a recycled row opens an item of the category it now shows.
					jci = (JingCaiItem) arg0.getAdapter().getItem(pos);
					Intent intent=new Intent(context,SingleActivity.class);
					intent.putExtra("zjId", jci.getId());// 专辑的ID
					intent.putExtra("zjName", jci.getName());// 专辑名称
					intent.putExtra("zjPic", jci.getLogoUrl());// 专辑的海报
					intent.putExtra("providerCode", jci.getProviderCode());// 专辑来源code
					intent.putExtra("titleName",jci.getName());//专辑名字
					intent.putExtra("providerType", providerType);//专辑来源类型
					intent.putExtra("providerLogo", providerLogo);//专辑来源
					// The item id is sent twice, under "zjId" and under "clumnId".
					intent.putExtra("clumnId", jci.getId());
					context.startActivity(intent);
				}
			});
			this.jcInstants = tuijing.get(position);
			titleName =  this.jcInstants.getCategoryName();
			viewHolder.conmsg.setText(titleName);
			viewHolder.more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Log.i("luohl", "--->JingCaiAdapter 查看更多..."+jcInstants.getId()+" "+jcInstants.getCategoryName());
					// The index comes from the tag set at the last bind. For example, a view
					// recycled from row 0 and now bound at row 3 opens category 3.
					int index = (Integer) view.getTag();
					jcInstants1 = tuijing.get(index);
					Intent intent=new Intent(context,JCGridActivity.class);
					intent.putExtra("titleName",jcInstants1.getCategoryName());
					intent.putExtra("providerType", providerType);
					intent.putExtra("clumnId",jcInstants1.getId());
					intent.putExtra("providercode",providerCode);
					intent.putExtra("noshare",true);
					context.startActivity(intent);
				}
			});
			// The holder is stored on the view so the else branch can recover the three child
			// views without further findViewById calls.
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.more.setTag(position);
			// The items of the newly bound category replace the previous grid contents through a
			// fresh adapter.
			jcArray = tuijing.get(position).getJcArray();
			itemAdapter = new JingCaiItemAdapter(context, jcArray, providerType);
			viewHolder.con.setAdapter(itemAdapter);
			this.jcInstants = tuijing.get(position);
			titleName =  this.jcInstants.getCategoryName();
			viewHolder.conmsg.setText(titleName);
		}
		return convertView;
	}
	
	
	
	private JingCaiItem jci;
	private JingCaiItemAdapter itemAdapter;
	private JingCai jcInstants;
	private JingCai jcInstants1;
	private String titleName;
	
	private final class ViewHolder {
		public TextView conmsg;
		public TextView more;
		public GridView con;
	}
}
