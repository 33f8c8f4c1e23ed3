/*
 * Shows the logged-in user's profile from the shared Constants.userMode object and lets the user
 * change the avatar, bind or change the phone, open the edit screen, or log out. LoadFram binds
 * views and listeners once, while onResume calls initData on every return, so values written to
 * userMode by the edit screen or an upload appear immediately. An avatar change is a chain of
 * activity results: selectImg starts the gallery or camera, onActivityResult passes the image to
 * crop, and the crop result goes through saveBitmap to uploadImg. A successful upload stores the
 * new icon URL back in userMode.
 */
package com.dravovel.xlyt.module.mine.mymsg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.face.EmojiTextView;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.user.register.UserRegisterStep2Activity;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.ImageUtil;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.Util;
import com.dravovel.xlyt.view.PlayButtomView;
import com.dravovel.xlyt.view.SelectImgDialog;
import com.dravovel.xlyt.view.SettingTopView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class MyMsgActivity extends CActivity implements View.OnClickListener {

	private ImageView myImg;
	private TextView myName;
	private TextView msgName;
	private EmojiTextView msgName1;
	private TextView msgSex;
	private TextView msg_addr;
	private TextView msg_date;
	private TextView change_phone;
	private TextView manage;
	private Button msgExit;
	/**
	 * Copies of userMode fields, refreshed by initData and forwarded as extras to
	 * MyMsgEditActivity when the manage button is clicked.
	 */
	private String name, MobileNum, nickName, sex, birth, addr, phone;
	private SettingTopView topView;
	private PlayButtomView buttomView;
	private LayoutInflater inflater;

	/**
	 * camera() writes the full photo to this name under the external storage root, and
	 * onActivityResult rebuilds the same path to read it back, so both must use this constant.
	 */
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * The three request codes tell onActivityResult which step of the avatar chain has returned:
	 * picked image, captured photo, or cropped bitmap.
	 */
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果

	/**
	 * Holds the cropped bitmap taken from the crop result before it is saved and uploaded.
	 */
	private Bitmap bitmap;
	private File tempFile;
	private Bitmap mbitmap = null;

	@Override
	protected void InitView() {

	}

	@Override
	protected void LoadFram() {

		setContentView(R.layout.mymsg_layout);

		inflater = LayoutInflater.from(this);
		// 初始化控件
		myImg = (ImageView) findViewById(R.id.my_img);
		myName = (TextView) findViewById(R.id.my_name);
		msgName = (TextView) findViewById(R.id.msg_name);
		msgName1 = (EmojiTextView) findViewById(R.id.msg_nick_name);
		msgSex = (TextView) findViewById(R.id.msg_sex);
		msg_addr = (TextView) findViewById(R.id.msg_addr);
		msg_date = (TextView) findViewById(R.id.msg_date);
		change_phone = (TextView) findViewById(R.id.change_phone);
		change_phone.setOnClickListener(this);
		msgExit = (Button) findViewById(R.id.msg_exit);
		msgExit.setOnClickListener(this);
		manage = (TextView) findViewById(R.id.msg_manage);
		manage.setOnClickListener(this);
		topView = (SettingTopView) findViewById(R.id.msg_top_view);
		topView.setTitleStr("个人中心");
		topView.setRefreshFlag(-1);
		topView.setCallBack(new SettingTopView.SetCallBack() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onBackClick() {
				// overridePendingTransition must follow finish directly to replace the default
				// exit animation with the slide-out.
				MyMsgActivity.this.finish();
				MyMsgActivity.this.overridePendingTransition(0,
						R.anim.new_push_right_out);
			}
		});
		myImg.setOnClickListener(this);
		buttomView = (PlayButtomView) findViewById(R.id.bottom_play);
	}

	@Override
	protected void onResume() {
		// 为控件赋值
		initData();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 关闭控制播放的响应
		if (buttomView != null)
			buttomView.cancelReceiver();
		super.onDestroy();
	}

	private void initData() {
		// 初始化界面数据
		name = Constants.userMode.getName();
		MobileNum = Constants.userMode.getMobileNum();
		nickName = Constants.userMode.getNickName();
		sex = Constants.userMode.getSex();
		birth = Constants.userMode.getBirthday();
		// The birthday may carry a time after a space, so only the date part is kept: "1990-05-12
		// 00:00:00" becomes "1990-05-12". The edit screen later splits this on '-' and expects
		// exactly three parts.
		if (StringUtils.isNotEmpty(birth)) {
			if (birth.contains(" ")) {
				int index = birth.indexOf(" ");
				birth = birth.substring(0, index);
			}
		}
		addr = Constants.userMode.getAddress();
		phone = Constants.userMode.getPhone();

		if (!StringUtils.isEmpty(nickName)) {
			myName.setText(nickName);
		}
		// The middle four digits are masked, so "13812345678" shows as "138****5678". The length
		// check keeps substring(7) in range. The tag records whether a phone is bound, and onClick
		// reads it.
		if (StringUtils.isNotEmpty(MobileNum) && MobileNum.length() > 7) {
			msgName.setText(MobileNum.substring(0, 3) + "****"
					+ MobileNum.substring(7, MobileNum.length()));
			change_phone.setText("更绑手机");
			change_phone.setTag("1");
		} else {
			change_phone.setText("绑定手机");
			change_phone.setTag("0");
		}

		if (!StringUtils.isEmpty(nickName)) {
			msgName1.setText(nickName);
		}

		if (!StringUtils.isEmpty(sex)) {
			// Sex is stored as "0" for male and "1" for female. Any other value leaves the label
			// unchanged.
			if ("0".equals(sex)) {
				msgSex.setText("男");
			} else if ("1".equals(sex)) {
				msgSex.setText("女");
			}
		}

		// Only null is skipped here, so an empty address or birthday still clears the label.
		if (addr != null) {
			msg_addr.setText(addr);
		}

		if (birth != null) {
			msg_date.setText(birth);
		}

		// 设置图片

		if (StringUtils.isNotEmpty(Constants.userMode.getIcon())) {
			ImageUtil.setRoundImageView(Constants.userMode.getIcon(), myImg);
		} else {
			if("1".equals(Constants.userMode.getSex())){
				myImg.setBackgroundResource(R.drawable.girl);
			}else{
				myImg.setBackgroundResource(R.drawable.boy);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// 更换图片
		switch (v.getId()) {
		case R.id.my_img:

			selectImg();

			break;

		case R.id.change_phone:
			//判断是否绑定了手机
			if (change_phone.getTag().equals("0")) {
				// 绑定新的手机号
				UserRegisterStep2Activity.isRegister = false;
				Intent intentRegist = new Intent(MyMsgActivity.this,
						UserRegisterStep2Activity.class);
				startActivity(intentRegist);

			} else {
				// 更换手机号
				Intent intentChange = new Intent(MyMsgActivity.this,
						ChangePhoneActivity.class);
				startActivity(intentChange);
			}
			break;

		case R.id.msg_manage:

			// 修改信息 跳转
			Intent intent = new Intent(MyMsgActivity.this,
					MyMsgEditActivity.class);
			intent.putExtra("phone", phone);
			intent.putExtra("name", name);
			intent.putExtra("nick", nickName);
			// The edit screen uses different sex codes, so "0" becomes "1" and "1" becomes "2",
			// while an empty value is sent as "". Any other non-empty value adds no "sex" extra at
			// all.
			if (!StringUtils.isEmpty(sex)) {
				if ("0".equals(sex)) {
					intent.putExtra("sex", "1");
				} else if ("1".equals(sex)) {
					intent.putExtra("sex", "2");
				}
			} else {
				intent.putExtra("sex", "");
			}
			intent.putExtra("birth", birth);
			intent.putExtra("addr", addr);
			startActivity(intent);
			break;

		case R.id.msg_exit:
			// Logging out clears the in-memory session, switches off the stored auto-login flag
			// and blanks the saved password and openId before the screen closes.
			Constants.isLogin = false;
			Constants.userMode = null;
			SharePreferenceDataUtil.setSharedBooleanData(MyMsgActivity.this,
					"isautologin", false);
			SharePreferenceDataUtil.setSharedStringData(MyMsgActivity.this,
					"loginpassword", "");
			SharePreferenceDataUtil.setSharedStringData(MyMsgActivity.this,
					"openId", "");
			finish();

			break;
		}
	}

	/**
	 * 头像选择对话框
	 */
	public void selectImg() {
		// The dialog's confirm button opens the gallery and its cancel button opens the camera.
		// Each handler starts its intent and then dismisses the dialog.
		final SelectImgDialog confirmDialog = new SelectImgDialog(this);
		confirmDialog.show();
		confirmDialog
				.setClicklistener(new com.dravovel.xlyt.view.SelectImgDialog.ClickListenerInterface() {

					@Override
					public void doConfirm() {
						gallery();
						confirmDialog.dismiss();
					}

					@Override
					public void doCancel() {
						camera();
						confirmDialog.dismiss();

					}

				});
	}

	public void gallery() {
		// 激活系统图库，选择一张图片
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	public void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT is added only when external storage exists. Without storage,
		// onActivityResult shows a toast instead of cropping.
		if (Util.existSDCard()) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The gallery branch checks for returned data instead of resultCode, so a pick that
		// returns no intent simply ends the chain.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			// 读取相册缩放图片
			if (data != null) {
				Uri uri = data.getData();
				crop(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {
			// 判断sd卡是否存在

			if (Util.existSDCard()) {
				// The path is rebuilt from the same directory and constant that camera() used,
				// because the camera returns no file reference of its own.
				tempFile = new File(Environment.getExternalStorageDirectory(),
						PHOTO_FILE_NAME);
				crop(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == PHOTO_REQUEST_CUT) {
			// 从返回的Data中获取裁剪后的bitmap，保存并上传头像
			try {
				// The crop returns its image inline in the "data" extra because return-data is
				// true. If the crop delivers no intent, the resulting exception is caught here.
				// The file name is built from the user's phone.
				bitmap = data.getParcelableExtra("data");
				String picName = Constants.userMode.getPhone() + ".jpg";

				saveBitmap(picName, bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void crop(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		// 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	// 把获得的位图转换为文件并存起来，调用网络接口进行上传操作
	public void saveBitmap(String picName, Bitmap bm) {
		// The image directory under external storage is created on first use, and mkdirs also
		// creates any missing parent.
		String local_file = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/yuntingbao/img";
		File f = new File(local_file);
		if (!f.exists()) {
			f.mkdirs();
		}
		String path = local_file + "/" + picName;
		File file = new File(path);
		try {
			if (file.createNewFile()) {
				file.delete();
			}
			file.createNewFile();
			FileOutputStream out = new FileOutputStream(file);

			try {
				// PNG is lossless, so the quality argument of 100 has no effect on the output.
				bm.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
			} finally {
				out.close();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// 上传图片
		this.uploadImg(file);

	}

	public void uploadImg(File file) {

		try {
			// The wait dialog is shown only if none is already visible. Every outcome below,
			// including the outer catch, dismisses it.
			if (!DialogUtils.isShowWaitDialog()) {
				DialogUtils.showWaitDialog(this, "加载中...", -1L);
			}

			AjaxParams params = new AjaxParams();
			// The upload is a POST carrying the phone, the image file and, only when non-empty,
			// anchorpersonId.
			params.put("phone", Constants.userMode.getPhone());
			params.put("icon", file);
			if (!TextUtils.isEmpty(Constants.userMode.getAnchorpersonId())) {
				params.put("anchorpersonId",
						Constants.userMode.getAnchorpersonId());
			}
			String url = HttpClentLinkNet.getInstants().getUploadImg();

			HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
					new AjaxCallBack<String>() {

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							if (DialogUtils.isShowWaitDialog()) {
								DialogUtils.dismissDialog();
							}
							super.onFailure(t, errorNo, strMsg);
						}

						@Override
						public void onStart() {

							super.onStart();
						}

						@Override
						public void onLoading(long count, long current) {

							super.onLoading(count, current);
						}

						@Override
						public void onSuccess(String t) {

							super.onSuccess(t);

							if (!TextUtils.isEmpty(t)) {

								try {
									JSONObject obj = new JSONObject(t);
									// A reply whose "rt" is "1" counts as success and carries the
									// new "icon" URL. That URL is stored in userMode so later
									// initData calls show it. An empty reply only dismisses the
									// dialog, with no toast.
									if ("1".equals(obj.getString("rt"))) {
										String iconUrl = obj.getString("icon");
										Constants.userMode.setIcon(iconUrl);
										ImageUtil.setRoundImageView(iconUrl,
												myImg);
										if (DialogUtils.isShowWaitDialog()) {
											DialogUtils.dismissDialog();
										}
									} else {
										if (DialogUtils.isShowWaitDialog()) {
											DialogUtils.dismissDialog();
										}
										Toast.makeText(MyMsgActivity.this,
												"上传失败", 0).show();

									}

								} catch (Exception e) {
									if (DialogUtils.isShowWaitDialog()) {
										DialogUtils.dismissDialog();
									}
									Toast.makeText(MyMsgActivity.this, "上传失败",
											0).show();
									e.printStackTrace();
								}
							} else {
								if (DialogUtils.isShowWaitDialog()) {
									DialogUtils.dismissDialog();
								}
							}

						}

					});
		} catch (Exception e) {
			if (DialogUtils.isShowWaitDialog()) {
				DialogUtils.dismissDialog();
			}
			Toast.makeText(this, "上传失败", 0).show();
			e.printStackTrace();
		}

	}

}
