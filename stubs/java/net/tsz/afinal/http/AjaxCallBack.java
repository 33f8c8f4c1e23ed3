// Stand-in for afinal's net.tsz.afinal.http.AjaxCallBack (outside library, not served on Maven Central):
// the callback that FinalHttp calls on the main thread. Only the members the app's callers use.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    /** Called on the main thread before the request is sent. */
    public void onStart() {
    }

    /** Called on the main thread while the answer is read: its length (-1 if unknown) and the bytes read so far. */
    public void onLoading(long count, long current) {
    }

    /** Called on the main thread with the answer's body. */
    public void onSuccess(T t) {
    }

    /** Called on the main thread when the request fails: the cause, the HTTP status (0 without one) and a message. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
