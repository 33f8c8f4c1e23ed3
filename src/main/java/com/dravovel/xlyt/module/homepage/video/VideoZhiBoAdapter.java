package com.dravovel.xlyt.module.homepage.video;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.R;

import java.util.List;

/**
 * Rows of the video page's programme list: cover, title, anchorperson and start and end time.
 * The first row also carries the live line (title_name), which VideoFragment writes itself (the
 * countdown to the next live start, or the live programme); tapping it reports setClick.
 */
public class VideoZhiBoAdapter extends BaseAdapter {

    private Activity activity;
    private List<VideoProgram> videoPrograms;
    private LayoutInflater inflater;
    private VideoZhiBoAdapterListener videoZhiBoAdapterListener;

    /**
     * The list is kept by reference, so the fragment refills it and then notifies.
     */
    public VideoZhiBoAdapter(Activity activity, List<VideoProgram> videoPrograms) {
        this.activity = activity;
        this.videoPrograms = videoPrograms;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return videoPrograms.size();
    }

    @Override
    public Object getItem(int position) {
        return videoPrograms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.video_zhibo_item, null);
            holder.title_name = (TextView) convertView.findViewById(R.id.video_zhibo_title_name);
            holder.cover = (ImageView) convertView.findViewById(R.id.video_zhibo_cover);
            holder.title = (TextView) convertView.findViewById(R.id.video_zhibo_title);
            holder.anchor = (TextView) convertView.findViewById(R.id.video_zhibo_anchor);
            holder.time = (TextView) convertView.findViewById(R.id.video_zhibo_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VideoProgram program = videoPrograms.get(position);
        // Only the first row has the live line; its text is left to the fragment.
        if (position == 0) {
            holder.title_name.setVisibility(View.VISIBLE);
            holder.title_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoZhiBoAdapterListener != null) {
                        videoZhiBoAdapterListener.setClick();
                    }
                }
            });
        } else {
            holder.title_name.setVisibility(View.GONE);
            holder.title_name.setOnClickListener(null);
        }
        holder.cover.setImageResource(R.drawable.default_play);
        if (program.getCover() != null && program.getCover().length() > 0) {
            YPic.with(activity).into(holder.cover).placeHolder(R.drawable.default_play).load(program.getCover());
        }
        holder.title.setText(program.getTitle());
        holder.anchor.setText(program.getAnchorperson());
        holder.time.setText(program.getLiveStartTime() + " - " + program.getLiveEndTime());
        return convertView;
    }

    public void setVideoZhiBoAdapterListener(VideoZhiBoAdapterListener videoZhiBoAdapterListener) {
        this.videoZhiBoAdapterListener = videoZhiBoAdapterListener;
    }

    public static class ViewHolder {
        public TextView title_name;
        private ImageView cover;
        private TextView title;
        private TextView anchor;
        private TextView time;
    }

    /**
     * setClick: the live line of the first row was tapped.
     */
    public interface VideoZhiBoAdapterListener {
        void setClick();
    }
}
