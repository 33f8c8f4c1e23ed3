/*
 * Checks that emoji codes in a reply row and in EmojiEditText carry a FaceSpan over exactly the
 * characters of a known code. The helper faces collects the spanned substrings in text order.
 * Unknown codes, unclosed brackets and codes broken by an edit carry no span, and the visible text
 * always stays the raw typed characters.
 */
package com.dravovel.xlyt.components.face;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.module.mine.mynews.MyNewsAdapter;
import com.dravovel.xlyt.module.mine.mynews.MyNewsItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Emoji codes: a known "[name]" shows as an image over exactly its code, an unknown one stays
 * text, and the text itself keeps the codes.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceConversionUtilTest {

    /** The codes that carry an image, in text order. */
    private static List<String> faces(CharSequence text) {
        // Plain text with no spans gives an empty list.
        List<String> out = new ArrayList<>();
        if (text instanceof Spanned) {
            Spanned s = (Spanned) text;
            FaceConversionUtil.FaceSpan[] spans = s.getSpans(0, s.length(), FaceConversionUtil.FaceSpan.class);
            // getSpans gives no order, so the spans are sorted by start to match the order they
            // appear in the text.
            java.util.Arrays.sort(spans, (a, b) -> s.getSpanStart(a) - s.getSpanStart(b));
            for (FaceConversionUtil.FaceSpan span : spans) {
                out.add(s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString());
            }
        }
        return out;
    }

    @Test
    public void replyRowShowsKnownCodesAsImages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The content covers a known code "[赞]", an unknown "[不认识]" and an unclosed "[赞" at the
        // end; only the first may get an image.
        MyNewsItem item = new Gson().fromJson("{\"type\":\"1\",\"icon\":\"\",\"createTime\":\"2016-05-20 08:00:00\","
                + "\"replyUserName\":\"小明[微笑]\",\"content\":\"好听[赞][不认识]!![赞\","
                + "\"replyContent\":\"[玫瑰]送你\"}", MyNewsItem.class);
        ArrayList<MyNewsItem> items = new ArrayList<>();
        items.add(item);
        // A real parent is passed so the row inflates as it would inside a list.
        View row = new MyNewsAdapter(activity, items).getView(0, null, new FrameLayout(activity));

        TextView name = (TextView) row.findViewById(R.id.mynews_reply_name);
        assertEquals("小明[微笑]", name.getText().toString());
        assertEquals(java.util.Arrays.asList("[微笑]"), faces(name.getText()));

        TextView content = (TextView) row.findViewById(R.id.mynews_reply_content);
        assertEquals("好听[赞][不认识]!![赞", content.getText().toString());
        assertEquals(java.util.Arrays.asList("[赞]"), faces(content.getText()));

        // the reply line is html: its colour spans stay beside the image
        TextView comment = (TextView) row.findViewById(R.id.mynews_reply_comment);
        assertEquals("回复我的评论: [玫瑰]送你", comment.getText().toString());
        assertEquals(java.util.Arrays.asList("[玫瑰]"), faces(comment.getText()));
        Spanned c = (Spanned) comment.getText();
        // The HTML colour spans must survive next to the image span; the image does not replace
        // the styling.
        assertEquals(true, c.getSpans(0, c.length(), ForegroundColorSpan.class).length > 0);
    }

    @Test
    public void editTextFollowsWhatIsTyped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EmojiEditText edit = new EmojiEditText(activity);
        // "[微" is only part of a code, so nothing is matched until the closing "]" arrives.
        edit.append("你好[微");
        assertEquals(0, faces(edit.getText()).size());
        edit.append("笑]");
        assertEquals(java.util.Arrays.asList("[微笑]"), faces(edit.getText()));
        // breaking the code takes its image off; the text is what was typed
        edit.getText().insert(3, "x");
        assertEquals("你好[x微笑]", edit.getText().toString());
        assertEquals(0, faces(edit.getText()).size());
        edit.setText("[再见][再见]");
        // A repeated code gets one span per occurrence.
        assertEquals(java.util.Arrays.asList("[再见]", "[再见]"), faces(edit.getText()));
    }
}
