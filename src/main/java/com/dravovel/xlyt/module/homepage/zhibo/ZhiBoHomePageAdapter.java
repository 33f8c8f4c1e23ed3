/*
 * Shows each ZhiBo as one row with its logo and name, reusing rows through a ViewHolder kept in
 * the view's tag. Logos load through YPic with the default image as placeholder; an entry without
 * a logo URL keeps that default.
 */
package com.dravovel.xlyt.module.homepage.zhibo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.model.ZhiBo;

import java.util.List;

/**
 * Rows of the live radio home page: each channel or category with its logo and name. It reads the
 * activity's list directly, so count and items follow whatever the activity puts in it.
 */
public class ZhiBoHomePageAdapter extends BaseAdapter {

    /**
     * Needed by YPic to load logos.
     */
    private Context context;
    private List<ZhiBo> zhiBoList;
    private LayoutInflater inflater;

    public ZhiBoHomePageAdapter(Context context, List<ZhiBo> zhiBoList) {
        this.context = context;
        // Stored by reference, so the activity must call notifyDataSetChanged after changing the
        // list or the list view will use a stale count.
        this.zhiBoList = zhiBoList;
        this.inflater = LayoutInflater.from(context);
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
        // The position serves as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent drops the layout parameters of the item's root view, so
            // the row takes default ones.
            convertView = inflater.inflate(R.layout.zhibo_homepage_item, null);
            holder.logo = (ImageView) convertView.findViewById(R.id.zhibo_homepage_item_logo);
            holder.name = (TextView) convertView.findViewById(R.id.zhibo_homepage_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ZhiBo zhiBo = zhiBoList.get(position);
        // A recycled row may still show another channel's logo, so the default image is set before
        // any load; with a null or empty URL it stays.
        holder.logo.setImageResource(R.drawable.default_play);
        if (zhiBo.getLogoUrl() != null && zhiBo.getLogoUrl().length() > 0) {
            YPic.with(context).into(holder.logo).placeHolder(R.drawable.default_play).load(zhiBo.getLogoUrl());
        }
        holder.name.setText(zhiBo.getName());
        return convertView;
    }

    private static class ViewHolder {
        private ImageView logo;
        private TextView name;
    }
}
