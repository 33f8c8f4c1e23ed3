package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Getui push SDK's PushManager: no push service runs and no message arrives.
 * initialize does nothing; sendFeedbackMessage accepts each receipt and keeps it in feedback
 * ("taskid/messageid/actionid") for a run to read.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    /** The receipts sent, oldest first. */
    public static final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        feedback.add(taskId + "/" + messageId + "/" + actionId);
        return true;
    }
}
