/*
 * Renders a list of videos, marks the one currently playing and switches playback when another row
 * is tapped. playId and playType are static, so every instance shares them: the constructor
 * overwrites them, and a tap on a different row updates them and then redraws so the marker moves.
 * Rows of type 0 show a live schedule in playLayout, and other types show videoLayout. Switching
 * is announced with a VideoRefreshEvent of type 3 that carries the tapped bean.
 */
package com.dravovel.xlyt.module.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.pic.YImageView;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.YAdapter;
import com.dravovel.xlyt.Api.video.bean.VideoListBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.events.VideoRefreshEvent;
import com.dravovel.xlyt.util.TimerUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoListAdapter extends YAdapter<VideoListBean.VideosBean> {
    /**
     * Static state: the most recently constructed adapter, or the latest tap, decides which row
     * every instance marks.
     */
    private static int playId;
    private static int playType;

    public VideoListAdapter(final Context context, List<VideoListBean.VideosBean> data, int id, int type) {
        super(context, data, R.layout.item_video_list, null);
        VideoListAdapter.playId = id;
        VideoListAdapter.playType = type;
        setBinder(new ViewBind() {
            @Override
            public void bindData(int position, View view, ViewGroup viewGroup, boolean viewIsNull) {
                ViewHolder holder;
                if (viewIsNull) {
                    holder = new ViewHolder(view);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                final VideoListBean.VideosBean bean = getList().get(position);
                holder.nameTxt.setText(bean.getVideoTitle());
                holder.videoTimeTxt.setText(bean.getVideoDuration());
                holder.countTxt.setText(String.valueOf(bean.getVideoPv()));
                YPic.with(context).placeHolder(R.drawable.default_play).into(holder.videoImg).load(bean.getVideoIcon());
                // A row is marked only when both its id and its type match, so the same id with a
                // different type is not the playing row.
                if (bean.getId() == playId && bean.getType() == playType) {
                    holder.statusTxt.setVisibility(View.VISIBLE);
                } else {
                    holder.statusTxt.setVisibility(View.GONE);
                }
                if (bean.getType() == 0) {
                    if (TimerUtils.isFuture(bean.getStartTime())) {
                        // Time left until the start, as returned by getTimeLeft. The same value is
                        // formatted for display and compared below.
                        double time = TimerUtils.getTimeLeft(bean.getStartTime());
                        holder.liveTimeTxt.setText(TimerUtils.douToTime(time));
                        holder.stateTxt.setText("距离直播还有");
                        // This check runs on every bind. While the time left is 2 or less and
                        // still in the future, each redraw posts another type 4 event.
                        if (time <= 2) {
                            VideoRefreshEvent event = new VideoRefreshEvent();
                            event.setType(4);
                            EventBus.getDefault().post(event);
                        }
                    } else if (TimerUtils.isDuringTime(bean.getStartTime(), bean.getEndTime())) {
                        // During the live window, the row shows the start and end times as hours
                        // and minutes joined by a dash.
                        holder.liveTimeTxt.setText(TimerUtils.getHoursMinutes(bean.getStartTime()) + "-" + TimerUtils.getHoursMinutes(bean.getEndTime()));
                        holder.stateTxt.setText("正在直播中");
                    } else {
                        // Once the window has passed, both texts are cleared so a recycled row
                        // does not keep stale schedule text.
                        holder.liveTimeTxt.setText("");
                        holder.stateTxt.setText("");
                    }
                    holder.playLayout.setVisibility(View.VISIBLE);
                    holder.videoLayout.setVisibility(View.GONE);
                } else {
                    holder.playLayout.setVisibility(View.GONE);
                    holder.videoLayout.setVisibility(View.VISIBLE);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the row that is already playing posts nothing and causes no
                        // redraw.
                        if (bean.getId() != playId || bean.getType() != playType) {
                            VideoRefreshEvent event = new VideoRefreshEvent();
                            event.setType(3);
                            event.setBean(bean);
                            EventBus.getDefault().post(event);
                            // The shared id and type are updated before notifyDataSetChanged, so
                            // the rebind moves the marker to the tapped row.
                            playId = bean.getId();
                            playType = bean.getType();
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    static class ViewHolder {
        @Bind(R.id.video_img)
        YImageView videoImg;
        @Bind(R.id.state_txt)
        TextView stateTxt;
        @Bind(R.id.name_txt)
        TextView nameTxt;
        @Bind(R.id.live_time_txt)
        TextView liveTimeTxt;
        @Bind(R.id.play_layout)
        LinearLayout playLayout;
        @Bind(R.id.video_time_txt)
        TextView videoTimeTxt;
        @Bind(R.id.count_txt)
        TextView countTxt;
        @Bind(R.id.status_txt)
        TextView statusTxt;
        @Bind(R.id.video_layout)
        RelativeLayout videoLayout;

        /**
         * Fills the nine annotated fields from the given row view.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
