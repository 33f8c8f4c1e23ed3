/*
 * Screen for composing a vote with a title, two to four option rows and up to three images from an
 * album screen or the camera. InitView inflates two option rows, and checkOption walks them to set
 * each row's clean and delete buttons; each option edit runs that walk again. sortVoteName
 * rebuilds voteOptNames from the option views, so it runs before any code reads that list. Picked
 * images collect in curImages, and reDrawImage maps its size onto three fixed slots. publishVote
 * checks the input, sends it through TopicApi and posts a TopicPublishEvent with type 0 on success
 * or 1 on onNull, and finish deletes the camera temp directory.
 */
package com.dravovel.xlyt.module.play.topic;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.topic.TopicApi;
import com.dravovel.xlyt.Api.topic.bean.SendVoteBean;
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

public class CreateVoteActivity extends CActivity implements View.OnClickListener {

    private ImageView ivVoteBack;
    private TextView tvVotePublish;
    private EditText etVoteTitle;
    private TextView tvVoteRemains;
    /**
     * Each of the three slot layouts shows one picked image with its delete button; reDrawImage
     * shows a slot only while curImages holds at least that many entries, and the matching add
     * button marks the next free slot.
     */
    private RelativeLayout rlVoteLayout1;
    private ImageView voteImage1;
    private ImageView voteDelete1;
    private ImageView voteAddImage1;
    private RelativeLayout rlVoteLayout2;
    private ImageView voteImage2;
    private ImageView voteDelete2;
    private ImageView voteAddImage2;
    private RelativeLayout rlVoteLayout3;
    private ImageView voteImage3;
    private ImageView voteDelete3;
    private ImageView voteAddImage3;
    private TextView tvMostOption;
    private RelativeLayout rlAddVote;
    /**
     * Row holding the add-option control; checkOption hides it and shows tvMostOption once four
     * option rows exist.
     */
    private LinearLayout llAddVote;
    private LinearLayout llVoteOptions;
    private LinearLayout voteGalleryOrCamera;
    private String et_content;
    private boolean showClean, clicked;
    /**
     * Number of option rows currently in llVoteOptions; addVoteOption increments it and a row's
     * delete button decrements it, onClick keeps it at most 4, and checkOption shows delete
     * buttons only while it is above 2.
     */
    private int count;
    private AlertDialog exitDialog;
    private AlertDialog picDialog;
    /**
     * Request codes matched in onActivityResult to tell a camera capture from an album pick.
     */
    private final int PHOTO_REQUEST_CAMERA = 130;// 拍照
    private final int PHOTO_REQUEST_GALLERY = 131;// 从相册选择
    /**
     * Numbers the next camera file in the temp directory as N.jpg; it advances only after that
     * file is found, so a cancelled capture reuses the same name.
     */
    private int curPhotoIndex = 0;
    /**
     * Picked images in display order; their count (0 to 3) decides which slots reDrawImage shows,
     * and Util.getStringByImageList turns them into the image argument of createVote.
     */
    private List<Image> curImages;
    /**
     * Trimmed, non-empty option texts taken from the option views; the list is only current right
     * after sortVoteName runs.
     */
    private List<String> voteOptNames;
    private String programId, channelId, columnId;

    /**
     * The lists are created here, so they exist before any lifecycle callback or click handler
     * touches them.
     */
    public CreateVoteActivity() {
        curImages = new ArrayList<Image>();
        voteOptNames = new ArrayList<String>();
    }

    /**
     * The three ids come from the launching intent and go unchanged to createVote; a missing extra
     * yields null.
     */
    @Override
    protected void LoadFram() {
        setContentView(R.layout.activity_create_vote);
        programId = getIntent().getStringExtra("programId");
        channelId = getIntent().getStringExtra("channelId");
        columnId = getIntent().getStringExtra("columnId");
    }

    @Override
    protected void InitView() {
        ivVoteBack = (ImageView) findViewById(R.id.iv_vote_back);
        tvVotePublish = (TextView) findViewById(R.id.tv_vote_publish);
        etVoteTitle = (EditText) findViewById(R.id.et_vote_title);
        tvVoteRemains = (TextView) findViewById(R.id.tv_vote_remains);
        rlVoteLayout1 = (RelativeLayout) findViewById(R.id.rl_vote_layout1);
        voteImage1 = (ImageView) findViewById(R.id.vote_image1);
        voteDelete1 = (ImageView) findViewById(R.id.vote_delete1);
        voteAddImage1 = (ImageView) findViewById(R.id.vote_add_image1);
        rlVoteLayout2 = (RelativeLayout) findViewById(R.id.rl_vote_layout2);
        voteImage2 = (ImageView) findViewById(R.id.vote_image2);
        voteDelete2 = (ImageView) findViewById(R.id.vote_delete2);
        voteAddImage2 = (ImageView) findViewById(R.id.vote_add_image2);
        rlVoteLayout3 = (RelativeLayout) findViewById(R.id.rl_vote_layout3);
        voteImage3 = (ImageView) findViewById(R.id.vote_image3);
        voteDelete3 = (ImageView) findViewById(R.id.vote_delete3);
        voteAddImage3 = (ImageView) findViewById(R.id.vote_add_image3);
        llVoteOptions = (LinearLayout) findViewById(R.id.ll_vote_options);
        rlAddVote = (RelativeLayout) findViewById(R.id.rl_add_vote);
        llAddVote = (LinearLayout) findViewById(R.id.ll_add_vote);
        tvMostOption = (TextView) findViewById(R.id.tv_most_option);


        // Starts with two option rows, the minimum publishVote accepts; count is then 2, so
        // checkOption keeps both delete buttons hidden.
        addVoteOption();
        addVoteOption();
        // Runs after the rows exist so each option EditText gets its watcher and its clean and
        // delete buttons start in the right state.
        checkOption(llVoteOptions);

        ivVoteBack.setOnClickListener(this);
        tvVotePublish.setOnClickListener(this);
        rlAddVote.setOnClickListener(this);
        voteAddImage1.setOnClickListener(this);
        voteAddImage2.setOnClickListener(this);
        voteAddImage3.setOnClickListener(this);
        voteDelete1.setOnClickListener(this);
        voteDelete2.setOnClickListener(this);
        voteDelete3.setOnClickListener(this);

        etVoteTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int count = etVoteTitle.getText().length();
                // Shows 150 minus the current title length, e.g. a 12-character title displays
                // 138.
                tvVoteRemains.setText(String.valueOf(150 - count));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each delete button removes the image at its slot index, and all three add buttons open
        // the same picker, because new images are appended to curImages rather than placed into a
        // given slot.
        switch (v.getId()) {
            case R.id.iv_vote_back:
                showExitDialog();
                break;
            case R.id.tv_vote_publish:
                publishVote();
                break;
            case R.id.vote_delete1:
                curImages.remove(0);
                reDrawImage();
                break;
            case R.id.vote_add_image1:
                showSelectPicDialog();
                break;
            case R.id.vote_delete2:
                curImages.remove(1);
                reDrawImage();
                break;
            case R.id.vote_add_image2:
                showSelectPicDialog();
                break;
            case R.id.vote_delete3:
                curImages.remove(2);
                reDrawImage();
                break;
            case R.id.vote_add_image3:
                showSelectPicDialog();
                break;
            // Adds a row only below four; checkOption then refreshes delete buttons and swaps the
            // add row for the maximum label at four.
            case R.id.rl_add_vote:
                if (count < 4) {
                    addVoteOption();
                    checkOption(llVoteOptions);
                }
                break;
        }
    }

    /**
     * 发布投票
     */
    public void publishVote() {

        // Refreshes voteOptNames from the option fields, so validation sees current text.
        sortVoteName();

        //判断主题是否为空
        if (TextUtils.isEmpty(etVoteTitle.getText().toString())) {
            YToast.shortToast(this, "投票主题不能为空");
        } else if (voteOptNames.size() < 2) {
            YToast.shortToast(this, "选项一和选项二内容不能为空");
        } else {
            // The wait dialog is dismissed in both callbacks below.
            DialogUtils.showWaitDialog(this, "加载中...");
            // The user id and nickname come from the logged-in user, images and options are joined
            // into strings by Util, and the empty string and "0" are passed as given.
            new TopicApi().createVote(this,
                    UserInfo.getUser().getAnchorpersonId(),
                    UserInfo.getUser().getNickName(),
                    Constants.APP_NAME,
                    channelId,
                    columnId,
                    Util.getStringByImageList(curImages),
                    Util.list2String(voteOptNames),
                    programId,
                    "",
                    etVoteTitle.getText().toString(),
                    "0", new CallBack<SendVoteBean>(CreateVoteActivity.this) {
                        @Override
                        public void onResultOk(SendVoteBean result) {
                            // Type 0 marks a successful publish for EventBus subscribers; finish
                            // then closes the screen and also clears the camera temp directory.
                            super.onResultOk(result);
                            TopicPublishEvent event = new TopicPublishEvent();
                            event.setType(0);
                            EventBus.getDefault().post(event);
                            YToast.shortToast(CreateVoteActivity.this, "投票发布成功");
                            DialogUtils.dismissDialog();
                            finish();
                        }

                        @Override
                        public void onNull() {
                            // On onNull the screen stays open with its input intact, so the user
                            // can publish again; subscribers receive type 1.
                            super.onNull();
                            TopicPublishEvent event = new TopicPublishEvent();
                            event.setType(1);
                            EventBus.getDefault().post(event);
                            YToast.shortToast(CreateVoteActivity.this, "投票发布失败");
                            DialogUtils.dismissDialog();
                        }
                    });
        }

    }

    /**
     * Maps the image count onto the three slots: the first size slots show their image, the slot
     * at index size shows its add button, and later slots hide both; e.g. two images show slots
     * one and two plus the third add button. A size above 3 matches no branch and leaves the views
     * as they are.
     */
    public void reDrawImage() {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
        if (curImages.size() == 0) {
            voteAddImage1.setVisibility(View.VISIBLE);
            rlVoteLayout1.setVisibility(View.INVISIBLE);
            voteAddImage2.setVisibility(View.INVISIBLE);
            rlVoteLayout2.setVisibility(View.INVISIBLE);
            voteAddImage3.setVisibility(View.INVISIBLE);
            rlVoteLayout3.setVisibility(View.INVISIBLE);
        } else if (curImages.size() == 1) {
            // Local paths are turned into file URIs for the image loader, with results cached in
            // memory.
            ImageLoader.getInstance().displayImage("file://" + curImages.get(0).path, voteImage1, options);
            voteAddImage1.setVisibility(View.INVISIBLE);
            rlVoteLayout1.setVisibility(View.VISIBLE);
            voteAddImage2.setVisibility(View.VISIBLE);
            rlVoteLayout2.setVisibility(View.INVISIBLE);
            voteAddImage3.setVisibility(View.INVISIBLE);
            rlVoteLayout3.setVisibility(View.INVISIBLE);
        } else if (curImages.size() == 2) {
            ImageLoader.getInstance().displayImage("file://" + curImages.get(0).path, voteImage1, options);
            ImageLoader.getInstance().displayImage("file://" + curImages.get(1).path, voteImage2, options);
            voteAddImage1.setVisibility(View.INVISIBLE);
            rlVoteLayout1.setVisibility(View.VISIBLE);
            voteAddImage2.setVisibility(View.INVISIBLE);
            rlVoteLayout2.setVisibility(View.VISIBLE);
            voteAddImage3.setVisibility(View.VISIBLE);
            rlVoteLayout3.setVisibility(View.INVISIBLE);
        } else if (curImages.size() == 3) {
            ImageLoader.getInstance().displayImage("file://" + curImages.get(0).path, voteImage1, options);
            ImageLoader.getInstance().displayImage("file://" + curImages.get(1).path, voteImage2, options);
            ImageLoader.getInstance().displayImage("file://" + curImages.get(2).path, voteImage3, options);
            voteAddImage1.setVisibility(View.INVISIBLE);
            rlVoteLayout1.setVisibility(View.VISIBLE);
            voteAddImage2.setVisibility(View.INVISIBLE);
            rlVoteLayout2.setVisibility(View.VISIBLE);
            voteAddImage3.setVisibility(View.INVISIBLE);
            rlVoteLayout3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 退出否弹窗
     */
    private void showExitDialog() {

        // Rebuilds voteOptNames so the emptiness check below sees the options as currently typed.
        sortVoteName();

        // With no options, title or images the screen closes at once; otherwise the user must
        // confirm leaving.
        if (voteOptNames.size() == 0
                && TextUtils.isEmpty(etVoteTitle.getText().toString())
                && curImages.size() == 0) {
            finish();
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = View.inflate(getApplicationContext(), R.layout.dialog_exit, null);
            view.findViewById(R.id.tv_yes).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Confirming goes through finish, so the temp photo directory is
                            // deleted as well.
                            exitDialog.dismiss();
                            finish();
                        }
                    });
            view.findViewById(R.id.tv_no).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            exitDialog.dismiss();
                        }
                    });

            // The listeners above read exitDialog when clicked, so it must be assigned before the
            // dialog can receive a click.
            exitDialog = builder.create();
            exitDialog.setView(view, 0, 0, 0, 0);
            exitDialog.show();
            // Window attributes are changed after show; the width is 300dp converted to pixels by
            // Util.dip2px.
            WindowManager.LayoutParams params = exitDialog.getWindow().getAttributes();
            params.width = Util.dip2px(this, 300.0F);
            params.gravity = Gravity.CLIP_VERTICAL;
            exitDialog.getWindow().setAttributes(params);
        }

    }

    /**
     * 选择图片弹出框
     */
    private void showSelectPicDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(getApplicationContext(), R.layout.dialog_select_pic, null);
        view.findViewById(R.id.vote_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picDialog.dismiss();
            }
        });

        // 本地相册
        view.findViewById(R.id.vote_gallery).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The three-image cap is checked again here, because images may have been
                        // added since the slot's add button was shown.
                        if (curImages.size() == 3) {
                            YToast.shortToast(CreateVoteActivity.this, "最多只能选择3张图片");
                        } else {
                            Intent intentgallery = new Intent(CreateVoteActivity.this, AlbumSelectActivity.class);
                            // Asks the album screen for at most the remaining slots, e.g. one
                            // image already picked allows 2 more.
                            intentgallery.putExtra("maxpic", 3 - curImages.size());
                            startActivityForResult(intentgallery, PHOTO_REQUEST_GALLERY);
                        }

                        // The picker closes in both branches, whether or not another screen was
                        // started.
                        picDialog.dismiss();
                    }
                });

        // 拍照
        view.findViewById(R.id.vote_camera).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (curImages.size() == 3) {
                            YToast.shortToast(CreateVoteActivity.this, "最多只能选择3张图片");
                        } else {
                            // The same temp directory path is rebuilt in onActivityResult and
                            // finish, so the three must stay in step.
                            File tempDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/yuntingtemp");// 计算当前目录对象
                            if (!tempDir.exists()) {
                                tempDir.mkdirs();
                            }

                            Intent cameraIntent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            // EXTRA_OUTPUT makes the camera app write the photo to
                            // curPhotoIndex.jpg, which is the file onActivityResult then looks
                            // for.
                            cameraIntent.putExtra(
                                    MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(new File(tempDir + "/" + curPhotoIndex
                                            + ".jpg")));
                            startActivityForResult(cameraIntent,
                                    PHOTO_REQUEST_CAMERA);
                        }
                        picDialog.dismiss();
                    }
                });

        // picDialog is assigned before show so the button listeners above can dismiss it.
        picDialog = builder.create();
        picDialog.setView(view, 0, 0, 0, 0);
        picDialog.show();
        WindowManager.LayoutParams params = picDialog.getWindow().getAttributes();
        // Full width at the bottom of the screen, so the picker opens as a bottom panel.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        picDialog.getWindow().setAttributes(params);
    }

    /**
     * 添加投票选项
     */
    private void addVoteOption() {
        // Each row comes from vote_item; sortVoteName then renumbers all hints by position.
        View optionItem = View.inflate(this, R.layout.vote_item, null);
        llVoteOptions.addView(optionItem);
        count++;
        sortVoteName();
    }

    /**
     * 排列所有选项
     */
    private void sortVoteName() {
        // Depends on the vote_item structure: each row is a LinearLayout whose first child is a
        // RelativeLayout holding the option EditText at index 2; reordering that layout breaks
        // these casts.
        voteOptNames.clear();
        for (int i = 0; i < llVoteOptions.getChildCount(); i++) {
            RelativeLayout rlOptionTile = (RelativeLayout) ((LinearLayout) llVoteOptions.getChildAt(i)).getChildAt(0);
            EditText editText = (EditText) rlOptionTile.getChildAt(2);
            // Hints follow position, so after option two is deleted the old third row is hinted as
            // option two.
            switch (i) {
                case 0:
                    editText.setHint("选项一 （最多15个字）");
                    break;
                case 1:
                    editText.setHint("选项二 （最多15个字）");
                    break;
                case 2:
                    editText.setHint("选项三 （最多15个字）");
                    break;
                case 3:
                    editText.setHint("选项四 （最多15个字）");
                    break;
                default:
                    break;
            }

            // Whitespace-only text counts as empty and is left out, and the stored option is
            // trimmed.
            if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                voteOptNames.add(editText.getText().toString().trim());
            }
        }
    }

    /**
     * 为投票选项添加监听
     *
     * @param v 父布局
     */
    private void checkOption(ViewGroup v) {
        // Walks the view tree recursively; for each EditText it finds, its parent RelativeLayout
        // is the option title row and the grandparent LinearLayout is the whole option row.
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i) instanceof ViewGroup) {
                checkOption((ViewGroup) v.getChildAt(i));
            } else if (v.getChildAt(i) instanceof EditText) {
                final LinearLayout llOpt = (LinearLayout) v.getChildAt(i).getParent().getParent();
                RelativeLayout rlOpt = (RelativeLayout) v.getChildAt(i).getParent();
                final ImageView ivClean = (ImageView) rlOpt.findViewById(R.id.iv_clean);
                ImageView ivDelete = (ImageView) rlOpt.findViewById(R.id.iv_delete_option);
                final EditText editText = (EditText) rlOpt.findViewById(R.id.et_vote_option_title);
                // The clean button appears only for non-empty text; clearing the text fires the
                // watcher, whose new walk then hides the button.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    ivClean.setVisibility(View.VISIBLE);
                    ivClean.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            editText.setText("");
                        }
                    });
                } else {
                    ivClean.setVisibility(View.GONE);
                }

                // With three or four rows every row gets a delete button; deleting a row
                // decrements count, renumbers the hints and walks again, which hides delete
                // buttons once two rows remain.
                if (count > 2) {
                    ivDelete.setVisibility(View.VISIBLE);
                    ivDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            llVoteOptions.removeView(llOpt);
                            count--;
                            sortVoteName();
                            checkOption(llVoteOptions);
                        }
                    });

                    // At four rows the add control is replaced by the maximum-options label, and
                    // any lower count above two restores it.
                    if (count == 4) {
                        tvMostOption.setVisibility(View.VISIBLE);
                        llAddVote.setVisibility(View.GONE);
                    } else {
                        llAddVote.setVisibility(View.VISIBLE);
                        tvMostOption.setVisibility(View.GONE);
                    }
                } else {
                    ivDelete.setVisibility(View.GONE);
                }

                // The tag marks EditTexts that already have a watcher, so the repeated walks after
                // each edit do not stack watchers on the same field.
                if (editText.getTag(R.id.et_vote_option_title) == null) {
                editText.setTag(R.id.et_vote_option_title, Boolean.TRUE);
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Every edit of any option re-runs the whole walk, keeping clean and
                        // delete buttons in step with the text and the row count.
                        checkOption(llVoteOptions);
                    }
                });
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The album screen returns its picks as a parcelable list under "images", appended after
        // any images already chosen.
        if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == RESULT_OK && null != data) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            curImages.addAll(images);
            reDrawImage();
        } else if (requestCode == PHOTO_REQUEST_CAMERA
                && resultCode == RESULT_OK) {
            File tempDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/yuntingtemp");// 计算当前目录对象
            File tempFile = new File(tempDir + "/" + curPhotoIndex + ".jpg");
            if (tempFile.exists()) {
                // The new image points to the captured file by its absolute path, which
                // reDrawImage loads as a file URI.
                Image tempImage = new Image(0L, tempFile.getName(), tempFile.getAbsolutePath(), true);
                curImages.add(tempImage);
                reDrawImage();
                // Advancing the index gives the next capture a new file, e.g. 0.jpg then 1.jpg, so
                // earlier photos are not overwritten.
                curPhotoIndex++;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // Every exit through finish, including a successful publish and a confirmed leave, then
        // deletes the camera temp directory.
        super.finish();
        File yuntingTemp = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/yuntingtemp");
        Util.deleteDir(yuntingTemp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // The back key opens the same leave check as the back icon and is reported as handled; any
        // other key goes to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && KeyEvent.KEYCODE_BACK == keyCode) {
            showExitDialog();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

}
