/*
 * Binds a list of RadioBeanList rows to list-item views. Station rows show a logo, name, current
 * program, host and listener count, plus a play-indicator animation. Each item view is inflated
 * once, and its child views are cached in a ViewHolder stored as the view's tag. The row whose
 * station play URL equals playUrl animates only while type is 1; changes from setPlayUrl and
 * setType show on the next getView. Taps on the headphones icon and on the whole row are forwarded
 * with the row position to a RadioListListener, which must be set before the user taps.
 */
package com.dravovel.xlyt.module.homepage.fragment;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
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

/**
 * 收音机ListView绑定数据
 *
 */

public class RadioListViewAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    /**
     * The list passed to the constructor is stored as given and read on each adapter call, so
     * changes to it appear on the next redraw.
     */
    private List<RadioBeanList> list;
    private RadioListListener radioListListener;
    private String playUrl;
    private Activity con;
    /**
     * Play state used by the animation check; only the value 1 lets the matching row animate.
     */
    private int type;
    /**
     * Reassigned on every bound row, so it only holds the drawable of the row bound last.
     */
    private AnimationDrawable animationDrawable1;


    public RadioListViewAdapter(Activity con, List<RadioBeanList> list,String playUrl) {
        this.con = con;
        layoutInflater = LayoutInflater.from(con);
        this.list = list;
        this.playUrl = playUrl;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.radio_listview, null);
            viewHolder.animation_1 = (ImageView) convertView.findViewById(R.id.animation_1);
            viewHolder.headphone = (ImageView) convertView.findViewById(R.id.headphone);
            viewHolder.headphones = (ImageView) convertView.findViewById(R.id.headphones);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.descriptions = (TextView) convertView.findViewById(R.id.descriptions);
            viewHolder.compere = (TextView) convertView.findViewById(R.id.compere);
            viewHolder.browseNum = (TextView) convertView.findViewById(R.id.browseNum);
            viewHolder.liness = convertView.findViewById(R.id.liness);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view reuses the holder set on it when it was first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only type "0" rows get station content; other rows keep whatever a recycled view last
        // showed and only get the row click handler.
        if (list.get(position).getType().equals("0")) {
            if (list.get(position).getPosition_type().equals("0")) {
                viewHolder.liness.setVisibility(View.VISIBLE);
            } else {
                viewHolder.liness.setVisibility(View.VISIBLE);
            }
            YPic.with(con).into(viewHolder.headphone).resize(80, 80).placeHolder(R.drawable.default_play)
                    .load(list.get(position).getZhiBoBean().getLogoUrl());
            // An empty name leaves the previous text, so a recycled view can still show another
            // station's name.
            if (!StringUtils.isEmpty(list.get(position).getZhiBoBean().getName())) {
                viewHolder.name.setText(list.get(position).getZhiBoBean().getName());
            }
            // now_program is used as an index with no upper-bound check, so it must be below the
            // schedule size. The first anchorperson is read when there is one; an absent or empty
            // anchorperson list shows no compere.
            if (list.get(position).getZhiBoBean().getCon() != null && list.get(position).getZhiBoBean().getCon().size() > 0
                    && list.get(position).getNow_program() >= 0) {
                // When the selected schedule entry has an empty name, both the description and the
                // compere fall back to placeholder text.
                if(!StringUtils.isEmpty(list.get(position).getZhiBoBean().getCon().get(list.get(position).getNow_program()).getName())) {
                    viewHolder.descriptions.setText(list.get(position).getZhiBoBean().getCon().get(list.get(position).getNow_program()).getName());
                    if(list.get(position).getZhiBoBean().getCon().get(list.get(position).getNow_program()).getAnchorpersonList() != null
                            && list.get(position).getZhiBoBean().getCon().get(list.get(position).getNow_program()).getAnchorpersonList().size() > 0
                            && !StringUtils.isEmpty(list.get(position).getZhiBoBean().getCon().get(list.get(position).getNow_program()).getAnchorpersonList().get(0).getAnchorpersonName())) {
                        viewHolder.compere.setText(list.get(position).getZhiBoBean().getCon().get(list.get(position).getNow_program()).getAnchorpersonList().get(0).getAnchorpersonName());
                    }else {
                        viewHolder.compere.setText("暂无");
                    }
                } else {
                    viewHolder.descriptions.setText("暂无节目单");
                    viewHolder.compere.setText("暂无");
                }
            } else {
                viewHolder.descriptions.setText("暂无节目单");
                viewHolder.compere.setText("暂无");
            }

            if(!StringUtils.isEmpty(list.get(position).getZhiBoBean().getClicks()+"")){
                // Counts of 100000 and above are shortened by integer division. For example,
                // 123456 / 10000 = 12 shows "12W+", while 99999 is shown in full.
                if(list.get(position).getZhiBoBean().getClicks() >= 100000L) {
                    viewHolder.browseNum.setText(list.get(position).getZhiBoBean().getClicks() / 10000L + "W+");
                }else {
                    viewHolder.browseNum.setText(list.get(position).getZhiBoBean().getClicks()+"");
                }
            }

            // A new listener is attached on each bind so that it captures this binding's position,
            // not the one from the view's earlier use.
            viewHolder.headphones.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    radioListListener.onclik_E(position);
                }
            });
            animationDrawable1 = (AnimationDrawable) viewHolder.animation_1
                    .getDrawable();
            if (animationDrawable1 != null) {
                // Makes the frame animation loop instead of stopping after one pass.
                animationDrawable1.setOneShot(false);
            }
            // The animation runs only when playUrl matches this station's URL and type is 1, and a
            // running animation is not restarted. Every other case stops it, which also clears an
            // animation left on a recycled view by another row.
            if (playUrl != null && list.get(position).getZhiBoBean() != null) {
                if (playUrl.equals(list.get(position).getZhiBoBean().getPlayUrl()) && type == 1) {
                    if (animationDrawable1 != null && !animationDrawable1.isRunning())
                        animationDrawable1.start();
                } else {
                    if (animationDrawable1 != null) {
                        animationDrawable1.stop();
                    }
                }
            } else {
                if (animationDrawable1 != null) {
                    animationDrawable1.stop();
                }
            }
        }
        // Set for every row whatever its type, so DJ rows are clickable too.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioListListener.onItemClick(position);
            }
        });
        return convertView;
    }

    /**
     * Caches one item's child views so that getView avoids repeated findViewById calls when a view
     * is reused.
     */
    public static class ViewHolder {
        private TextView name;
        public TextView browseNum, descriptions, compere;
        private ImageView headphone, headphones;
        private View liness;
        public ImageView animation_1;
    }

    /**
     * onclik_E fires from the headphones icon and onItemClick from the whole row; both receive the
     * adapter position.
     */
    public interface RadioListListener {
        public void onclik_E(int position);
        public void onItemClick(int position);
    }

    public RadioListListener getRadioListListener() {
        return radioListListener;
    }

    public void setRadioListListener(RadioListListener radioListListener) {
        this.radioListListener = radioListListener;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
