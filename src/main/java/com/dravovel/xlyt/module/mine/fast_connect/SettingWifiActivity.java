/*
 * Shows a pull-to-refresh list of Wi-Fi scan results, and tapping a row stores that network's SSID
 * in FastConnectYtb2Activity.wifi_name and closes the screen. LoadFram builds the screen, starts a
 * scan through WifiAdmin and posts message 1000 with a one-second delay. The handler then reads
 * the scan list and rebuilds the adapter. onRefresh repeats the same scan-then-delayed-message
 * sequence, so every pull ends when the handler calls refreshComplete.
 */
package com.dravovel.xlyt.module.mine.fast_connect;

import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class SettingWifiActivity extends CActivity implements View.OnClickListener{

	private RelativeLayout setwifi_back;
	/**
	 * The handler replaces this list on each refresh. The item click indexes it directly, so it
	 * must stay the same list that was handed to the current adapter.
	 */
	private List<ScanResult> scanResults = new ArrayList<ScanResult>();
	private WifiAdmin mWifiAdmin;
	private ListView wifiListview;
	private PtrClassicFrameLayout ptrFrameLayout;
	private SetWifiAdapter setWifiAdapter;
	
	@Override
	protected void InitView() {
		
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.setwifi_activity);
		mWifiAdmin=new WifiAdmin(SettingWifiActivity.this);
		mWifiAdmin.startScan();
		wifiListview = (ListView) findViewById(R.id.wifi_list);
		ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
		ptrFrameLayout.setPtrHandler(new PtrHandler() {
			
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull may start only when the list itself is scrolled to its top, because the
				// list view is passed as the content instead of the frame's own child.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, wifiListview, header);
			}
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				onRefresh();
			}
		});
		wifiListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// position indexes scanResults, which matches the rows shown because the adapter
				// was built from this same list.
				FastConnectYtb2Activity.wifi_name=scanResults.get(position).SSID;
				finish();
			}
		});
		setwifi_back = (RelativeLayout) findViewById(R.id.setwifi_back);
		setwifi_back.setOnClickListener(this);
		mWifiAdmin.startScan();
		// 1000 serves both as the message code the handler switches on and as the delay in
		// milliseconds, which gives the scan time to produce results before the list is read.
		handler.sendEmptyMessageDelayed(1000, 1000);
	}
	
	public void onRefresh() {
		mWifiAdmin.startScan();
		handler.sendEmptyMessageDelayed(1000, 1000);
	}
	
	/**
	 * A Handler created without a Looper binds to the thread that constructs the activity, so
	 * handleMessage runs on the UI thread and may touch the views.
	 */
	private Handler handler =new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				scanResults=mWifiAdmin.getWifiList();
				// A null or empty result is replaced by a new empty list, so the adapter and the
				// click listener never see null.
				if (scanResults!=null&&scanResults.size()>0) {
					setWifiAdapter=new SetWifiAdapter(SettingWifiActivity.this, scanResults);
					
				}else {
					scanResults=new ArrayList<ScanResult>();
					setWifiAdapter=new SetWifiAdapter(SettingWifiActivity.this, scanResults);
				}
				wifiListview.setAdapter(setWifiAdapter);
				// This ends the pull header's refreshing state. It runs for the initial load too,
				// where no pull was started.
				ptrFrameLayout.refreshComplete();
				break;
	
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setwifi_back:
			finish();
			break;
		default:
			break;
		}
	}

}
