/*
 * Lets the user compose and publish a topic with an optional title, a required body and up to
 * three images taken from a gallery picker or the camera. The list curImages is the shared state.
 * Picker and camera results append to it, delete buttons remove from it, and reDrawImage turns its
 * size into visible image slots. Camera shots are written to numbered files in a temporary
 * external-storage folder, read back when the camera returns, and the folder is deleted in finish.
 * Publishing sends the text, images and the ids passed in the intent through TopicApi, then posts
 * a TopicPublishEvent on EventBus.
 */
package com.dravovel.xlyt.module.play.topic;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.sdk.net.CallBack;
import com.dravovel.xlyt.Api.topic.TopicApi;
import com.dravovel.xlyt.Api.topic.bean.SendTopicBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.events.TopicPublishEvent;
import com.dravovel.xlyt.module.play.reply.AlbumSelectActivity;
import com.dravovel.xlyt.module.play.reply.Image;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewTopicActivity extends CActivity implements View.OnClickListener {
	EditText new_topic_tittle, new_topic_content;
	TextView new_topic_tittleremain, new_topic_remains;
	View new_topic_layout1, new_topic_layout2, new_topic_layout3;
	View new_topic_add_image1, new_topic_add_image2, new_topic_add_image3;
	ImageView new_topic_image1, new_topic_image2, new_topic_image3;
	/**
	 * Read from the launching intent in LoadFram and forwarded unchanged to createTopic; each is
	 * null if the caller did not supply that extra.
	 */
	String programId, channelId, columnId;
	View new_topic_gallery, new_topic_camera, new_topic_gallery_or_camera;
	View new_topic_delete1, new_topic_delete2, new_topic_delete3;
	View new_topic_cancel;

	private final int PHOTO_REQUEST_CAMERA = 130;// 拍照
	private final int PHOTO_REQUEST_GALLERY = 131;// 本地相册
	/**
	 * Names the next camera file, such as 0.jpg and then 1.jpg, so a new capture does not
	 * overwrite a photo already in curImages.
	 */
	int curPhotoIndex = 0;// 当前拍摄照片的下标

	@Override
	protected void LoadFram() {
		// All view lookups and listener hookups happen here, so onClick and reDrawImage rely on
		// this having run first.
		setContentView(R.layout.new_topic_activity);
		new_topic_tittleremain = (TextView) findViewById(R.id.new_topic_tittleremain);
		new_topic_remains = (TextView) findViewById(R.id.new_topic_remains);
		new_topic_tittle = (EditText) findViewById(R.id.new_topic_tittle);
		new_topic_tittle.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows how many of the 6 title characters are left; a 4-character title displays
				// 2.
				int count = new_topic_tittle.getText().length();
				new_topic_tittleremain.setText(String.valueOf(6 - count));
			}
		});
		new_topic_content = (EditText) findViewById(R.id.new_topic_content);
		new_topic_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same countdown for the body against 500, so 120 typed characters display 380.
				int count = new_topic_content.getText().length();
				new_topic_remains.setText(String.valueOf(500 - count));
			}
		});
		// reDrawImage toggles each layoutN against add_imageN so that one slot shows either a
		// picture or an add button.
		new_topic_layout1 = findViewById(R.id.new_topic_layout1);
		new_topic_layout2 = findViewById(R.id.new_topic_layout2);
		new_topic_layout3 = findViewById(R.id.new_topic_layout3);
		new_topic_add_image1 = findViewById(R.id.new_topic_add_image1);
		new_topic_add_image1.setOnClickListener(this);
		new_topic_add_image2 = findViewById(R.id.new_topic_add_image2);
		new_topic_add_image2.setOnClickListener(this);
		new_topic_add_image3 = findViewById(R.id.new_topic_add_image3);
		new_topic_add_image3.setOnClickListener(this);
		new_topic_gallery = findViewById(R.id.new_topic_gallery);
		new_topic_gallery.setOnClickListener(this);
		new_topic_camera = findViewById(R.id.new_topic_camera);
		new_topic_camera.setOnClickListener(this);
		new_topic_gallery_or_camera = findViewById(R.id.new_topic_gallery_or_camera);
		new_topic_delete1 = findViewById(R.id.new_topic_delete1);
		new_topic_delete1.setOnClickListener(this);
		new_topic_delete2 = findViewById(R.id.new_topic_delete2);
		new_topic_delete2.setOnClickListener(this);
		new_topic_delete3 = findViewById(R.id.new_topic_delete3);
		new_topic_delete3.setOnClickListener(this);
		new_topic_cancel = findViewById(R.id.new_topic_cancel);
		new_topic_cancel.setOnClickListener(this);
		new_topic_image1 = (ImageView) findViewById(R.id.new_topic_image1);
		new_topic_image2 = (ImageView) findViewById(R.id.new_topic_image2);
		new_topic_image3 = (ImageView) findViewById(R.id.new_topic_image3);
		// Back and publish have no fields; onClick tells them apart by view id.
		findViewById(R.id.new_topic_back).setOnClickListener(this);
		findViewById(R.id.new_topic_publish).setOnClickListener(this);
		programId = getIntent().getStringExtra("programId");
		channelId = getIntent().getStringExtra("channelId");
		columnId = getIntent().getStringExtra("columnId");
	}

	@Override
	protected void InitView() {
	}

	/**
	 * Ordered selection where index i is drawn in slot i+1; removing an entry shifts later ones
	 * down, and reDrawImage refills the slots from the front.
	 */
	List<Image> curImages = new ArrayList<Image>();

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_topic_back:
			finish();
			break;
		case R.id.new_topic_publish:
			// Only the body is required; an empty title is replaced by a default in publishTopic.
			if (new_topic_content.getText().length() == 0) {
				Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			publishTopic();
			break;
		case R.id.new_topic_delete1:
			// Each delete button removes by its slot's fixed index. For example, with three
			// images, delete2 removes index 1 and the former third image then appears in slot 2.
			curImages.remove(0);
			reDrawImage();
			break;
		case R.id.new_topic_add_image1:
			// The add buttons only open the gallery/camera panel and its cancel view; the actual
			// choice is made with the gallery or camera button.
			new_topic_gallery_or_camera.setVisibility(View.VISIBLE);
			new_topic_cancel.setVisibility(View.VISIBLE);
			break;
		case R.id.new_topic_delete2:
			curImages.remove(1);
			reDrawImage();
			break;
		case R.id.new_topic_add_image2:
			new_topic_gallery_or_camera.setVisibility(View.VISIBLE);
			new_topic_cancel.setVisibility(View.VISIBLE);
			break;
		case R.id.new_topic_delete3:
			curImages.remove(2);
			reDrawImage();
			break;
		case R.id.new_topic_add_image3:
			new_topic_gallery_or_camera.setVisibility(View.VISIBLE);
			new_topic_cancel.setVisibility(View.VISIBLE);
			break;
		case R.id.new_topic_gallery:
			// Three is the cap that reDrawImage can display.
			if (curImages.size() == 3) {
				Toast.makeText(this, "最多只能选择3张图片", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intentgallery = new Intent(this, AlbumSelectActivity.class);
			// The picker is told the remaining capacity, so with one image already chosen it may
			// return at most 2.
			intentgallery.putExtra("maxpic", 3 - curImages.size());
			startActivityForResult(intentgallery, PHOTO_REQUEST_GALLERY);
			break;
		case R.id.new_topic_camera:
			if (curImages.size() == 3) {
				Toast.makeText(this, "最多只能选择3张图片", Toast.LENGTH_SHORT).show();
				return;
			}
			File outPath = new File(Environment.getExternalStorageDirectory()
					.getAbsoluteFile() + "/yuntingtemp");
			if (!outPath.exists()) {
				outPath.mkdirs();
			}
			Intent intentcamera = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera app write the photo to this file; the returned intent
			// is not read, and onActivityResult rebuilds the same path instead.
			intentcamera.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(outPath + "/" + curPhotoIndex
							+ ".jpg")));
			startActivityForResult(intentcamera, PHOTO_REQUEST_CAMERA);
			break;
		case R.id.new_topic_cancel:
			new_topic_gallery_or_camera.setVisibility(View.INVISIBLE);
			new_topic_cancel.setVisibility(View.INVISIBLE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The gallery picker returns its selection as the parcelable list "images", which is
		// appended after any images already chosen.
		if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == RESULT_OK) {
			if (data != null) {
				ArrayList<Image> images = data
						.getParcelableArrayListExtra("images");
				curImages.addAll(images);
				reDrawImage();
			}
		}
		if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {
			File outPath = new File(Environment.getExternalStorageDirectory()
					.getAbsoluteFile() + "/yuntingtemp");
			// This path must match the one built in onClick for the camera intent, which is why
			// curPhotoIndex is not changed between the two.
			File tempFile = new File(outPath + "/" + curPhotoIndex + ".jpg");
			// An image is added only if the camera actually wrote the file.
			if (tempFile.exists()) {
				Image tempImage = new Image(0L, tempFile.getName(),
						tempFile.getAbsolutePath(), true);
				curImages.add(tempImage);
				reDrawImage();
				// Advanced only after a successful capture, so a cancelled shot reuses the same
				// file name.
				curPhotoIndex++;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		// Both the back button and a successful publish end here, so the camera files in the
		// temporary folder are handed to Util.deleteDir once the screen closes.
		super.finish();
		File outPath = new File(Environment.getExternalStorageDirectory()
				.getAbsoluteFile() + "/yuntingtemp");
		Util.deleteDir(outPath);
	}

	public void reDrawImage() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).build();
		// The slots before the count show pictures, the slot at the count shows its add button and
		// later slots are hidden. With no images only add_image1 is visible.
		if (curImages.size() == 0) {
			new_topic_add_image1.setVisibility(View.VISIBLE);
			new_topic_layout1.setVisibility(View.INVISIBLE);
			new_topic_add_image2.setVisibility(View.INVISIBLE);
			new_topic_layout2.setVisibility(View.INVISIBLE);
			new_topic_add_image3.setVisibility(View.INVISIBLE);
			new_topic_layout3.setVisibility(View.INVISIBLE);
		} else if (curImages.size() == 1) {
			ImageLoader.getInstance().displayImage(
					"file://" + curImages.get(0).path, new_topic_image1,
					options);
			new_topic_add_image1.setVisibility(View.INVISIBLE);
			new_topic_layout1.setVisibility(View.VISIBLE);
			new_topic_add_image2.setVisibility(View.VISIBLE);
			new_topic_layout2.setVisibility(View.INVISIBLE);
			new_topic_add_image3.setVisibility(View.INVISIBLE);
			new_topic_layout3.setVisibility(View.INVISIBLE);
		} else if (curImages.size() == 2) {
			ImageLoader.getInstance().displayImage(
					"file://" + curImages.get(0).path, new_topic_image1,
					options);
			ImageLoader.getInstance().displayImage(
					"file://" + curImages.get(1).path, new_topic_image2,
					options);
			new_topic_add_image1.setVisibility(View.INVISIBLE);
			new_topic_layout1.setVisibility(View.VISIBLE);
			new_topic_add_image2.setVisibility(View.INVISIBLE);
			new_topic_layout2.setVisibility(View.VISIBLE);
			new_topic_add_image3.setVisibility(View.VISIBLE);
			new_topic_layout3.setVisibility(View.INVISIBLE);
		} else if (curImages.size() == 3) {
			ImageLoader.getInstance().displayImage(
					"file://" + curImages.get(0).path, new_topic_image1,
					options);
			ImageLoader.getInstance().displayImage(
					"file://" + curImages.get(1).path, new_topic_image2,
					options);
			ImageLoader.getInstance().displayImage(
					"file://" + curImages.get(2).path, new_topic_image3,
					options);
			new_topic_add_image1.setVisibility(View.INVISIBLE);
			new_topic_layout1.setVisibility(View.VISIBLE);
			new_topic_add_image2.setVisibility(View.INVISIBLE);
			new_topic_layout2.setVisibility(View.VISIBLE);
			new_topic_add_image3.setVisibility(View.INVISIBLE);
			new_topic_layout3.setVisibility(View.VISIBLE);
		}
		// The panel is closed on every redraw, so picking, capturing or deleting also dismisses
		// it.
		new_topic_gallery_or_camera.setVisibility(View.INVISIBLE);
		new_topic_cancel.setVisibility(View.INVISIBLE);
	}

	public void publishTopic() {
		// Default title used when the title field is left empty.
		String tittle = "主播话题";
		if (new_topic_tittle.getText().length() > 0) {
			tittle = new_topic_tittle.getText().toString();
		}
		// The wait dialog is dismissed in both onResultOk and onNull.
		DialogUtils.showWaitDialog(this, "加载中...");
		// The selected images are sent as the string built by Util.getStringByImageList, along
		// with the current user's anchorperson id and nick name.
		new TopicApi().createTopic(this, UserInfo.getUser().getAnchorpersonId(),
				UserInfo.getUser().getNickName(), Constants.APP_NAME,
				channelId, columnId, new_topic_content.getText().toString(),
				"", Util.getStringByImageList(curImages), programId,
				tittle, "0", new CallBack<SendTopicBean>(this) {

					@Override
					public void onResultOk(SendTopicBean result) {
						super.onResultOk(result);
						// Type 0 tells EventBus subscribers that publishing succeeded.
						TopicPublishEvent event = new TopicPublishEvent();
						event.setType(0);
						EventBus.getDefault().post(event);
						Toast.makeText(NewTopicActivity.this, "话题发布成功！",
								Toast.LENGTH_SHORT).show();
						DialogUtils.dismissDialog();
						// The screen closes only on success, which also clears the camera folder
						// through finish.
						NewTopicActivity.this.finish();
					}

					@Override
					public void onNull() {
						super.onNull();
						TopicPublishEvent event = new TopicPublishEvent();
						// Type 1 reports failure; the activity stays open with its text and images
						// kept, so the user can try again.
						event.setType(1);
						EventBus.getDefault().post(event);
						Toast.makeText(NewTopicActivity.this, "话题发布失败！",
								Toast.LENGTH_SHORT).show();
						DialogUtils.dismissDialog();
					}

				});
	}
}
