/*
 * Dialog that shows the popup picture from Constants.psBean. Tapping the surrounding layout sends
 * message 1000 to the supplied handler and closes the dialog; tapping the delete icon only closes
 * it.
 */
package com.dravovel.xlyt.common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;

public class MenuDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private ImageView ps_delet;
	private RelativeLayout ps_relat;
	private ImageView ps_dialog;
	private Bundle bundle;
	private Intent intent;
	private Handler handler;

	public MenuDialog(Context context, int theme, Handler handler) {
		super(context, theme);
		this.context = context;
		this.handler = handler;
	}

	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ps_dialog);
		ps_relat = (RelativeLayout) this.findViewById(R.id.ps_relat);
		ps_relat.setOnClickListener(this);
		ps_delet = (ImageView) this.findViewById(R.id.ps_delet);
		ps_delet.setOnClickListener(this);
		ps_dialog = (ImageView) this.findViewById(R.id.ps_dialog);
		// Constants.psBean must already be loaded when the dialog is created, since its picture
		// address is read here.
		YPic.with(context).into(ps_dialog)
				.load(Constants.psBean.getPopPic());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The message is sent before cancel, so the handler hears of the tap even though the
		// dialog then goes away; with a null handler the tap only closes it.
		case R.id.ps_relat:
			if (handler != null)
				handler.sendEmptyMessage(1000);

			cancel();
			break;
		case R.id.ps_delet:
			cancel();
			break;
		}
	}
}
