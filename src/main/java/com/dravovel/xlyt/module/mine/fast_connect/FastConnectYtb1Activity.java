/*
 * First step of the quick-connect flow. A checkbox image keeps its checked state in its tag as "0"
 * or "1", and the continue button opens FastConnectYtb2Activity only when the box is checked. The
 * button's background colour shows whether continuing is allowed.
 */
package com.dravovel.xlyt.module.mine.fast_connect;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.view.SettingTopView;

public class FastConnectYtb1Activity extends CActivity implements View.OnClickListener{
	TextView fast_connect1_continue;
	ImageView fast_connect_checked;
	private SettingTopView topView;

	@Override
	protected void LoadFram() {
		   setContentView(R.layout.fast_connect_ytb1);
		   fast_connect1_continue=(TextView)findViewById(R.id.fast_connect1_continue);
		   fast_connect1_continue.setOnClickListener(this);
		   fast_connect_checked=(ImageView)findViewById(R.id.fast_connect_checked);
		   fast_connect_checked.setOnClickListener(this);
		   // onClick compares this tag string, so it has to be set before the first click; "0"
		   // means unchecked.
		   fast_connect_checked.setTag("0");
		   topView = (SettingTopView)findViewById(R.id.top_view);
			topView.setTitleStr("快速连接云听宝");
			topView.setRefreshFlag(-1);
			topView.setCallBack(new SettingTopView.SetCallBack() {
				
				@Override
				public void onRefresh() {
					
				}
				
				@Override
				public void onBackClick() {
					FastConnectYtb1Activity.this.finish();
					FastConnectYtb1Activity.this.overridePendingTransition(0, R.anim.new_push_right_out);
				}
			});

	}

	@Override
	protected void InitView() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		 case R.id.fast_connect_checked:
			 // Each tap flips three things together: the icon, the tag and the continue button's
			 // background colour.
			 if(fast_connect_checked.getTag().equals("0")){
				 fast_connect_checked.setImageResource(R.drawable.cright);
				 fast_connect_checked.setTag("1");
				 fast_connect1_continue.setBackgroundResource(R.color.button_bg_yes);
			 }else 
			 {
				 fast_connect_checked.setImageResource(R.drawable.cbox);
				 fast_connect_checked.setTag("0");
				 fast_connect1_continue.setBackgroundResource(R.color.button_bg_no);
			 }
			 
		     break;
		 
		 case R.id.fast_connect1_continue:
			 // While the box is unchecked the tap does nothing; the grey-style background is the
			 // only cue.
			 if(fast_connect_checked.getTag().equals("1")){
				 Intent intent = new Intent(FastConnectYtb1Activity.this,FastConnectYtb2Activity.class);							
				 startActivity(intent); 	
			 }
		     break;
		 
		
		}
		
	}


}
