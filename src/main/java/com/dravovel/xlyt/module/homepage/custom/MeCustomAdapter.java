/*
 * Backs the user's custom list: it shows at most six entries, lets rows at position 4 and above be
 * removed, and reorders entries in place. Removing and saving the order are not done here; the
 * close icon and updateSort only call a MeCustomAdapterListener, which must be set before either
 * is used. update changes the list passed to the constructor, so the caller's list carries the new
 * order.
 */
package com.dravovel.xlyt.module.homepage.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.xlyt.R;

import java.util.List;

/**
 * 我的定制列表适配器
 */

public class MeCustomAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    private List<BespokeListBean> bespokeListBeans;
    private MeCustomAdapterListener meCustomAdapterListener;

    public MeCustomAdapter(Context context, List<BespokeListBean> bespokeListBeans) {
        this.context = context;
        this.bespokeListBeans = bespokeListBeans;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * The item is removed before it is inserted, so endImage indexes the shortened list, e.g.
     * [A,B,C,D] with update(0,2) gives [B,C,A,D]. An index out of range throws
     * IndexOutOfBoundsException from the List.
     */
    public void update(int starImage, int endImage) {//更新排序

        BespokeListBean moveSong = bespokeListBeans.get(starImage);
        bespokeListBeans.remove(starImage);
        bespokeListBeans.add(endImage, moveSong);
        notifyDataSetChanged();
    }

    /**
     * Sends nothing itself; the listener decides what to upload.
     */
    public void updateSort() {//更新排序服务器
        meCustomAdapterListener.setBespokeSort();
    }

    @Override
    public int getCount() {
        // Caps the row count at six, e.g. 8 entries bind only positions 0 to 5, although update
        // can still move the hidden entries.
        return bespokeListBeans.size() <= 6 ? bespokeListBeans.size() : 6;
    }

    @Override
    public Object getItem(int position) {
        return bespokeListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.me_custom_list, null);
            holder.custom_close = (ImageView) convertView.findViewById(R.id.custom_close);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.names = (TextView) convertView.findViewById(R.id.names);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The first four rows never show a close icon; with six rows shown, only positions 4 and 5
        // can be removed. INVISIBLE keeps the icon's space in the layout.
        if (position >= 4) {

            holder.custom_close.setVisibility(View.VISIBLE);
            holder.custom_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    meCustomAdapterListener.setBespokeRemove(position);

                }
            });

        } else {

            holder.custom_close.setVisibility(View.INVISIBLE);

        }
        // Type "0" shows the remark as subtitle and type "1" shows userNames; any other type sets
        // neither text, so a recycled row keeps its earlier text. getType must not be null because
        // equals is called on it.
        if (bespokeListBeans.get(position).getType().equals("0")) {//直播

            holder.name.setText(bespokeListBeans.get(position).getName());
            holder.names.setText(bespokeListBeans.get(position).getRemark());

        } else if (bespokeListBeans.get(position).getType().equals("1")) {//专辑

            holder.name.setText(bespokeListBeans.get(position).getName());
            holder.names.setText(bespokeListBeans.get(position).getUserNames());

        }
        return convertView;
    }

    public static class ViewHolder {
        private TextView name;
        private TextView names;
        private ImageView custom_close;
    }

    public MeCustomAdapterListener getMeCustomAdapterListener() {
        return meCustomAdapterListener;
    }

    public void setMeCustomAdapterListener(MeCustomAdapterListener meCustomAdapterListener) {
        this.meCustomAdapterListener = meCustomAdapterListener;
    }

    public interface MeCustomAdapterListener {

        /**
         * Receives the list position of the row whose close icon was tapped.
         */
        void setBespokeRemove(int bespokeid);

        void setBespokeSort();

    }
}
