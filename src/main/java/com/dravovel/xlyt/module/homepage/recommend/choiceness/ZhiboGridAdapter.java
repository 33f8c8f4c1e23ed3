/*
 * Grid adapter that shows each ZhiBo row's name and its logo, loaded through YPic, plus a play
 * icon whose clicks are handed to the IZhuanJiPaly callback set with setZjPlay. Rows reuse
 * recycled views through a ViewHolder kept in the view tag. The first constructor holds the
 * caller's list by reference, so changes to that list appear only after notifyDataSetChanged. A
 * play click reaches the callback only when DeviceState.isDeviceState(context) returns true and a
 * callback has been set.
 */
package com.dravovel.xlyt.module.homepage.recommend.choiceness;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.model.TabGridItem;
import com.dravovel.xlyt.model.ZhiBo;
import com.dravovel.xlyt.util.DeviceState;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播GridView适配器
 *
 */
public class ZhiboGridAdapter extends BaseAdapter {

    private Context context;// 运行上下文
    private LayoutInflater layoutInflater;
    private List<ZhiBo> zhibolist;
    private boolean offLine;
    /**
     * Starts at -1, and since positions start at 0 this value matches no row.
     */
    private int selectId = -1;

    public boolean isOffLine() {
        return offLine;
    }

    public void setOffLine(boolean offLine) {
        this.offLine = offLine;
    }

    public int getSelectId() {
        return selectId;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ZhiboGridAdapter(Context cxt, List<ZhiBo> zhibolist) {
        context = cxt;
        layoutInflater = LayoutInflater.from(context);
        this.zhibolist = zhibolist;
    }

    public IZhuanJiPaly getZjPlay() {
        return zjPlay;
    }

    public void setZjPlay(IZhuanJiPaly zjPlay) {
        this.zjPlay = zjPlay;
    }

    private IZhuanJiPaly zjPlay;

    /**
     * Starts from a new empty ZhiBo list rather than the tabs argument, so getCount returns 0.
     */
    public ZhiboGridAdapter(Context cxt, List<TabGridItem> tabs, boolean ol, boolean tel, String devid, boolean isTab) {
        context = cxt;
        layoutInflater = LayoutInflater.from(context);
        this.zhibolist = new ArrayList<ZhiBo>();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = layoutInflater.inflate(R.layout.zhuanji_gridview_item1, null);

            viewHolder.image = (ImageView) convertView.findViewById(R.id.zhuanji_img1);

            viewHolder.name = (TextView) convertView.findViewById(R.id.zhuanji_leibie1);

            viewHolder.count = (TextView) convertView.findViewById(R.id.zhuanji_count1);

            viewHolder.zhuanji_play = (ImageView) convertView.findViewById(R.id.zhuanji_play);

            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.name.setText(zhibolist.get(position).getName());
        YPic.with(context).into(viewHolder.image).load(zhibolist.get(position).getLogoUrl());
        // Position and row view are copied into finals for the click listener; a new listener is
        // set on every bind, so a recycled view reports the row it was last bound to, e.g. a view
        // rebound from row 2 to row 9 reports 9.
        final int pos = position;
        final View tempV = convertView;
        viewHolder.zhuanji_play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks made before setZjPlay, or while the device check fails, are dropped.
                if (DeviceState.isDeviceState(context) && zjPlay != null) {
                    zjPlay.play(pos, tempV);
                }
            }
        });
        viewHolder.zhuanji_play.setBackgroundResource(R.drawable.main_listen);
        // The count text is cleared on every bind, so a recycled view never keeps text from an
        // earlier row.
        viewHolder.count.setText("");
        return convertView;
    }

    private final class ViewHolder {

        public ImageView image;
        public TextView name;
        public TextView count;
        public ImageView zhuanji_play;

    }

    @Override
    public int getCount() {
        return zhibolist.size();
    }

    @Override
    public Object getItem(int position) {
        return zhibolist.get(position);
    }

    /**
     * Receives the clicked row position and the root view of that row.
     */
    public interface IZhuanJiPaly {

        void play(int possition, View v);
    }
}
