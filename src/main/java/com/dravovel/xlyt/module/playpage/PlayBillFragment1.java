/*
 * Shows a programme list in a ListView backed by PlayBillAdapter1 and the shared playBill_1 list.
 * LoadFram builds the adapter once the view exists. Data arrives through sendDataReq, which posts
 * a message. The handler then copies type, current position and play state into the adapter,
 * scrolls to the current entry and toggles the empty-list text. Clicking a playable entry fills
 * the global Constants, starts playback through MyPlayer and relaunches PlayActivity, and every
 * click then reports to PlayBillFragmentBack.
 */
package com.dravovel.xlyt.module.playpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CFragment;
import com.dravovel.xlyt.components.service.PlayRuntimeVariable;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.myplayer.MyPlayer;
import com.dravovel.xlyt.module.play.PlayActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlayBillFragment1 extends CFragment {

    private ListView list_view_1;
    private PlayBillAdapter1 playBillAdapter_1;
    /**
     * The same list instance is handed to the adapter, so sendDataReq fills it in place rather
     * than replacing it.
     */
    private List<PlayBillMode> playBill_1 = new ArrayList<PlayBillMode>();
    private Activity activity;
    /**
     * Set in onCreateView and cleared by showData, so the first-visibility refresh runs once per
     * view creation.
     */
    private boolean isInit;
    private TextView no_my_playbill_list;
    private int position;
    private boolean play_state;
    private PlayBillFragmentBack playBillFragmentBack;
    private int type = 0;
    private boolean isOk = true;//刚进入页面，默认选中播放中的节目列表

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_bill_fragment, null);
        isInit = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LoadFram(view);
        super.onViewCreated(view, savedInstanceState);
    }

    protected void LoadFram(View view) {
        no_my_playbill_list = (TextView) view.findViewById(R.id.no_my_playbill_list);
        list_view_1 = (ListView) view.findViewById(R.id.list_view_1);
        // Until this adapter exists, messages 1000 and 1001 skip the adapter update.
        playBillAdapter_1 = new PlayBillAdapter1(getActivity(), playBill_1);
        list_view_1.setAdapter(playBillAdapter_1);
        //  获取列表中点击事件
        list_view_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only type "1", or type "2" with a non-null play URL, opens PlayActivity. An
                // empty URL still passes here because only null is checked. Other types go
                // straight to the callback below.
                if (playBill_1.get(position).getType().equals("1")
                        || (playBill_1.get(position).getType().equals("2") && playBill_1.get(position).getPlayUrl() != null)) {
                    Intent intent = new Intent(getActivity(), PlayActivity.class);
                    intent.putExtra("flowerNum",playBill_1.get(position).getAppraiseCount());
                    intent.putExtra("type", "8");
                    intent.putExtra("anchorpersonList", (Serializable) playBill_1.get(position).getAnchorpersonList());
                    intent.putExtra("id", playBill_1.get(position).getId());
                    intent.putExtra("channelId", playBill_1.get(position).getChannelId());
                    intent.putExtra("columnId", playBill_1.get(position).getColumnId());
                    intent.putExtra("radioName", playBill_1.get(position).getName());
                    // These globals describe the chosen entry for the player. curSongUrl and the
                    // logo fields keep their previous values when the entry has no URL or no first
                    // logo.
                    Constants.curSongName = playBill_1.get(position).getName();
                    Constants.curColumnId = "-1";
                    Constants.soundBoxInfo.setChannelId(playBill_1.get(position).getColumnId());
                    if (StringUtils.isNotEmpty(playBill_1.get(position).getPlayUrl())) {
                        Constants.curSongUrl = playBill_1.get(position).getPlayUrl();
                    }
                    Constants.soundBoxInfo.setIndex(playBill_1.get(position).getId());
                    if (playBill_1.get(position).getLogoList() != null && !playBill_1.get(position).getLogoList().isEmpty()
                            && playBill_1.get(position).getLogoList().get(0) != null) {
                        Constants.soundBoxInfo.setSongPicUrl(playBill_1.get(position).getLogoList().get(0).getUrl());
                        Constants.curPlayLogo = playBill_1.get(position).getLogoList().get(0).getUrl();
                    }

                    if (playBill_1.get(position).getAnchorpersonList() != null) {
                        // addAll appends to the global list, so hosts from earlier clicks remain
                        // in it.
                        Constants.anchorpersonList.addAll(playBill_1.get(position).getAnchorpersonList());
                    }
                    MyPlayer.getInstance(getActivity()).mPlay(50, PlayRuntimeVariable.CurrentPlayType.LIVE);
                    // Type "1" hides the seek bar and type "2" shows it. Both finish the current
                    // activity and start PlayActivity with the extras above.
                    if (playBill_1.get(position).getType().equals("1")) {
                        getActivity().finish();
                        getActivity().startActivity(intent);
                        Constants.showSeekBar = false;
                    } else if (playBill_1.get(position).getType().equals("2")) {//非直播类型需要把进度条显示
                        // Type 2 reaches here only with a non-null play URL, so PlayActivity
                        // starts after the current activity is finished.
                        getActivity().finish();
                        if (playBill_1.get(position).getPlayUrl() != null) {
                            Constants.showSeekBar = true;
                            getActivity().startActivity(intent);
                        }
                    }
                }
                // Any click, playable or not, stops later refreshes from auto-scrolling and
                // reports the position and this fragment's type. playBillFragmentBack must already
                // be set through setData or setPlayBillFragmentBack.
                isOk = false;
                playBillFragmentBack.setOnclick(position, type);
            }

        });
        list_view_1.setSelected(true);
    }

    /**
     * Stores the type that the handler later passes to the adapter's colouring, together with the
     * click callback. Call it before the list is shown or clicked.
     */
    public void setData(int type,PlayBillFragmentBack playBillFragmentBack) {
        this.type = type;
        this.playBillFragmentBack = playBillFragmentBack;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showData(null);
        }
    }

    /**
     * Passes null, so it only re-applies the stored position and play state through message 1001.
     */
    private void showData(List<PlayBillMode> playBil) {
        if (isInit) {
            isInit = false;
            sendDataReq(playBil, position, play_state);
        }
    }


    /**
     * A null list leaves the data, position and play state unchanged and posts 1001 to re-apply
     * the stored values. A non-null list replaces the contents, stores the new position and state,
     * and posts 1000.
     */
    public void sendDataReq(List<PlayBillMode> playBil, int position, boolean play_state) {
        if (playBil != null) {
            playBill_1.clear();
            playBill_1.addAll(playBil);
            this.position = position;
            this.play_state = play_state;
            handler.sendEmptyMessage(1000);
        } else {
            handler.sendEmptyMessage(1001);
        }
    }

    //更新节目信息
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler uses the no-argument constructor, so messages are handled on the looper
            // of the thread that created the fragment, and the views are touched there.
            switch (msg.what) {
                case 1000://数据不为空
                    if (playBillAdapter_1 != null) {
                        playBillAdapter_1.setType(type);
                        // Selecting position minus 1 leaves one row above the current entry:
                        // position 5 selects 4, and 0 or less selects 0. A position of -1 skips
                        // scrolling, as does isOk once a click has cleared it.
                        playBillAdapter_1.setCurIndex(position);
                        //定位到当前播放的节目
                        if (position != -1 && isOk)
                            if (position <= 0) {
                                list_view_1.setSelection(0);
                            } else {
                                list_view_1.setSelection(position - 1);
                            }

                        playBillAdapter_1.setPlay_state(play_state);
                        playBillAdapter_1.notifyDataSetChanged();
                        playBillAdapter_1.notifyDataSetInvalidated();
                    }
                    // An empty list swaps the ListView for the 暂无节目单 text.
                    if (playBill_1.size() > 0) {
                        if (no_my_playbill_list != null && list_view_1 != null) {
                            no_my_playbill_list.setVisibility(View.GONE);
                            list_view_1.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (no_my_playbill_list != null && list_view_1 != null) {
                            no_my_playbill_list.setText("暂无节目单");
                            no_my_playbill_list.setVisibility(View.VISIBLE);
                            list_view_1.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 1001:// 数据为空
                    if (playBillAdapter_1 != null) {
                        playBillAdapter_1.setType(type);
                        playBillAdapter_1.setCurIndex(position);
                        //定位到当前播放的节目
                        if (position != -1 && isOk)
                            if (position <= 0) {
                                list_view_1.setSelection(0);
                            } else {
                                list_view_1.setSelection(position - 1);
                            }

                        playBillAdapter_1.setPlay_state(play_state);
                        playBillAdapter_1.notifyDataSetChanged();
                        playBillAdapter_1.notifyDataSetInvalidated();
                    }
                    break;
                // Scrolls like 1000 but ignores isOk, so it moves the list even after a click.
                case 1002:
                    if (position != -1){
                        if (position <= 0) {
                            list_view_1.setSelection(0);
                        } else {
                            list_view_1.setSelection(position - 1);
                        }
                    }
                    break;
            }
        }

    };

    public PlayBillFragmentBack getPlayBillFragmentBack() {
        return playBillFragmentBack;
    }


    public void setPlayBillFragmentBack(PlayBillFragmentBack playBillFragmentBack) {
        this.playBillFragmentBack = playBillFragmentBack;
    }

    /**
     * Implemented by the owner to learn which entry was clicked and which type this fragment was
     * given.
     */
    public interface PlayBillFragmentBack {
        void setOnclick(int position, int type);
    }
}
