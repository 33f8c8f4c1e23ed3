/*
 * A ListView that lets the user reorder rows by dragging a handle. onInterceptTouchEvent records
 * where each unlocked press lands. An outside caller then calls itemTouch, which checks that the
 * press is on a row's handle and, if so, floats a bitmap copy of that row in its own window. Move
 * events slide that copy and move the dragged item one adapter slot at a time through
 * updateAdapter. They also auto-scroll when the finger nears the top or bottom third of the list.
 * On up or cancel the copy is removed and the UploadSort listener is told the order changed.
 */
package com.dravovel.xlyt.module.mine.favorite;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravovel.xlyt.R;

public class FavoriteDragListView extends ListView {
	private ImageView dragImageView;//被拖动的view的影子，由windowManager添加到窗口上
	private WindowManager.LayoutParams windowParams;
	private int dragSrcPosition;//保存源 拖动的 item 的位置
	private int dragPosition;//拖动时的 int position参数
	private int dragPoint;//在当前数据项中的位置
	private int dragOffset;//当前view满屏幕下的偏移量
	private WindowManager windowManager;//"窗口"管理者，用来添加视图到"窗口"上面去
	private int upScrollBounce;//上边缘，列表高度的1/3处
	private int downScrollBounce;//下边缘，列表高度的2/3处
	private final static int step = 1;//滑动的步进
	private int current_Step;//当前移动的位置
	/**
	 * This is the adapter index where the dragged item currently sits. onChange moves the item
	 * from here to dragPosition and then updates this field.
	 */
	private int temChangId;//暂时交换的id
	private boolean isLock;//是否锁定，true锁定
	private View drView;
	/**
	 * While locked, press coordinates are not recorded and touch events fall through to normal
	 * ListView handling.
	 */
	public void setLock(boolean isLock) {
		this.isLock = isLock;
	}


	/**
	 * Called from onDrop once per completed drag, after the adapter has already been reordered.
	 */
	public interface UploadSort {
		public void updateChange();
	}

	public void setUpload(UploadSort upload) {
		this.upload = upload;
	}

	private UploadSort upload;

	/**
	 * These are the press coordinates from the last unlocked ACTION_DOWN: x and y relative to this
	 * view, rawY relative to the screen. itemTouch reads them later.
	 */
	private int x;
	private int y;
	private float rawY;
	private int scaledTouchSlop;
	public FavoriteDragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FavoriteDragListView(Context context) {
		super(context);
	}
	/**
	 * When a DragListViewHandleEvent is set, it receives every touch event before any drag
	 * handling, whether or not the list is locked.
	 */
	public interface DragListViewHandleEvent{
		void handleTouchEvent(MotionEvent ev);
	}
	private DragListViewHandleEvent dlvhe;

	public void setDlvhe(DragListViewHandleEvent dlvhe) {
		this.dlvhe = dlvhe;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && !isLock) {

			x = (int) ev.getX();
			y = (int) ev.getY();
			rawY = ev.getRawY();

		}
		return super.onInterceptTouchEvent(ev);
	}
	/**
	 * 根据onInterceptTouchEvent中保存的按下坐标找到对应的item，记录一些坐标的位置，按在拖动把手上时开始拖动
	 */
	public void itemTouch() {
		// This relies on x and y from a prior ACTION_DOWN. If that point is not on a row, no drag
		// starts and dragPosition stays INVALID_POSITION.
		dragPosition = dragSrcPosition = temChangId = pointToPosition(x, y);
		if (dragPosition == AdapterView.INVALID_POSITION) {
			return;
		}


		// Child views are indexed from the first visible row, so adapter position 12 with first
		// visible 10 is child 2.
		ViewGroup itemView = (ViewGroup) getChildAt(dragPosition
				- getFirstVisiblePosition());
		// dragPoint is the finger's offset inside the row and dragOffset is the list's screen
		// offset. For example, rawY 500, y 300 and row top 280 give dragPoint 20 and dragOffset
		// 200, so the floating copy starts at screen y 480, level with the row.
		dragPoint = y - itemView.getTop();
		dragOffset = (int) (rawY - y);
		View dragger = itemView.findViewById(R.id.favorite_item_arrow);
		drView=itemView.findViewById(R.id.all_line);
		// A drag starts only when the touch is no more than 20px left of the handle's left edge,
		// or anywhere to its right.
		if (dragger != null && x > dragger.getLeft() - 20) {
			upScrollBounce = getHeight() / 3;
			downScrollBounce = getHeight() * 2 / 3;
			itemView.setDrawingCacheEnabled(true);
			Bitmap bm = Bitmap.createBitmap(itemView.getDrawingCache());
			startDrag(bm, y);
		}
	}

	/**
	 * 1、先把事件交给dlvhe，有些特别需求，可以自己处理
	 * 2、正在拖动时处理移动和抬起事件，否则交给ListView处理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(dlvhe!=null){
			dlvhe.handleTouchEvent(ev);
		}
		// While a drag copy exists, the position is valid and the list is unlocked, every event is
		// consumed here. Otherwise the ListView scrolls and clicks as usual.
		if (dragImageView != null && dragPosition != AdapterView.INVALID_POSITION && !isLock) {
			int action = ev.getAction();
			switch (action) {
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					int upY = (int) ev.getY();
					// The copy is removed before onDrop so the window is gone even when onDrop
					// finds nothing to save.
					stopDrag();
					onDrop(upY);
					break;
				case MotionEvent.ACTION_MOVE:
					int moveY = (int) ev.getY();
					onDrag(moveY);
					break;
				default:
					break;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 创建被拖动的view的影子
	 */
	private void startDrag(Bitmap bm, int y) {
		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP;
		windowParams.x = 0;
		windowParams.y = y - dragPoint + dragOffset;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// FLAG_NOT_TOUCHABLE lets touches pass through the floating copy to this list, which keeps
		// receiving the move events.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		windowParams.windowAnimations = 0;

		ImageView imageView = new ImageView(getContext());
		imageView.setImageBitmap(bm);
		// "window" is the value of Context.WINDOW_SERVICE.
		windowManager = (WindowManager) getContext().getSystemService("window");
		windowManager.addView(imageView, windowParams);
		dragImageView = imageView;
	}

	/**
	 * 拖动的时候
	 *
	 * @param y 移动到的y坐标，先算出当前移动的点减去在数据项中的位置，
	 *          如果小于0，就说明这时候已经超过头部了，影子不再移动，
	 *          反之就设置透明度并更新位置。
	 */
	public void onDrag(int y) {
		int drag_top = y - dragPoint;
		// When the finger rises above the point where the row's top would leave the list, the copy
		// stops following it, though reordering still continues below.
		if (dragImageView != null && drag_top >= 0) {
			windowParams.alpha = 0.5f;
			windowParams.y = y - dragPoint + dragOffset;
			windowManager.updateViewLayout(dragImageView, windowParams);
		}
		// x of 0 finds the row under the finger by height alone. A point over no row keeps the
		// previous position.
		int tempPosition = pointToPosition(0, y);
		if (tempPosition != AdapterView.INVALID_POSITION) {
			dragPosition = tempPosition;
		}
		onChange(y);
		doScroller(y);
	}

	/**
	 * @param y 判断是否超过上下边界，y小于上边界时做上移操作，大于下边界时做下移操作，
	 *          步进随超出的距离增大
	 */
	public void doScroller(int y) {
		if (y < upScrollBounce) {
			// Each step grows by one for every 10px past a bound. With height 900, the bounds are
			// 300 and 600. y 100 gives (300-100)/10+1 = 21, a positive shift toward earlier rows.
			// y 750 gives -(151)/10 = -15, toward later rows. y 601 gives 0.
			this.current_Step = (upScrollBounce - y) / 10 + 1;
		} else if (y > downScrollBounce) {
			this.current_Step = -(y - downScrollBounce + 1) / 10;
		} else {
			this.current_Step = 0;
		}
		// If dragPosition is not a visible row, the first visible row is used instead.
		int scrollPosition = dragPosition;
		View view = getChildAt(scrollPosition - getFirstVisiblePosition());
		if (view == null) {
			scrollPosition = getFirstVisiblePosition();
			view = getChildAt(0);
		}
		// Re-anchoring the row at its current top plus the step shifts the whole list by the step,
		// which acts as a scroll on each move event.
		setSelectionFromTop(scrollPosition, view.getTop() + current_Step);//这样就做到了自己滚动效果
	}

	/**
	 * 拖动view停止
	 */
	public void stopDrag() {
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}

	/**
	 * 拖动时通过adapter进行具体的交换数据操作
	 */
	private void onChange(int y) {
		// The item moves only when the hovered slot differs from where it now sits, so it follows
		// the finger one move at a time. Afterwards dragPosition is recomputed and clamped to 0
		// above the first visible row's top, or to the last adapter index below the last visible
		// row's bottom.
		if (dragPosition < getAdapter().getCount()) {
			//交换数据，只在跟前一个位置不一样的时候交换一次
			if (dragPosition != temChangId) {
				updateAdapter(temChangId, dragPosition);
				temChangId = dragPosition;
			}
		}
		int tempPosition = pointToPosition(0, y);
		if (tempPosition != AdapterView.INVALID_POSITION) {
			dragPosition = tempPosition;
		}
		//处理拖动到超过当前最顶端 or 最底端的操作
		if (y < getChildAt(0).getTop()) {
			// 超过上边界了
			dragPosition = 0;
		} else if (y > getChildAt(getChildCount() - 1).getBottom()) {
			// 超过下边界了
			dragPosition = getAdapter().getCount() - 1;
		}
	}

	/** Moves a row in the adapter: a FavoriteAdapter here, FavoriteMainDragListView moves albums. */
	protected void updateAdapter(int start, int down) {
		((FavoriteAdapter) getAdapter()).update(start, down);
	}

	/**
	 * 当up事件的时候，这边会去刷新一次adapter，并通知upload保存排序
	 */
	public void onDrop(int y) {
		// The adapter was already reordered during the drag, so a drop only redraws the list and
		// notifies upload. It does this only when dragPosition is inside the adapter's range.
		if (dragPosition < getAdapter().getCount()) {
			((android.widget.BaseAdapter) getAdapter()).notifyDataSetChanged();
			if (upload != null) {
				upload.updateChange();
			}
		}
	}
}
