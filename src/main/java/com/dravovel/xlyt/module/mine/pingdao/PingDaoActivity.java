/*
 * Lists a box's subscribed channels and lets the user play or delete them. LoadFram wires the top
 * bar and list, then getPingDaoList loads the channels into items, which PingDaoAdapter reads and
 * showList refreshes. A tap goes through playPingDao, which first asks AlbumDetailsUtil for the
 * album. Only when that succeeds does it start PlayPingDaoTask, which sends the resume command to
 * the box from a background thread. A long press asks for confirmation, then cancelPingDao drops
 * the row locally once the server answers rt "1".
 */
package com.dravovel.xlyt.module.mine.pingdao;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.model.PingDaoItem;
import com.dravovel.xlyt.model.RequestParam;
import com.dravovel.xlyt.model.SingleSong;
import com.dravovel.xlyt.module.single.AlbumDetailsUtil;
import com.dravovel.xlyt.util.DialogShow;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.ICallBack;
import com.dravovel.xlyt.view.SettingTopView;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的频道: the channels subscribed on a sound box (the "deviceId" extra). Tapping a channel plays
 * it on the box from where it stopped; a long press removes it from the box's channels.
 */
public class PingDaoActivity extends CActivity {
	private SettingTopView topView;
	private ListView pingdaoList;
	private TextView emptyText;
	private PingDaoAdapter adapter;
	/**
	 * The one list that the adapter, both click listeners and the server callbacks read and
	 * change. ListView positions index straight into it, so every change is followed by showList
	 * or notifyDataSetChanged.
	 */
	private List<PingDaoItem> items = new ArrayList<PingDaoItem>();
	private String deviceId;
	/**
	 * pdId of the channel last chosen to play. It must be set before a PlayPingDaoTask is created,
	 * because the task copies it when it is constructed.
	 */
	private String playChannelId;

	@Override
	protected void InitView() {
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.pingdao_activity);
		// This box id is used for the channel list request, the delete request and the play
		// command. When it is empty, the play task reports failure without calling the box.
		deviceId = getIntent().getStringExtra("deviceId");
		topView = (SettingTopView) findViewById(R.id.pingdao_top_view);
		topView.setTitleStr("我的频道");
		topView.setRefreshFlag(SettingTopView.FLAG_REFRESH);
		topView.setCallBack(new SettingTopView.SetCallBack() {
			@Override
			public void onRefresh() {
				// Reloads the whole list from the server and replaces what is shown.
				getPingDaoList();
			}

			@Override
			public void onBackClick() {
				finish();
				// No enter animation (0) and the slide-right exit for the closing screen.
				overridePendingTransition(0, R.anim.new_push_right_out);
			}
		});
		emptyText = (TextView) findViewById(R.id.pingdao_empty);
		pingdaoList = (ListView) findViewById(R.id.pingdao_list);
		adapter = new PingDaoAdapter();
		pingdaoList.setAdapter(adapter);
		pingdaoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				playPingDao(items.get(position));
			}
		});
		pingdaoList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is captured as final, so the dialog deletes the row that was pressed
				// even if positions shift while it is open.
				final PingDaoItem item = items.get(position);
				DialogShow.dialogShow(PingDaoActivity.this, "提示", "删除频道“" + item.getColumnName() + "”？",
						new ICallBack() {
							@Override
							public boolean OnCallBackDispath(boolean IsSuccess, Object mObject) {
								cancelPingDao(item);
								return true;
							}
						});
				// Returning true consumes the long press, so no normal tap (play) follows it.
				return true;
			}
		});
		getPingDaoList();
	}

	/** 查询设备的频道列表 */
	private void getPingDaoList() {
		// Keeps a refresh from stacking a second wait dialog over one already showing.
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(this, "加载中...");
		}
		String url = HttpClentLinkNet.getInstants().getPingDaoPath(deviceId);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url, new AjaxCallBack() {
			@Override
			public void onSuccess(Object t) {
				// A null reply becomes "", which getPingDaoData turns into an empty list, so the
				// empty text shows.
				String js = t == null ? "" : String.valueOf(t);
				// -1 keeps every channel in the reply.
				JsonResult<PingDaoItem> result = PingDaoParseDataUtil.getPingDaoData(js, -1);
				// Clearing and refilling in place keeps the adapter pointed at the same list
				// object.
				items.clear();
				items.addAll(result.getList());
				showList();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On failure the previous channels stay listed; showList still closes the wait
				// dialog.
				showList();
				Toast.makeText(PingDaoActivity.this, "获取频道失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void showList() {
		if (DialogUtils.isShowWaitDialog()) {
			DialogUtils.dismissDialog();
		}
		adapter.notifyDataSetChanged();
		// The empty text shows exactly when no channel is left, for example after deleting the
		// last one.
		emptyText.setVisibility(items.size() > 0 ? View.GONE : View.VISIBLE);
	}

	/** 删除频道: the channel's id goes after the remove path. */
	private void cancelPingDao(final PingDaoItem item) {
		// For pdId "17" the URL is the remove path followed by "17". The box id goes in the POST
		// body.
		String url = HttpClentLinkNet.getInstants().getCancelPingDaoPath() + item.getPdId();
		AjaxParams params = new AjaxParams();
		params.put("deviceId", deviceId);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
			@Override
			public void onSuccess(Object t) {
				String rt = "";
				String des = "删除失败";
				try {
					JSONObject json = new JSONObject(String.valueOf(t));
					// A malformed reply leaves rt as "", so it counts as failure and shows "删除失败".
					// A reply without des shows the same default.
					rt = json.optString("rt");
					des = json.optString("des", des);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if ("1".equals(rt)) {
					// Removes by object, not by position, so the deleted row is the one that was
					// confirmed.
					items.remove(item);
					showList();
				} else {
					DialogShow.showMessage(PingDaoActivity.this, des);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Toast.makeText(PingDaoActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 播放频道: as the device list does, the album is looked up first, then the box resumes the channel. */
	private void playPingDao(final PingDaoItem item) {
		// The album lookup gets the channel's column id as pid, its provider, page "0" and the
		// channel's own deviceId.
		RequestParam rp = new RequestParam();
		rp.setPid(item.getColumnId());
		rp.setProviderCode(item.getProviderCode());
		rp.setPageIndex("0");
		rp.setDevId(item.getDeviceId());
		AlbumDetailsUtil albumUtil = new AlbumDetailsUtil();
		albumUtil.setAlbumdetails(new AlbumDetailsUtil.AlbumDetails() {
			@Override
			public void setAlbumDetails(JsonResult<SingleSong> jsonList, boolean isSuccess) {
				if (isSuccess) {
					playChannelId = item.getPdId();
					// songIndex and playTime arrive as strings; parseInt turns each into the
					// task's two Integer parameters. For example, songIndex "3" and playTime "120"
					// give 3 and 120.
					new PlayPingDaoTask().execute(parseInt(item.getSongIndex()), parseInt(item.getPlayTime()));
				} else {
					Toast.makeText(PingDaoActivity.this, "播放节目失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
		albumUtil.getAbumDetails(rp);
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so
	 * both give 0. The channel then resumes from index 0 and time 0.
	 */
	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private class PlayPingDaoTask extends AsyncTask<Integer, Void, Boolean> {
		/**
		 * Copied at construction, so a later tap that changes playChannelId does not change what
		 * this task plays.
		 */
		private final String channelId = playChannelId;

		@Override
		protected Boolean doInBackground(Integer... params) {
			if (StringUtils.isEmpty(deviceId)) {
				return false;
			}
			// Runs in doInBackground, off the main thread. params[0] is the song index and
			// params[1] is the play time, in the order execute passed them.
			return DeviceControlImpl.getInstance(deviceId).playDingyueSpecial(channelId, params[0], params[1]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (!result) {
				Toast.makeText(PingDaoActivity.this, "播放节目失败", Toast.LENGTH_SHORT).show();
			}
			// Redraws the rows so the playing marker can follow the box's current URL.
			adapter.notifyDataSetChanged();
		}
	}

	private class PingDaoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A recycled row is reused as it is, so every view in it is set again below.
				convertView = LayoutInflater.from(PingDaoActivity.this).inflate(R.layout.pingdao_item, null);
			}
			TextView name = (TextView) convertView.findViewById(R.id.pingdao_item_name);
			TextView state = (TextView) convertView.findViewById(R.id.pingdao_item_state);
			PingDaoItem item = items.get(position);
			name.setText(item.getColumnName());
			// The channel whose song the box plays now is marked.
			boolean playing = item.getPlayUrl() != null
					&& item.getPlayUrl().equals(Constants.soundBoxInfo.getCurrUrl());
			state.setVisibility(playing ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
