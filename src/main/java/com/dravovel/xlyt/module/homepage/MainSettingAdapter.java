/*
 * Supplies the section grid with its cells, one per SettingItem in the list it is given. getView
 * inflates a cell only when no recycled view is offered and keeps its image, check and name views
 * in a ViewHolder stored as the view's tag. Because it keeps the caller's list reference, flags
 * changed on that list show after notifyDataSetChanged.
 */
package com.dravovel.xlyt.module.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.R;

import java.util.ArrayList;

public class MainSettingAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<SettingItem> items;

    private LayoutInflater inflater;

    public MainSettingAdapter(Context context, ArrayList<SettingItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, not the item's server id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.main_setting_adapter_item, null);
            holder.mianImg = (ImageView) convertView.findViewById(R.id.main_setting_img);
            holder.selectImg = (ImageView) convertView.findViewById(R.id.main_setting_select);
            holder.name = (TextView) convertView.findViewById(R.id.main_setting_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each bind loads the medium Android logo into the cell, including recycled ones, so the
        // image always follows the current position.
        YPic.with(context).into(holder.mianImg).load(items.get(position).getAndroidMediLogo());
        if (items.get(position).isSelect()) {
            holder.selectImg.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the cell layout the same whether or not the item is
            // selected.
            holder.selectImg.setVisibility(View.INVISIBLE);
        }
        holder.name.setText(items.get(position).getName());
        return convertView;
    }

    private final class ViewHolder {
        public ImageView mianImg;
        public TextView name;
        public ImageView selectImg;
    }

}
