/*
 * Second quick-connect step: collects a Wi-Fi name and password and passes them as extras to
 * FastConnectYtbResultActivity. InitView loads the native elian library and fills the name field
 * from the current Wi-Fi connection. InitView writes to ssid_name, so it depends on LoadFram
 * having found that view first. Tapping the name opens SettingWifiActivity, and the static
 * wifi_name field carries a chosen name back: it is cleared before launching, read in onResume and
 * cleared again in onDestroy.
 */
package com.dravovel.xlyt.module.mine.fast_connect;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.view.SettingTopView;
import com.mediatek.elian.ElianNative;

public class FastConnectYtb2Activity extends CActivity implements View.OnClickListener {
	
	
	private TextView ssid_name;
	private TextView start_connect;
	private EditText ssid_pass;
	private WifiManager mWifiManager;
	private String mConnectedSsid;
	private  String ssidPass;
	private String ssidName;
	private SettingTopView topView;
	/**
	 * Static so another screen can leave a chosen network name here; this class only clears it and
	 * reads it.
	 */
	public static String wifi_name=null;
	
	@Override
	protected void LoadFram() {
		 setContentView(R.layout.fast_connect_ytb2);
		 ssid_name=(TextView)findViewById(R.id.ssid_name);
		 ssid_name.setOnClickListener(this);
		 ssid_pass=(EditText)findViewById(R.id.ssid_pass);
		 start_connect=(TextView)findViewById(R.id.start_connect);
		 start_connect.setOnClickListener(this);
		 topView = (SettingTopView)findViewById(R.id.top_view);
		 topView.setTitleStr("快速连接云听宝");
		 topView.setRefreshFlag(-1);
		 topView.setCallBack(new SettingTopView.SetCallBack() {
			
			@Override
			public void onRefresh() {
				
			}
			
			@Override
			public void onBackClick() {
				FastConnectYtb2Activity.this.finish();
				FastConnectYtb2Activity.this.overridePendingTransition(0, R.anim.new_push_right_out);
				
			}
		});

	}

	@Override
	protected void InitView() {
		    // A failed load is only logged, and setup goes on either way.
		    boolean result = ElianNative.LoadLib();
			if(!result)
			{
		      System.out.println("Error,can't load elianjni lib");
			}
		        mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		        if(mWifiManager.isWifiEnabled()){
		        	WifiInfo WifiInfo1=mWifiManager.getConnectionInfo();                	
		            // Android returns the SSID in double quotes when it decodes as UTF-8, so for
		            // example "\"Home\"" becomes Home. The length check stops an empty string from
		            // reaching substring.
		            mConnectedSsid = WifiInfo1.getSSID();	      
		            int iLen = mConnectedSsid.length();
		            if (iLen != 0) {
		                if ((mConnectedSsid.startsWith("\"")) && (mConnectedSsid.endsWith("\""))) {
		                    mConnectedSsid = mConnectedSsid.substring(1, iLen - 1);
		                } 
		                ssid_name.setText(mConnectedSsid);
		            } 
		        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		 case R.id.my_cloudbox_back_img:
		     finish();
			break;	
			
	    case R.id.ssid_name:
	    	// Cleared before launching so a name picked on an earlier visit cannot overwrite the
	    	// field when the user comes back without choosing one.
	    	wifi_name=null;
	    	Intent intent = new Intent(FastConnectYtb2Activity.this,SettingWifiActivity.class);							
	    	startActivity(intent);
			break;
	    	
	    case R.id.start_connect:
		    ssidName=ssid_name.getText().toString();
			ssidPass=ssid_pass.getText().toString();
	    	// The name is checked before the password, so with both empty only the name toast
	    	// appears.
	    	if(ssidName!=null&& !ssidName.equals("")){
				 if(ssidPass!=null&& !ssidPass.equals("")){
					 Intent intents = new Intent(FastConnectYtb2Activity.this,FastConnectYtbResultActivity.class);		
					 intents.putExtra("fast_connect2_wifiname", ssidName);
					 intents.putExtra("fast_connect2_wifipwd", ssidPass);
					 startActivity(intents); 	
				  }else {
					 Toast.makeText(FastConnectYtb2Activity.this, "Wifi密码不能为空！", Toast.LENGTH_SHORT).show();	
				}
			}else {
				 Toast.makeText(FastConnectYtb2Activity.this, "Wifi名称不能为空！", Toast.LENGTH_SHORT).show();
			}
		break;
		
		}
		
		
	}
	@Override
	protected void onResume() {
		// onResume also runs when the user returns from SettingWifiActivity; a non-null pick then
		// replaces the auto-detected SSID.
		if(wifi_name!=null){
			ssid_name.setText(wifi_name);
			}				
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// Resetting the static field keeps the next instance from starting with this screen's
		// choice.
		wifi_name=null;
		super.onDestroy();
	}

}
