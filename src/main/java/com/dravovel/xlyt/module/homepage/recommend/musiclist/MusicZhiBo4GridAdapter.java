/*
 * Grid adapter for ZhiBo live items that shows only the logo and the name of each row, with no
 * count and no click handling of its own. Rows reuse recycled views through a ViewHolder kept in
 * the view tag.
 */
package com.dravovel.xlyt.module.homepage.recommend.musiclist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.model.ZhiBo;
import com.dravovel.xlyt.util.ImageUtil;

import java.util.List;

/**
 * Tab4乐听直播列表
 *
 */
public class MusicZhiBo4GridAdapter extends BaseAdapter {

    private Context context;// 运行上下文
    private LayoutInflater layoutInflater;
    private List<ZhiBo> zhibolist;


    /**
     * Keeps the caller's list by reference; changes to it show after notifyDataSetChanged.
     */
    public MusicZhiBo4GridAdapter(Context cxt, List<ZhiBo> zhibolist) {
        context = cxt;
        layoutInflater = LayoutInflater.from(context);
        this.zhibolist = zhibolist;
    }

    @Override
    public int getCount() {
        return zhibolist.size();
    }

    @Override
    public Object getItem(int position) {
        return zhibolist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position yields id 0, so ids do not tell rows apart.
        return 0;
    }

    private class ViewHolder {
        public ImageView iv;
        public TextView tv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their ViewHolder in the tag, so the name and the image are set on
        // each call.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.zhibo_4grid_item, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.zhibo4_img);
            holder.tv = (TextView) convertView.findViewById(R.id.zhibo4_leibie);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A row without a logo URL has its pending load cancelled and shows the default image.
        if (zhibolist != null && !StringUtils.isEmpty(zhibolist.get(position).getLogoUrl())) {
            ImageUtil.setImageView(zhibolist.get(position).getLogoUrl(), holder.iv);
        } else {
            // Without this cancel, a load queued for the recycled view's previous row could finish
            // later and replace the default image.
            ImageUtil.imageLoader.cancelDisplayTask(holder.iv);
            holder.iv.setImageResource(R.drawable.default_play);
        }
        holder.tv.setText(zhibolist.get(position).getName());
        return convertView;
    }
}
