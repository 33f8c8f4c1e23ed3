/*
 * List adapter that draws one row per live station from the list the activity owns; the activity
 * calls notifyDataSetChanged after each change. Each row shows a logo, the name and fm text, a
 * subscribe button whose image depends on the current device and the row's subscribe state, and a
 * highlight when its index equals selectId. Taps on the subscribe area are passed back to the
 * activity through the DingYueClick callback with the row index.
 */
package com.dravovel.xlyt.module.homepage.zhibo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.model.ZhiBo;
import com.dravovel.xlyt.util.DeviceUtil;

import java.util.List;

public class ZhiBoContentAdapter extends BaseAdapter {

    private ViewHolder holder = null;
    private Context context;
    /**
     * The same List instance the activity fills, so getCount and getItem reflect its current
     * contents.
     */
    private List<ZhiBo> zhiBoList;
    private LayoutInflater inflater;
    /**
     * Index of the highlighted row; the start value -1 matches no position, so no row is
     * highlighted until setSelectId is called.
     */
    private int selectId = -1;

    public int getSelectId() {
        return selectId;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }

    private ZhiBoContentAdapter.DingYueClick dingYueClick;
    private String tag = "";

    public ZhiBoContentAdapter(Context con, List<ZhiBo> list, ZhiBoContentAdapter.DingYueClick dingYueClick) {
        this.context = con;
        this.zhiBoList = list;
        this.inflater = LayoutInflater.from(context);
        this.dingYueClick = dingYueClick;
    }

    @Override
    public int getCount() {
        return zhiBoList.size();
    }

    @Override
    public Object getItem(int position) {
        return zhiBoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates and looks up views only for a new row; a recycled row reuses the ViewHolder
        // stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.zhibo_content_item, null);
            holder.zhiboItemLly = (LinearLayout) convertView.findViewById(R.id.zhibo_item_lly);
            holder.iv = (ImageView) convertView.findViewById(R.id.zb_content_logo);
            holder.name = (TextView) convertView.findViewById(R.id.zb_content_Name);
            holder.fm = (TextView) convertView.findViewById(R.id.zb_content_fm);
            holder.zhiboDyLly = (LinearLayout) convertView.findViewById(R.id.zb_dy_lly);
            holder.zhiboDyImg = (ImageView) convertView.findViewById(R.id.zb_dy_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 订阅状态
        String isSub = zhiBoList.get(position).getIsSubscribe();
        // In local playback the button shows the no-click image and no tag is set; the click
        // listener below also ignores taps in that mode.
        if(DeviceUtil.getInstance(context).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)) {
            holder.zhiboDyImg.setBackgroundResource(R.drawable.no_click_subscribe);
        } else {
            // "-1" and "0" both mean not subscribed and show the subscribe image with tag "0"; any
            // other value, including null, shows the cancel image with tag "1".
            if ( "-1".equals(isSub) ||  "0".equals(isSub)) {
                holder.zhiboDyLly.setTag("0");
                holder.zhiboDyImg.setBackgroundResource(R.drawable.subscribe);
            } else {
                holder.zhiboDyLly.setTag("1");
                holder.zhiboDyImg.setBackgroundResource(R.drawable.cancel_subscribe);
            }
        }

        YPic.with(context).into(holder.iv).load(zhiBoList.get(position).getLogoUrl());

        // A new listener is set on every bind so the captured position matches the row this
        // recycled view is now drawing.
        holder.zhiboDyLly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DeviceUtil.getInstance(context).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)) {
                    tag = v.getTag().toString();
                    dingYueClick.onDingYueClick(position);
                }
            }
        });

        // Both branches set a background, so a recycled row never keeps an earlier row's
        // highlight.
        if (selectId == position) {
            holder.zhiboItemLly.setBackgroundResource(R.color.c_e9e9e9);
        } else {
            holder.zhiboItemLly.setBackgroundResource(R.drawable.list_item_style_bg);
        }

        holder.name.setText(zhiBoList.get(position).getName());
        holder.fm.setText(zhiBoList.get(position).getFm());

        return convertView;
    }

    public DingYueClick getDingYueClick() {
        return dingYueClick;
    }

    public void setDingYueClick(DingYueClick dingYueClick) {
        this.dingYueClick = dingYueClick;
    }

    private class ViewHolder {
        public LinearLayout zhiboItemLly;
        public ImageView iv;
        public TextView name;
        public TextView fm;
        public ImageView zhiboDyImg;// 订阅按钮图片
        public LinearLayout zhiboDyLly;// 订阅点击区域
    }

    /**
     * Implemented by the activity; receives the index of the row whose subscribe area was tapped.
     */
    public interface DingYueClick {
        void onDingYueClick(int pos);
    }
}
