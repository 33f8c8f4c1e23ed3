/*
 * Shows comment pictures, one ImgListBean per cell of the item_comment_pic layout, loading each
 * bean's url into the cell's ImageView through YPic. The cell's ViewHolder is cached in its tag.
 */
package com.dravovel.xlyt.module.play.comment;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.YAdapter;
import com.dravovel.xlyt.Api.ImgListBean;
import com.dravovel.xlyt.R;

import java.util.List;

public class GridPicAdapter extends YAdapter<ImgListBean> {
    public GridPicAdapter(Context context, List<ImgListBean> dataList) {
        super(context, dataList, R.layout.item_comment_pic, null);
        setBinder(new ViewBind() {
            @Override
            public void bindData(int position, View view, ViewGroup parent, boolean viewIsNull) {
                ViewHolder viewHolder;
                // A newly created cell gets a new holder stored in its tag, and a recycled cell
                // reuses the holder it already has.
                if (viewIsNull) {
                    viewHolder = new ViewHolder(view);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) view.getTag();
                }
                ImgListBean bean = getList().get(position);
                // Logs the url each time a cell is bound, including every rebind while scrolling.
                Log.i("picurl", "pic url = " + bean.getUrl());
                YPic.with(context).into(viewHolder.picImg)
                        .load(bean.getUrl());
            }
        });
    }

    static class ViewHolder {
        @Bind(R.id.pic_img)
        ImageView picImg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
