// Stand-in for in.srain.cube.views.ptr.PtrClassicFrameLayout (android-Ultra-Pull-To-Refresh, load-more form):
// a PtrFrameLayout that writes the pull's state (pull / release / refreshing) in the gap it opens.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Draws only a centred status word in the gap the pull opens; the library's classic layout
        // adds a header view with an arrow and last-update time.
        super.dispatchDraw(canvas);
        int offset = getOffsetY();
        if (offset == 0) {
            return;
        }
        String text;
        float center;
        if (offset > 0) {
            text = isRefreshing() ? "正在刷新..." : offset >= getHeaderHeight() ? "松开刷新" : "下拉刷新";
            center = getPaddingTop() + offset / 2f;
        } else {
            text = isLoadingMore() ? "正在加载..." : -offset >= getHeaderHeight() ? "松开加载更多" : "上拉加载更多";
            center = getHeight() - getPaddingBottom() + offset / 2f;
        }
        canvas.drawText(text, getWidth() / 2f, center - (paint.ascent() + paint.descent()) / 2f, paint);
    }
}
