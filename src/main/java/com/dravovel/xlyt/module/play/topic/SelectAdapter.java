/*
 * Shows the vote options as rows, each with a name and a check icon, bound from the option list.
 */
package com.dravovel.xlyt.module.play.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.util.YAdapter;
import com.dravovel.xlyt.Api.topic.bean.OptionBean;
import com.dravovel.xlyt.R;

import java.util.List;

/**
 * 尚未投票时的投票选项列表：每行一个选项名称和一个选中标记，isCheck 为 1 的选项显示为已选
 */
public class SelectAdapter extends YAdapter<OptionBean> {

    public SelectAdapter(Context context, List<OptionBean> list) {
        super(context, list, R.layout.layout_item_vote_select, null);

        setBinder(new ViewBind() {
            @Override
            public void bindData(int position, View convertView, ViewGroup parent, boolean viewIsNull) {
                TextView nameTxt = (TextView) convertView.findViewById(R.id.select_name_txt);
                ImageView checkImg = (ImageView) convertView.findViewById(R.id.select_check_img);
                // Reads the option at this row's position from the adapter's list.
                OptionBean bean = getList().get(position);
                nameTxt.setText(bean.getName());
                // Only an isCheck of 1 shows the selected icon; any other value shows the
                // unchecked one.
                checkImg.setImageResource(bean.getIsCheck() == 1 ? R.drawable.check_select : R.drawable.check_noselect);
            }
        });
    }
}
