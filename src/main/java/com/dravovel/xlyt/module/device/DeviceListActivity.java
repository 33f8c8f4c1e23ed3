/*
 * Lets the user pick which playback target is active, either a networked box or the phone's local
 * player. LoadFram builds `deviceList` from FrameService's devices, leaving out the local-play
 * entry and putting the device saved under "devid" first, then hands it and `songList` to
 * DeviceAdapter. It registers DeviceListReceiver, which repeats the same ordering when
 * "android.devicelist.info" arrives; onDestroy unregisters it. Selecting an entry pauses the
 * current target, saves the new id and broadcasts the switch. It then finishes with result code
 * 201.
 */
package com.dravovel.xlyt.module.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.cloudbox.model.SoundBoxInfo;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.CatogeryItem;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.model.PingDaoItem;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.module.mine.pingdao.PingDaoParseDataUtil;
import com.dravovel.xlyt.module.mine.setting.about.HelpActivity;
import com.dravovel.xlyt.module.myplayer.MyPlayer;
import com.dravovel.xlyt.util.CatogeryDataParseUtil;
import com.dravovel.xlyt.util.DeviceUtil;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.view.TopView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

public class DeviceListActivity extends CActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
	private TopView topView;
	private ListView listView;
	private LinearLayout devPackUpLly;
	private LinearLayout deviceListLly, deviceNoListLly;
	private DeviceAdapter adapter;
	private List<DeviceDisplay> deviceList = new ArrayList<DeviceDisplay>();
	private List<DeviceDisplay> tempdeviceList = new ArrayList<DeviceDisplay>();
	/**
	 * Shared by reference with DeviceAdapter, so sendQueryPingDaoReq refills it in place and only
	 * has to notify the adapter.
	 */
	private List<PingDaoItem> songList = new ArrayList<PingDaoItem>();
	
	private LinearLayout phoneLly;
	private TextView connectDeviceTxt;
	private ImageView goAndSeeView3;
	/**
	 * Taken from the launching intent and compared against provider codes in isHaveProvider; null
	 * when the extra is absent.
	 */
	private String proCode = "";
	
	private DeviceListReceiver deviceReceiver;
    /**
     * Read once in LoadFram; the receiver reuses it, so later changes to the stored "devid" do not
     * change the ordering here.
     */
    private String deviceId = "";
	@Override
	protected void InitView() {
		
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.device_center);
		tempdeviceList.clear();
		// filterArrayList edits the list it is given and returns that same list, so FrameService's
		// own list is altered too.
		tempdeviceList.addAll(filterArrayList(FrameService.getDeviceList()));
		for (int i=0; i<tempdeviceList.size(); i++) {
			if(tempdeviceList.get(i).getDevice().getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)){
				tempdeviceList.remove(i);
			}
		}
		deviceId=SharePreferenceDataUtil.getSharedStringData(this, "devid");
		// Channels are only fetched for a real box, never for the phone's local player.
		if(!deviceId.isEmpty()&&!deviceId.equals(Constants.LOCAL_PLAY_FLAG)){
			sendQueryPingDaoReq(deviceId);
		}
		// Two passes put the saved device first and keep the others in their original order. For
		// example, saved id B and devices [A, B, C] give [B, A, C].
		deviceList.clear();
		for (int i=0; i<tempdeviceList.size(); i++) {
			if(tempdeviceList.get(i).getDevice().getDeviceid().equals(deviceId)){
				deviceList.add(tempdeviceList.get(i));
			}
		}
		for (int i=0; i<tempdeviceList.size(); i++) {
			if(!tempdeviceList.get(i).getDevice().getDeviceid().equals(deviceId)){
				deviceList.add(tempdeviceList.get(i));
			}
		}
		
		proCode = getIntent().getStringExtra("proCode");
		listView = (ListView) findViewById(R.id.device_list_view);
		deviceListLly = (LinearLayout)findViewById(R.id.dev_list_lly);
		deviceNoListLly = (LinearLayout)findViewById(R.id.dev_no_list_lly);
		phoneLly = (LinearLayout)findViewById(R.id.phone_lly);
		connectDeviceTxt = (TextView)findViewById(R.id.connect_device_txt);
		goAndSeeView3 = (ImageView)findViewById(R.id.go_and_see_view3);
		phoneLly.setOnClickListener(this);
		connectDeviceTxt.setOnClickListener(this);
		goAndSeeView3.setOnClickListener(this);
		// The list container and the "no device" container are mutually exclusive, chosen by
		// whether any box remains.
		if(deviceList!=null&&deviceList.size()>0){
			deviceListLly.setVisibility(View.VISIBLE);
			deviceNoListLly.setVisibility(View.GONE);
		}else{
			deviceListLly.setVisibility(View.GONE);
			deviceNoListLly.setVisibility(View.VISIBLE);
		}
		
		adapter = new DeviceAdapter(this, deviceList,songList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		topView=(TopView)findViewById(R.id.device_top_view);
		topView.setFlag(TopView.FLAG_DEVICE_LIST);
		topView.setCallBack(new TopView.TopCallBack() {
			@Override
			public void onMenueClick() {

			}
		});
	
		devPackUpLly = (LinearLayout)findViewById(R.id.dev_pack_up);
		devPackUpLly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeviceListActivity.this.finish();
				DeviceListActivity.this.overridePendingTransition(0,R.anim.new_push_up_out);
			}
		});
		// Must stay paired with the unregisterReceiver call in onDestroy.
		deviceReceiver = new DeviceListReceiver();
		IntentFilter infoFilter = new IntentFilter("android.devicelist.info");
        registerReceiver(deviceReceiver, infoFilter);
	}
	/**
	 * 列表点击
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		selectDecvie(pos);
	}
	
	/**
	 * Pauses whatever is playing now, then switches target. A pos of -1 selects the phone's local
	 * player; any other value indexes `deviceList`.
	 */
	private void selectDecvie(int pos){
		//暂停当前设备的播放
        if(DeviceUtil.getInstance(DeviceListActivity.this).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG))
        {
        	MyPlayer.getInstance(this).mPause();
        }else{
        	final String pauseId = DeviceUtil.getInstance(DeviceListActivity.this).getCurDeviceId();
        	// The remote pause runs on a new thread, so the click handler does not wait for
        	// pause() to finish.
        	new Thread(new Runnable()
    		{
    			public void run()
    			{
            		 DeviceControlImpl.getInstance(pauseId).pause();
    			}
    		}).start();
        }
        Intent resultIntent = new Intent();
        // Looks the local entry up in FrameService's unfiltered list, because `deviceList` never
        // contains it.
        if(pos == -1) {
            List<DeviceDisplay> list = new ArrayList<DeviceDisplay>();
            list.addAll(FrameService.getDeviceList());
            for (int i=0; i<list.size(); i++){
                if(list.get(i).getDevice().getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)){
                    SharePreferenceDataUtil.setSharedStringData(this, "devid", list.get(i).getDevice().getDeviceid());
                    sendDeviceDisplay(list.get(i));
                    sendDeviceIntent("");
                    SoundBoxInfo soundbox = new SoundBoxInfo();
                    soundbox.setDeviceid(Constants.LOCAL_PLAY_FLAG);
                    // A remaining time of "0" reaches sendCutDownIntent as curTime 0.
                    soundbox.setRemainingTime("0");
                    sendCutDownIntent(soundbox);
					resultIntent.putExtra("devlist",false);
                }
            }
        }else {
            // Positions above 1 are reduced by one before indexing, e.g. pos 3 reads `deviceList`
            // index 2, while pos 0 and 1 are used as they are.
            if (pos > 1)
                pos--;
            SharePreferenceDataUtil.setSharedStringData(this, "devid", deviceList.get(pos).getDevice().getDeviceid());
            sendDeviceDisplay(deviceList.get(pos));
            sendDeviceIntent("");
			resultIntent.putExtra("devlist",true);
        }
		// The caller receives 201 with "devlist": false for the phone and true for a box.
		setResult(201, resultIntent);
        finish();
        overridePendingTransition(0, R.anim.new_push_up_out);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(deviceReceiver);
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Refreshes `deviceList` with every non-local device, in FrameService order without the
	 * saved-device-first ordering, then notifies the adapter.
	 */
	private void startFindBox(){
		deviceList.clear();
		List<DeviceDisplay> deviceLists = filterArrayList(FrameService.getDeviceList());
		if(deviceLists.size()>0){
			for (int i=0; i<deviceLists.size(); i++) {
				if(!deviceLists.get(i).getDevice().getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)){
					deviceList.add(deviceLists.get(i));
				}
			}
		}else{
			deviceList.addAll(deviceLists);
		}
		
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * The DeviceDisplay must be Serializable, since it travels inside the broadcast bundle.
	 */
	private void sendDeviceDisplay(DeviceDisplay device)
	{
		Intent infoIntent = new Intent("android.offlinemsg.info");
		Bundle bundle = new Bundle();
		bundle.putSerializable("device", device);
		infoIntent.putExtras(bundle);
		sendBroadcast(infoIntent);
	}
	
	private void sendDeviceIntent(String url)
	{
		Intent infoIntent = new Intent("android.device.state");
		infoIntent.putExtra("firmwareUrl", url);
		sendBroadcast(infoIntent);
	}
	
	/**
	 * Loads the home-page categories for the saved device, then either finishes or restarts
	 * MainActivitys, depending on whether `proCode`'s provider is among them.
	 */
	private void sendMsg(final DeviceDisplay device){
		String deviceId =SharePreferenceDataUtil.getSharedStringData(DeviceListActivity.this, "devid");
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(HttpClentLinkNet.getInstants().getHomePagePath(deviceId), new AjaxCallBack<Object>() {
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				String str = String.valueOf(t);
				if (StringUtils.isNotEmpty(str)) {
					JsonResult<CatogeryItem> qResult = CatogeryDataParseUtil
							.getCatogeryData(str);
					boolean ret = isHaveProvider(qResult);
					// The wait dialog is dismissed only when a response body arrives; an empty
					// body or onFailure leaves it as it is.
					if(DialogUtils.isShowWaitDialog())
					DialogUtils.dismissDialog();
					sendDeviceDisplay(device);
					sendDeviceIntent("");
					if(ret){
						DeviceListActivity.this.finish();
						DeviceListActivity.this.overridePendingTransition(0,R.anim.new_push_up_out);
					}else{
						// When the provider is missing, the first tab is selected and
						// MainActivitys is brought forward with CLEAR_TOP, so activities above it
						// are closed.
						SharePreferenceDataUtil.setSharedIntData(DeviceListActivity.this, "tabindex", 0);
						Intent intent = new Intent(DeviceListActivity.this,MainActivitys.class);
						intent.putExtra("devlist",true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						DeviceListActivity.this.finish();
						DeviceListActivity.this.overridePendingTransition(0,R.anim.new_push_up_out);
					}
				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	/**
	 * Returns true when any category's provider code equals `proCode`. A null data or list, or an
	 * empty list, yields false.
	 */
	private boolean isHaveProvider(JsonResult<CatogeryItem> data){
		boolean ret = false;
		if (data != null) {
			ArrayList<CatogeryItem> list = data.getList();
			if(list != null && list.size() > 0)
			for (int i = 0; i < list.size(); i++) {
				if(list.get(i).getProviderCode().equals(proCode))
					ret = true;
			}
		}
		return ret;
	}
	
	private void sendDevChange()
	{
		Intent infoIntent = new Intent("cloundbox.play.devchange");
		sendBroadcast(infoIntent);
	}
	
	/**
	 * Removes, in place, entries with an empty device id and later repeats of the local-play
	 * entry; repeats of other ids are kept. Each removal decrements j and len so the shifted
	 * element is checked next. Example: [local, A, local, ""] becomes [local, A]: at i=0 the
	 * second local is removed, then "" shifts to j=2 and is removed.
	 */
	private List<DeviceDisplay> filterArrayList(List<DeviceDisplay> templist)
	{

		int len = templist.size();

		for (int i = 0; i < len - 1; i++)
		{

			DeviceDisplay temp = templist.get(i);

			for (int j = i + 1; j < len; j++)
			{
				if(StringUtils.isNotEmpty(templist.get(j).getDevice().getDeviceid()))
				{
					if (temp.getDevice().getDeviceid().equals(templist.get(j).getDevice().getDeviceid())&&templist.get(j).getDevice().getDeviceid().equals(Constants.LOCAL_PLAY_FLAG))
					{
						templist.remove(j);
						j--;
						len--;
					}
				}else{
					templist.remove(j);
					j--;
					len--;
				}
			}
		}
		return templist;
	}
	
	@Override
	public void onClick(View v) {
		// Built for every click but only started by the two help-page cases.
		Intent intent = new Intent(DeviceListActivity.this, HelpActivity.class);
		switch (v.getId()) {
		case R.id.phone_lly:
			selectDecvie(-1);
			break;
		case R.id.connect_device_txt://连接云听宝
			UploadUserAction.MobileAppTracker("连接云听宝", "手机播放",
					"导航", DeviceListActivity.this);
			intent.putExtra("url", "http://www.help-site.example/help/device/");
			intent.putExtra("title", "连接云听宝");
			startActivity(intent);
			break;
		case R.id.go_and_see_view3:
			UploadUserAction.MobileAppTracker("了解更多", "手机播放",
					"导航", DeviceListActivity.this);
			intent.putExtra("url", "https://shop.example/shop/shop_auction_search.htm?sort=default");
			intent.putExtra("title", "去看看");
			startActivity(intent);
			break;
		default:
			break;

		}
		
	}
	/**
	 * Broadcasts the countdown for a device: remaining time as curTime and power-off time as
	 * totalTime, each 0 when its string is empty.
	 */
	private void sendCutDownIntent(SoundBoxInfo soundbox)
	{
		int curTime = 0;
		if(StringUtils.isNotEmpty(soundbox.getRemainingTime()))
		{
			// Integer.valueOf throws NumberFormatException if the string is not a plain integer.
			curTime = Integer.valueOf(soundbox.getRemainingTime());
		}
		int totalTime = 0;
		if(StringUtils.isNotEmpty(soundbox.getPowerOffTime()))
		{
			totalTime = Integer.valueOf(soundbox.getPowerOffTime());
		}
 		Intent infoIntent = new Intent("android.cutdowntime.info");
		infoIntent.putExtra("curTime", curTime);
		infoIntent.putExtra("totalTime", totalTime);
		infoIntent.putExtra("deviceId", soundbox.getDeviceid());
		sendBroadcast(infoIntent);
	}
	/**
	 * Fetches the channel list for a device and replaces `songList` with it; failures leave the
	 * list unchanged.
	 */
	public void sendQueryPingDaoReq(String curDeviceId) {

		String url = HttpClentLinkNet.getInstants().getPingDaoPath(
				curDeviceId);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url,
				new AjaxCallBack() {
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						// A null response is parsed as an empty string rather than skipped.
						String js = "";
						if (t != null)
							js = String.valueOf(t);

						JsonResult<PingDaoItem> qResult = PingDaoParseDataUtil
								.getPingDaoData(js, -1);

						// 解析数据
						List<PingDaoItem> pingdao = qResult.getList();

						songList.clear();
						for (int i = 0; i < pingdao.size(); i++) {
							songList.add(pingdao.get(i));
						}

						adapter.notifyDataSetChanged();

					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}
	
	/**
	 * Rebuilds `deviceList` from FrameService using the same filtering and saved-device-first
	 * ordering as LoadFram.
	 */
	private class DeviceListReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Snapshot of the previous contents, so the UI is only touched when the list actually
			// changed.
			List<DeviceDisplay> temp = new ArrayList<DeviceDisplay>(deviceList);
			tempdeviceList.clear();
			tempdeviceList.addAll(filterArrayList(FrameService.getDeviceList()));
			for (int i=0; i<tempdeviceList.size(); i++) {
				if(tempdeviceList.get(i).getDevice().getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)){
					tempdeviceList.remove(i);
				}
			}
			deviceList.clear();
			for (int i=0; i<tempdeviceList.size(); i++) {
				if(tempdeviceList.get(i).getDevice().getDeviceid().equals(deviceId)){
					deviceList.add(tempdeviceList.get(i));
				}
			}
			for (int i=0; i<tempdeviceList.size(); i++) {
				if(!tempdeviceList.get(i).getDevice().getDeviceid().equals(deviceId)){
					deviceList.add(tempdeviceList.get(i));
				}
			}
			// List.equals compares element by element, so a reordering alone also counts as a
			// change.
			if(!deviceList.equals(temp)){
				if(deviceList!=null&&deviceList.size()>0){
					adapter.notifyDataSetChanged();
					deviceListLly.setVisibility(View.VISIBLE);
					deviceNoListLly.setVisibility(View.GONE);
				}else{
					deviceListLly.setVisibility(View.GONE);
					deviceNoListLly.setVisibility(View.VISIBLE);
				}
			}

		
		}
		
	}

}
