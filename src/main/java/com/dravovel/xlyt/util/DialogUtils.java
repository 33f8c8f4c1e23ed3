/*
 * Shows one shared, cancelable loading dialog at a time, kept in static state together with an
 * optional one-shot timeout. Each showWaitDialog overload first asks NetWorkUtil for the network
 * type. If that type is null or empty, it shows a disconnection toast and returns false without
 * building a dialog. The timed overloads arm a Timer whose task calls a LoadingTimeOut callback
 * and then dismissDialog, but only if the dialog is still showing when the task fires.
 * dismissDialog cancels the timer, clears the static callback and drops the dialog, so
 * isShowWaitDialog reports false until the next show.
 */
package com.dravovel.xlyt.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.dravovel.xlyt.view.MyLoadingDialog;

import java.util.Timer;
import java.util.TimerTask;

public class DialogUtils {

    private static Dialog pd;
    /**
     * Callback used by the first overload's timeout. Set it before calling that overload, because
     * each dismissal resets it to null.
     */
    public static LoadingTimeOut ltt = null;
    private static Timer timer = null;
    private static TimerTask timerTask = null;
    private static String NetWorkType;

    public static boolean showWaitDialog(final Context mContext, String msg, long msec) {
    	boolean reFlag = true;
    	NetWorkType = NetWorkUtil.GetNetworkType(mContext);
		if(NetWorkType == null || NetWorkType.equals("")){
			Toast.makeText(mContext, "网络连接已断开", Toast.LENGTH_SHORT).show();
			return false;
		}
    	// Overwrites the static reference, so an earlier dialog still on screen can no longer be
    	// reached by dismissDialog.
    	pd = MyLoadingDialog.createLoadingDialog(mContext, msg);
	    pd.setCancelable(true);
	    pd.setCanceledOnTouchOutside(false);
        // A msec of -1 disables the timeout. Otherwise the task fires once after msec milliseconds
        // on the Timer's own thread; an earlier dialog's pending timeout is cancelled first.
        if (msec != -1) {
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (isShowWaitDialog()) {
                        if (ltt != null) {
                            ltt.loadTimeout();
                        }
                        dismissDialog();
                    }
                }
            };
            timer.schedule(timerTask, msec);
        }
        // Errors from show are swallowed, so true is returned even if the dialog never appeared.
        try{
            if (pd != null && !pd.isShowing()) {
                pd.show();
            }
        }catch (Exception e){
        }
				
		return reFlag;
	}

    public static Dialog getPD(){
        return pd;
    }

    /**
     * Untimed variant: it arms no timer and leaves any timer started by an earlier call running.
     */
    public static boolean showWaitDialog(final Context mContext, String msg) {
    	boolean reFlag = true;
    	NetWorkType = NetWorkUtil.GetNetworkType(mContext);
		if(NetWorkType == null || NetWorkType.equals("")){
			Toast.makeText(mContext, "网络连接已断开", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		try{			
		
	        pd = MyLoadingDialog.createLoadingDialog(mContext, msg);
		    pd.setCancelable(true);
		    pd.setCanceledOnTouchOutside(false);
		    pd.show();
		
		}catch (Exception e){
        }
				
		return reFlag;
	}
    
    public static boolean showWaitDialog(final Context mContext, String msg,
            final LoadingTimeOut ltt, long msec) {
    	boolean reFlag = true;
    	NetWorkType = NetWorkUtil.GetNetworkType(mContext);
		if(NetWorkType == null || NetWorkType.equals("")){
			Toast.makeText(mContext, "网络连接已断开", Toast.LENGTH_SHORT).show();
			return false;
		}
        pd = MyLoadingDialog.createLoadingDialog(mContext, msg);
	    pd.setCancelable(true);
	    pd.setCanceledOnTouchOutside(false);
        // Same timeout scheme as the first overload, but the task calls the ltt argument captured
        // here instead of the static field.
        if (msec != -1) {
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (isShowWaitDialog()) {
                        if (ltt != null) {
                            ltt.loadTimeout();
                        }
                        dismissDialog();
                    }
                }
            };
            timer.schedule(timerTask, msec);
        }
        pd.show();
        return reFlag;
    }

    public static void dismissDialog() {
        try{
            // Cleanup runs only for a showing dialog; if it is already hidden, the timer and
            // callback are left as they are.
            if (pd != null && pd.isShowing()) {
                cleanModeTimerTask();
                pd.dismiss();
                // Clearing pd makes isShowWaitDialog return false, so a timeout task that runs
                // later does nothing.
                pd = null;
            }
        }catch (Exception e){

        }
	}

    public static boolean isShowWaitDialog() {
        if (pd == null) {
            return false;
        } else {
            return pd.isShowing();
        }
    }

    private static void cleanModeTimerTask() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        ltt = null;
    }

    public interface LoadingTimeOut {
        void loadTimeout();
    }
}
