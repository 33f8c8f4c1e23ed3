/*
 * Edit form for the user's profile, pre-filled from the extras sent by MyMsgActivity. commitData
 * checks the field lengths, posts the values to the server, copies them into Constants.userMode on
 * success and finishes, so the profile screen shows them when it resumes. Sex arrives as "1" or
 * "2" and is sent back as "0" or "1". The birth field is shared between the date dialog, which
 * writes it, and commitData, which reads the displayed date.
 */
package com.dravovel.xlyt.module.mine.mymsg;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.face.EmojiEditText;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.util.DialogShow;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.view.SettingTopView;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyMsgEditActivity extends CActivity implements View.OnClickListener{
	
	private EditText msg_e_name;
	private EditText msg_e_addr;
	private EmojiEditText msg_e_name1;
	private CheckBox msg_man;
	private CheckBox msg_woman;
	private TextView msg_e_date;
	private Button commit;
	/**
	 * Start as the values from the intent, and commitData overwrites them with the form contents
	 * before sending.
	 */
	private String name, nickName,sex,birth,addr,phone;
	private String userId;
	private SettingTopView topView;

	@Override
	protected void InitView() {

	}

	@Override
	protected void LoadFram() {
		
		setContentView(R.layout.mymsg_edit_layout);
		// The user id is taken from the shared userMode and sent as "id", because the caller
		// passes no id extra.
		userId=Constants.userMode.getId();
		Intent intent = getIntent();
		phone=intent.getStringExtra("phone");
		name=intent.getStringExtra("name");
		nickName=intent.getStringExtra("nick");
		sex=intent.getStringExtra("sex");
		birth=intent.getStringExtra("birth");
		addr=intent.getStringExtra("addr");
		
		msg_e_name=(EditText)findViewById(R.id.msg_e_name);
		if(!StringUtils.isEmpty(name)){
			msg_e_name.setText(name);
			// 设置光标位置
			CharSequence text = msg_e_name.getText();
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
			}
		}
		msg_e_name1 =(EmojiEditText)findViewById(R.id.msg_e_name1);
		if(!StringUtils.isEmpty(nickName)){
			msg_e_name1.setText(nickName);
			// 设置光标位置
			CharSequence text = msg_e_name1.getText();
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
			}
		}
		msg_man=(CheckBox)findViewById(R.id.msg_man);
		msg_man.setOnClickListener(this);
		msg_woman=(CheckBox)findViewById(R.id.msg_woman);
		msg_woman.setOnClickListener(this);
		// "1" checks male and "2" checks female. Any other value leaves both boxes unchecked.
		if("1".equals(sex)){
			msg_man.setChecked(true);
			msg_woman.setChecked(false);
		}else if("2".equals(sex)){
			msg_woman.setChecked(true);
			msg_man.setChecked(false);
		}
		msg_e_date=(TextView)findViewById(R.id.msg_e_date);
		if(!StringUtils.isEmpty(birth)){
			msg_e_date.setText(birth);
		}
	    msg_e_date.setOnClickListener(this);
		msg_e_addr=(EditText)findViewById(R.id.msg_e_addr);
		if(!StringUtils.isEmpty(addr)){
			msg_e_addr.setText(addr);
			// 设置光标位置
			CharSequence text = msg_e_addr.getText();
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
			}
		}
		commit=(Button)findViewById(R.id.msg_commit);
		commit.setOnClickListener(this);
		topView = (SettingTopView) findViewById(R.id.msg_e_top_view);
		topView.setTitleStr("个人中心");
		topView.setRefreshFlag(-1);
		topView.setCallBack(new SettingTopView.SetCallBack() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onBackClick() {
				MyMsgEditActivity.this.finish();
				MyMsgEditActivity.this.overridePendingTransition(0,
						R.anim.new_push_right_out);
			}
		});
		
	}
	
	/**
	 * 获取日历控件
	 */
	public Dialog showSetDate() {
		final Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int days = calendar.get(Calendar.DAY_OF_MONTH);
		
		    // birth is expected in the form yyyy-MM-dd. The month is converted to the 0-based
		    // value DatePickerDialog expects, so "1990-05-12" opens at year 1990, month 4, day 12.
		    // With no birthday the picker opens at today's date.
		    if(StringUtils.isNotEmpty(birth)){
		    String[] strArr = birth.split("-");
		    
		    year = Integer.valueOf(strArr[0]);
		    month = Integer.valueOf(strArr[1]) - 1;
		    days =Integer.valueOf(strArr[2]);
		    }
		  
		    
		return new DatePickerDialog(this, onDateSetListener, year, month,
				days);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		///选择性别
		case R.id.msg_man:
			// Each click checks one box and unchecks the other, so the two checkboxes act as a
			// single choice.
			msg_man.setChecked(true);
			msg_woman.setChecked(false);
			break;
		case R.id.msg_woman:
			msg_woman.setChecked(true);
			msg_man.setChecked(false);
			break;
		//获取出生日期
		case R.id.msg_e_date:
			Dialog dialog = this.showSetDate();
			dialog.setTitle("");
			dialog.show();
			break;
		//提交修改信息
		case R.id.msg_commit:
		   commitData();
		   break;
		}

	}

	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			StringBuffer sb = new StringBuffer();

			// The month is turned back to 1-based and zero-padded, so a pick of 1990, month index
			// 4, day 12 gives "1990-05-12", the same shape showSetDate parses.
			sb.append(String.format("%d-%02d-%02d", view.getYear(),
					view.getMonth() + 1, view.getDayOfMonth()));
			msg_e_date.setText(sb);
			birth=sb.toString();
		}
	};
	
	//修改信息
	public void commitData(){
		String url = HttpClentLinkNet.getInstants()
				.getMyMsgInfoCommitURL();
		
		AjaxParams params = new AjaxParams();
		
		nickName=msg_e_name1.getText().toString();
		String str=nickName;
		try {
			// Re-decoding the GB2312 bytes as ISO-8859-1 yields one character per byte, so an
			// ASCII letter counts 1 and a Chinese character counts 2. "小明" therefore measures 4,
			// and the nickname must measure 1 to 16.
			str=new String(str.getBytes("GB2312"),"iso-8859-1");//返回一个字符长度，其它语言都按两个长度计算
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		int length=str.length();
		
		if(length >0  && length<=16){
		if(name==null){
			name="";
		}
		if(msg_e_name.getText()!=null){
			name=msg_e_name.getText().toString();
		}
		String str1=name;
		try {
			str1=new String(str1.getBytes("GB2312"),"iso-8859-1");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
			// An empty name is allowed. A non-empty name must measure 2 to 16 under the same byte
			// count, so a single Chinese character passes and a single letter does not.
			if(!"".equals(str1)&&(str1.length()<2||str1.length()>16)){
				DialogShow.showMessage(MyMsgEditActivity.this, "姓名长度为2-16个字符");
			}else{
			if(msg_man.isChecked()){
				sex="0";
			}else if(msg_woman.isChecked()){
				sex="1";
			}
			
			birth=msg_e_date.getText().toString();
			addr=msg_e_addr.getText().toString();
			String addrStr=addr;
			try {
				addrStr=new String(addrStr.getBytes("GB2312"),"iso-8859-1");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			// The address is measured the same way and is limited to 100 units.
			if(addrStr.length()>100){
				DialogShow.showMessage(MyMsgEditActivity.this,"地址长度不能超过100个字符");
			}else{
			if(!DialogUtils.isShowWaitDialog()){
				DialogUtils.showWaitDialog(this, "资料提交中...");
			}
			params.put("id", userId);
			params.put("nickName", nickName);
			params.put("icon", "");
			params.put("name", name);
			params.put("sex", sex);
			params.put("birthday", birth);
			params.put("address", addr);
			HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {

				@Override
				public void onLoading(long count, long current) {
					super.onLoading(count, current);
				}

				@Override
				public void onSuccess(Object t) {
					
					
					// The success handler writes the form values into the shared userMode without
					// reading the response body, then dismisses the dialog and closes the screen.
					Constants.userMode.setNickName(nickName);
					Constants.userMode.setName(name);
					Constants.userMode.setSex(sex);
					Constants.userMode.setBirthday(birth);
					Constants.userMode.setAddress(addr);
				    Toast.makeText(MyMsgEditActivity.this, "修改成功！", 0).show();
					if(DialogUtils.isShowWaitDialog()){
						DialogUtils.dismissDialog();
					}
					exit();
					super.onSuccess(t);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					if(DialogUtils.isShowWaitDialog()){
						DialogUtils.dismissDialog();
					}
					Toast.makeText(MyMsgEditActivity.this, "修改失败！", 0).show();
					super.onFailure(t, errorNo, strMsg);
				}
			});
		}
		}
		}else{
			DialogShow.showMessage(MyMsgEditActivity.this, "昵称长度为1-16个字符");
		}
	}
	public void exit(){
		this.finish();
	}
}
