/*
 * Binds news items to rows of photonews_adapter_item, reusing inflated rows through a ViewHolder
 * kept in each row's tag. Position 2 is drawn as an ad whenever a feed or a self-served ad bean
 * was passed in, with the feed's first promoter taking priority over the bean. Every other
 * position shows the item's cover, title, summary and comment count. The activity's initData
 * inserts a placeholder item at index 2 so that the row count includes the ad.
 */
package com.dravovel.xlyt.module.homepage.recommend.photonews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.advertise.AdvertiseBean;
import com.dravovel.xlyt.util.ImageUtil;
import com.taobao.newxp.Promoter;
import com.taobao.newxp.view.feed.Feed;

import java.util.ArrayList;
import java.util.List;

public class PhotoNewsAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private ArrayList<PhotoNewsItem> items;
    
    private Feed feed;
    private AdvertiseBean advertiseBean;

    public PhotoNewsAdapter(Context context, ArrayList<PhotoNewsItem> items,Feed feed,AdvertiseBean advertiseBean) {

        this.context = context;
        this.items = items;
        this.feed = feed;
        this.advertiseBean = advertiseBean;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id; ids are not stable across list reloads.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null;

        // Inflating only when no recycled row is offered keeps the findViewById lookups to once
        // per row view.
        if (convertView == null)
        {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.photonews_adapter_item, null);
            vh.img = (ImageView) convertView.findViewById(R.id.photonews_item_img);
            vh.title = (TextView) convertView.findViewById(R.id.photonews_item_title);
            vh.summary = (TextView) convertView.findViewById(R.id.photonews_item_summary);
            vh.commentNum = (TextView) convertView.findViewById(R.id.photonews_comment_num);
            convertView.setTag(vh);
        }
        else
        {
            vh = (ViewHolder) convertView.getTag();
        }
        
        // 判断feed
        if (position == 2 && feed != null){
            vh.img.setImageResource(R.drawable.default_play);
            vh.title.setText("");
            vh.summary.setText("");
            vh.commentNum.setText("");
            List<Promoter> promoters = feed.getPromoters();
            // Only the first promoter is shown; any empty field stays blank rather than keeping
            // the recycled row's old value.
            if (promoters != null && promoters.size() >0){
              //头像
                if (!StringUtils.isEmpty(promoters.get(0).img)) {
                    ImageUtil.setImageView(promoters.get(0).img, vh.img);
                }
              //主题
                if (!StringUtils.isEmpty(promoters.get(0).title)) {
                    vh.title.setText(promoters.get(0).title);
                }
              //内容
                if (!StringUtils.isEmpty(promoters.get(0).description)) {
                    vh.summary.setText(promoters.get(0).description);
                }
            }
        } else if (position == 2 && advertiseBean != null){
            vh.summary.setText("");
            vh.commentNum.setText("");
          //头像
            if (!StringUtils.isEmpty(advertiseBean.getAd_pic_url())) {
                ImageUtil.setImageView(advertiseBean.getAd_pic_url(), vh.img);
            }
          //主题
            if (!StringUtils.isEmpty(advertiseBean.getAd_plan_name())) {
                vh.title.setText(advertiseBean.getAd_plan_name());
            }
            
        } else {
            // Reset to the default image first, so a recycled row does not keep a previous cover
            // when this item has none.
            vh.img.setImageResource(R.drawable.default_play);
            if (items.get(position).getCover() != null)
                ImageUtil.setImageView(items.get(position).getCover(), vh.img);
            vh.title.setText(items.get(position).getTitle());
            vh.summary.setText(items.get(position).getSummaryContent());
            // The count is followed by the word for "comments", e.g. 12 becomes "12评论".
            vh.commentNum.setText(items.get(position).getCommentCount()+"评论");
            
        }
        return convertView;
    }

    /**
     * Holds one row's child views, found once at inflation and read back from the row's tag.
     */
    private final class ViewHolder
    {
        public ImageView img;

        public TextView title;

        public TextView summary;

        public TextView commentNum;
    }
}
