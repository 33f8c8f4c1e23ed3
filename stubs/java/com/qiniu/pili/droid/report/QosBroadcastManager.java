// Stand-in for Qiniu's com.qiniu.pili.droid.report.QosBroadcastManager (the player SDK's quality-of-service
// report service, not served on Maven Central; plain stand-in, the report service is not rebuilt): the
// in-process channel on which the player's QoS messages go to the reporter. No reporter listens here, so a
// message sent is only logged.
package com.qiniu.pili.droid.report;

import android.content.Intent;
import android.util.Log;

public class QosBroadcastManager {

    private static final QosBroadcastManager INSTANCE = new QosBroadcastManager();

    private QosBroadcastManager() {
    }

    public static QosBroadcastManager getInstance() {
        return INSTANCE;
    }

    public void sendBroadcast(Intent intent) {
        Log.d("QosBroadcastManager", "qos message: " + intent + " " + intent.getExtras());
    }
}
