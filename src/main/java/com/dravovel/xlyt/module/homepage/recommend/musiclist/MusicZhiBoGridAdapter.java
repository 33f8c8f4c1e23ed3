/*
 * Grid adapter for ZhiBo live items built from the zhuanji_gridview_item layout: each row shows
 * the logo, the name and a play icon, and the count view is hidden. Rows reuse recycled views
 * through a ViewHolder kept in the view tag, and the list is held by reference. selectId is
 * exposed through getSelectId and setSelectId and compared with the position on each bind.
 */
package com.dravovel.xlyt.module.homepage.recommend.musiclist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.model.ZhiBo;
import com.dravovel.xlyt.util.ImageUtil;

import java.util.List;

/**
 * 乐听直播列表适配器
 *
 *
 */
public class MusicZhiBoGridAdapter extends BaseAdapter {

    private Context context;// 运行上下文
    private LayoutInflater layoutInflater;
    private List<ZhiBo> zhibolist;
    /**
     * Starts at -1, which matches no row since positions start at 0.
     */
    private int selectId = -1;

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    public MusicZhiBoGridAdapter(Context cxt, List<ZhiBo> zhibolist) {
        context = cxt;
        layoutInflater = LayoutInflater.from(context);
        this.zhibolist = zhibolist;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = layoutInflater.inflate(R.layout.zhuanji_gridview_item,
                    null);

            viewHolder.image = (ImageView) convertView
                    .findViewById(R.id.zhibo_img);

            viewHolder.name = (TextView) convertView
                    .findViewById(R.id.zhibo_leibie);

            viewHolder.count = (TextView) convertView
                    .findViewById(R.id.zhibo_count);

            viewHolder.zhiboImg = (ImageView) convertView
                    .findViewById(R.id.zhibo_play);
            // Hidden once, when the view is inflated; nothing here makes it visible again, so
            // recycled rows keep it gone.
            viewHolder.count.setVisibility(View.GONE);

            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The logo is loaded only when a URL is present; with no URL the image view is not touched
        // on this bind.
        if (!StringUtils.isEmpty(zhibolist.get(position).getLogoUrl())) {
            ImageUtil.setImageView(zhibolist.get(position).getLogoUrl(),
                    viewHolder.image);
        }

        viewHolder.name.setText(zhibolist.get(position).getName());
        // The play icon's background is set on every bind, after the selectId check against this
        // position.
        if (selectId == position) {
            viewHolder.zhiboImg.setBackgroundResource(R.drawable.main_listen);
        } else {
            viewHolder.zhiboImg.setBackgroundResource(R.drawable.main_listen);
        }
        return convertView;
    }

    private final class ViewHolder {

        public ImageView image;
        public TextView name;
        public TextView count;
        public ImageView zhiboImg;

    }

    @Override
    public int getCount() {
        return zhibolist.size();
    }

    @Override
    public Object getItem(int position) {
        return zhibolist.get(position);
    }

    public int getSelectId() {
        return selectId;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }

}
