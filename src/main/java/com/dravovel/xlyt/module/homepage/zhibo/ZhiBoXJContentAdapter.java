/*
 * Binds a list of stations to rows that show each station's name and provider label, and
 * highlights the one row whose index equals selectId. The list is held by reference, so changes
 * made by its owner appear after notifyDataSetChanged.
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

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.model.ZhiBo;

import java.util.List;

public class ZhiBoXJContentAdapter extends BaseAdapter
{
    
    private List<ZhiBo> zhiBoList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * A single holder field that each getView call reassigns, either from a new row or from the
     * tag of a recycled one.
     */
    private ViewHolder holder = null;
    
    /**
     * Row index to highlight; the default of -1 matches no row, so nothing is highlighted until
     * setSelectId is called.
     */
    private int selectId = -1;
    
    public ZhiBoXJContentAdapter(Context con, List<ZhiBo> list)
    {
        this.context = con;
        this.zhiBoList = list;
        inflater = LayoutInflater.from(context);
    }
    
    public int getSelectId()
    {
        return this.selectId;
    }
    
    public void setSelectId(int selectId)
    {
        this.selectId = selectId;
    }
    
    @Override
    public int getCount()
    {
        return zhiBoList.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return zhiBoList.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated only when there is no recycled view; otherwise the holder saved in
        // the view's tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.zhibo_xj_content_item, null);
            holder.zhiboItemLly = (LinearLayout) convertView.findViewById(R.id.zhibo_item_lly);
            holder.iv = (ImageView) convertView.findViewById(R.id.zb_content_logo);
            holder.name = (TextView) convertView.findViewById(R.id.zb_content_Name);
            holder.fm = (TextView) convertView.findViewById(R.id.zb_content_fm);
            
            // zhibo dy
            holder.zhiboDyLly = (LinearLayout) convertView.findViewById(R.id.zb_dy_lly);
            holder.zhiboDyImg = (ImageView) convertView.findViewById(R.id.zb_dy_btn);
            
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bind resets the logo and hides the subscribe controls, because a recycled row
        // keeps whatever state it had before.
        holder.iv.setBackgroundResource(R.drawable.default_play);
        holder.zhiboDyImg.setVisibility(View.GONE);
        holder.zhiboDyLly.setVisibility(View.GONE);
        // The highlight follows position, not station identity, so it moves to a different station
        // if the list order changes.
        if (selectId == position) {
            holder.zhiboItemLly.setBackgroundResource(R.color.c_e9e9e9);
        }
        else {
            holder.zhiboItemLly.setBackgroundResource(R.drawable.list_item_style_bg);
        }
        holder.name.setText(zhiBoList.get(position).getName());
        holder.fm.setText(zhiBoList.get(position).getProviderName());
        return convertView;
    }
    
    private class ViewHolder
    {
        public TextView name;
        public TextView fm;
        public ImageView iv;
        
        public LinearLayout zhiboItemLly;
        public LinearLayout zhiboDyLly;
        public ImageView zhiboDyImg;
    }
}
