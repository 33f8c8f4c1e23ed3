// Stand-in for in.srain.cube.views.ptr.PtrDefaultHandler2 (android-Ultra-Pull-To-Refresh, load-more form):
// the check whether a content view is scrolled to its end, so that a pull up may load more.
package in.srain.cube.views.ptr;

import android.view.View;
import android.widget.AbsListView;

public abstract class PtrDefaultHandler2 extends PtrDefaultHandler implements PtrHandler2 {

    /** True when the content can't scroll down any more (it shows its end), so a pull up may load more. */
    public static boolean checkContentCanBePulledUp(PtrFrameLayout frame, View content, View footer) {
        if (content == null) {
            return true;
        }
        if (content instanceof AbsListView) {
            AbsListView list = (AbsListView) content;
            int count = list.getChildCount();
            if (count == 0) {
                return true;
            }
            return list.getLastVisiblePosition() == list.getCount() - 1
                    && list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
        }
        return !content.canScrollVertically(1);
    }
}
