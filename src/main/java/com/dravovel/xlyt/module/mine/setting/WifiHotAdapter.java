/*
 * Shows one row per WifiInfo in the list it was given, kept by reference, so the caller's changes
 * show after notifyDataSetChanged. getView reuses rows through ViewHolder and sets every view on
 * each call, because a recycled row may still carry another network's icon. setSelect records
 * which row shows a join state; every other row shows signal bars.
 */
package com.dravovel.xlyt.module.mine.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravovel.xlyt.R;
import com.solvitor.cloudbox.model.WifiInfo;

import java.util.List;

/**
 * The Wi-Fi networks a sound box sees, for WifiSettingActivity: name, lock for secured networks,
 * signal bars, and on the selected row the state of joining it.
 */
public class WifiHotAdapter extends BaseAdapter {

    /**
     * select -1 means no row is marked. state 101 shows the success icon, 102 the progress bar and
     * 103 the error icon.
     */
    private int state = -1, select = -1;
    /**
     * The caller's list itself, never copied; the caller changes it and then refreshes.
     */
    private List<WifiInfo> wifiList;
    private LayoutInflater layoutInflater;

    public WifiHotAdapter(Context context, List<WifiInfo> wifiList) {
        this.layoutInflater = LayoutInflater.from(context);
        this.wifiList = wifiList;
    }

    /** Only stores the values; the caller refreshes the list. */
    public void setSelect(int select, int state) {
        // Example: setSelect(2, 102) and a refresh give row 2 the progress bar, while the other
        // rows keep their signal bars.
        this.select = select;
        this.state = state;
    }

    @Override
    public int getCount() {
        return wifiList.size();
    }

    @Override
    public Object getItem(int position) {
        return wifiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates only when there is no row to reuse; the holder rides on the row's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.wifi_lv_item, null);
            viewHolder.select = (ImageView) convertView.findViewById(R.id.wifi_state_icon);
            viewHolder.wifiName = (TextView) convertView.findViewById(R.id.wifi_name);
            viewHolder.loadImg = (ProgressBar) convertView.findViewById(R.id.wifi_state_anim);
            viewHolder.lockedImg = (ImageView) convertView.findViewById(R.id.wifi_locked_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WifiInfo wifi = wifiList.get(position);
        viewHolder.wifiName.setText(wifi.getSsid());
        // An open network has no lock.
        if ("open".equalsIgnoreCase(wifi.getAuth())) {
            // INVISIBLE keeps the lock's space, so the row layout does not shift.
            viewHolder.lockedImg.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.lockedImg.setVisibility(View.VISIBLE);
        }
        // The selected row with any other state, for example -1, falls through to the signal bars.
        if (select == position && (state == 101 || state == 102 || state == 103)) {
            if (state == 102) {
                // Both views are set explicitly, since a recycled row may have the other one
                // showing.
                viewHolder.select.setVisibility(View.GONE);
                viewHolder.loadImg.setVisibility(View.VISIBLE);
            } else {
                viewHolder.loadImg.setVisibility(View.GONE);
                viewHolder.select.setVisibility(View.VISIBLE);
                viewHolder.select.setBackgroundResource(state == 101 ? R.drawable.set_wifi_suc : R.drawable.set_wifi_error);
            }
        } else {
            viewHolder.loadImg.setVisibility(View.GONE);
            viewHolder.select.setVisibility(View.VISIBLE);
            // signal is 0..100: below 25 one bar, below 50 two, below 75 three, else four.
            int signal = wifi.getSignal();
            // Example: a signal of 50 fails the first two tests and gets signal_75. Values below 0
            // take the first branch and values above 100 the last.
            if (signal < 25) {
                viewHolder.select.setBackgroundResource(R.drawable.signal_25);
            } else if (signal < 50) {
                viewHolder.select.setBackgroundResource(R.drawable.signal_50);
            } else if (signal < 75) {
                viewHolder.select.setBackgroundResource(R.drawable.signal_75);
            } else {
                viewHolder.select.setBackgroundResource(R.drawable.signal_100);
            }
        }
        return convertView;
    }

    private final class ViewHolder {
        /**
         * One icon view serves for both the join state and the signal bars; only its background
         * changes.
         */
        public ImageView select;
        public TextView wifiName;
        public ImageView lockedImg;
        public ProgressBar loadImg;
    }
}
