package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Getui push SDK's PushManager: no push server is reached. What the SDK tells the
 * app goes out, as with Getui, as a broadcast of ACTION to the app's own package with an int extra
 * "action": initialize gives the app its client id (10002, "clientid") and says it is online
 * (10007, "onlineState"); deliver is the push service's side, handing the app one pass-through
 * message (10001, "payload" bytes, "taskid", "messageid"), as a run or test asks.
 * sendFeedbackMessage accepts each receipt and keeps it in feedback ("taskid/messageid/actionid").
 */
public class PushManager {

    /** The broadcast action the app's receiver is declared for. */
    public static final String ACTION = "com.igexin.sdk.action.PUSH";

    private static final PushManager INSTANCE = new PushManager();

    /** The receipts sent, oldest first. */
    public static final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());

    private String clientId;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        final Context app = context.getApplicationContext();
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent cid = intent(app, 10002);
                cid.putExtra("clientid", clientId);
                app.sendBroadcast(cid);
                Intent online = intent(app, 10007);
                online.putExtra("onlineState", true);
                app.sendBroadcast(online);
            }
        });
    }

    /** The push service delivers one pass-through message to the app. */
    public void deliver(Context context, String taskId, String messageId, byte[] payload) {
        Intent message = intent(context, 10001);
        message.putExtra("payload", payload);
        message.putExtra("taskid", taskId);
        message.putExtra("messageid", messageId);
        context.sendBroadcast(message);
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        feedback.add(taskId + "/" + messageId + "/" + actionId);
        return true;
    }

    private static Intent intent(Context context, int action) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", action);
        return intent;
    }
}
