/*
 * Fills points-history rows with each entry's content, time and points. It reads the same list
 * instance the activity owns, so the activity changes that list and calls notifyDataSetChanged
 * instead of handing over a new one. Rows are inflated once and their text views cached in an
 * IntegralHolder stored as the row tag.
 */
package com.dravovel.xlyt.module.signin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravovel.xlyt.Api.signin.IntegralListBean;
import com.dravovel.xlyt.R;

import java.util.List;

public class IntegralListAdapter extends BaseAdapter {

    LayoutInflater inflater;
    List<IntegralListBean.Integral> integralList;

    public IntegralListAdapter(Context context,
                               List<IntegralListBean.Integral> integralList) {
        this.inflater = LayoutInflater.from(context);
        this.integralList = integralList;
    }

    @Override
    public int getCount() {
        return integralList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the entry; callers needing the entry must index the
        // list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IntegralHolder holder = null;
        if (null == convertView) {
            holder = new IntegralHolder();
            // Inflating against the parent without attaching keeps the item layout's own layout
            // parameters.
            convertView = inflater.inflate(R.layout.integral_list_item, parent, false);
            holder.integral_content = (TextView) convertView.findViewById(R.id.integral_content);
            holder.integral_time = (TextView) convertView.findViewById(R.id.integral_time);
            holder.integral_detail = (TextView) convertView.findViewById(R.id.integral_detail);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so only the text is reset below.
            holder = (IntegralHolder) convertView.getTag();
        }
        holder.integral_content.setText(integralList.get(position).getIntegralContent());
        holder.integral_time.setText(integralList.get(position).getCreateTime());
        holder.integral_detail.setText(integralList.get(position).getIntegral());
        return convertView;
    }

    public class IntegralHolder {
        TextView integral_content, integral_time, integral_detail;
    }
}
