/*
 * Builds one pager page per program entry and labels it live, upcoming or ended by comparing the
 * current time with the entry's start and end times. Tapping a live or ended page's picture opens
 * PlayActivity with the entry's extras. The same tap fills shared playback state in Constants and
 * starts MyPlayer. The pager calls instantiateItem and destroyItem to add and remove pages, and
 * isViewFromObject matches each page with the key that instantiateItem returned. The click
 * handlers read the list by position when the tap happens, not when the page is built.
 */
package com.dravovel.xlyt.module.radio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.Api.radio.ProgramListModel;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.service.PlayRuntimeVariable;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.myplayer.MyPlayer;
import com.dravovel.xlyt.module.play.PlayActivity;
import com.dravovel.xlyt.util.DateUtil;
import com.dravovel.xlyt.util.Util;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ZoomAdapter extends PagerAdapter {
    private Context context;
    private List<ProgramListModel.ProgramItem.ProgamlistEntity> list;
    /**
     * These view fields are reassigned on every instantiateItem call, so after several pages are
     * built they refer only to the widgets of the page inflated last.
     */
    private ImageView ivRadioImgurl;
    private TextView tvRadioLiveState;
    private TextView tvRadioName;
    private TextView tvClickNum;
    private ZoomViewPager viewPager;
    /**
     * Fallback stream address used by the live click handler when the tapped entry has an empty
     * play URL.
     */
    private String playUrl;

    /**
     * Keeps the given list reference as passed, so getCount and the click handlers see later
     * changes made to that same list.
     */
    public ZoomAdapter(Context mContext,ZoomViewPager viewPager,String playUrl,List<ProgramListModel.ProgramItem.ProgamlistEntity> list) {
        this.list = list;
        this.context = mContext;
        this.viewPager = viewPager;
        this.playUrl = playUrl;
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Used only to fill the page now; the listeners below look up list.get(position) again
        // when clicked.
        final ProgramListModel.ProgramItem.ProgamlistEntity info = list.get(position);
        // Inflated with no parent; the page is attached to the container only at the end of this
        // method.
        View view = LayoutInflater.from(context).inflate(R.layout.zoom_viewpager_item, null);
        ivRadioImgurl = (ImageView) view.findViewById(R.id.iv_radio_imgurl);
        tvRadioLiveState = (TextView) view.findViewById(R.id.tv_radio_live_state);
        tvRadioName = (TextView) view.findViewById(R.id.tv_radio_name);
        tvClickNum = (TextView) view.findViewById(R.id.tv_click_num);
        // An empty logo list falls back to the default image here, and the click handlers skip it.
        if (info.getLogoList() != null && !info.getLogoList().isEmpty() && info.getLogoList().get(0) != null) {
            YPic.with(context).into(ivRadioImgurl).placeHolder(R.drawable.default_play).resize(187, 125).load(info.getLogoList().get(0).getUrl());
        }else{
            ivRadioImgurl.setBackgroundResource(R.drawable.default_play);
        }
        tvRadioName.setText(info.getName());
        // Concatenating with an empty string turns the play count into a String for display.
        tvClickNum.setText( "" + info.getPlayTimes());
        // The current time is formatted by DateUtil so that it can be compared with the entry's
        // start and end strings.
        String currentTime = DateUtil.getTime(new Date());
        String startTime = info.getStartTime();
        String endTime = info.getEndTime();
        // The branches are checked in order: live needs both compareTime(current, start) and
        // compareTime(end, current) to be true, then upcoming, then ended. If none of them
        // matches, the label keeps its layout default and the picture gets no click listener.
        if (DateUtil.compareTime(currentTime, startTime) && DateUtil.compareTime(endTime, currentTime)) {
            tvRadioLiveState.setText("正在直播");
            tvRadioLiveState.setWidth(Util.dip2px(context,50f));
            tvRadioLiveState.setBackgroundColor(Color.parseColor("#eb3940"));
            // Building a live page also moves the pager to that page's position.
            viewPager.setCurrentItem(position);
            notifyDataSetChanged();
            ivRadioImgurl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Live playback hides the seek bar, while the ended-program handler below
                    // shows it for replay.
                    Constants.showSeekBar = false;
                    Intent intent = new Intent(context, PlayActivity.class);
                    intent.putExtra("flowerNum",list.get(position).getAppraiseCount());
                    intent.putExtra("type","8");
                    intent.putExtra("anchorpersonList", (Serializable)list.get(position).getAnchorpersonList());
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("channelId", list.get(position).getChannelId());
                    intent.putExtra("columnId",list.get(position).getColumnId());
                    intent.putExtra("radioName",list.get(position).getName());
                    context.startActivity(intent);
                    Constants.curSongName = list.get(position).getName();
                    // Both handlers reset curColumnId to "-1" before playback starts.
                    Constants.curColumnId = "-1";
                    Constants.soundBoxInfo.setChannelId(list.get(position).getColumnId());
                    // An entry with an empty play URL plays the adapter's playUrl instead. For
                    // example, an entry with url "" makes curSongUrl the constructor's value.
                    if(StringUtils.isNotEmpty(list.get(position).getPlayUrl())){
                        Constants.curSongUrl = list.get(position).getPlayUrl();
                    }else{
                        Constants.curSongUrl = playUrl;
                    }
                    Constants.soundBoxInfo.setIndex(list.get(position).getId());
                    if(list.get(position).getLogoList()!=null && !list.get(position).getLogoList().isEmpty() && list.get(position).getLogoList().get(0)!=null) {
                        Constants.soundBoxInfo.setSongPicUrl(list.get(position).getLogoList().get(0).getUrl());
                        Constants.curPlayLogo = list.get(position).getLogoList().get(0).getUrl();
                    }
                    if(list.get(position).getAnchorpersonList()!=null){
                        // Appends to the shared anchor list rather than replacing it, so its
                        // contents grow with each tap.
                        Constants.anchorpersonList.addAll(list.get(position).getAnchorpersonList());
                    }
                    // Playback starts only after the URL, name, logo and sound box fields above
                    // are set, because they are the shared state it follows.
                    MyPlayer.getInstance(context).mPlay(50, PlayRuntimeVariable.CurrentPlayType.LIVE);
                    // Only the live handler uploads this user action; the ended handler just
                    // records a tracker event.
                    UploadUserAction.UploadAction("0", list.get(position).getChannelId(), HttpClentLinkNet._curColumnId, "1", "RadioStation", "4");
                    UploadUserAction.MobileAppTracker(list.get(position).getName(), "直播", "直播_节目", context);
                }
            });
        }else if (DateUtil.compareTime(startTime, currentTime)){
            tvRadioLiveState.setText("待播");
            tvRadioLiveState.setWidth(Util.dip2px(context,30f));
            tvRadioLiveState.setBackgroundColor(Color.parseColor("#666666"));
        }else if (DateUtil.compareTime(currentTime,endTime)){
            tvRadioLiveState.setText("已播");
            tvRadioLiveState.setWidth(Util.dip2px(context,30f));
            tvRadioLiveState.setBackgroundColor(Color.parseColor("#666666"));
            ivRadioImgurl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An ended entry with no play URL of its own ignores the tap entirely, with no
                    // fallback to the adapter's playUrl.
                    if(StringUtils.isNotEmpty(list.get(position).getPlayUrl())){
                        Constants.curSongUrl = list.get(position).getPlayUrl();
                        Constants.showSeekBar = true;
                        Intent intent = new Intent(context, PlayActivity.class);
                        intent.putExtra("flowerNum", list.get(position).getAppraiseCount());
                        intent.putExtra("type","8");
                        intent.putExtra("anchorpersonList", (Serializable)list.get(position).getAnchorpersonList());
                        intent.putExtra("id", list.get(position).getId());
                        intent.putExtra("channelId", list.get(position).getChannelId());
                        intent.putExtra("columnId",list.get(position).getColumnId());
                        intent.putExtra("radioName", list.get(position).getName());
                        context.startActivity(intent);
                        Constants.curSongName = list.get(position).getName();
                        Constants.curColumnId = "-1";
                        Constants.soundBoxInfo.setChannelId(list.get(position).getColumnId());
                        Constants.soundBoxInfo.setIndex(list.get(position).getId());
                        if(list.get(position).getLogoList()!=null && !list.get(position).getLogoList().isEmpty() && list.get(position).getLogoList().get(0)!=null) {
                            Constants.soundBoxInfo.setSongPicUrl(list.get(position).getLogoList().get(0).getUrl());
                            Constants.curPlayLogo = list.get(position).getLogoList().get(0).getUrl();
                        }
                        if(list.get(position).getAnchorpersonList()!=null){
                            Constants.anchorpersonList.addAll(list.get(position).getAnchorpersonList());
                        }
                        MyPlayer.getInstance(context).mPlay(50, PlayRuntimeVariable.CurrentPlayType.LIVE);
                        UploadUserAction.MobileAppTracker(list.get(position).getName(), "回听", "直播_节目", context);
                    }
                }
            });
        }
        // The view must be in the container before it is returned, because the pager uses the
        // returned view itself as the page key.
        container.addView(view);
        return view;
    }


    @Override
    public int getCount() {
        // Page count follows the list size at the time of the call, so the list must not be null.
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the view added in instantiateItem, so casting it back and removing it
        // detaches exactly that page.
        View view = (View) object;
        container.removeView(view);
    }
}
