/*
 * Contract for reading a user's points info and posting a points change, each answered through the
 * CallBack passed in.
 */
package com.dravovel.xlyt.Api.signin;

import android.content.Context;

import com.solvitor.sdk.net.CallBack;

public interface SigninDao {
    void getIntegralList(Context context, String userId, String fId, CallBack callBack);

    /**
     * Implementations receive these arguments by position, so value, type and integralId must stay
     * in this order.
     */
    void integralChange(Context context, String userId, String value, String type, String integralId, String ruleObjId, CallBack callBack);
}
