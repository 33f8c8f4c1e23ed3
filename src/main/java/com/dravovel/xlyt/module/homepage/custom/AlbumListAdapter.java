/*
 * Adapter that binds AlbumListBean items to album_list_item rows. Each row shows a cover loaded
 * through YPic, a title, a performer line, a relative update time and a recommend badge. It also
 * has a subscribe button that reports its row position to AlbumListAdapterListener. Row views are
 * looked up once and cached in a ViewHolder stored as the view's tag. The listener must be set
 * through setAlbumListAdapterListener before any subscribe button is tapped.
 */
package com.dravovel.xlyt.module.homepage.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.util.RelativeDateFormatUtil;

import java.util.List;

public class AlbumListAdapter extends BaseAdapter{
    /**
     * Held by reference from the constructor, so count and items follow any change the caller
     * makes to this list.
     */
    private List<AlbumListBean> albumListBeans;
    private LayoutInflater layoutInflater;
    private Context context;
    private AlbumListAdapterListener albumListAdapterListener;

    public AlbumListAdapter(Context context, List<AlbumListBean> albumListBeans) {
        this.context = context;
        this.albumListBeans = albumListBeans;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return albumListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return albumListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.album_list_item,null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.names = (TextView) convertView.findViewById(R.id.names);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.recommend = (ImageView) convertView.findViewById(R.id.recommend);
            viewHolder.custom_add = (ImageView) convertView.findViewById(R.id.custom_add);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        YPic.with(context).into(viewHolder.image).load(albumListBeans.get(position).getAlbumlogurl());
        viewHolder.name.setText(albumListBeans.get(position).getAlbumname());

        // The names view is filled with the performer value, albumanchorerson.
        viewHolder.names.setText(albumListBeans.get(position).getAlbumanchorerson());
        //时间处理
        String text = RelativeDateFormatUtil.format(albumListBeans.get(position).getSongtime());
        viewHolder.time.setVisibility(View.VISIBLE);
        viewHolder.time.setText(text);

        // type "0" hides the badge and "1" shows it. Any other value leaves whatever visibility
        // the recycled row had before. A null type throws NullPointerException here.
        if (albumListBeans.get(position).getType().equals("0")){
            viewHolder.recommend.setVisibility(View.GONE);//不推荐
        }else if (albumListBeans.get(position).getType().equals("1")){
            viewHolder.recommend.setVisibility(View.VISIBLE);//推荐
        }
        // Rebound on every call so the click reports the row's current position. The listener gets
        // only the index and can look up the bean through getItem.
        viewHolder.custom_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                albumListAdapterListener.BespokeAdd(position);
            }
        });
        return convertView;
    }

    /**
     * The fields are private, but the enclosing adapter can still read and write them because it
     * is the outer class.
     */
    public  static class ViewHolder{
        private ImageView image;//专辑图片
        private TextView name;//节目标题
        private TextView names;//专辑名称
        private TextView time;//节目更新
        private ImageView recommend;//推荐按钮
        private ImageView custom_add;//添加订阅
    }

    public AlbumListAdapterListener getAlbumListAdapterListener() {
        return albumListAdapterListener;
    }

    public void setAlbumListAdapterListener(AlbumListAdapterListener albumListAdapterListener) {
        this.albumListAdapterListener = albumListAdapterListener;
    }

    /**
     * Receives the adapter position of the row whose subscribe button was tapped.
     */
    public interface AlbumListAdapterListener{
        public void BespokeAdd(int position);
    }
}
