/*
 * Optional profile screen that collects name, sex, birth date and address and forwards them, with
 * the phone number, to UserRegisterStep4Activity. onClick routes every tap: the two check boxes
 * act as a radio pair, and the birth field opens a date picker whose choice is written back to the
 * text view and to the birth field. The next and skip buttons both go through toStep4, which
 * checks lengths before starting the next screen.
 */
package com.dravovel.xlyt.module.user.register;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.util.DialogShow;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

public class UserRegisterStep3Activity extends CActivity implements View.OnClickListener {

	private EditText reg_name;
	private EditText reg_addr;
	private ImageView reg_step3_but;
	private CheckBox reg_man;
	private CheckBox reg_woman;
	private TextView reg_date;
	private TextView jumpOver;
	private ImageView backImg;
	private String phone;
	private String birth = "";
	private UserRegisterStep3Activity instants;
	@Override
	protected void InitView() {
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.register_layout3);
		instants = this;
		// Phone number handed over by the previous screen and forwarded unchanged.
		phone = getIntent().getStringExtra("phone");
		reg_name = (EditText) findViewById(R.id.reg3_name);
		reg_man = (CheckBox) findViewById(R.id.reg_man);
		reg_man.setOnClickListener(this);
		reg_woman = (CheckBox) findViewById(R.id.reg_woman);
		reg_woman.setOnClickListener(this);
		reg_date = (TextView) findViewById(R.id.reg3_birth);
		reg_date.setOnClickListener(this);
		reg_addr = (EditText) findViewById(R.id.reg3_addr);
		
		reg_step3_but = (ImageView) findViewById(R.id.reg_step3_but);
		reg_step3_but.setOnClickListener(this);
		
		backImg = (ImageView) findViewById(R.id.set_back_img);
		backImg.setOnClickListener(this);
		jumpOver = (TextView) findViewById(R.id.set_skip_img);
		jumpOver.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_back_img:
			finish();
			break;
		case R.id.set_skip_img:
			toStep4(true);
			break;
		case R.id.reg_man:
			// Each tap checks one box and clears the other, so at most one sex is selected.
			reg_man.setChecked(true);
			reg_woman.setChecked(false);
			break;
		case R.id.reg_woman:
			reg_man.setChecked(false);
			reg_woman.setChecked(true);
			break;
		case R.id.reg3_birth:
				Dialog dialog = showSetDate();
				dialog.show();
			break;
		case R.id.reg_step3_but:
				sendUserData();
			break;
		default:
			break;
		}
	}
	
	public void sendUserData(){
		toStep4(false);
	}
	
	public void toStep4(boolean isSkip){
		String name = "";
		if(reg_name.getText() != null){
			name = reg_name.getText().toString();
		}
		
		String str1 = name;
		try {
			// Re-encoding maps each GB2312 byte to one char, so the length counts bytes: a Chinese
			// character counts as 2, "张三" becomes length 4 and passes, and "ab" stays length 2 and
			// fails.
			str1=new String(str1.getBytes("GB2312"), "iso-8859-1");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// An empty name skips the length rule, so the name is optional.
		if(!"".equals(str1)){
			if(str1.length() < 4||str1.length() > 16){
				DialogShow.showMessage(this, "姓名长度为4-16个字符");
				return ;
			}
		}

		// "-1" means nothing was chosen; reg_woman is tested last, so it wins if both boxes are
		// checked.
		String sex = "-1";
		if(reg_man.isClickable()&&reg_man.isChecked()){
			sex = "0";
		}
		if(reg_woman.isChecked()){
			sex = "1";
		}
		String birth = "";
		// Read from the text view rather than the birth field; this local variable hides the field
		// of the same name.
		if(reg_date.getText() != null){
			birth = reg_date.getText().toString();
		}
		String addr = "";
		if(reg_addr.getText() != null){
			addr = reg_addr.getText().toString();
		}
		String addrStr = addr;
		try {
			addrStr=new String(addrStr.getBytes("GB2312"), "iso-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The same byte count as for the name applies: at most 100 GB2312 bytes, for example 50
		// Chinese characters.
		if(addrStr.length() > 100){
			DialogShow.showMessage(this, "地址长度不能超过100个字符");
			return ;
		}
		
		Intent intent = new Intent(this,UserRegisterStep4Activity.class);
		// Skip sends empty strings for every profile value; the checks above run on both paths.
		if(isSkip){
			intent.putExtra("phone", phone);
			intent.putExtra("name", "");
			intent.putExtra("sex", "");
			intent.putExtra("birth", "");
			intent.putExtra("addr", "");
		}else{
			intent.putExtra("phone", phone);
			intent.putExtra("name", name);
			intent.putExtra("sex", sex);
			intent.putExtra("birth", birth);
			intent.putExtra("addr", addr);
		}
		// This screen is not finished, so pressing back returns here with the fields as they were.
		startActivity(intent);
		
	}
	
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view,int year,int monthOfYear,int day) {
			StringBuffer sb = new StringBuffer();
			// DatePicker months start at zero, hence the +1: June 5, 1990 arrives as month 5 and
			// becomes "1990-06-05".
			sb.append(String.format("%d-%02d-%02d",
					view.getYear(),
					view.getMonth()+1,
					view.getDayOfMonth()));
			reg_date.setText(sb);
			birth = sb.toString();
		}
	};
	
	public Dialog showSetDate(){
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int moth = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		// Reopens the picker at the last chosen date by splitting "yyyy-MM-dd" and making the
		// month zero-based again: "1990-06-05" gives 1990, 5, 5.
		if(StringUtils.isNotEmpty(birth)){
			String[] arr = birth.split("-");
			year = Integer.valueOf(arr[0]);
			moth = Integer.valueOf(arr[1]) - 1;
			day = Integer.valueOf(arr[2]);
		}
		return new DatePickerDialog(
				this,
				onDateSetListener,
				year, moth, day);
	}
	
}
