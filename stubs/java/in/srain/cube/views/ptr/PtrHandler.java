// Stand-in for in.srain.cube.views.ptr.PtrHandler (android-Ultra-Pull-To-Refresh, load-more form; not served
// on Maven Central in this form): what a PtrFrameLayout asks before and tells at a pull-down refresh.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {

    /** Whether a pull down may start a refresh now (content is the frame's content child, header may be null). */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /** A refresh begins; the handler calls frame.refreshComplete() when it is done. */
    void onRefreshBegin(PtrFrameLayout frame);
}
