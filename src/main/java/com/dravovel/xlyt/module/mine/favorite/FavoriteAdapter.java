/*
 * Adapts a list of favorite songs for a ListView, binding each row's logo, song name and album
 * name. While the static FavoriteMainActivity.bEditing flag is on, each row also shows a select
 * box and a drag handle. Tapping the box flips that item's bChecked flag, redraws the list and
 * calls itemClick. update moves one row to a new index; FavoriteDragListView.updateAdapter calls
 * it while a row is being dragged.
 */
package com.dravovel.xlyt.module.mine.favorite;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.util.Util;

import java.util.List;

public class FavoriteAdapter extends BaseAdapter {

    public interface IItemClick {
        void click();
    }

    private IItemClick itemClick;

    private LayoutInflater inflater;
    private List<FavoriteMainActivity.SongItem> favoritelist;
    private Context context;

    /**
     * The list is stored by reference, so update reorders the caller's list and getFavorite
     * returns that same list.
     */
    public FavoriteAdapter(Context context, List<FavoriteMainActivity.SongItem> favoritelist) {
        inflater = LayoutInflater.from(context);
        this.favoritelist = favoritelist;
        this.context = context;

    }

    public List<FavoriteMainActivity.SongItem> getFavorite() {
        return favoritelist;
    }

    @Override
    public int getCount() {
        return favoritelist.size();
    }

    @Override
    public Object getItem(int position) {
        return favoritelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The row is removed at start and then inserted at down, so down is an index into the
     * shortened list. For example, [A,B,C,D] with update(0,2) becomes [B,C,D] and then [B,C,A,D].
     * Both indices must be in range, or the List call throws IndexOutOfBoundsException.
     */
    public void update(int start, int down) {
        FavoriteMainActivity.SongItem moveSong = favoritelist.get(start);
        favoritelist.remove(start);
        favoritelist.add(down, moveSong);

        notifyDataSetChanged();
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call, so the tag set below is
        // never read back here.
        final ViewHolder viewHolder = new ViewHolder();
        View view = inflater.inflate(R.layout.favorite_album_item, null);
        viewHolder.selectImg = (ImageView) view.findViewById(R.id.favorite_select_img);
        viewHolder.albumIcon = (ImageView) view.findViewById(R.id.favorite_album_img);
        viewHolder.albumNameTxt = (TextView) view.findViewById(R.id.favorite_item_album_name_txt);
        viewHolder.playImg = (ImageView) view.findViewById(R.id.favorite_album_play);
        viewHolder.openAlbumImg = (ImageView) view.findViewById(R.id.favorite_item_arrow);
        viewHolder.favorite_item_album_anchor = (TextView) view.findViewById(R.id.favorite_item_album_anchor);
        view.setTag(viewHolder);
        view.setBackgroundResource(R.drawable.list_item_style_bg);
        viewHolder.albumIcon.setImageResource(R.drawable.default_play);
        // default_play is set directly on the line above and is also given as the placeholder for
        // the logo load.
        YPic.with(context)
                .into(viewHolder.albumIcon)
                .placeHolder(R.drawable.default_play)
                .load(favoritelist.get(pos).songBean.getLogo());
        viewHolder.albumNameTxt.setText(favoritelist.get(pos).songBean.getSongName());
        // String concatenation turns a null album name into the text "null" after the fixed label.
        viewHolder.favorite_item_album_anchor.setText("所属专辑:" + (favoritelist.get(pos).songBean.getAlbumName()));

        // The album line is pinned to the bottom of the row with a 10dp bottom margin, which
        // Util.dip2px converts to pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0, 0, 0, Util.dip2px(context, 10));
        viewHolder.favorite_item_album_anchor.setGravity(Gravity.BOTTOM);
        viewHolder.favorite_item_album_anchor.setLayoutParams(params);

        // bEditing is read on every getView call, so a change to it shows only after the list is
        // redrawn, for example through notifyDataSetChanged.
        if (FavoriteMainActivity.bEditing) {
            viewHolder.selectImg.setVisibility(View.VISIBLE);
            viewHolder.openAlbumImg.setVisibility(View.VISIBLE);
            viewHolder.openAlbumImg.setBackgroundResource(R.drawable.three_);
        } else {
            viewHolder.selectImg.setVisibility(View.GONE);
            viewHolder.openAlbumImg.setVisibility(View.GONE);
        }

        if (favoritelist.get(pos).bChecked) {
            viewHolder.selectImg.setImageResource(R.drawable.pd_select);
        } else {
            viewHolder.selectImg.setImageResource(R.drawable.pd_not_select);
        }
        viewHolder.selectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos is the position captured when the row was built. The list is redrawn after
                // every reorder, so pos still matches the item shown.
                favoritelist.get(pos).bChecked = !favoritelist.get(pos).bChecked;
                notifyDataSetChanged();
                // itemClick is called without a null check, so setItemClick must be called before
                // any select box can be tapped.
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
    }

    public IItemClick getItemClick() {
        return itemClick;
    }

    public void setItemClick(IItemClick itemClick) {
        this.itemClick = itemClick;
    }
}
