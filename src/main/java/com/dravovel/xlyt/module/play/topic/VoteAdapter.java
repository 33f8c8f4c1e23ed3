/*
 * Binds vote options into result rows, each showing the option name, a count or percentage label,
 * and a progress bar filled to the option's percent. The constructor installs a ViewBind on the
 * YAdapter base. Its bindData reads the item at the given position from getList(). An option whose
 * isCheck is 1 has its name redrawn with a suffix through CustomSpannableBuilder.
 */
package com.dravovel.xlyt.module.play.topic;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.util.YAdapter;
import com.dravovel.xlyt.Api.topic.bean.OptionBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.view.CustomSpannableBuilder;

import java.util.List;

public class VoteAdapter extends YAdapter<OptionBean> {


    public VoteAdapter(Context context, List<OptionBean> list) {
        super(context, list, R.layout.layout_item_vote_result, null);

        setBinder(new ViewBind() {
            @Override
            public void bindData(int position, View convertView, ViewGroup parent, boolean isMatch) {
                // When isMatch is true, a ViewHolder is built from convertView and stored as its
                // tag. Otherwise the stored holder is read back, so any view reaching the else
                // branch must have been tagged before.
                ViewHolder viewHolder = null;
                if (isMatch) {
                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);

                } else {
                    viewHolder = (ViewHolder) convertView.getTag();

                }
                OptionBean bean = getList().get(position);
                viewHolder.voteNameTxt.setText(bean.getName());
                // A null count falls back to the percentage, e.g. percent 40 shows "40%".
                // Otherwise the count is shown with the 人 suffix. The bar below uses the percent
                // either way.
                if (bean.getCount() == null) {
                    viewHolder.countTxt.setText(bean.getPercent() + "%");
                } else {
                    viewHolder.countTxt.setText(bean.getCount() + "人");
                }

                viewHolder.progressBar.setProgress(bean.getPercent());

                if(bean.getIsCheck()==1){
                    String vote_content = bean.getName() + "(已选)";
                    CustomSpannableBuilder createSpanText = new CustomSpannableBuilder(context, vote_content);
                    // The range ends at length minus 4, the length of "(已选)", so line_blue covers
                    // the name only: name "A" gives "A(已选)" of length 5 and the range 0 to 1.
                    SpannableStringBuilder spnableStrBuilder = createSpanText.getSpannableString(0, vote_content.length()-4,R.color.line_blue, null);
                    viewHolder.voteNameTxt.setText(spnableStrBuilder);
                }

            }
        });
    }

    static class ViewHolder {
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @Bind(R.id.vote_name_txt)
        TextView voteNameTxt;
        @Bind(R.id.count_txt)
        TextView countTxt;
        @Bind(R.id.progress_bar)
        ProgressBar progressBar;
    }
}
