/*
 * Binds event items to ListView rows, where row index 2 may show an ad instead of an event.
 * getView checks for a Feed first, then an own AdvertiseBean, and otherwise draws the event with
 * its cover, date range, counts and a status label from isOpen. Event rows also wire two buttons.
 * The comment button stores the current comment count in shared preferences and opens
 * CommentActivity. The share button builds the same page URL as the activity and sends a web
 * share, loading the cover first when there is one.
 */
package com.dravovel.xlyt.module.homepage.eventlist;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.advertise.AdvertiseBean;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.comment.CommentActivity;
import com.dravovel.xlyt.module.playpage.PlayWxShareUtil;
import com.dravovel.xlyt.util.ImageUtil;
import com.dravovel.xlyt.util.Util;
import com.taobao.newxp.Promoter;
import com.taobao.newxp.view.feed.Feed;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the list it was given rather than a copy, so items the activity inserts into that list
 * appear in getCount and getView.
 */
public class EventListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<EventListItem> items;
    private LayoutInflater inflater;
    private Feed feed;
    private AdvertiseBean advertiseBean;
    public EventListAdapter(Context context, ArrayList<EventListItem> items, Feed feed,AdvertiseBean advertiseBean) {
        this.context = context;
        this.items = items;
        this.feed = feed;
        this.advertiseBean=advertiseBean;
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
        return position;
    }

    /**
     * Reuses rows through the ViewHolder stored in the view's tag; each bind resets the image and
     * title and sets the visibility of event_info.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater
                    .inflate(R.layout.eventlist_adapter_item, null);
            holder.img = (ImageView) convertView
                    .findViewById(R.id.eventlist_item_img);
            holder.title = (TextView) convertView
                    .findViewById(R.id.eventlist_item_title);
            holder.summary = (TextView) convertView
                    .findViewById(R.id.eventlist_item_summary);
            holder.commentNum = (TextView) convertView
                    .findViewById(R.id.eventlist_comment_num);


            holder.event_info = (LinearLayout) convertView.findViewById(R.id.event_info);

            holder.click_number = (TextView) convertView.findViewById(R.id.click_number);
            holder.comment_number_lin = (LinearLayout) convertView.findViewById(R.id.comment_number_lin);
            holder.comment_number = (TextView) convertView.findViewById(R.id.comment_number);
            holder.share_web = (LinearLayout) convertView.findViewById(R.id.share_web);
            holder.event_state = (TextView) convertView.findViewById(R.id.event_state);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows are recycled. The placeholder and the cleared title stop an earlier row's picture and
        // title from showing when this row has none.
        holder.img.setImageResource(R.drawable.default_play);
        holder.title.setText("");

        // The ad row is chosen only by position and by which ad object was passed in, not by the
        // item's type. The activity inserts a placeholder at index 2 when it passes an ad for a
        // list of three or more items.
        if(position==2&&feed!=null){

            List<Promoter> promoters= feed.getPromoters();
            // Only the first promoter is shown; with none, the row keeps the default image and an
            // empty title.
            if(promoters!=null&&promoters.size()>0){
                YPic.with(context).into(holder.img).resize(YPic.screenWidth,144).load(promoters.get(0).img);
                if(!StringUtils.isEmpty(promoters.get(0).title)){
                    holder.title.setText(promoters.get(0).title);
                }
            }
            // Hides dates, counts, buttons and status, which belong only to event rows.
            holder.event_info.setVisibility(View.GONE);

        }
        else if(position==2&&advertiseBean!=null){
            YPic.with(context).into(holder.img).resize(YPic.screenWidth,144).load(advertiseBean.getAd_pic_url());
            if (advertiseBean.getAd_plan_name()!=null){
                holder.title.setText(advertiseBean.getAd_plan_name());
            }
            holder.event_info.setVisibility(View.GONE);

        }
        else {
            holder.event_info.setVisibility(View.VISIBLE);
            // A null cover leaves the default image set above.
            if (items.get(position).getCover() != null) {
                YPic.with(context).into(holder.img).resize(YPic.screenWidth,144).load(items.get(position).getCover());
            }
            holder.title.setText(items.get(position).getTitle());
            // Both dates go through getDateStr, which expects a space between the date and the
            // time.
            String startDate = getDateStr(items.get(position).getStartDate());
            String endDate = getDateStr(items.get(position).getEndDate());
            String dateStr = "活动时间：" + startDate + "-" + endDate;
            holder.summary.setText(dateStr);
            holder.commentNum.setText(items.get(position).getCommentCount() + "评论");

            holder.click_number.setText(items.get(position).getBrowseVolume() + "人");

            // A new listener is created on each bind and captures the final position, so a
            // recycled row acts on the item it currently shows.
            holder.comment_number_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventListFragment.isInit=true;
                    Intent intent1 = new Intent(context, CommentActivity.class);
                    intent1.putExtra("correlateId", items.get(position).getId());
                    intent1.putExtra("type", "2");
                    intent1.putExtra("picUrl", items.get(position).getCover());
                    intent1.putExtra("songNameStr", items.get(position).getTitle());
                    intent1.putExtra("time", items.get(position).getCreateTime());
                    intent1.putExtra("CHANNEL", 13);
                    // Saves the count seen now, keyed by event and user, before the comment screen
                    // opens; Integer.valueOf needs the count text to be a whole number.
                    SetNewComment(items.get(position).getId(), Integer.valueOf(items.get(position).getCommentCount()));
                    context.startActivity(intent1);
                }
            });
            holder.comment_number.setText(items.get(position).getCommentCount());
            holder.share_web.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the URL by the same type rules as EventListActivity.onItemClick: "0"
                    // gives the detail page, "1" gives the content field, and anything else gives
                    // an empty string.
                    String url = "";
                    if (items.get(position).getType().equals("0")) {
                        url = HttpClentLinkNet.BaseAddr + generateUrl(items.get(position).getId());
                        if (Constants.isLogin && Constants.userMode != null) {
                            url = HttpClentLinkNet.BaseAddr + generateUrl(items.get(position).getId()) + "/" + Constants.userMode.getPhone();
                        }
                    } else if (items.get(position).getType().equals("1")) {
                        url = items.get(position).getConent();
                    }
                    // The cover is loaded in the background; the share goes out once it is
                    // there, without a picture when it cannot be loaded.
                    if (items.get(position).getCover() != null) {
                        final String shareUrl = url;
                        final String title = items.get(position).getTitle();
                        // The loader calls back once the cover has loaded or failed, and each path
                        // sends the share exactly once.
                        ImageUtil.imageLoader.loadImage(items.get(position).getCover(), new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                PlayWxShareUtil.getInstance(context).wxWebShare(shareUrl, imageUri, title, loadedImage, 13);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                PlayWxShareUtil.getInstance(context).wxWebShare(shareUrl, null, title, null, 13);
                            }
                        });
                    } else
                        PlayWxShareUtil.getInstance(context).wxWebShare(url, null,
                                items.get(position).getTitle(), null, 13);

                }
            });


            // isOpen returns only 1, 0 or -1, and each has a case, so every event row gets a label
            // and colour.
            switch (isOpen(items.get(position).getStartDate(), items.get(position).getEndDate())) {
                case -1:
                    holder.event_state.setText("已结束");
                    holder.event_state.setTextColor(context.getResources().getColor(R.color.c_666666));
                    break;
                case 0:
                    holder.event_state.setText("进行中");
                    holder.event_state.setTextColor(context.getResources().getColor(R.color.c_22ac38));
                    break;
                case 1:
                    holder.event_state.setText("即将开始");
                    holder.event_state.setTextColor(context.getResources().getColor(R.color.c_f56000));
                    break;
            }

        }

        return convertView;
    }

    /**
     * The key is the event id followed by the logged-in user's phone, or by Constants.LocalUserId
     * otherwise; e.g. id "7" with phone "P" gives key "7P". commit writes synchronously, so the
     * value is stored before the comment screen starts.
     */
    public void SetNewComment(String id, int pinglun_number) {
        String s = id;
        if (Constants.isLogin && Constants.userMode != null)
            s = id + Constants.userMode.getPhone();
        else
            s = id + Constants.LocalUserId;

        SharedPreferences mySharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt(s, pinglun_number);
        editor.commit();

    }

    /**
     * Views of one inflated row, kept in the row's tag so the lookups run once per inflation
     * rather than on every bind.
     */
    private static class ViewHolder {
        private ImageView img;
        private TextView title;
        private TextView summary;
        private TextView commentNum;
        private LinearLayout event_info;

        private TextView click_number;
        private LinearLayout comment_number_lin;
        private TextView comment_number;
        private LinearLayout share_web;
        private TextView event_state;
    }


    //返回日期
    private String getDateStr(String date) {
        // Keeps the text before the first space and turns each '-' into '.', so a value shaped
        // "a-b-c time" becomes "a.b.c".
        String retDate = date.substring(0, date.indexOf(" "));
        if (retDate.contains("-")) {
            retDate = retDate.replace("-", ".");
        }
        return retDate;
    }

    public String generateUrl(String id) {
        String url = "/radio/coampaign_detail/" + id;
        return url;
    }


    //判断是否开始
    public int isOpen(String StartTime, String EndTime) {
        // The start date is checked first. A positive compare_date of start against the current
        // date means not started (1); otherwise a positive result for the end date means running
        // (0); anything else means ended (-1). The current date is read on each call, so the
        // status holds as of bind time.
        if (Util.compare_date(StartTime, Util.getDate()) > 0) {//活动未开始
            return 1;
        } else if (Util.compare_date(EndTime, Util.getDate()) > 0) {//活动进行中
            return 0;
        } else                                //活动已结束
            return -1;
    }

}
