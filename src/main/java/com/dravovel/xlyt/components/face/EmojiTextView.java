/*
 * Replaces setText so that any non-empty text is shown as a spannable copy with face images sized
 * to the current text size.
 */
package com.dravovel.xlyt.components.face;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shows the emoji codes of its text ("[微笑]") as images.
 */
public class EmojiTextView extends TextView {

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null or empty text skips conversion and keeps the requested buffer type.
        if (text == null || text.length() == 0) {
            super.setText(text, type);
            return;
        }
        // The buffer type is forced to SPANNABLE since the copy carries image spans; faces keep
        // the size in force at this call, so a later size change needs setText again.
        super.setText(FaceConversionUtil.getInstace().getExpressionString(getContext(), text,
                (int) getTextSize()), BufferType.SPANNABLE);
    }
}
