/*
 * Declares one flower action that takes a target id, target type, type and user id, and answers
 * through a CallBack.
 */
package com.dravovel.xlyt.Api.flower;

import android.content.Context;

import com.solvitor.sdk.net.CallBack;

public interface FlowerDao {
    void addAppraise(Context context, String pId, String targetType, String type, String userId, CallBack callBack);
}
