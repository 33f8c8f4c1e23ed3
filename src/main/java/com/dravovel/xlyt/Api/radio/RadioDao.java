/*
 * Declares the radio requests that RadioApi implements. Each one takes an Android Context and
 * reports its outcome through a CallBack instead of a return value.
 */
package com.dravovel.xlyt.Api.radio;

import android.content.Context;

import com.solvitor.sdk.net.CallBack;

public interface RadioDao {

    void getRadioList(Context context, String appKey, int pageIndex, CallBack callBack);

    void getRadioListOld(Context context, int pageIndex, CallBack callBack);


    void dingRadio(Context context, String appKey, String broadcastId, String optType, String userId, CallBack callBack);

    void getProgramList(Context context, String appKey, String broadCastId, String startdate, String enddate, String userId, CallBack callBack);
}
