/*
 * Draws a bordered grey tile with a plus sign above a centred caption, with all sizes scaled by
 * screen density. settextStr changes the caption and redraws the view.
 */
package com.dravovel.xlyt.module.play.reply;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 回复界面的选图按钮：带边框的矩形，中间画一个加号和一行文字（如"图片"、"拍照"）
 */
public class MyRectangleView extends View {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String textStr = "";

    public MyRectangleView(Context context) {
        this(context, null);
    }

    public MyRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pixels per dp, so the 1 dp border, 13 dp text and 2 dp plus strokes look the same on
        // every screen.
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#BBBBBB"));
        borderPaint.setStrokeWidth(density);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(13 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // This stroke width applies to the plus lines, which are drawn with textPaint.
        textPaint.setStrokeWidth(2 * density);
        setBackgroundColor(Color.parseColor("#F5F5F5"));
        setClickable(true);
    }

    public void settextStr(String textStr) {
        this.textStr = textStr == null ? "" : textStr;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // The stroke is centred on the rectangle's edge, so insetting by half its width keeps the
        // whole border inside the view.
        float half = borderPaint.getStrokeWidth() / 2;
        canvas.drawRect(half, half, w - half, h - half, borderPaint);

        // 加号在上，文字在下
        float cx = w / 2f;
        float plusCy = h * 0.38f;
        // On a 100 by 80 view, the plus sits at x 50, y 30.4, with arms of 9.6 pixels.
        float arm = Math.min(w, h) * 0.12f;
        canvas.drawLine(cx - arm, plusCy, cx + arm, plusCy, textPaint);
        canvas.drawLine(cx, plusCy - arm, cx, plusCy + arm, textPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent plus descent centres the text
        // vertically on 75 percent of the height.
        canvas.drawText(textStr, cx, h * 0.75f - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
