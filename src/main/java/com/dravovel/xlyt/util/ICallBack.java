/*
 * Callback that receives a success flag and a result object and returns a boolean.
 */
package com.dravovel.xlyt.util;

public interface ICallBack {
   boolean OnCallBackDispath(boolean IsSuccess, Object mObject);
}
