// Stand-in for in.srain.cube.views.ptr.PtrFrameLayout (android-Ultra-Pull-To-Refresh in its load-more form;
// not served on Maven Central in this form): a ViewGroup around one content view. Dragging down while the
// handler's checkCanDoRefresh allows it, past the header height, starts onRefreshBegin; dragging up while
// checkCanDoLoadMore allows it starts onLoadMoreBegin; refreshComplete() ends either. Only the members the
// app's callers use.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class PtrFrameLayout extends ViewGroup {

    /** Which pulls the frame answers: none, down (refresh), up (load more) or both. */
    public enum Mode {
        NONE, REFRESH, LOAD_MORE, BOTH
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING_MORE = 2;

    /** A drag of d pixels moves the content d / RESISTANCE pixels. */
    private static final float RESISTANCE = 1.7f;

    private Mode mode = Mode.BOTH;
    private PtrHandler handler;
    private int state = STATE_IDLE;
    /** 1 while a pull down is being dragged, -1 while a pull up is, else 0. */
    private int pull;
    private float downY;
    /** The content's vertical offset: above 0 pulled down, below 0 pulled up. */
    private int offset;
    private final int touchSlop;
    private final int headerHeight;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    public void setMode(Mode mode) {
        this.mode = mode != null ? mode : Mode.NONE;
    }

    /** Starts a refresh as if pulled down, once the frame's queue runs (a pending refresh or load is left alone). */
    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                if (state == STATE_IDLE && handler != null) {
                    pull = 0;
                    state = STATE_REFRESHING;
                    setOffset(headerHeight);
                    handler.onRefreshBegin(PtrFrameLayout.this);
                }
            }
        });
    }

    /** Ends the refresh or load in progress and puts the content back in place. */
    public void refreshComplete() {
        state = STATE_IDLE;
        pull = 0;
        setOffset(0);
    }

    protected int getOffsetY() {
        return offset;
    }

    protected int getHeaderHeight() {
        return headerHeight;
    }

    protected boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    protected boolean isLoadingMore() {
        return state == STATE_LOADING_MORE;
    }

    /** The content is the last child (a layout may put a header view before it). */
    private View getContent() {
        int n = getChildCount();
        return n > 0 ? getChildAt(n - 1) : null;
    }

    private void setOffset(int o) {
        offset = o;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(o);
        }
        invalidate();
    }

    private boolean canPullDown(View content) {
        return (mode == Mode.REFRESH || mode == Mode.BOTH)
                && handler.checkCanDoRefresh(this, content, null);
    }

    private boolean canPullUp(View content) {
        return (mode == Mode.LOAD_MORE || mode == Mode.BOTH) && handler instanceof PtrHandler2
                && ((PtrHandler2) handler).checkCanDoLoadMore(this, content, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (!isEnabled() || content == null || handler == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (pull == 0 && state == STATE_IDLE) {
                    if (dy > touchSlop && canPullDown(content)) {
                        pull = 1;
                        downY += touchSlop;
                        cancelChildren(ev);
                    } else if (dy < -touchSlop && canPullUp(content)) {
                        pull = -1;
                        downY -= touchSlop;
                        cancelChildren(ev);
                    }
                }
                if (pull != 0) {
                    int o = (int) ((ev.getY() - downY) / RESISTANCE);
                    setOffset(pull > 0 ? Math.max(0, o) : Math.min(0, o));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pull != 0) {
                    int p = pull;
                    pull = 0;
                    release(p);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** The children stop following the finger once the frame takes the drag. */
    private void cancelChildren(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void release(int p) {
        if (p > 0 && offset >= headerHeight) {
            state = STATE_REFRESHING;
            setOffset(headerHeight);
            handler.onRefreshBegin(this);
        } else if (p < 0 && -offset >= headerHeight) {
            state = STATE_LOADING_MORE;
            setOffset(-headerHeight);
            ((PtrHandler2) handler).onLoadMoreBegin(this);
        } else {
            setOffset(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxW = 0;
        int maxH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            maxW = Math.max(maxW, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxH = Math.max(maxH, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        maxW += getPaddingLeft() + getPaddingRight();
        maxH += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(maxW, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(maxH, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
