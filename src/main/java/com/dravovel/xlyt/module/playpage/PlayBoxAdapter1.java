/*
 * Adapts a list of SingleSong items to playlist rows that show the current song in a highlight
 * text colour and show a favorite flag icon for each row. It reports to a PlayBoxAdapterListener:
 * nowPosition when the current row is bound, and Favorite with the song's present favorite state
 * when the flag is tapped. The current song is chosen by curIndex, which is kept as a string and
 * matched by play URL.
 */
package com.dravovel.xlyt.module.playpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.model.SingleSong;

import java.util.List;

public class PlayBoxAdapter1 extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<SingleSong> songs;
    private String currUrl;
    private String curIndex = "-1";
    private Context context;
    /**
     * This is null until setAdapterListener is called. getView calls it without a null check, so
     * it must be set before a matching row is bound or a flag is tapped.
     */
    private PlayBoxAdapterListener adapterListener;

    public PlayBoxAdapter1(Context con,
                           List<SingleSong> songs) {
        this.context = con;
        layoutInflater = LayoutInflater.from(context);
        this.songs = songs;
    }

    public synchronized void setCurrUrl(String curPlayUrl) {
        this.currUrl = curPlayUrl;
    }

    public synchronized void setCurIndex(String cIndex) {
        // The new index takes effect only when rows are bound again, because getView reads and
        // parses curIndex each time.
        this.curIndex = cIndex;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // An empty list or an out-of-range position returns convertView as it is, which may be
        // null.
        if (songs == null || songs.size() <= 0 || songs.size() <= position) {
            return convertView;
        }
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = layoutInflater.inflate(
                    R.layout.play_playbox_item1, null);
            viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.backll);
            viewHolder.name = (TextView) convertView.findViewById(R.id.playbox_name_tv);
            viewHolder.item_iv = (ImageView) convertView.findViewById(R.id.playbox_icon_iv);
            viewHolder.flagicon = (ImageView) convertView.findViewById(R.id.flagicon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setTag(songs.get(position).getPlayUrl());
        viewHolder.name.setText(songs.get(position).getSongName());
        int cIndex = -1;
        if (StringUtils.isNotEmpty(curIndex)) {
            // Integer.valueOf throws on text that is not a number. Valid values are "-1" or 0 to
            // size-1.
            cIndex = Integer.valueOf(curIndex);
        }
        // The icon is hidden in both branches, so only the text colour marks the current song.
        // Matching is by URL, so duplicate URLs highlight more than one row.
        if (cIndex != -1 && cIndex < songs.size() && songs.get(position).getPlayUrl()
                .equals(songs.get(cIndex).getPlayUrl())) {
            viewHolder.item_iv.setVisibility(View.GONE);
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.button_bg_yes));
            // This fires on every bind of a matching row, so scrolling or refreshing the list
            // calls nowPosition again. Duplicate URLs also call it once for each matching row.
            adapterListener.nowPosition(position);
        } else {
            viewHolder.item_iv.setVisibility(View.GONE);
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.black));
        }
        // The flag shows the favorite state held by the song at bind time. The adapter itself
        // never changes that state.
        if (songs.get(position).isFavorite()) {
            viewHolder.flagicon.setImageResource(R.drawable.play_list_f_yes);
        } else {
            viewHolder.flagicon.setImageResource(R.drawable.play_list_f_no);
        }
        // A new click listener is set on each bind. It replaces the listener on a recycled view,
        // so a tap always refers to the position bound most recently.
        viewHolder.flagicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read when the tap happens. "1" means the song is already a favorite
                // and "0" means it is not, and the listener decides whether to add or cancel.
                if (songs.get(position).isFavorite()) {
                    adapterListener.Favorite(position, "1");
                } else {
                    adapterListener.Favorite(position,"0");
                }
            }
        });
        return convertView;
    }

    private final class ViewHolder {
        public ImageView item_iv;
        public TextView name;
        public LinearLayout ll;
        public ImageView flagicon;
    }

    public PlayBoxAdapterListener getAdapterListener() {
        return adapterListener;
    }

    public void setAdapterListener(PlayBoxAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    /**
     * The implementer receives flag taps and the position of the row currently shown as playing.
     */
    public interface PlayBoxAdapterListener {
        public void Favorite(int position,String favoriteFlag);

        public void nowPosition(int pposition);
    }
}
