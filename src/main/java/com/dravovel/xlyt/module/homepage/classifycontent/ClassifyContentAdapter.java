/*
 * Binds a list of album columns: each row shows a column title, a "more" link and a grid of albums
 * filled by ClassifyItemAdapter. Tapping a grid album opens SingleActivity for that album and logs
 * the action; tapping "more" opens ZhuanJiActivity for the whole column. Play presses inside a
 * grid are forwarded to the IZhuanJiPlay callback set by the host.
 */
package com.dravovel.xlyt.module.homepage.classifycontent;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.module.single.SingleActivity;
import com.dravovel.xlyt.module.zhuanji.ZhuanJiActivity;
import com.dravovel.xlyt.view.AtMostGridView;

import java.util.List;

public class ClassifyContentAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<ColumnMode> columnlist;

	private ClassifyItemAdapter itemAdapter;
	/**
	 * These shared fields are overwritten on each bind or click, so they only hold the most recent
	 * row or album.
	 */
	private AlbumMode jci;

	private String providerType;
	private ColumnMode column;
	private String titleName;
	private List<AlbumMode> jcArray;
	private ColumnMode column1;
	private String label;
	private IZhuanJiPlay playZhuanJi;
	
	public ClassifyContentAdapter() {
	}

	public ClassifyContentAdapter(Context con, List<ColumnMode> arr,
								  String pType, String pCode, String pLogo) {
		// Delegates with an empty label.
		this(con, arr, pType, pCode, pLogo, "");
	}

	public ClassifyContentAdapter(Context con, List<ColumnMode> arr,
								  String pType, String pCode, String pLogo, String label) {
		this.context = con;
		this.inflater = LayoutInflater.from(con);
		columnlist = arr;
		this.providerType = pType;
		this.label = label;
	}

	@Override
	public int getCount() {
		// columnlist must be non-null; the host passes its own list, so refilling it changes what
		// this adapter shows.
		return columnlist.size();
	}

	@Override
	public Object getItem(int pos) {
		return columnlist.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates a row only when there is no view to recycle, and caches its child views in a
		// ViewHolder stored as the view's tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.classify_content_adapter, null);
			viewHolder.conmsg = (TextView) convertView.findViewById(R.id.classify_title_msg);
			viewHolder.more = (TextView) convertView.findViewById(R.id.classify_con_more);
			viewHolder.con = (AtMostGridView) convertView.findViewById(R.id.classify_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The row position is kept as the "more" view's tag so its click listener reads the row
		// the view currently shows.
		viewHolder.more.setTag(position);
		jcArray = columnlist.get(position).getAlbumDetailList();
		// Each bind builds a new grid adapter for the row's albums.
		itemAdapter = new ClassifyItemAdapter(context, jcArray);
		viewHolder.con.setAdapter(itemAdapter);
		viewHolder.con.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long id) {
				// The album is read from the grid's own adapter at the tapped position, not from
				// the outer column list.
				jci = (AlbumMode) arg0.getAdapter().getItem(pos);
				Intent intent = new Intent(context, SingleActivity.class);
				intent.putExtra("zjId", jci.getAlbumId());
				intent.putExtra("zjName", "");
				intent.putExtra("zjPic", "");
				intent.putExtra("providerCode", jci.getProviderId());
				intent.putExtra("providerName", jci.getProviderName());
				intent.putExtra("titleName", jci.getUserNames());
				intent.putExtra("providerType", "");
				intent.putExtra("providerLogo", "-2");
				intent.putExtra("clumnId", jci.getAlbumId());
				intent.putExtra("isTab", true);
				// The label given at construction is passed on to the opened page.
				intent.putExtra("label", label);

				context.startActivity(intent);
				// Logged after the activity starts; the tracking event pairs the album name with
				// the column name and the label prefixed with "更多_".
				UploadUserAction.UploadAction("0", jci.getAlbumId(), jci.getProviderId(), "3","ClassifyContentAdapter");
				UploadUserAction.MobileAppTracker(jci.getAlbumName(), columnlist.get(position).getAtypeName(), "更多_" + label, context);
			}
		});

		itemAdapter.setmPlayAlbum(new ClassifyItemAdapter.MPlayAlbum() {
			@Override
			public void play(AlbumMode album, View view) {
				// Forwards to the host's callback, so setPlayZhuanJi must be called before any
				// grid play action fires.
				playZhuanJi.play(album, view);
			}
		});

		column = columnlist.get(position);
		titleName = column.getAtypeName();
		viewHolder.conmsg.setText(titleName);
		viewHolder.more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reads back the position stored on this view at bind time.
				int i = (Integer) view.getTag();
				column1 = columnlist.get(i);
				List<AlbumMode> albums = column1.getAlbumDetailList();

				Intent intent = new Intent(context, ZhuanJiActivity.class);
				intent.putExtra("fromtab", true);
				intent.putExtra("atypeId",column1.getAtypeId());
				intent.putExtra("firstin", true);
				intent.putExtra("titleName",column1.getAtypeName());
				intent.putExtra("providerType", providerType);
				intent.putExtra("providerCode", "-2");
				intent.putExtra("providerLogo", "");
				intent.putExtra("noshare",true);

				// columnId is added only when the column has albums, using the first album's id.
				if (albums != null && albums.size() > 0) {
					intent.putExtra("columnId", albums.get(0).getAlbumId());
				}
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	public interface IZhuanJiPlay {
		void play(AlbumMode album, View view);
	}

	public IZhuanJiPlay getPlayZhuanJi() {
		return playZhuanJi;
	}

	public void setPlayZhuanJi(IZhuanJiPlay playZhuanJi) {
		this.playZhuanJi = playZhuanJi;
	}

	/**
	 * Cached child views of one row, reused when ListView recycles the row.
	 */
	private final class ViewHolder {
		public TextView conmsg;
		public TextView more;
		public AtMostGridView con;
	}

}
