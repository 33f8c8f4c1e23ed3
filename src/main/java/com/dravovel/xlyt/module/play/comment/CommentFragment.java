/*
 * Shows the first-level comments for one item, named by id and type, and fetches them page by page
 * through CommentApi into a CommentAdapter. It also plays voice comments through one shared
 * MediaPlayer. getInstance stores id, type and the anchorperson list as arguments. onCreateView
 * binds the layout, then initView reads those arguments and builds the adapter, then initData
 * requests the first page. CommentRefreshEvent drives later loads: type 0 restarts from the top,
 * type 1 fetches the next page, and every successful or empty load posts a type 2 event back.
 * onDestroyView unbinds the views, unregisters from the bus and releases the player.
 */
package com.dravovel.xlyt.module.play.comment;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.YLog;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.comment.CommentApi;
import com.dravovel.xlyt.Api.comment.CommentBean;
import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CFragment;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.events.CommentRefreshEvent;
import com.dravovel.xlyt.view.AtMostListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentFragment extends CFragment {

    /**
     * Filled by CommentFragment$$ViewBinder during ButterKnife.bind and nulled by
     * ButterKnife.unbind in onDestroyView.
     */
    @Bind(R.id.listView)
    AtMostListView listView;

    private CommentAdapter adapter;
    private List<CommentBean.ConBean> dataList = new ArrayList<>();
    private View view;
    private String id;
    private String type;
    private String userId;
    /**
     * Paging cursor sent to getCommentList. "0" starts from the top, and after each page that has
     * results it becomes the id of the adapter's last item, so the next request continues after
     * it.
     */
    private String fId = "0";
    /**
     * Shared by every voice row. stopVoice releases it and sets it to null, and the play callback
     * creates a new one when it finds null.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * The url most recently loaded into the player, which play compares against to choose between
     * pausing and switching.
     */
    private String currentVoiceUrl = "";

    /**
     * The list is cast to Serializable for the bundle, so a non-null list must be a Serializable
     * implementation or the cast throws ClassCastException.
     */
    public static final CommentFragment getInstance(String id,
                                                    String type,
                                                    List<AnchorpersonListEntity> anchorpersonList) {
        CommentFragment fragment = new CommentFragment();
        Bundle mBundle = new Bundle(2);
        mBundle.putString("id", id);
        mBundle.putString("type", type);
        mBundle.putSerializable("anchorpersonList", (Serializable) anchorpersonList);
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_comment, null);
        ButterKnife.bind(this, view);
        // initView must come first: initData reads id, type and userId and fills the adapter, all
        // of which initView sets.
        initView();
        initData();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView, so refresh events reach only a
        // fragment whose view exists.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(CommentRefreshEvent event) {
        YLog.i("接收到事件CommentRefreshEvent");
        // An event can arrive after the fragment is detached; initData needs the activity as its
        // context, so the event is dropped then.
        if(getActivity() == null){
            return;
        }
        // Type 0 is a full reload and type 1 loads the next page. Any other type, including the
        // type 2 that initData posts itself, is ignored.
        if(event.getType() == 0){
            fId = "0";
            // The cursor is reset and the old rows are cleared before fetching, because onResultOk
            // only appends.
            adapter.getList().clear();
            adapter.notifyDataSetChanged();
            initData();
        } else if(event.getType() == 1){
            initData();
        }
    }

    private void initView() {
        id = getArguments().getString("id");
        type = getArguments().getString("type");
        userId = UserInfo.getAnchorpersonUserId((List<AnchorpersonListEntity>) getArguments()
                .getSerializable("anchorpersonList"));
        adapter = new CommentAdapter(getActivity(), dataList, userId);
        listView.setAdapter(adapter);
        // The callback toggles playback. If url A is playing and A is tapped again, the player
        // pauses and, since the url is unchanged, stays paused. If A is tapped once more,
        // isPlaying is false, so A is reset and starts again from the beginning. If A is playing
        // and url B is tapped, A is paused, the urls differ, and B is loaded.
        adapter.setiPlayVoice(new CommentAdapter.IPlayVoice() {
            @Override
            public void play(final String url) {
                try {
                    boolean boo = false;
                    if(mediaPlayer == null){
                        mediaPlayer = new MediaPlayer();
                    }
                    if(mediaPlayer.isPlaying()){
                        mediaPlayer.pause();
                        boo = true;
                    }
                    if(!boo || (!currentVoiceUrl.equals(url))){
                        currentVoiceUrl = url;
                        // reset returns the player to its idle state, which setDataSource requires
                        // whatever state the player was in before.
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(url);
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // Playback starts only once asynchronous preparation has finished.
                                mp.start();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Failures such as an unreachable url or a player in the wrong state are only
                    // printed, and nothing plays.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only stores the new parameters and does not clear the list or fetch anything. The next
     * initData, for example one triggered by a refresh event, uses them.
     */
    public void refreshData(String id, String type, List<AnchorpersonListEntity> anchorperson) {
        this.id = id;
        this.type = type;
        this.userId = UserInfo.getAnchorpersonUserId(anchorperson);
    }

    private void initData() {
        new CommentApi().getCommentList(getActivity(), id, String.valueOf(fId), type, userId, new CallBack<CommentBean>(getActivity()) {

            @Override
            public void onResultOk(CommentBean result) {
                super.onResultOk(result);
                //发送刷新数据完毕的事件
                CommentRefreshEvent event = new CommentRefreshEvent();
                // Type 2 marks the end of a load. It is posted before the rows are added, and this
                // fragment's own onEvent ignores it.
                event.setType(2);
                EventBus.getDefault().post(event);
                if (result.getCon() != null) {
                    adapter.getList().addAll(result.getCon());
                    // The last loaded item's id becomes the cursor for the next type 1 refresh.
                    fId = ((CommentBean.ConBean) adapter.getLastItem()).getId();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNull() {
                super.onNull();
                //发送刷新数据完毕的事件
                CommentRefreshEvent event = new CommentRefreshEvent();
                event.setType(2);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onResultError(CommentBean result) {
                super.onResultError(result);
                // On error only the server's description is shown. fId is unchanged, so a retry
                // requests the same page.
                YToast.shortToast(getActivity(), result.getDes());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView. The views are dropped and no further events are accepted
        // before the player is released.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        stopVoice();
    }

    /**
     * A player that is currently playing is stopped; any existing player, whether playing, paused,
     * idle or preparing, is then released and nulled.
     */
    public void stopVoice() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
