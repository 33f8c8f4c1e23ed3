package com.dravovel.xlyt.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

/**
 * Colours parts of one text. Each getSpannableString call adds a span to the same builder and
 * returns it, so several calls colour several parts. With a click listener the part is also
 * clickable (the TextView then needs a LinkMovementMethod to pass the click on).
 */
public class CustomSpannableBuilder {

    private Context context;
    private SpannableStringBuilder builder;

    public CustomSpannableBuilder(Context context, String content) {
        this.context = context;
        this.builder = new SpannableStringBuilder(content == null ? "" : content);
    }

    /**
     * Colours [start, end) with the colour resource colorRes. A range outside the text is cut to
     * it; an empty range adds nothing.
     */
    public SpannableStringBuilder getSpannableString(int start, int end, int colorRes,
                                                     final View.OnClickListener listener) {
        int length = builder.length();
        start = Math.max(0, Math.min(start, length));
        end = Math.max(start, Math.min(end, length));
        if (start == end) {
            return builder;
        }
        final int color = context.getResources().getColor(colorRes);
        if (listener != null) {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder.setSpan(new ForegroundColorSpan(color), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
