/*
 * Keeps the face images in step with the text: after every edit the watcher reapplies
 * FaceConversionUtil's spans to the whole Editable at the current text size. Every constructor
 * calls init, so the watcher is in place however the view is built.
 */
package com.dravovel.xlyt.components.face;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that shows the emoji codes ("[微笑]") of what is set or typed as images; its text
 * keeps the codes themselves.
 */
public class EmojiEditText extends EditText {

    public EmojiEditText(Context context) {
        super(context);
        init();
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The watcher is added first, so each later change of text gets its images through
     * afterTextChanged.
     */
    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // addFaceSpans changes only spans, not characters, so calling it here does not
                // fire afterTextChanged again; the size cast truncates, e.g. 42.5 px gives 42 px
                // faces.
                FaceConversionUtil.getInstace().addFaceSpans(getContext(), s, (int) getTextSize());
            }
        });
        Editable text = getText();
        // Text already set by the super constructor, such as from XML attributes, came before the
        // watcher existed and gets its images here.
        if (text != null && text.length() > 0) {
            FaceConversionUtil.getInstace().addFaceSpans(getContext(), text, (int) getTextSize());
        }
    }
}
