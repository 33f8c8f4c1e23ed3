/*
 * Binds LiveListBean rows to row views and reuses each view through a ViewHolder kept in its tag.
 * Each row shows a logo loaded by YPic, the name, and a "正在直播" line built from the bean's sonname.
 * Its add icon passes the row position to a LiveListAdapterListener that is set from outside and
 * must be present before any click.
 */
package com.dravovel.xlyt.module.homepage.custom;

import android.content.Context;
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
 * 直播列表适配器
 */

public class LiveListAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Holds the caller's list by reference, so changes to it appear after notifyDataSetChanged; it
     * must not be null because getCount calls size on it.
     */
    private List<LiveListBean> listBeanList;
    private LiveListAdapterListener liveListAdapterListener;

    /**
     * 构造函数
     */
    public LiveListAdapter(Context context, List<LiveListBean> listBeanList) {
        this.context = context;
        this.listBeanList = listBeanList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return listBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflation and view lookups happen only for new rows; recycled rows reuse the holder from
        // their tag, so every shown field is set again below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.album_list_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.names = (TextView) convertView.findViewById(R.id.names);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.recommend = (ImageView) convertView.findViewById(R.id.recommend);
            holder.custom_add = (ImageView) convertView.findViewById(R.id.custom_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        YPic.with(context).into(holder.image).load(listBeanList.get(position).getLogoUrl());
        holder.name.setText(listBeanList.get(position).getName());
        // A real null, an empty string and the literal text "null" all count as no current
        // program, e.g. a sonname of "null" shows 正在直播：暂无.
        if(listBeanList.get(position).getSonname()!=null&&!listBeanList.get(position).getSonname().equals("")&&!listBeanList.get(position).getSonname().equals("null")){

            holder.names.setText("正在直播："+listBeanList.get(position).getSonname());
        }else {
            holder.names.setText("正在直播：暂无");
        }

        // A new listener is set on every bind, so a recycled row reports its current position and
        // not the one it was first created for.
        holder.custom_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the list position, not the liveid, so the receiver must map it back
                // through this list.
                liveListAdapterListener.BespokeAdd(position);
            }
        });


        return convertView;
    }

    public static class ViewHolder {
        private ImageView image;
        private TextView name;
        private TextView names;
        private TextView time;
        private ImageView recommend;
        private ImageView custom_add;
    }

    public LiveListAdapterListener getLiveListAdapterListener() {
        return liveListAdapterListener;
    }

    public void setLiveListAdapterListener(LiveListAdapterListener liveListAdapterListener) {
        this.liveListAdapterListener = liveListAdapterListener;
    }

    public interface LiveListAdapterListener {

        void BespokeAdd(int bespokeid);

    }
}
