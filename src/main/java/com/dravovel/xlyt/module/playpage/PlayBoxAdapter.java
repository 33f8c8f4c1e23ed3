/*
 * Adapts a list of SingleSong items to ListView rows. Each row shows the song name and keeps the
 * song's play URL as the name view's tag. The row that matches the song at curIndex gets a visible
 * icon and a grey background. curIndex is kept as a string and parsed again on every getView, and
 * inflated rows are reused through a ViewHolder stored in the row's tag.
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

public class PlayBoxAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<SingleSong> songs;
	private String currUrl;
    /**
     * This is a decimal index into songs. "-1" or an empty string means no row is highlighted.
     */
    private String curIndex="-1";
	private Context context;

	public PlayBoxAdapter(Context con,
			List<SingleSong> songs) {
		this.context = con;
		layoutInflater = LayoutInflater.from(context);
		// The list is kept by reference, so later changes to it by the caller appear on the next
		// bind.
		this.songs = songs;
	}

	public synchronized void setCurrUrl(String curPlayUrl) {
		this.currUrl = curPlayUrl;
	}
    public synchronized void setCurIndex(String cIndex) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// An empty list or an out-of-range position returns convertView unchanged, which is null
		// if no view was recycled.
		if (songs == null || songs.size() <= 0 || songs.size() <= position) {
			return convertView;
		}
		// The layout is inflated and findViewById runs only for new rows. Recycled rows get their
		// cached views back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();

            convertView = layoutInflater.inflate(
						R.layout.play_playbox_item, null);
            viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.backll);
			viewHolder.name = (TextView) convertView.findViewById(R.id.playbox_name_tv);
			viewHolder.item_iv = (ImageView) convertView.findViewById(R.id.playbox_icon_iv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.name.setTag(songs.get(position).getPlayUrl());
		viewHolder.name.setText(songs.get(position).getSongName());
        int cIndex=-1;
        if(StringUtils.isNotEmpty(curIndex)){
            // Integer.valueOf throws if curIndex is not numeric. Callers must pass "-1" or a
            // number from 0 to size-1, because any other negative number makes songs.get fail.
            cIndex=Integer.valueOf(curIndex);
        }
        // Rows are matched by play URL, not by position. With curIndex "2", row 2 is highlighted
        // along with any other row that has the same URL. Every song needs a non-null play URL for
        // equals to be called.
        if( cIndex!=-1&&cIndex<songs.size()&& songs.get(position).getPlayUrl()
                .equals(songs.get(cIndex).getPlayUrl())) {
			viewHolder.item_iv.setVisibility(View.VISIBLE);
            viewHolder.ll.setBackgroundResource(R.color.c_9A9A9A);
		} else {
			// Recycled rows may still carry the highlight from an earlier bind, so the plain state
			// is set explicitly here.
			viewHolder.item_iv.setVisibility(View.INVISIBLE);
            viewHolder.ll.setBackgroundResource(R.drawable.play_list_item_style_bg);
		}

        return convertView;
	}

	private final class ViewHolder {
		public ImageView item_iv;
		public TextView name;
        public LinearLayout ll;
	}
}
