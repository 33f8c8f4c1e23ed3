// Stand-in for in.srain.cube.views.ptr.PtrHandler2 (android-Ultra-Pull-To-Refresh, load-more form): a
// PtrHandler that also answers a pull up at the end of the content (load more).
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler2 extends PtrHandler {

    /** Whether a pull up may start loading more now (footer may be null). */
    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    /** Loading more begins; the handler calls frame.refreshComplete() when it is done. */
    void onLoadMoreBegin(PtrFrameLayout frame);
}
