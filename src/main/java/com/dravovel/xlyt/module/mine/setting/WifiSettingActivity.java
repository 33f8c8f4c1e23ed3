/*
 * A settings screen that lists the Wi-Fi networks a device can see and tells the device to join
 * one. LoadFram builds the views and starts a scan on a worker thread; the sorted result comes
 * back to mHandler as message 804, which fills the list and then calls getWifiInfo to mark the
 * network the device is already on. Tapping a row leads to setWifiPwd, which sends the join
 * request, starts a 30-second timeout and then starts the checkWifiState polling loop. That loop
 * and the timeout report back through messages 801 (connected) or 803 (failed), and either one
 * cancels the timeout. Worker threads and the main-thread handler share the lists, position, flag
 * and ssid fields.
 */
package com.dravovel.xlyt.module.mine.setting;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.cloudbox.model.WifiInfo;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.util.DeviceState;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.view.PwdInputDialog;
import com.dravovel.xlyt.view.SettingTopView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * wifilist is the list the adapter shows, and newWifiList holds the latest scan result; handler
 * cases 801 to 803 rebuild wifilist from newWifiList before they change the selection mark.
 */
public class WifiSettingActivity extends CActivity implements AdapterView.OnItemClickListener{
	private List<WifiInfo> wifilist = new ArrayList<WifiInfo>();
	private String devId;
	/**
	 * Keeps the checkWifiState loop running; it is cleared by a match, by a failure or by the
	 * 30-second timeout task, and setWifiPwd sets it again before polling starts.
	 */
	private boolean flag = true;
	private PwdInputDialog dialog;
	private WifiInfo wifiInfo = null;
	private DeviceDisplay device;
	private List<WifiInfo> newWifiList = new ArrayList<WifiInfo>();
	private PtrClassicFrameLayout ptrFrameLayout;
	/**
	 * While this is false, onRefresh and startFindBox do not start a new scan.
	 */
	private boolean refreshflag = true;
	private boolean checkWifiFlag = true;
	private WifiHotAdapter wifiAdapter;
	private int position;
	/**
	 * Blocks a second tap from starting a join while one is pending; 801, the dialog's cancel
	 * button and the back key set it back to true.
	 */
	private boolean wifiItemFlag = true;
	private ListView wifiListview;
	private SettingTopView topView;
	private LinearLayout failLly;

	@Override
	protected void InitView() {
		
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.wifiset_activity);
		// devId may be empty, in which case device stays null here, but later calls still pass
		// devId to FrameService and DeviceControlImpl.
		devId = SharePreferenceDataUtil.getSharedStringData(WifiSettingActivity.this, "devid");
		if(StringUtils.isNotEmpty(devId)){
			device = FrameService.getCurrentDevice(devId, false);
		}
		topView = (SettingTopView)findViewById(R.id.wifiset_top);
		topView.setTitleStr("设置无线网络");
		 //刷新状态
		topView.setRefreshFlag(SettingTopView.FLAG_REFRESH);
		topView.setCallBack(new SettingTopView.SetCallBack() {
			
			@Override
			public void onRefresh() {
				// The list is cleared before a rescan because case 804 appends to wifilist and
				// does not replace it.
				wifilist.clear();
				wifiAdapter.notifyDataSetChanged();
				//判断是否连接云盒
				if(DeviceState.isDeviceState(WifiSettingActivity.this)){
					//获取wifi列表信息
					startFindBox();
				}
			}
			
			@Override
			public void onBackClick() {
				finish();
			}
		});
		
		failLly = (LinearLayout)findViewById(R.id.load_fail_lly);
		failLly.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wifilist.clear();
				wifiAdapter.notifyDataSetChanged();
				//判断是否连接云盒
				if(DeviceState.isDeviceState(WifiSettingActivity.this)){
					//获取wifi列表信息
					startFindBox();
				}
			}
		});

		wifiListview = (ListView)findViewById(R.id.wifi_list);
		ptrFrameLayout = (PtrClassicFrameLayout)findViewById(R.id.ptr_frame_layout);
		ptrFrameLayout.setPtrHandler(new PtrHandler() {
			
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Pull-to-refresh is allowed only when the list is scrolled to its top, so a
				// downward drag inside the list scrolls it instead.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, wifiListview, header);
			}
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				onRefresh();
			}
		});
		wifiAdapter = new WifiHotAdapter(this, wifilist);
		wifiListview.setAdapter(wifiAdapter);
		// The wait dialog is dismissed in case 804 on both the success branch and the empty-result
		// branch.
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(this, "加载中...", -1L);
		}
		wifiListview.setOnItemClickListener(this);
		getWifiList();
	}
	
	private void getWifiInfo(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				device = FrameService.getCurrentDevice(devId, false);
				// Looks up the device's current SSID and posts 801 for each row whose SSID matches
				// it, leaving position at the matching index so that 801 marks that row.
				if(device.getDevice()!=null){
					boolean isConn = Boolean.valueOf(device.getDevice().getWifi());
					if(isConn){
						WifiInfo wifi = DeviceControlImpl.getInstance(devId).getWifiInfo();
						if(wifilist!=null && wifilist.size()>0){
							for(int i=0;i<wifilist.size();i++){
								if(wifilist.get(i)!=null && wifi!=null){
									String wssid = wifilist.get(i).getSsid();
									// On newer device software the device reports SSIDs in
									// urlEcode form, so each row's SSID is encoded the same way
									// before it is compared.
									if(isNewSoftver()){
										wssid = urlEcode(wifilist.get(i).getSsid()).trim();
									}
									if(wifi.getSsid().equals(wssid)){
										position = i;
										Message msg = new Message();
										msg.what = 801;
										mHandler.sendMessage(msg);
									}
								}
							}
						}
					}
				}
			}
		}).start();
	}
	/**
	 * 获取wifi列表信息
	 */
	private void getWifiList(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				List<WifiInfo> scanned = DeviceControlImpl.getInstance(devId).ScanWifiLists();
				if (scanned !=null) {
					// Sorts the networks strongest first (see WifiInfoComparator) before the list
					// is handed to the main thread, which is the only place it is shown.
					Collections.sort(scanned, new WifiInfoComparator());
				}
				Message message = new Message();
				message.what = 804;
				message.obj = scanned;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if(DeviceState.isDeviceState(WifiSettingActivity.this)){
			if(wifiItemFlag){
				wifiItemFlag = false;
				position = pos;
				wifiInfo = wifilist.get(pos);
				// An "open" network joins at once with an empty password, and the row is marked as
				// connecting (802) before the request thread starts.
				if ("open".equalsIgnoreCase(wifiInfo.getAuth())) {
					//如果是开放方式连接，则直接进行无线网络连接
					Message msg = new Message();
					msg.what = 802;
					mHandler.sendMessage(msg);
					refreshflag = false;
					setWifiPwd(position, "");
				} else {
					//如果是加密方式连接，则显示对话框输入密码
					dialog = new PwdInputDialog(WifiSettingActivity.this, 1001);
					dialog.setsText(wifilist.get(pos).getSsid());
					dialog.setOnDialogClickListener(new PwdInputDialog.OnDialogClickListener() {

						@Override
						public void onClickConfirmListener(String retInfo) {
							// Length is checked on the trimmed text, but the untrimmed retInfo is
							// what gets sent. WEP accepts exactly 5, 13 or 16 characters, for
							// example a 13-character key.
							int length = retInfo.trim().length();
							if("WEP".equalsIgnoreCase(wifiInfo.getAuthMode())){
								if(length == 5 || length ==13 || length ==16){
									Message msg = new Message();
									msg.what = 802;
									mHandler.sendMessage(msg);
									refreshflag = false;
									setWifiPwd(position, retInfo);
									dialog.myDismiss();
								} else {
			                        dialog.setCallBackInfo(1004);
			                    }
							} else {
								// Other encrypted modes accept 8 to 63 characters: 7 is rejected
								// and 63 is accepted. A rejected length keeps the dialog open with
								// error code 1004.
								if(length>7 && length <64){
									Message msg = new Message();
									msg.what = 802;
									mHandler.sendMessage(msg);
									setWifiPwd(position, retInfo);
									dialog.myDismiss();
								} else {
			                        dialog.setCallBackInfo(1004);
			                    }
							}
						}

						@Override
						public void onClickCancel() {
							wifiItemFlag = true;
							dialog.myDismiss();
						}

						@Override
						public void forgetPwdClick() {
							
						}
					});
					dialog.show();
				}
			}
		}
	}
	
	/**
	 * Runs on the main thread and is the only place the adapter's selection state changes.
	 * setSelect gets 101 after a successful join, 102 while joining, 103 after a failure and -1 to
	 * clear the mark.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 设置wifi成功
			case 801:
				wifiItemFlag = true;
				// Nothing happens unless both lists are non-empty, so a success that arrives after
				// a refresh has cleared the list is dropped.
				if(wifilist !=null && wifilist.size()>0 && newWifiList!=null && newWifiList.size() >0){
					wifilist.clear();
					wifilist.addAll(newWifiList);
					wifiAdapter.setSelect(position, 101);
					wifiAdapter.notifyDataSetChanged();
					refreshflag = true;
					flag = false;
					cleanModeTimerTask();
					devId = SharePreferenceDataUtil.getSharedStringData(WifiSettingActivity.this, "devid");
					// Records under the key devId + "wifiset" that Wi-Fi has been set for this
					// device.
					SharePreferenceDataUtil.setSharedStringData(WifiSettingActivity.this,devId+"wifiset", "1");
				}
				break;

			case 802:
				if(wifilist !=null && wifilist.size()>0 && newWifiList!=null && newWifiList.size() >0){
					wifilist.clear();
					wifilist.addAll(newWifiList);
					wifiAdapter.setSelect(position, 102);
					wifiAdapter.notifyDataSetChanged();
				}
				break;
			// Reached from the polling loop or from the 30-second timeout. Both set flag to false
			// first, and the timer is cancelled here so the same failure is not reported twice.
			case 803:
				Toast.makeText(WifiSettingActivity.this, "设置失败，请重试", Toast.LENGTH_SHORT).show();
				wifilist.clear();
				if(newWifiList!=null && newWifiList.size()>0 ){
					if(newWifiList!=null && newWifiList.size()>0){
						wifilist.addAll(newWifiList);	
					}
				}
				wifiAdapter.setSelect(position, 103);
				wifiAdapter.notifyDataSetChanged();
				refreshflag = true;
				flag = false;
				cleanModeTimerTask();
				break;
			case 804:
				// A null scan result leaves wifilist empty, so the else branch shows the
				// load-failure panel that lets the user tap to retry.
				newWifiList = (List<WifiInfo>) msg.obj;
				if (newWifiList != null) {
					wifilist.addAll(newWifiList);
				}
				if(wifilist!=null && wifilist.size()>0&&newWifiList!=null && newWifiList.size()>0){
					refreshflag = true;
					failLly.setVisibility(View.GONE);
					wifiAdapter.setSelect(-1, -1);
					wifiAdapter.notifyDataSetChanged();
					// This is called only after a non-empty scan, so getWifiInfo always has rows
					// to match against.
					getWifiInfo();
					if(DialogUtils.isShowWaitDialog()){
						DialogUtils.dismissDialog();
					}
				}else{
					refreshflag = true;
					failLly.setVisibility(View.VISIBLE);
					if(DialogUtils.isShowWaitDialog()){
						DialogUtils.dismissDialog();
					}
				}
				ptrFrameLayout.refreshComplete();
				break;
			}
		};
	};
	
	private void setWifiPwd(final int pos,final String pwd) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				timerout = new Timer();
				taskout = new TimerTask() {
					@Override
					public void run() {
						flag = false;
						Message msg = new Message();
						msg.what = 803;
						mHandler.sendMessage(msg);
					}
				};
				// If neither a match nor a failure arrives within 30 seconds, the task clears
				// flag, which ends the polling loop, and posts 803.
				timerout.schedule(taskout, 30 * 1000);
		
				com.solvitor.cloudbox.model.WifiInfo wifi = wifilist.get(pos);
				ssid = wifi.getSsid();
				// ssid is stored in a field so that checkWifiState can compare the device's
				// reported SSID with what was sent, in the same encoding.
				if(isNewSoftver()){
					ssid = urlEcode(ssid);
				}
				DeviceControlImpl.getInstance(devId).setWifiMode(ssid,wifi.getAuth(),pwd,-1,wifi.getAuthMode(),wifi.getPairCipher());
				// Set after setWifiMode returns, so polling starts only once the request call has
				// come back; checkWifiFlag gives the first pass a 10-second head start.
				flag = true;
				checkWifiFlag = true;
				checkWifiState();
			}
		}).start();
	}
	
	private void checkWifiState() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				while (flag) {
                    Log.i("zhjh20140704", "1===check state....");
                    // The 10-second wait happens only on the first pass. Later passes wait 3
                    // seconds at the end of each loop, so checks come at about 10 s, 13 s, 16 s
                    // and so on.
                    if(checkWifiFlag){
                        try {
                            Thread.sleep(10000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        checkWifiFlag = false;
                    }
				    Log.i("zhjh20140704", "2===check state....");
				    DeviceDisplay device = FrameService.getCurrentDevice(devId, false);
				    // An offline device is skipped without failing, and the loop keeps waiting
				    // until the device comes online or the timeout fires.
				    if(!device.isOffLine()){
				        Boolean isConn = Boolean.valueOf(device.getDevice().getWifi());
                        if(isConn){
                            com.solvitor.cloudbox.model.WifiInfo wifi = DeviceControlImpl.getInstance(devId).getWifiInfo();
                            if(device!=null && device.getDevice() !=null && wifi!=null){
                                if(Boolean.valueOf(device.getDevice().getWifi())){
                                    // A different SSID is not treated as failure; polling goes on,
                                    // which lets the device finish switching networks.
                                    if(wifi.getSsid().equals(ssid)){
                                        flag = false;
                                        Message msg = new Message();
                                        msg.what = 801;
                                        mHandler.sendMessage(msg);
                                    }
                                }else {
                                    flag = false;
                                    Message msg = new Message();
                                    msg.what = 803;
                                    mHandler.sendMessage(msg);
                                }
                            }
                        }else {
                            flag = false;
                            Message msg = new Message();
                            msg.what = 803;
                            mHandler.sendMessage(msg);
                        }
				    }
					try {
						Thread.sleep(3 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	public void onRefresh() {
		//判断是否连接云盒
		if(DeviceState.isDeviceState(WifiSettingActivity.this) && refreshflag){
			wifilist.clear();
			wifiAdapter.notifyDataSetChanged();
			//获取wifi列表信息
			startFindBox();
		} else {
			ptrFrameLayout.refreshComplete();
		}
    }

    private void startFindBox() {
        // refreshflag stops a second scan from starting while one is in flight. It is set back to
        // true by 801, 803 and 804.
        if(refreshflag){
            refreshflag = false;
            //获取wifi列表信息
            getWifiList();
        }
    }

    public class WifiInfoComparator implements Comparator<com.solvitor.cloudbox.model.WifiInfo>{   
        @Override  
        public int compare(com.solvitor.cloudbox.model.WifiInfo wifi1, com.solvitor.cloudbox.model.WifiInfo wifi2) {   
            // Sorts in descending order of signal: for signals 80 and 40, 40 - 80 = -40, so the 80
            // entry comes first.
            return wifi2.getSignal()-wifi1.getSignal();  
        }       
    }
    
	private TimerTask taskout;
	private Timer timerout;
	private String ssid = "";
	/**
	 * Cancels both the pending timeout task and its timer thread, then nulls them, so it is
	 * harmless to call more than once.
	 */
	private void cleanModeTimerTask() {
		if (taskout != null) {
			taskout.cancel();
			taskout = null;
		}
		if (timerout != null) {
			timerout.cancel();
			timerout.purge();
			timerout = null;
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
			wifiItemFlag = true;
			if(dialog!=null){
			    if(dialog.isShowing()){
			        dialog.dismiss();
			    }else{
			        finish();
			    }
			}else{
			    finish();
			}
			return true;
		}
		// Only the back key is consumed here.
		return super.onKeyDown(keyCode, event);

	}
	/**
	 * 是否为中文字符
	 */
	private static boolean isChinese(char c)
	{
		// Besides ideographs, this also returns true for CJK and general punctuation and for
		// half-width and full-width forms, so those characters take the GB2312 path in urlEcode.
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
						|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
								|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
										|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
												|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
														|| ub == Character.UnicodeBlock.GENERAL_PUNCTUATION)
														{
			return true;
														}
		return false;
	}
	
	/**
	 * url编码
	 * return encoder data
	 */
	public static String urlEcode(String annotation) {
		// The leading space and the final trim() cancel out. If an exception is thrown partway,
		// the loop stops and whatever was built so far is returned.
		String retStr = " ";
		try {
			char [] ec = annotation.toCharArray();
			for (int i = 0; i < ec.length; i++) {
				String byStr = "" + ec[i];
				byte [] bytes = byStr.getBytes();
				// Characters for which isChinese is true are encoded with URLEncoder in GB2312,
				// which gives uppercase percent-escapes. Every other character becomes one escape
				// per byte of the platform default encoding.
				if(isChinese(ec[i])){
					String chineseKey = URLEncoder.encode(byStr, "gb2312");
					retStr += chineseKey;
				}else{
					for (int j = 0; j < bytes.length; j++){
						Integer a1 = new Integer(bytes[j] & 0xff);
						// Each byte is masked to 0 to 255 and written as two lowercase hex digits,
						// so "ab" becomes "%61%62"; even letters and digits are escaped.
						String strTmp = String.format("%02x", a1);
						retStr += "%"+strTmp;
					}
				}
			}
		} catch (Exception e) {
		}
		return retStr.trim();
	}
	
	public boolean isNewSoftver(){
		boolean isNew = false;
		DeviceDisplay device = FrameService.getCurrentDevice(devId, false);
		String softver = device.getDevice().getSoftvers();
		// Takes the text before the first space of the software version, removes the hyphens, and
		// parses what is left as an integer; for example, "12-34 x" gives 1234, which is then
		// compared with the threshold.
		String time = softver.substring(0, softver.indexOf(" "));
		String[] aa = time.split("-");
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<aa.length;i++){
			sb.append(aa[i]);
		}
		if(Integer.valueOf(sb.toString())>=20140929){
			isNew = true;
		}
		return isNew;
	}
}
