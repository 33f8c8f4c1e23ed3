/*
 * Feeds banner items into an endlessly repeating list: each position is wrapped onto the data
 * list, its image is loaded into a reused row, and a tap opens a web page or the video player
 * depending on the item's link type. Web links get the user's phone and the current column id
 * added before MusicHtmlActivity opens. Live and replay items pass their video details to
 * VideoActivity as intent extras, and live items are also flagged by whether the current time
 * falls in their broadcast window.
 */
package com.dravovel.xlyt.module.video;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.YAdapter;
import com.dravovel.xlyt.Api.video.bean.VideoBannerBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;
import com.dravovel.xlyt.util.TimerUtils;

import java.io.Serializable;
import java.util.List;

public class VideoBannerAdapter extends YAdapter<VideoBannerBean.BannerListBean> {

    /**
     * The binder captures dataList, which must not be empty, since positions are taken modulo its
     * size.
     */
    public VideoBannerAdapter(final Context context, final List<VideoBannerBean.BannerListBean> dataList) {
        super(context, dataList, R.layout.image_item, null);
        setBinder(new ViewBind() {
            @Override
            public void bindData(final int position, View view, ViewGroup parent, boolean viewIsNull) {
                ViewHolder viewHolder = null;
                // A freshly created view gets a new holder stored as its tag; a reused view brings
                // its holder back from the tag.
                if (viewIsNull) {
                    viewHolder = new ViewHolder(view);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) view.getTag();
                }
                // Wraps the virtual position onto the real list: with 3 items, position 7 shows
                // item 1.
                final VideoBannerBean.BannerListBean bean = dataList.get(position % dataList.size());
                YPic.with(context)
                        .into(viewHolder.imgView)
                        .resize(YPic.screenWidth, 180)
                        .load(bean.getUrl());
                // The listener is replaced on every bind so a reused view opens the item it
                // currently shows.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (bean.getLinkType() == 10) {//外链
                            String url = "";
                            // When logged in with a user record, the fixed token in the link is
                            // swapped for the user's phone; otherwise the link is used as given.
                            if (Constants.isLogin && Constants.userMode != null) {
                                url = bean.getLinkUrl().replace("linker2583781229caodan001", Constants.userMode.getPhone());
                            } else {
                                url = bean.getLinkUrl();
                            }
                            // The parameter is joined with '&', so it extends a query string the
                            // link already carries.
                            url = url + "&providerCode=" + HttpClentLinkNet._curColumnId;
                            Intent intent = new Intent(context, MusicHtmlActivity.class)
                                    .putExtra("htmlurl", url)
                                    .putExtra("CHANNEL", 12)
                                    .putExtra("htmltitle", bean.getTitle())
                                    .putExtra("type", "3")
                                    .putExtra("ts_type", "1");
                            context.startActivity(intent);
                        }else if(bean.getLinkType() == 11){//直播
                            VideoBannerBean.BannerListBean.VideoInfoBean videoInfo = bean.getVideoInfo();
                            // Live and replay items without video details do nothing on tap, and
                            // neither do other link types.
                            if(videoInfo != null){
                                // isBroadcasting is worked out at tap time from the item's start
                                // and end times.
                                Intent intent = new Intent(context, VideoActivity.class)
                                        .putExtra("isLive",true)
                                        .putExtra("url",videoInfo.getBroadcastUrl())
                                        .putExtra("hostList",(Serializable)videoInfo.getAnchorpersonList())
                                        .putExtra("videoTitle",videoInfo.getBroadcastName())
                                        .putExtra("id",videoInfo.getBroadcastId())
                                        .putExtra("pv",videoInfo.getBroadcastPv())
                                        .putExtra("coverUrl",videoInfo.getBroadcastIcon())
                                        .putExtra("videoContent",videoInfo.getBroadcastIntroduce())
                                        .putExtra("isBroadcasting", TimerUtils.isDuringTime(videoInfo.getStartTime(),videoInfo.getEndTime()))
                                        .putExtra("h5Url",videoInfo.getH5Url());
                                context.startActivity(intent);
                            }
                        }else if(bean.getLinkType() == 12){//回播
                            VideoBannerBean.BannerListBean.VideoExpandBean replayBean = bean.getVideoExpand();
                            if(replayBean != null){
                                // A replay opens the player with isLive false and sends no
                                // isBroadcasting extra.
                                Intent intent = new Intent(context, VideoActivity.class)
                                        .putExtra("isLive",false)
                                        .putExtra("url",replayBean.getVideoUrl())
                                        .putExtra("hostList",(Serializable)replayBean.getAnchorpersonList())
                                        .putExtra("videoTitle",replayBean.getVideoTitle())
                                        .putExtra("id",replayBean.getId())
                                        .putExtra("pv",replayBean.getVideoUrl())
                                        .putExtra("coverUrl",replayBean.getVideoIcon())
                                        .putExtra("videoContent",replayBean.getVideoIntroduce())
                                        .putExtra("h5Url",replayBean.getH5Url());
                                context.startActivity(intent);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getCount() {
        // Reporting Integer.MAX_VALUE lets the list scroll as if endless; bindData maps positions
        // back onto the data.
        return Integer.MAX_VALUE;
    }

    /**
     * Holds the banner image view, looked up once through ButterKnife when the row is first
     * created.
     */
    static class ViewHolder {
        @Bind(R.id.imgView)
        ImageView imgView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
