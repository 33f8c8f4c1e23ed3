/*
 * Backs a device list in which the row at position 1 is an embedded list of subscribed programs,
 * so device rows sit at position 0 and from position 2 onward. Each device row gets a type image
 * chosen by model, plus a state icon and name suffix chosen from three things: the local-play id
 * flag, the offline flag and a stored per-device remote flag. The embedded list reads tempList,
 * which a Handler runnable rebuilds from songList every second; the loop starts when the header is
 * built and stops when its view detaches. Tapping a program first fetches album details and, on
 * success, starts an AsyncTask that asks the stored device to play it.
 */
package com.dravovel.xlyt.module.device;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.model.PingDaoItem;
import com.dravovel.xlyt.model.RequestParam;
import com.dravovel.xlyt.model.SingleSong;
import com.dravovel.xlyt.module.single.AlbumDetailsUtil;
import com.dravovel.xlyt.util.DeviceState;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private Context context;
	private List<DeviceDisplay> wifiDevs;
	private List<PingDaoItem> songList;
	private int select = -1; // 列表项的选中位置

	public int getSelect() {
		return select;
	}

	public void setSelect(int select) {
		this.select = select;
	}

	public DeviceAdapter(Context context, List<DeviceDisplay> wifiDevs,
			List<PingDaoItem> songList) {
		super();

		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.wifiDevs = wifiDevs;
		this.songList = songList;
		// Pixels in 1dp, not truncated. For example, density 2.75 gives 2.75.
		dp2px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				1, context.getResources().getDisplayMetrics());
	}

	@Override
	public int getCount() {
		// One extra row holds the program header; with two devices the count is 3: device 0,
		// header, device 1.
		return wifiDevs.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 maps directly and later positions shift back by one to skip the header, so
		// position 2 returns wifiDevs.get(1); the header row returns an empty string instead of a
		// device.
		if (position == 0) {
			return wifiDevs.get(position);
		} else if (position == 1) {
			return "";
		} else
			return wifiDevs.get(position - 1);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) { // 返回0 代表列表头
		// Declaring two view types keeps the ListView from passing a device row's recycled view to
		// the header or the reverse.
		return (position == 1) ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 0) {
			// The header is rebuilt on every call and ignores convertView.
			return getHeaderView(position, convertView, parent);

		} else {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();

				// Inflated only when no recycled view exists; the holder stored as the tag spares
				// later lookups.
				convertView = layoutInflater.inflate(R.layout.device_item, null);

				viewHolder.devName = (TextView) convertView
						.findViewById(R.id.device_name_tv);
				viewHolder.dev_state_icon = (ImageView) convertView
						.findViewById(R.id.device_state_icon);
				viewHolder.devTypeImg = (ImageView) convertView.findViewById(R.id.device_img_flag);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			DeviceDisplay item;
			// Same index mapping as getItem, skipping the header at position 1.
			if (position == 0) {
				item = wifiDevs.get(position);
			} else
				item = wifiDevs.get(position - 1);
			
			String model = item.getDevice().getModel();
			// With a null or empty model, the type image shows the default background.
			if (model!=null&&!"".equals(model)) {
				if (model.equals("YT-2B")) {
					viewHolder.devTypeImg.setBackgroundResource(R.drawable.device_2b_img);
				}else if (model.equals("YT-3C")) {
					viewHolder.devTypeImg.setBackgroundResource(R.drawable.device_3c_img);
				}else if (model.equals("YT-3B")) {
					viewHolder.devTypeImg.setBackgroundResource(R.drawable.device_3b_img);
				}else {
					viewHolder.devTypeImg.setBackgroundResource(R.drawable.device_default_img);
				}
			} else {
				viewHolder.devTypeImg.setBackgroundResource(R.drawable.device_default_img);
			}
			// The key is the device id followed by "telnet"; the flag only matters for offline
			// devices.
			boolean isTelnet = SharePreferenceDataUtil.getSharedBooleanData(context,item.getDevice().getDeviceid()+"telnet");
			// A local-play entry always shows the online icon and its bare name, with no state
			// suffix.
			if (item.getDevice().getDeviceid()
					.endsWith(Constants.LOCAL_PLAY_FLAG)) { // 本地播放

				viewHolder.dev_state_icon
						.setBackgroundResource(R.drawable.dev_online_img);

				viewHolder.devName.setText(item.getDevice().getDeviceName());
				viewHolder.devName.setTextColor(context.getResources()
						.getColor(R.color.c_333333));
			} else {
				// Every branch sets icon, text and color, because a recycled row would otherwise
				// keep a previous device's look.
				if (item.isOffLine()) { // 设备离线
					
					if (isTelnet) {//远程连接
						viewHolder.dev_state_icon
						.setBackgroundResource(R.drawable.dev_telnet_img);
						viewHolder.devName.setText(item.getDevice()
								.getDeviceName() + context.getResources()
								.getString(R.string.telnet_txt));
						viewHolder.devName.setTextColor(context.getResources()
								.getColor(R.color.c_333333));
					}else {
						viewHolder.dev_state_icon
						.setBackgroundResource(R.drawable.dev_offline_img);
						viewHolder.devName.setText(item.getDevice()
								.getDeviceName() + context.getResources()
								.getString(R.string.offline_txt));
						viewHolder.devName.setTextColor(context.getResources()
								.getColor(R.color.c_333333));
					}

				} else { // 上线

					viewHolder.dev_state_icon
							.setBackgroundResource(R.drawable.dev_online_img);

					viewHolder.devName.setText(item.getDevice()
							.getDeviceName() + context.getResources()
							.getString(R.string.online_txt));
					viewHolder.devName.setTextColor(context.getResources()
							.getColor(R.color.c_333333));

				}
			}

			return convertView;
		}

	}

	/**
	 * Replaced each time the header is built; the runnable and the detach check always refer to
	 * the latest instance.
	 */
	DingyueListAdapter modeAdapter;

	private View getHeaderView(int position, View convertView, ViewGroup parent) {

		InsideListView modeList = new InsideListView(context);
		modeList.setDivider(context.getResources().getDrawable(
				R.drawable.list_divider));
		modeList.setDividerHeight(1);
		// The height is 48dp per program, capped at 8 rows. At density 2.0, three programs give
		// 288px and twelve give 768px; an empty list gets height 0.
		if (songList.size() > 8) {
			modeList.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (dp2px * 48 * 8)));
		} else if (songList.size() > 0) {
			modeList.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (dp2px * 48
					* songList.size())));
		} else {
			modeList.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		}
		modeAdapter = new DingyueListAdapter(context, tempList);
		modeList.setAdapter(modeAdapter);
		modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position indexes songList directly, which works because tempList is
				// built from songList in the same order.
				if (DeviceState.isDeviceState(context)) {
					final PingDaoItem pdpress = songList.get(position);
					getPingDaoXQ(pdpress);
				}
			}
		});
		modeList.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				mHandler.removeCallbacks(runnable);
				mHandler.post(runnable);
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				// If an older header detaches after a newer one was built, it must not cancel the
				// loop now serving the newer adapter, so only the view holding the current
				// modeAdapter stops it.
				if (((AdapterView<?>) v).getAdapter() == modeAdapter) {
					mHandler.removeCallbacks(runnable);
				}
			}
		});
		// 只保留一个刷新循环
		mHandler.removeCallbacks(runnable);
		mHandler.post(runnable);
		return modeList;// 要显示listview就return modeList
	}

	List<songListItem> tempList = new ArrayList<songListItem>();
	Handler mHandler = new Handler();

	/**
	 * Each tick rebuilds tempList and reposts itself after 1000 ms until removeCallbacks is
	 * called; it needs modeAdapter set, so it is posted only from getHeaderView.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			tempList.clear();

			int curIndex = getCurrentSongIndex();
			for (int i = 0; i < songList.size(); i++) {
				songListItem curItem = new songListItem();
				curItem.curPindao = songList.get(i);
				// At most one item is marked current, none when the index is -1; bPlaying is the
				// same box-wide value for every item.
				curItem.bCurrent = i == curIndex ? true : false;
				curItem.bPlaying = Constants.soundBoxInfo.getState().equals(
						"PLAYING");
				tempList.add(curItem);
			}

			modeAdapter.notifyDataSetChanged();
			mHandler.postDelayed(this, 1000);
		}
	};

	/**
	 * 提交要播放的节目，开始播放
	 */
	public void getPingDaoXQ(final PingDaoItem pdpress) {
		// 获取频道列表参数
		RequestParam rp = new RequestParam();
		rp.setPid(pdpress.getColumnId());
		rp.setProviderCode(pdpress.getProviderCode());
		// Requests the first page of the program's column, for the device recorded in the item.
		rp.setPageIndex("0");
		rp.setDevId(pdpress.getDeviceId());
		AlbumDetailsUtil albumUtil = new AlbumDetailsUtil();
		albumUtil
				.setAlbumdetails(new AlbumDetailsUtil.AlbumDetails() {
					@Override
					public void setAlbumDetails(JsonResult<SingleSong> jsonList,
							boolean isSuccess) {
						if (isSuccess) {
							// parseInt throws NumberFormatException if the stored index or play
							// time is not a number.
							int index = Integer.parseInt(pdpress.getSongIndex());
							int playT = Integer.parseInt(pdpress.getPlayTime());
							// This must be set before the task is created, because the task copies
							// the field when it is constructed.
							pyChannelId = pdpress.getPdId();
							new PlaycurPingDao().execute(index, playT);
						} else {
							Toast.makeText(context, "播放节目失败", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
		albumUtil.getAbumDetails(rp);
	}

	private String pyChannelId;

	/**
	 * 播放订阅中的节目
	 */
	public class PlaycurPingDao extends AsyncTask<Integer, Void, Boolean> {

		private final String channelId = pyChannelId;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			boolean suc = false;
			// The target is the device stored under "devid", not the item's own device id; if that
			// is empty, no call is made and the result is false.
			String deviceId = SharePreferenceDataUtil
					.getSharedStringData(context,
							"devid");
			if (StringUtils.isNotEmpty(deviceId)) {
				suc = DeviceControlImpl
						.getInstance(deviceId)
						.playDingyueSpecial(channelId, params[0], params[1]);
			}
			return suc;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The result is not acted on, so a failed play shows nothing.
			super.onPostExecute(result);
		}

	}

	/**
	 * 获取当前播放节目的index
	 */
	public int getCurrentSongIndex() {
		// A match is only sought when the first listed device is the stored one, so wifiDevs must
		// not be empty. The result is the first program whose play URL equals the box's current
		// URL, else -1.
		String curDeviceId = SharePreferenceDataUtil.getSharedStringData(
				context, "devid");

		if (wifiDevs.get(0).getDevice().getDeviceid().equals(curDeviceId)) {
			for (int i = 0; i < songList.size(); i++) {
				if (songList.get(i).getPlayUrl()
						.equals(Constants.soundBoxInfo.getCurrUrl())) {
					return i;
				}
			}

		}
		return -1;
	}

	/**
	 * One row of the embedded list: the program, whether it is the current one, and whether the
	 * box is playing.
	 */
	public class songListItem {
		public PingDaoItem curPindao;
		public boolean bCurrent;
		public boolean bPlaying;
	}

	float dp2px;

	/**
	 * Caches the three views of a device row between recycles.
	 */
	private final class ViewHolder {
		public ImageView devTypeImg,dev_state_icon;
		public TextView devName;

	}

}
