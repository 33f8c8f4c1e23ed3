package com.dravovel.xlyt.components.face;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the emoji codes in texts ("[微笑]", "[赞]", ...) into images. The code table is the
 * FACES array below; each known code shows as one solid round face of its own colour, sized to
 * the text. Unknown bracketed words stay plain text, and the text itself is never changed, so
 * getText().toString() still gives the codes.
 */
public class FaceConversionUtil {

    /** Emoji code and the colour of its image. */
    private static final String[][] FACES = {
            {"[微笑]", "#FFC83D"}, {"[大笑]", "#FF9F1C"}, {"[可爱]", "#FFB6C1"},
            {"[害羞]", "#FF6F91"}, {"[哭]", "#5DADE2"}, {"[流泪]", "#2E86C1"},
            {"[生气]", "#E74C3C"}, {"[惊讶]", "#AF7AC5"}, {"[疑问]", "#1ABC9C"},
            {"[睡觉]", "#7F8C8D"}, {"[爱心]", "#E91E63"}, {"[心碎]", "#884EA0"},
            {"[赞]", "#2ECC71"}, {"[鼓掌]", "#F39C12"}, {"[玫瑰]", "#C0392B"},
            {"[再见]", "#95A5A6"},
    };

    private static final Pattern FACE_PATTERN = Pattern.compile("\\[[^\\[\\]]{1,8}\\]");

    private static FaceConversionUtil instance;

    /** Code to colour, filled by getFileText. */
    private final Map<String, Integer> emojiMap = new LinkedHashMap<String, Integer>();

    private FaceConversionUtil() {
    }

    public static synchronized FaceConversionUtil getInstace() {
        if (instance == null) {
            instance = new FaceConversionUtil();
        }
        return instance;
    }

    /** Reads the emoji table; StartActivity calls it once, off the main thread. */
    public void getFileText(Context context) {
        synchronized (emojiMap) {
            if (!emojiMap.isEmpty()) {
                return;
            }
            for (String[] face : FACES) {
                emojiMap.put(face[0], Color.parseColor(face[1]));
            }
        }
    }

    /** The colour of a known code, or null. */
    private Integer getFaceColor(Context context, String code) {
        synchronized (emojiMap) {
            if (emojiMap.isEmpty()) {
                getFileText(context);
            }
            return emojiMap.get(code);
        }
    }

    /** A copy of text (its spans kept) with each known code shown as an image of size px. */
    public SpannableString getExpressionString(Context context, CharSequence text, int size) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        addFaceSpans(context, spannable, size);
        return spannable;
    }

    /**
     * Puts the images on the known codes of spannable, in place; images put there before are
     * taken off first, so it can run again after each edit.
     */
    public void addFaceSpans(Context context, Spannable spannable, int size) {
        for (FaceSpan old : spannable.getSpans(0, spannable.length(), FaceSpan.class)) {
            spannable.removeSpan(old);
        }
        Matcher matcher = FACE_PATTERN.matcher(spannable);
        while (matcher.find()) {
            Integer color = getFaceColor(context, matcher.group());
            if (color == null) {
                continue;
            }
            ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
            drawable.getPaint().setColor(color);
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new FaceSpan(drawable), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** The image of one emoji code. */
    public static class FaceSpan extends ImageSpan {
        FaceSpan(ShapeDrawable drawable) {
            super(drawable, ImageSpan.ALIGN_BOTTOM);
        }
    }
}
