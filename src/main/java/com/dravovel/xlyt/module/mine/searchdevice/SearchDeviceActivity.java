/*
 * startSearch resets the counter, the list and the searching UI, then posts searchRunnable to the
 * main-thread Handler. Each run uses up one tick and rebuilds deviceList from onlineBoxes. It then
 * shows the found boxes, shows the failure state, or posts itself again a second later. deviceList
 * is shared by the runnable, DeviceAdapter and onItemClick. onDestroy removes any pending run, so
 * none touches the views after the screen closes.
 */
package com.dravovel.xlyt.module.mine.searchdevice;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.view.SettingTopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的云听宝-设备搜索: looks for sound boxes on the local network. FrameService keeps the boxes the
 * device SDK hears from; this screen reads that list once a second for up to SEARCH_TICKS seconds
 * and lists the boxes that are online (not the phone's own player). Tapping one makes it the
 * current box, as the device list does; a search that finds none offers to search again.
 */
public class SearchDeviceActivity extends CActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Number of runs before giving up. The first run is posted at once and the rest 1000 ms apart,
	 * so with 10 the last check comes about 9 seconds after the start.
	 */
	private static final int SEARCH_TICKS = 10;

	private SettingTopView topView;
	private ImageView searchImg;
	private TextView searchText;
	private TextView searchBtn;
	private ListView deviceListView;
	private DeviceAdapter adapter;
	private List<DeviceDisplay> deviceList = new ArrayList<DeviceDisplay>();
	/**
	 * Runs left in the current search, counted down at the start of each run.
	 */
	private int ticks;
	/**
	 * Created with the activity on the main thread, so searchRunnable runs on the UI thread and
	 * may change views.
	 */
	private Handler handler = new Handler();

	@Override
	protected void InitView() {
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.search_device_activity);
		topView = (SettingTopView) findViewById(R.id.search_device_top_view);
		topView.setTitleStr("我的云听宝");
		topView.setRefreshFlag(-1);
		topView.setCallBack(new SettingTopView.SetCallBack() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onBackClick() {
				finish();
				overridePendingTransition(0, R.anim.new_push_right_out);
			}
		});
		searchImg = (ImageView) findViewById(R.id.search_device_img);
		searchText = (TextView) findViewById(R.id.search_device_text);
		searchBtn = (TextView) findViewById(R.id.search_device_btn);
		searchBtn.setOnClickListener(this);
		deviceListView = (ListView) findViewById(R.id.search_device_list);
		adapter = new DeviceAdapter();
		deviceListView.setAdapter(adapter);
		deviceListView.setOnItemClickListener(this);
		startSearch();
	}

	private void startSearch() {
		ticks = SEARCH_TICKS;
		deviceList.clear();
		adapter.notifyDataSetChanged();
		searchImg.setVisibility(View.VISIBLE);
		searchImg.setImageResource(R.drawable.ytb_searching_annimation);
		((Animatable) searchImg.getDrawable()).start();
		searchText.setText("正在搜索云听宝......");
		searchBtn.setVisibility(View.GONE);
		// Dropping any pending run before posting keeps two loops from running at once, which
		// would use up ticks twice a second.
		handler.removeCallbacks(searchRunnable);
		handler.post(searchRunnable);
	}

	/** Reads the boxes FrameService has heard from; keeps searching until one is online or time is up. */
	private Runnable searchRunnable = new Runnable() {
		@Override
		public void run() {
			// Decremented first, so the run posted at once leaves 9 and the tenth run reaches 0.
			ticks--;
			deviceList.clear();
			// Rebuilt from scratch on each run, so a box that went offline drops out.
			deviceList.addAll(onlineBoxes());
			adapter.notifyDataSetChanged();
			// Polling stops as soon as any box is online, even before time is up. The list then
			// stays as found until the user searches again.
			if (deviceList.size() > 0) {
				searchImg.setVisibility(View.GONE);
				searchText.setText("找到" + deviceList.size() + "台云听宝，点击连接");
				searchBtn.setText("重新搜索");
				searchBtn.setVisibility(View.VISIBLE);
			} else if (ticks <= 0) {
				searchImg.setImageResource(R.drawable.ytb_searching_failed);
				searchText.setText("没有找到云听宝，请确认云听宝与手机在同一网络");
				searchBtn.setText("重新搜索");
				searchBtn.setVisibility(View.VISIBLE);
			} else {
				handler.postDelayed(this, 1000);
			}
		}
	};

	/** The online boxes in FrameService's list, each once, without the phone's own player. */
	private List<DeviceDisplay> onlineBoxes() {
		List<DeviceDisplay> boxes = new ArrayList<DeviceDisplay>();
		List<String> ids = new ArrayList<String>();
		// Iterates over a copy taken at this moment rather than over FrameService's own list.
		List<DeviceDisplay> all = new ArrayList<DeviceDisplay>(FrameService.getDeviceList());
		for (DeviceDisplay d : all) {
			if (d == null || d.getDevice() == null || d.isOffLine()) {
				continue;
			}
			String id = d.getDevice().getDeviceid();
			// Skips empty ids, the phone's own player id and repeats. With two entries for one id,
			// only the first is kept.
			if (StringUtils.isEmpty(id) || Constants.LOCAL_PLAY_FLAG.equals(id) || ids.contains(id)) {
				continue;
			}
			ids.add(id);
			boxes.add(d);
		}
		return boxes;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DeviceDisplay device = deviceList.get(position);
		// Stored under "devid", the same key DeviceAdapter compares with to mark the current box.
		SharePreferenceDataUtil.setSharedStringData(this, "devid", device.getDevice().getDeviceid());
		// The same broadcast as the device list sends, so the main screen follows the new box.
		Intent infoIntent = new Intent("android.offlinemsg.info");
		Bundle bundle = new Bundle();
		bundle.putSerializable("device", device);
		infoIntent.putExtras(bundle);
		sendBroadcast(infoIntent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.search_device_btn:
				startSearch();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the pending poll so it does not run against a destroyed screen.
		handler.removeCallbacks(searchRunnable);
		super.onDestroy();
	}

	private class DeviceAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return deviceList.size();
		}

		@Override
		public Object getItem(int position) {
			return deviceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SearchDeviceActivity.this).inflate(R.layout.device_item, null);
			}
			TextView name = (TextView) convertView.findViewById(R.id.device_name_tv);
			ImageView state = (ImageView) convertView.findViewById(R.id.device_state_icon);
			DeviceDisplay device = deviceList.get(position);
			String devName = device.getDevice().getDeviceName();
			// A box without a name is listed by its id.
			name.setText(StringUtils.isEmpty(devName) ? device.getDevice().getDeviceid() : devName);
			// The icon marks the box stored as current, not its online state; every listed box is
			// already online.
			boolean current = device.getDevice().getDeviceid().equals(
					SharePreferenceDataUtil.getSharedStringData(SearchDeviceActivity.this, "devid"));
			state.setImageResource(current ? R.drawable.dev_online_img : R.drawable.dev_offline_img);
			return convertView;
		}
	}
}
