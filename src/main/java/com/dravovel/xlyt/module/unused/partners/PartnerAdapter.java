/*
 * Binds each partner category to a grid cell, showing a default logo that is replaced by the image
 * at its logo address when there is one. Cells are reused through a ViewHolder kept in the view's
 * tag.
 */
package com.dravovel.xlyt.module.unused.partners;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.model.CatogeryItem;

import java.util.List;

/**
 * Grid cells of the partner page: each partner category with its logo and name. It reads the
 * fragment's list directly.
 */
public class PartnerAdapter extends BaseAdapter {

    private List<CatogeryItem> items;
    private Activity activity;
    private LayoutInflater inflater;

    public PartnerAdapter(List<CatogeryItem> items, Activity activity) {
        this.items = items;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // Reads the list given to the constructor on every call, so changes to it show after
        // notifyDataSetChanged.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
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
            convertView = inflater.inflate(R.layout.partner_grid_item, null);
            holder.logo = (ImageView) convertView.findViewById(R.id.partner_item_logo);
            holder.name = (TextView) convertView.findViewById(R.id.partner_item_name);
            // Storing the holder in the tag lets a reused cell skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CatogeryItem item = items.get(position);
        // Reset before loading, so a reused cell never keeps the previous partner's logo while the
        // new one loads, or when this partner has none.
        holder.logo.setImageResource(R.drawable.default_play);
        // A null or empty address keeps the default image and skips the load.
        if (item.getAndroidLogoMaxUrl() != null && item.getAndroidLogoMaxUrl().length() > 0) {
            YPic.with(activity).into(holder.logo).placeHolder(R.drawable.default_play).load(item.getAndroidLogoMaxUrl());
        }
        holder.name.setText(item.getProviderName());
        return convertView;
    }

    private static class ViewHolder {
        private ImageView logo;
        private TextView name;
    }
}
