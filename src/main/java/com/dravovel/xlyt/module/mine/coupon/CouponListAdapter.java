/*
 * Binds a list of CouponBean to rows built from coupon_list_item, each showing a validity range,
 * the content and the title. Views are recycled: a new row is inflated once and its TextViews are
 * cached in a ViewHolder stored as the view's tag. The list is kept by reference rather than
 * copied, so changes to it appear after notifyDataSetChanged.
 */
package com.dravovel.xlyt.module.mine.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravovel.xlyt.R;

import java.util.List;

public class CouponListAdapter extends BaseAdapter {
    private List<CouponBean> list;
    private LayoutInflater layoutInflater;
    private Context context;
    public CouponListAdapter(Context context , List<CouponBean> couponBean){
        this.context=context;
        this.layoutInflater= LayoutInflater.from(context);
        this.list=couponBean;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh row pays for inflation and lookups; a recycled row just reads back the
        // holder from its tag.
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView=layoutInflater.inflate(R.layout.coupon_list_item,null);

            viewHolder.indate_time=(TextView)convertView.findViewById(R.id.indate_time);//有效期
            viewHolder.coupon_yes_text=(TextView)convertView.findViewById(R.id.coupon_yes_text);//优惠券内容
            viewHolder.coupon_name=(TextView)convertView.findViewById(R.id.coupon_name);

            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        //赋值
        viewHolder.indate_time.setText("有效期："+list.get(position).getEffectiveStartDate()+" 至 "+list.get(position).getEffectiveEndDate());
        viewHolder.coupon_yes_text.setText(list.get(position).getContent());
        viewHolder.coupon_name.setText(list.get(position).getTitle());
        return convertView;
    }

    public static class ViewHolder{
        private TextView indate_time,//有效期
                coupon_yes_text,//优惠券内容
                coupon_name;
    }
}
