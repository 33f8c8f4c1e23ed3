/*
 * Renders each video plate row on the home list: title, description, click count and cover image,
 * then a state label and a tap action chosen by the plate's type. Type 1 opens the plate's play
 * URL in MusicHtmlActivity, type 12 opens VideoActivity as a replay, and type 11 opens
 * VideoActivity as a live stream. Each of these taps also uploads a user action carrying the plate
 * id. The countdown text is recomputed on every bind, so the activity's one-second
 * notifyDataSetChanged keeps it current.
 */
package com.dravovel.xlyt.module.video;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.pic.YImageView;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.YAdapter;
import com.dravovel.xlyt.Api.video.bean.VideoHomeListBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;
import com.dravovel.xlyt.util.TimerUtils;

import java.io.Serializable;
import java.util.List;

public class VideoHomeAdapter extends YAdapter<VideoHomeListBean.VideoPlateListBean> {
    public VideoHomeAdapter(final Context context, List<VideoHomeListBean.VideoPlateListBean> data) {
        super(context, data, R.layout.item_video_home, null);
        setBinder(new ViewBind() {
            @Override
            public void bindData(int position, View view, ViewGroup viewGroup, boolean viewIsNull) {
                ViewHolder holder;
                // viewIsNull marks a freshly inflated row. Its holder is created once and stored
                // in the view's tag, and recycled rows read that holder back instead of looking
                // the views up again.
                if (viewIsNull) {
                    holder = new ViewHolder(view);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                final VideoHomeListBean.VideoPlateListBean bean = getList().get(position);
                holder.titleTxt.setText(bean.getTitle());
                holder.contentTxt.setText(bean.getPlayDescribe());
                holder.numTxt.setText(bean.getClickNum() + "人");
                // The cover is requested at screen width by 202, and the default image shows until
                // it loads.
                YPic.with(context).into(holder.videoImg).resize(YPic.screenWidth, 202).placeHolder(R.drawable.default_play).load(bean.getCover());
                //广播类型
                if (bean.getType() == 1) {
                    // A type 1 plate with no start time shows no state label at all.
                    if (TextUtils.isEmpty(bean.getLiveStartTime())) {
                        holder.stateTxt.setVisibility(View.GONE);
                    } else {
                        holder.stateTxt.setVisibility(View.VISIBLE);
                        // There are three outcomes. Within the start–end window, the label reads
                        // as live. Before the start, it shows the remaining time formatted by
                        // douToTime. After the window, it also reads as live.
                        if (TimerUtils.isDuringTime(bean.getLiveStartTime(), bean.getLiveEndTime())) {
                            holder.stateTxt.setText("正在直播");
                        } else {
                            if (TimerUtils.isFuture(bean.getLiveStartTime())) {
                                holder.stateTxt.setText("距离直播开始还有" + TimerUtils.douToTime(TimerUtils.getTimeLeft(bean.getLiveStartTime())));
                            } else {
                                holder.stateTxt.setText("正在直播");
                            }
                        }
                    }
                    holder.videoImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String url1;
                            // The placeholder token in the play URL is replaced with the user's
                            // phone only when the user is logged in and a user model exists. A
                            // null play URL stays null.
                            if (Constants.isLogin && Constants.userMode != null) {
                                url1 = bean.getPlayUrl() == null ? null
                                        : bean.getPlayUrl().replace("linker2583781229caodan001", Constants.userMode.getPhone());
                            } else {
                                url1 = bean.getPlayUrl();
                            }
                            // The current column id is appended as providerCode. The "&" expects
                            // the URL to already carry a query string.
                            url1 = url1 + "&providerCode=" + HttpClentLinkNet._curColumnId;
                            context.startActivity(new Intent(context, MusicHtmlActivity.class).putExtra("htmlurl", url1)
                                    .putExtra("CHANNEL", 12)
                                    .putExtra("htmltitle", bean.getTitle())
                                    .putExtra("type", "3")
                                    .putExtra("ts_type", "1"));
                            // The same action record is uploaded for all three plate types: the
                            // plate id, the current column id and the fixed codes.
                            UploadUserAction.UploadAction("0", String.valueOf(bean.getId()), HttpClentLinkNet._curColumnId, "19", "0");
                        }
                    });
                }
                //回看类型
                if (bean.getType() == 12) {
                    holder.stateTxt.setVisibility(View.GONE);
                    holder.videoImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            VideoHomeListBean.VideoPlateListBean.VideoExpandBean replayBean = bean.getVideoExpand();
                            // A replay opens only when the plate carries expand data. Without it,
                            // the tap does nothing.
                            if (replayBean != null) {
                                context.startActivity(new Intent(context, VideoActivity.class)
                                        .putExtra("isLive", false)
                                        .putExtra("url", replayBean.getVideoUrl())
                                        .putExtra("hostList", (Serializable) replayBean.getAnchorpersonList())
                                        .putExtra("videoTitle", replayBean.getVideoTitle())
                                        .putExtra("id", replayBean.getId())
                                        .putExtra("plateId", bean.getId())
                                        .putExtra("h5Url", replayBean.getH5Url())
                                        .putExtra("coverUrl", replayBean.getVideoIcon())
                                        .putExtra("videoContent", replayBean.getVideoIntroduce())
                                        .putExtra("pv", replayBean.getVideoUrl()));
                                UploadUserAction.UploadAction("0", String.valueOf(bean.getId()), HttpClentLinkNet._curColumnId, "19", "0");
                            }
                        }
                    });
                }
                //视频直播类型
                if (bean.getType() == 11) {
                    // Captured once per bind, so the click listener and the label below both use
                    // this row's live info.
                    final VideoHomeListBean.VideoPlateListBean.VideoInfoBean videoInfo = bean.getVideoInfo();
                    holder.stateTxt.setVisibility(View.VISIBLE);
                    holder.videoImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (videoInfo != null) {
                                context.startActivity(new Intent(context, VideoActivity.class)
                                        .putExtra("isLive", true)
                                        .putExtra("url", videoInfo.getBroadcastUrl())
                                        .putExtra("hostList", (Serializable) videoInfo.getAnchorpersonList())
                                        .putExtra("videoTitle", videoInfo.getBroadcastName())
                                        .putExtra("id", videoInfo.getBroadcastId())
                                        .putExtra("plateId", bean.getId())
                                        .putExtra("h5Url", videoInfo.getH5Url())
                                        .putExtra("coverUrl", videoInfo.getBroadcastIcon())
                                        .putExtra("videoContent", videoInfo.getBroadcastIntroduce())
                                        .putExtra("isBroadcasting", TimerUtils.isDuringTime(videoInfo.getStartTime(), videoInfo.getEndTime()))
                                        .putExtra("pv", videoInfo.getBroadcastPv()));
                                UploadUserAction.UploadAction("0", String.valueOf(bean.getId()), HttpClentLinkNet._curColumnId, "19", "0");
                            }
                        }
                    });
                    // The same label rules as type 1 apply, using the live info's start and end
                    // times. With no live info, the label is hidden.
                    if (videoInfo != null) {
                        holder.stateTxt.setVisibility(View.VISIBLE);
                        if (TimerUtils.isDuringTime(videoInfo.getStartTime(), videoInfo.getEndTime())) {
                            holder.stateTxt.setText("正在直播");
                        } else {
                            if (TimerUtils.isFuture(videoInfo.getStartTime())) {
                                holder.stateTxt.setText("距离直播开始还有" + TimerUtils.douToTime(TimerUtils.getTimeLeft(videoInfo.getStartTime())));
                            } else {
                                holder.stateTxt.setText("正在直播");
                            }
                        }
                    } else {
                        holder.stateTxt.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    static class ViewHolder {
        @Bind(R.id.video_img)
        YImageView videoImg;
        @Bind(R.id.state_txt)
        TextView stateTxt;
        @Bind(R.id.title_txt)
        TextView titleTxt;
        @Bind(R.id.num_txt)
        TextView numTxt;
        @Bind(R.id.content_txt)
        TextView contentTxt;

        /**
         * Fills the annotated fields from the given row view, which must contain all five ids.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
