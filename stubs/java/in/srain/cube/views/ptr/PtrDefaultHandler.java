// Stand-in for in.srain.cube.views.ptr.PtrDefaultHandler (android-Ultra-Pull-To-Refresh, load-more form):
// the check whether a content view is scrolled to its top, so that a pull down may refresh.
package in.srain.cube.views.ptr;

import android.view.View;
import android.widget.AbsListView;

public abstract class PtrDefaultHandler implements PtrHandler {

    /** True when the content can't scroll up any more (it shows its top), so a pull down may start a refresh. */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        if (content == null) {
            return true;
        }
        if (content instanceof AbsListView) {
            AbsListView list = (AbsListView) content;
            return list.getChildCount() == 0
                    || (list.getFirstVisiblePosition() == 0
                    && list.getChildAt(0).getTop() >= list.getPaddingTop());
        }
        return !content.canScrollVertically(-1);
    }
}
