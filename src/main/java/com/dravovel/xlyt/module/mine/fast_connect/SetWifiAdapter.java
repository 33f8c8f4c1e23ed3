/*
 * ListView adapter over Wi-Fi scan results. Each row shows the SSID, a lock icon unless
 * capabilities is exactly "[ESS]", and a right-hand icon. For the row at index select, that icon
 * reflects state: 101 shows set_wifi_suc, 102 shows a progress bar, 103 shows set_wifi_error.
 * Every other row gets a signal icon in four levels from curSignal. setSelect only stores values,
 * so the caller must refresh the list for them to show.
 */
package com.dravovel.xlyt.module.mine.fast_connect;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravovel.xlyt.R;

import java.util.List;

public class SetWifiAdapter extends BaseAdapter {

    private Context context;
    /**
     * -1 matches no row, so every row shows its signal icon until setSelect is called.
     */
    private int state = -1, select = -1;

    public int getSelect() {
        return select;
    }

    /**
     * This does not redraw; rows change only after notifyDataSetChanged or a new layout pass.
     */
    public void setSelect(int select, int state) {
        this.select = select;
        this.state = state;
    }

    /**
     * Held by reference, so getCount reflects the caller's list as it is now.
     */
    private List<ScanResult> scanResults;
    private LayoutInflater layoutInflater;

    public SetWifiAdapter(Context context, List<ScanResult> scanResults) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.scanResults = scanResults;
    }

    public int getCount() {
        return scanResults.size();
    }

    public Object getItem(int position) {
        return scanResults.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Views are looked up once per inflated row and reused when it is recycled. A recycled row
        // keeps its old visibility, so the branches below have to set the icons again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.wifi_lv_item, null);
            viewHolder.select = (ImageView) convertView
                    .findViewById(R.id.wifi_state_icon);
            viewHolder.devName = (TextView) convertView
                    .findViewById(R.id.wifi_name);
            viewHolder.loadImg = (ProgressBar) convertView.findViewById(R.id.wifi_state_anim);
            viewHolder.lockedImg = (ImageView) convertView
                    .findViewById(R.id.wifi_locked_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String ssid = scanResults.get(position).SSID;

        viewHolder.devName.setText(ssid);
        // In ScanResult capabilities, "[ESS]" alone means no security flags are listed; a value
        // such as "[WPA2-PSK-CCMP][ESS]" shows the lock. The match is case-insensitive but must be
        // exact.
        if ("[ESS]".equalsIgnoreCase(scanResults.get(position).capabilities)) {
            viewHolder.lockedImg.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.lockedImg.setVisibility(View.VISIBLE);
        }

        // If state is not 101, 102 or 103, the selected row keeps whatever icons its recycled view
        // already had.
        if (select == position) {
            if (state == 101) {
                viewHolder.select.setVisibility(View.VISIBLE);
                viewHolder.loadImg.setVisibility(View.GONE);
                viewHolder.select.setBackgroundResource(R.drawable.set_wifi_suc);
            } else if (state == 102) {
                viewHolder.select.setVisibility(View.GONE);
                viewHolder.loadImg.setVisibility(View.VISIBLE);
            } else if (state == 103) {
                viewHolder.loadImg.setVisibility(View.GONE);
                viewHolder.select.setVisibility(View.VISIBLE);
                viewHolder.select.setBackgroundResource(R.drawable.set_wifi_error);
            }
        } else {
            viewHolder.select.setVisibility(View.VISIBLE);
            System.out.println(scanResults.get(position).SSID + "///" + scanResults.get(position).level + "///" + scanResults.get(position).capabilities + "///" + scanResults.get(position).BSSID);
            // level is an RSSI in dBm. For example, -60 gives 110-60=50, so cs=3 and signal_75;
            // -90 gives 20, so cs=1 and signal_25.
            int cs = curSignal(110 - Math.abs(scanResults.get(position).level));

            switch (cs) {
                case 1:
                    viewHolder.select.setBackgroundResource(R.drawable.signal_25);
                    break;
                case 2:
                    viewHolder.select.setBackgroundResource(R.drawable.signal_50);
                    break;
                case 3:
                    viewHolder.select.setBackgroundResource(R.drawable.signal_75);
                    break;
                case 4:
                    viewHolder.select.setBackgroundResource(R.drawable.signal_100);
                    break;
            }

            viewHolder.loadImg.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Maps a score to a level from 1 to 4 at the 25, 50 and 75 boundaries. Anything below 25,
     * including negative scores from levels under -110 dBm, gives 1, so the switch above always
     * matches a case.
     */
    public int curSignal(int signal) {
        int cs = 1;
        if (signal < 25) {
            cs = 1;
        } else if (signal >= 25 && signal < 50) {
            cs = 2;
        } else if (signal >= 50 && signal < 75) {
            cs = 3;
        } else if (signal >= 75) {
            cs = 4;
        }
        return cs;
    }

    /**
     * Row views cached in the row's tag: the right-hand icon (select), the SSID text, the lock
     * icon and the progress bar.
     */
    private final class ViewHolder {
        public ImageView select;
        public TextView devName;
        public ImageView lockedImg;
        public ProgressBar loadImg;
    }
}
