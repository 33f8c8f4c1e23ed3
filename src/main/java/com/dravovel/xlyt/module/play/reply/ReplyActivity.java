/*
 * Lets the user write a text reply, attach up to three images and one voice clip, and then send it
 * all. Pressing and holding the record button captures microphone audio on a background thread
 * into a PCM file, which is then encoded to MP3; after that, taps play and pause the clip.
 * Publishing first sends the text and images, and only once that succeeds does it upload the MP3
 * against the returned comment id. Everything recorded or photographed lives in one temporary
 * directory. That directory is emptied at start-up and in finish, which also releases the encoder,
 * player and recorder.
 */
package com.dravovel.xlyt.module.play.reply;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.YFile;
import com.dravovel.hfyt.pugc.wavtomp3;
import com.dravovel.xlyt.Api.comment.CommentApi;
import com.dravovel.xlyt.Api.comment.SendCommentBean;
import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.events.CommentRefreshEvent;
import com.dravovel.xlyt.module.myplayer.MyPlayer;
import com.dravovel.xlyt.module.video.VideoEvent;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.Util;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReplyActivity extends CActivity implements View.OnClickListener {

    View reply_layout_record;
    View reply_layout_image;

    ImageView reply_record_delete;
    /**
     * Its tag holds the clip state: "0" means no clip yet, so touches record; "1" means a clip is
     * ready or paused, so a tap plays it; "2" means it is playing, so a tap pauses it.
     */
    ImageView reply_record;

    TextView reply_record_length;
    TextView reply_record_count;
    TextView reply_photo_count;

    TextView reply_text_remains;
    EditText reply_edittext;

    MyRectangleView reply_image_gallery;
    MyRectangleView reply_image_camera;
    RecyclerView recycler_view;
    RecyclerViewAdapter rcAdapter;

    String correlateId;
    String type;
    List<AnchorpersonListEntity> anchorpersonList;

    /**
     * Buffer size in bytes given to the recorder, twice the platform minimum. RecordTask also uses
     * it as the length of its read buffer of shorts.
     */
    int recBufSize;
    AudioRecord audioRecord;
    List<Image> curImages=new ArrayList<Image>();

    /**
     * Written by the UI thread and the second timer, and read by the RecordTask loop. Clearing it
     * ends the loop, which then triggers MP3 encoding.
     */
    boolean isRecording=false;
    /**
     * True while a publish is in flight. It is reset only when the comment request fails.
     */
    boolean bSendToServer=false;

    /**
     * Read from the launching intent. A value of 1 opens on the image panel; the layout listener
     * then sets it to -1 once that has been applied.
     */
    int startType=0;

    /**
     * Player state for the recorded clip: 0 means not loaded or finished, 1 playing, 2 paused.
     * Only state 0 loads the file from disk again.
     */
    int mediaState=0;
    MediaPlayer mediaPlayer;


    private wavtomp3 WavtoMp3;

    @Override
    protected void LoadFram() {
        setContentView(R.layout.reply_layout);

        reply_layout_record=findViewById(R.id.reply_layout_record);
        reply_layout_image=findViewById(R.id.reply_layout_image);

        reply_record_delete=(ImageView)findViewById(R.id.reply_record_delete);
        reply_record_delete.setOnClickListener(this);
        reply_record_length=(TextView)findViewById(R.id.reply_record_length);
        reply_record_count=(TextView)findViewById(R.id.reply_record_count);
        reply_photo_count=(TextView)findViewById(R.id.reply_photo_count);

        reply_edittext=(EditText)findViewById(R.id.reply_edittext);
        reply_text_remains=(TextView)findViewById(R.id.reply_text_remains);
        reply_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows how many characters remain out of 300; for example, 12 typed characters
                // show 288.
                int count=reply_edittext.getText().length();
                reply_text_remains.setText(String.valueOf(300-count));
            }
        });

        reply_record=(ImageView)findViewById(R.id.reply_record);
        reply_record.setTag("0");
        reply_record.setOnClickListener(this);
        reply_record.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Touches are consumed only while no clip exists, so press-and-hold drives
                // recording. In the other states, returning false lets the tap reach onClick for
                // play and pause.
                if(reply_record.getTag().equals("0")){
                    if((event.getAction()==MotionEvent.ACTION_UP)
                            ||(event.getAction()==MotionEvent.ACTION_CANCEL)){
                        // Lifting the finger, or a cancelled gesture, ends the recording loop and
                        // stops the recorder. It then switches the button to the play state and
                        // shows a clip count of 1.
                        isRecording=false;
                        audioRecord.stop();
                        reply_record.setTag("1");
                        reply_record.setImageResource(R.drawable.reply_record_play);
                        reply_record_count.setVisibility(View.VISIBLE);
                        reply_record_count.setText("1");
                    }
                    else if(event.getAction()==MotionEvent.ACTION_DOWN){
                        //停止当前播放
                        MyPlayer.getInstance(ReplyActivity.this).mPause();
                        //通知播放控制停止
                        VideoEvent videoEvent=new VideoEvent();
                        videoEvent.setEvent(301);
                        EventBus.getDefault().post(videoEvent);

                        // The flag must be set before the thread starts, or the loop in RecordTask
                        // would exit at once. The timer is posted at the same moment, so its first
                        // tick shows 1s immediately.
                        isRecording=true;
                        new Thread(new RecordTask()).start();
                        handler.post(runnable);
                    }
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.reply_choose_record).setOnClickListener(this);
        findViewById(R.id.reply_choose_image).setOnClickListener(this);
        findViewById(R.id.reply_cancel).setOnClickListener(this);
        findViewById(R.id.reply_publish).setOnClickListener(this);
        findViewById(R.id.reply_layout_top).setOnClickListener(this);
        findViewById(R.id.reply_image_gallery).setOnClickListener(this);
        findViewById(R.id.reply_image_camera).setOnClickListener(this);

        reply_image_gallery=(MyRectangleView)findViewById(R.id.reply_image_gallery);
        reply_image_gallery.settextStr("图片");
        reply_image_gallery.setOnClickListener(this);
        reply_image_camera=(MyRectangleView)findViewById(R.id.reply_image_camera);
        reply_image_camera.settextStr("拍照");
        reply_image_camera.setOnClickListener(this);

        recycler_view = (RecyclerView) findViewById(R.id.reply_image_preview);
        recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rcAdapter = new RecyclerViewAdapter(this, curImages);
        recycler_view.setAdapter(rcAdapter);

        // Keeps the photo badge in step after an image is removed from the preview list, hiding it
        // when the list becomes empty.
        rcAdapter.setIdeleteImage(new RecyclerViewAdapter.IdeleteImage() {
            @Override
            public void deleteImage() {
                if(curImages.isEmpty())
                    reply_photo_count.setVisibility(View.GONE);
                else {
                    reply_photo_count.setVisibility(View.VISIBLE);
                    reply_photo_count.setText("" + curImages.size());
                }
            }
        });

        startType=getIntent().getIntExtra("startType",0);
        correlateId=getIntent().getStringExtra("correlateId");
        type=getIntent().getStringExtra("type");
        anchorpersonList=(ArrayList<AnchorpersonListEntity>)getIntent().getSerializableExtra("anchorpersonList");

        // The recorder uses 44100 Hz mono 16-bit PCM. It is created once here, reused for every
        // take, and released in finish.
        recBufSize = AudioRecord.getMinBufferSize(44100,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT) * 2;
        audioRecord = new AudioRecord(
                MediaRecorder.AudioSource.MIC, 44100,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,recBufSize);

        //设置窗体样式
        WindowManager.LayoutParams params=getWindow().getAttributes();
        params.width= WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        mediaPlayer=new MediaPlayer();

        //mp3转换器
        WavtoMp3 = new wavtomp3();
        WavtoMp3.initEncoder(1,44100, 128, 1,7);

        //清空临时目录
        File tempDir=new File(Environment.getExternalStorageDirectory().getAbsoluteFile()
                + "/yuntingtemp");
        // Removes files left from an earlier session. RecordTask appends to 1.pcm, so a stale file
        // would otherwise end up in front of the new take.
        Util.deleteDir(tempDir);

        View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass. After the image panel has been applied once,
                // startType is set to -1, so later passes do not override the user's own panel
                // choice.
                if(startType==1){
                    reply_layout_record.setVisibility(View.GONE);
                    reply_layout_image.setVisibility(View.VISIBLE);

                    startType=-1;
                }
                else if(startType==2){
                }
            }
        });
    }

    @Override
    protected void InitView() {
    }

    final private int PHOTO_REQUEST_CAMERA=120;
    final private int PHOTO_REQUEST_GALLERY=121;
    /**
     * Names camera captures 0.jpg, 1.jpg and so on. It advances only when a capture file actually
     * appears, so each successful photo gets its own file.
     */
    int curPhotoIndex=0;
    /**
     * Seconds in the current take. The same value is sent as the clip length when the voice clip
     * is uploaded.
     */
    int curRecordSecond=0;
    Handler handler = new Handler();
    /**
     * Ticks once a second while recording, which caps a take at 90 seconds. On the 91st tick the
     * label still reads 90s and isRecording is cleared, ending the RecordTask loop. The button
     * stays in record mode until the finger is lifted.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            if(isRecording){
                curRecordSecond++;
                if(curRecordSecond<=90) {
                    reply_record_length.setText(curRecordSecond + "s");
                    handler.postDelayed(this, 1000);
                }
                else
                    isRecording=false;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reply_record:
                // With tag "1", a paused clip resumes where it stopped; a clip that is not loaded
                // is loaded and played from the start.
                if(reply_record.getTag().equals("1")){
                    if(mediaState==2) {
                        //暂停状态
                        mediaPlayer.start();

                        reply_record.setTag("2");
                        reply_record.setImageResource(R.drawable.reply_record_pause);
                    }
                    else if(mediaState==0){
                        try {
                            // The reset lets the same player load the file again after an earlier
                            // clip finished or was deleted.
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(Environment.getExternalStorageDirectory().getAbsoluteFile()
                                    + "/yuntingtemp/1.mp3");
                            mediaPlayer.prepare();
                            mediaPlayer.start();

                            mediaState=1;
                            reply_record.setTag("2");
                            reply_record.setImageResource(R.drawable.reply_record_pause);

                            // When the clip ends on its own, the player returns to state 0, so the
                            // next tap reloads the file and plays it from the start.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    mediaState=0;
                                    reply_record.setTag("1");
                                    reply_record.setImageResource(R.drawable.reply_record_play);
                                }
                            });
                        }
                        catch (Exception e){}
                    }
                }
                else if(reply_record.getTag().equals("2")){
                    // With tag "2", the tap pauses playback; state 2 makes the next tap resume
                    // rather than reload.
                    mediaPlayer.pause();

                    mediaState=2;
                    reply_record.setTag("1");
                    reply_record.setImageResource(R.drawable.reply_record_play);
                }
                break;
            case R.id.reply_record_delete:
                // Deletes both the MP3 and the PCM file. Deleting the PCM matters because
                // RecordTask appends to it, so the next take would otherwise follow the old audio.
                reply_record_count.setVisibility(View.GONE);

                //删除声音文件
                File curMp3File=new File(Environment.getExternalStorageDirectory().getAbsoluteFile()
                        + "/yuntingtemp/1.mp3");
                curMp3File.delete();
                File curPcmFile=new File(Environment.getExternalStorageDirectory().getAbsoluteFile()
                        + "/yuntingtemp/1.pcm");
                curPcmFile.delete();

                // The deleted take stops playing, and the next one is played from its start.
                mediaPlayer.reset();
                mediaState=0;
                reply_record.setTag("0");
                reply_record.setImageResource(R.drawable.reply_record_image);
                curRecordSecond=0;
                reply_record_length.setText("长按开始录音");
                break;
            case R.id.reply_image_gallery:
            case R.id.reply_image_camera:
                // Gallery and camera together allow three images at most. The gallery is told how
                // many more it may pick; for example, with one image already chosen, maxpic is 2.
                if(curImages.size()==3)
                    Toast.makeText(this,"最多只能选择3张图片",Toast.LENGTH_SHORT).show();
                else {
                    if(v.getId()==R.id.reply_image_gallery){
                        Intent intentgallery = new Intent(this, AlbumSelectActivity.class);
                        intentgallery.putExtra("maxpic", 3-curImages.size());
                        startActivityForResult(intentgallery,PHOTO_REQUEST_GALLERY);
                    }
                    else if(v.getId()==R.id.reply_image_camera) {
                        File tempDir=new File(Environment.getExternalStorageDirectory().getAbsoluteFile()
                                + "/yuntingtemp");
                        if(!tempDir.exists())
                            tempDir.mkdirs();
                        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // "output" is the MediaStore output extra, so the camera writes the full
                        // photo to this file. onActivityResult then reads the photo back from the
                        // same path rather than from the returned intent.
                        intentCamera.putExtra("output", Uri.fromFile(new File(tempDir+"/"+curPhotoIndex+".jpg")));
                        startActivityForResult(intentCamera,PHOTO_REQUEST_CAMERA);
                    }
                }
                break;
            case R.id.reply_choose_record:
                reply_layout_record.setVisibility(View.VISIBLE);
                reply_layout_image.setVisibility(View.GONE);
                break;
            case R.id.reply_choose_image:
                reply_layout_record.setVisibility(View.GONE);
                reply_layout_image.setVisibility(View.VISIBLE);
                break;
            case R.id.reply_cancel:
                finish();
                break;
            case R.id.reply_publish:
                // A reply needs at least some text, an image or a recorded MP3. It is rejected
                // only when all three are missing.
                if((reply_edittext.getText().length()==0) && (curImages.size()==0)){
                    File curFile=new File(Environment.getExternalStorageDirectory().getAbsoluteFile()
                            + "/yuntingtemp/1.mp3");
                    if(!curFile.exists()) {
                        Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }

                if(!bSendToServer)
                    publishToServer();
                break;
            case R.id.reply_layout_top:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==PHOTO_REQUEST_GALLERY && resultCode==Activity.RESULT_OK && data!=null){
            // Gallery picks come back as a parcelable list under "images". They are appended to
            // the list the adapter shares, and the badge shows the new total.
            ArrayList<Image> images=data.getParcelableArrayListExtra("images");

            curImages.addAll(images);
            rcAdapter.notifyDataSetChanged();

            reply_photo_count.setVisibility(View.VISIBLE);
            reply_photo_count.setText(""+curImages.size());
        }
        else if(requestCode==PHOTO_REQUEST_CAMERA && resultCode==Activity.RESULT_OK){
            File tempDir=new File(Environment.getExternalStorageDirectory().getAbsoluteFile()
                    + "/yuntingtemp");

            File curPhotoFile=new File(tempDir+"/"+curPhotoIndex+".jpg");
            // The camera result carries no image data, so the code checks for the file instead.
            // Only when the file exists is the photo added and the index advanced.
            if(curPhotoFile.exists()){
                Image tempImage=new Image(0L,curPhotoFile.getName(),curPhotoFile.getAbsolutePath(),true);
                curImages.add(tempImage);
                rcAdapter.notifyDataSetChanged();

                reply_photo_count.setVisibility(View.VISIBLE);
                reply_photo_count.setText(""+curImages.size());

                curPhotoIndex++;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish(){
        super.finish();
        overridePendingTransition(0,R.anim.activity_closes);

        WavtoMp3.destroyEncoder();

        mediaPlayer.release();

        audioRecord.release();

        File tempDir=new File(Environment.getExternalStorageDirectory().getAbsoluteFile()
                + "/yuntingtemp");
        Util.deleteDir(tempDir);
    }

    /**
     * Runs on a new thread for each press. It appends raw samples to 1.pcm until isRecording is
     * cleared, then encodes the whole PCM file to 1.mp3.
     */
    class RecordTask implements Runnable{
        @Override
        public void run() {
            //创建临时目录
            File tempDir=new File(Environment.getExternalStorageDirectory().getAbsoluteFile()
                    + "/yuntingtemp");
            if(!tempDir.exists())
                tempDir.mkdirs();
            File curPcmFile=new File(tempDir+"/1.pcm");
            File curMp3File=new File(tempDir+"/1.mp3");

            short[] buffer = new short[recBufSize];
            audioRecord.startRecording();

            try{
                // The file is opened in append mode, so a take recorded without deleting first
                // adds to the same PCM file. DataOutputStream writes each sample high byte first.
                DataOutputStream output = new DataOutputStream(new BufferedOutputStream(
                        new FileOutputStream(curPcmFile, true)));
                while (isRecording) {
                    // The read fills the buffer with up to buffer.length shorts and returns how
                    // many were read. Only that many samples are written to the file.
                    int readSize = audioRecord.read(buffer, 0, buffer.length);
                    for (int i = 0; i < readSize; i++) {
                        output.writeShort(buffer[i]);
                    }
                }
                output.flush();
                output.close();

                // Encoding starts only after the stream is flushed and closed, so the encoder sees
                // every sample.
                WavtoMp3.encodeFile(curPcmFile.getAbsolutePath(),curMp3File.getAbsolutePath());
            }
            catch (Exception e){}
        }
    }

    /**
     * 发布评论到服务器
     */
    public void publishToServer(){
        DialogUtils.showWaitDialog(this,"加载中..");
        // Set before the request goes out, so repeated taps on publish do nothing until it fails.
        bSendToServer=true;

        // isHost starts as "0" and is replaced by one of two helpers chosen by the comment type.
        // Types "9" and "10" use getIsHost; every other type uses getisAnchorperson.
        String isHost="0";
        if(type.equals("9")||type.equals("10"))
            isHost=Util.getIsHost(type,correlateId);
        else
            isHost=Util.getisAnchorperson(type,correlateId);

        // The comment carries the text, the image list turned into one string by Util, and the
        // host flag. The voice clip is not part of this request.
        new CommentApi().sendComment(this, Constants.APP_NAME, reply_edittext.getText().toString(), correlateId,
                UserInfo.getAnchorpersonUserId(anchorpersonList),
                Constants.userMode.getNickName(),
                Util.getStringByImageList(curImages),isHost,
                null,null,null,"song name",HttpClentLinkNet._curColumnId,type,
                new CallBack<SendCommentBean>(this) {
                    @Override
                    public void onResultOk(SendCommentBean entity) {
                        super.onResultOk(entity);

                        File curFile = new File(Environment.getExternalStorageDirectory()
                                .getAbsoluteFile() + "/yuntingtemp/1.mp3");
                        // If a clip was recorded, the dialog stays open and the flow continues in
                        // publishRecord with the new comment's id. Otherwise listeners are told to
                        // refresh and the screen closes.
                        if (curFile.exists())
                            publishRecord(entity.getId(), "0", "");
                        else {
                            CommentRefreshEvent commentRefreshEvent = new CommentRefreshEvent();
                            commentRefreshEvent.setType(0);
                            EventBus.getDefault().post(commentRefreshEvent);

                            DialogUtils.dismissDialog();
                            finish();
                        }
                    }
                    // Shared failure path: the error and network-error callbacks both route here.
                    // Every failure of the comment request therefore closes the dialog and clears
                    // bSendToServer, so the user can publish again.
                    @Override
                    public void onNull() {
                        super.onNull();
                        DialogUtils.dismissDialog();
                        bSendToServer=false;
                    }

                    @Override
                    public void onResultError(SendCommentBean entity) {
                        onNull();
                    }

                    @Override
                    public void onNetError() {
                        onNull();
                    }
                });
    }

    /**
     * 发布语音信息
     */
    public void publishRecord(String id,String type,String voiceContent){
        // Uploads 1.mp3 under the form field "src", attached to the given comment id, with
        // curRecordSecond as its length. On success, listeners are told to refresh and the screen
        // closes.
        File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/yuntingtemp/1.mp3");
        YFile yFile = new YFile("src", file.getName(), file);

        new CommentApi().sendVoice(this, id, yFile, type, voiceContent,
                String.valueOf(curRecordSecond), new CallBack<BaseBean>(this){
                    @Override
                    public void onResultOk(BaseBean o) {
                        super.onResultOk(o);
                        CommentRefreshEvent commentRefreshEvent=new CommentRefreshEvent();
                        commentRefreshEvent.setType(0);
                        EventBus.getDefault().post(commentRefreshEvent);

                        DialogUtils.dismissDialog();
                        finish();
                    }

                    @Override
                    public void onNull() {
                        super.onNull();
                        DialogUtils.dismissDialog();

                        Toast.makeText(ReplyActivity.this,"语音发布失败..",Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
