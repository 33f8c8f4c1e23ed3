/*
 * Final quick-connect step. It broadcasts the Wi-Fi credentials with ElianNative smart connection
 * and polls FrameService's device list about once a second. The search succeeds when an online
 * device shows up that was not online when the search began, and it fails after 45 polls.
 * startSearchDev takes the baseline snapshot and starts the Runnable; each tick filters a fresh
 * snapshot, and the loop stops the broadcast on success or on timeout. The result button's tag
 * ("0" for retry, "1" for home) tells onClick which way to go.
 */
package com.dravovel.xlyt.module.mine.fast_connect;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.view.SettingTopView;
import com.mediatek.elian.ElianNative;

import java.util.ArrayList;
import java.util.List;

public class FastConnectYtbResultActivity extends CActivity implements View.OnClickListener {
	private SettingTopView topView;
	private ElianNative elian;
	/**
	 * Read from the extras that FastConnectYtb2Activity puts on its intent.
	 */
	private String fast_connect2_wifiname,fast_connect2_wifipwd;
	ImageView fast_connect_result_img;
	TextView fast_connect_text_above;
	TextView fast_connect_text_below;
	TextView fast_connect_result_btn;
	/**
	 * Count of polling ticks left; startSearchDev resets it so each retry gets the full window.
	 */
	private int  reSend=45;
	/**
	 * deviceList holds the new online devices found on the current tick.
	 */
	private List<DeviceDisplay> deviceList = new ArrayList<DeviceDisplay>();
	/**
	 * Baseline of devices that were online when the search began; is_new_device compares against
	 * it.
	 */
	private List<DeviceDisplay> deviceList_old = new ArrayList<DeviceDisplay>();
	/**
	 * Scratch list for the de-duplicated snapshot, refilled on every tick.
	 */
	private List<DeviceDisplay> tempdeviceList = new ArrayList<DeviceDisplay>();
	
	@Override
	protected void LoadFram() {
		setContentView(R.layout.fast_connect_ytb_result);
		fast_connect2_wifiname=getIntent().getExtras().getString("fast_connect2_wifiname");
		fast_connect2_wifipwd=getIntent().getExtras().getString("fast_connect2_wifipwd");
		fast_connect_result_img=(ImageView)findViewById(R.id.fast_connect_result_img);
		fast_connect_text_above=(TextView)findViewById(R.id.fast_connect_text_above);
		fast_connect_text_below=(TextView)findViewById(R.id.fast_connect_text_below);
        fast_connect_result_btn=(TextView)findViewById(R.id.fast_connect_result_btn);
        fast_connect_result_btn.setOnClickListener(this);
        topView = (SettingTopView)findViewById(R.id.top_view);
		topView.setTitleStr("快速连接云听宝");
		topView.setRefreshFlag(-1);
		topView.setCallBack(new SettingTopView.SetCallBack() {
			
			@Override
			public void onRefresh() {
				
			}
			
			@Override
			public void onBackClick() {
				FastConnectYtbResultActivity.this.finish();
				FastConnectYtbResultActivity.this.overridePendingTransition(0, R.anim.new_push_right_out);
				
			}
		});
		// Must exist before startSearchDev and onDestroy, since both call into it.
		elian=new ElianNative();
		startSearchDev();

	}

	@Override
	protected void InitView() {

	}

	@Override
	protected void onDestroy() {
		// Any way out (top bar, back key) ends the search and the broadcast of the credentials.
		handler.removeCallbacks(runnable);
		elian.StopSmartConnection();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){ 
		case R.id.fast_connect_result_btn:
			// The tag is set only in the Runnable, and the button stays hidden until then, so it
			// has a tag whenever it can be tapped.
			if(v.getTag().equals("0")){
				startSearchDev();
			}else {
				Intent intent = new Intent(this, MainActivitys.class);
				 // With CLEAR_TOP, if MainActivitys is already in the task, the activities above
				 // it are finished and it comes to the front.
				 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);	
			}
			break;
			
		}
		
	}
	
	private void startSearchDev(){
		reSend=45;
		handler.sendEmptyMessage(1000);
		elian.InitSmartConnection(null, 1, 1);
		elian.StartSmartConnection(fast_connect2_wifiname,fast_connect2_wifipwd,"");
		tempdeviceList.clear();
		// filterArrayList removes entries from the list it is given, here the one getDeviceList
		// returns.
		tempdeviceList.addAll(filterArrayList(FrameService.getDeviceList()));
		deviceList_old.clear();
		// Only online devices go into the baseline, so a device that was known but offline and
		// later comes online counts as new.
		if (tempdeviceList.size() > 0) {
			for (int i = 0; i < tempdeviceList.size(); i++) {
				if (!tempdeviceList.get(i).isOffLine()) {
					deviceList_old.add(tempdeviceList.get(i));
				}
			}
		}
	 	// The first poll runs one second after the broadcast starts.
	 	handler.postDelayed(runnable, 1000);
		fast_connect_result_img.setImageResource(R.drawable.ytb_searching_annimation);
		 ((Animatable) fast_connect_result_img.getDrawable()).start();
		 fast_connect_text_above.setText("正在连接......"); 
		 fast_connect_text_below.setVisibility(View.VISIBLE);
		 fast_connect_text_below.setText("一分钟内听到叮咚声，连接成功");
		 fast_connect_result_btn.setVisibility(View.GONE);
	}
	
	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Decrementing before the test means 45 runs, about 45 seconds, before failure.
			reSend--;
			if (reSend == 0) {
				fast_connect_result_img.setImageResource(R.drawable.ytb_searching_failed);
				fast_connect_text_above.setText("连接失败，请重试");
				fast_connect_text_below.setVisibility(View.GONE);
				fast_connect_result_btn.setVisibility(View.VISIBLE);
				fast_connect_result_btn.setText("重试");
				fast_connect_result_btn.invalidate();
				fast_connect_result_btn.setTag("0");
				// Nothing is reposted here, so polling ends along with the broadcast.
				elian.StopSmartConnection();
			} else {			
				tempdeviceList.clear();
				tempdeviceList.addAll(filterArrayList(FrameService.getDeviceList()));
				deviceList.clear();
				// With a baseline, a device counts only if it is online and its id is not in the
				// baseline. For example, baseline {A} and snapshot {A, B online} give deviceList
				// {B}. Without a baseline, any online device counts.
				if (deviceList_old != null && deviceList_old.size() > 0) {
					for (int i = 0; i < tempdeviceList.size(); i++) {
						if (is_new_device(tempdeviceList.get(i).getDevice().getDeviceid()) && !tempdeviceList.get(i).isOffLine())
							deviceList.add(tempdeviceList.get(i));
					}
				} else if (tempdeviceList != null && tempdeviceList.size() > 0) {
					for (int i = 0; i < tempdeviceList.size(); i++) {
						if (!tempdeviceList.get(i).isOffLine())
							deviceList.add(tempdeviceList.get(i));
					}
				}
				if (deviceList != null && deviceList.size() > 0) {
					fast_connect_result_img.setImageResource(R.drawable.ytb_searching1);
					 fast_connect_text_above.setText("连接成功"); 
					 fast_connect_text_below.setVisibility(View.GONE);
					 fast_connect_result_btn.setVisibility(View.VISIBLE);
					 fast_connect_result_btn.setText("返回首页");
					 fast_connect_result_btn.invalidate();
					 fast_connect_result_btn.setTag("1");
					
					elian.StopSmartConnection();
				} else {
					// Reposting only while nothing has been found ends the loop on success.
					handler.postDelayed(this, 1000);
				}
			}
		}
	};

	/**
	 * Removes duplicates by device id in place, keeping the first occurrence. Entries after
	 * position i with an empty id are also removed. Trace for [A, "", A, B]: with i=0, the empty
	 * entry and the second A go, leaving [A, B].
	 */
	private List<DeviceDisplay> filterArrayList(List<DeviceDisplay> templist) {
		int len = templist.size();
		for (int i = 0; i < len - 1; i++) {

			DeviceDisplay temp = templist.get(i);
			for (int j = i + 1; j < len; j++) {
				if (StringUtils.isNotEmpty(templist.get(j).getDevice().getDeviceid())) {
					if (temp.getDevice().getDeviceid().equals(templist.get(j).getDevice().getDeviceid())) {
						templist.remove(j);
						// Stepping j and len back keeps the index on the element that moved into
						// the removed slot and keeps the bound equal to the new size.
						j--;
						len--;
					}
				} else {
					templist.remove(j);
					j--;
					len--;
				}
			}
		}
		return templist;
	}
	

//	判断是否为新的设备
	private boolean is_new_device(String id) {
		// The scan does not stop at the first match; the result is the same either way.
		boolean is_new = true;
		for (int j = 0; j < deviceList_old.size(); j++) {
			if (id.equals(deviceList_old.get(j).getDevice().getDeviceid())) {
				is_new = false;
			}
		}
		return is_new;
	}
}
