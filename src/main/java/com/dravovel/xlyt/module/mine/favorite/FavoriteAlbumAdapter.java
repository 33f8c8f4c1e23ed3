/*
 * Adapts a list of favorite albums for a ListView, binding each row's picture, column name, anchor
 * name and a shortened update time. It uses the same row layout as the song adapter and shows the
 * time field, which the song adapter leaves untouched. The select box and drag handle appear only
 * while FavoriteMainActivity.bEditing is on. A tap on the box flips that album's bChecked flag,
 * redraws the list and calls itemClick. update moves one row by removing it at one index and
 * inserting it at another.
 */
package com.dravovel.xlyt.module.mine.favorite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;

import java.util.List;

public class FavoriteAlbumAdapter extends BaseAdapter {

    public interface IItemClick {
        void click();
    }

    private IItemClick itemClick;
    private LayoutInflater inflater;
    private List<FavoriteMainActivity.AlbumItem> albumList;
    private Context mContext;

    /**
     * The list is kept by reference, so reordering in update changes the caller's list.
     */
    public FavoriteAlbumAdapter(Context context, List<FavoriteMainActivity.AlbumItem> albumList) {
        inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.albumList = albumList;

    }

    public List<FavoriteMainActivity.AlbumItem> getFavorite() {
        return albumList;
    }

    @Override
    public int getCount() {
        return albumList.size();
    }

    @Override
    public Object getItem(int position) {
        return albumList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * This works like the song adapter's update: remove at start, then insert at down in the
     * shortened list. For example, [A,B,C] with update(2,0) gives [C,A,B]. An index out of range
     * throws IndexOutOfBoundsException.
     */
    public void update(int start, int down) {
        FavoriteMainActivity.AlbumItem moveSong = albumList.get(start);
        albumList.remove(start);
        albumList.add(down, moveSong);

        notifyDataSetChanged();
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder = new ViewHolder();
        View view = inflater.inflate(R.layout.favorite_album_item, null);
        viewHolder.selectImg = (ImageView) view.findViewById(R.id.favorite_select_img);
        viewHolder.albumIcon = (ImageView) view.findViewById(R.id.favorite_album_img);
        viewHolder.albumNameTxt = (TextView) view.findViewById(R.id.favorite_item_album_name_txt);
        viewHolder.playImg = (ImageView) view.findViewById(R.id.favorite_album_play);
        viewHolder.openAlbumImg = (ImageView) view.findViewById(R.id.favorite_item_arrow);
        viewHolder.favorite_item_album_anchor = (TextView) view.findViewById(R.id.favorite_item_album_anchor);
        viewHolder.favorite_item_album_time = (TextView) view.findViewById(R.id.favorite_item_album_time);
        view.setTag(viewHolder);
        view.setBackgroundResource(R.drawable.list_item_style_bg);

        YPic.with(mContext)
                .into(viewHolder.albumIcon)
                .placeHolder(R.drawable.default_play)
                .load(albumList.get(pos).albumBean.getPic());
        viewHolder.albumNameTxt.setText(albumList.get(pos).albumBean.getColumnName());
        // An empty or missing anchor name falls back to the fixed "none yet" text after the anchor
        // label.
        if (StringUtils.isNotEmpty(albumList.get(pos).albumBean.getAnchorpersonName())) {
            viewHolder.favorite_item_album_anchor.setText("主播:" + (albumList.get(pos).albumBean.getAnchorpersonName()));
        } else {
            viewHolder.favorite_item_album_anchor.setText("主播:暂无");
        }
        // The time view is shown here on purpose, because the shared layout is also used by rows
        // that never fill it.
        viewHolder.favorite_item_album_time.setVisibility(View.VISIBLE);
        if (StringUtils.isNotEmpty(albumList.get(pos).albumBean.getUpdateTime())) {
            // Only the first 10 characters of a longer update time are kept, for example
            // characters 0 to 9 of a 19-character string. A string of 10 characters or fewer is
            // shown whole.
            if (albumList.get(pos).albumBean.getUpdateTime().length() > 10) {
                viewHolder.favorite_item_album_time.setText("更新 " + albumList.get(pos).albumBean.getUpdateTime().substring(0, 10));
            } else {
                viewHolder.favorite_item_album_time.setText("更新 " + albumList.get(pos).albumBean.getUpdateTime());
            }
        } else {
            viewHolder.favorite_item_album_time.setText("更新 暂无");
        }


        // bEditing is read on each bind, so a change to it applies only after the list is redrawn.
        if (FavoriteMainActivity.bEditing) {
            viewHolder.selectImg.setVisibility(View.VISIBLE);
            viewHolder.openAlbumImg.setVisibility(View.VISIBLE);
            viewHolder.openAlbumImg.setBackgroundResource(R.drawable.three_);
        } else {
            viewHolder.selectImg.setVisibility(View.GONE);
            viewHolder.openAlbumImg.setVisibility(View.GONE);
        }

        if (albumList.get(pos).bChecked) {
            viewHolder.selectImg.setImageResource(R.drawable.pd_select);
        } else {
            viewHolder.selectImg.setImageResource(R.drawable.pd_not_select);
        }
        viewHolder.selectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                albumList.get(pos).bChecked = !albumList.get(pos).bChecked;
                notifyDataSetChanged();
                // itemClick is dereferenced without a null check, so a listener must be set before
                // the select box is used.
                itemClick.click();
            }
        });

        return view;
    }

    private final class ViewHolder {
        public ImageView albumIcon;//专辑图标
        public TextView albumNameTxt;
        public ImageView playImg;
        public ImageView selectImg;
        public ImageView openAlbumImg;
        public TextView favorite_item_album_anchor;
        public TextView favorite_item_album_time;
    }

    public IItemClick getItemClick() {
        return itemClick;
    }

    public void setItemClick(IItemClick itemClick) {
        this.itemClick = itemClick;
    }
}
