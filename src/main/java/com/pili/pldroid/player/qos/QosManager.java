/*
 * Keeps one process-wide QoS helper for the player. Once init gets a context, it stores the
 * components version and the "play" method in QosEnv, reads the play sample interval from
 * QosReporter, and forwards QoS messages as broadcasts through QosBroadcastManager. Sending does
 * nothing until init has run with a non-null context, and calling init with null turns sending off
 * again.
 */
package com.pili.pldroid.player.qos;

import android.content.Context;
import android.content.Intent;

import com.qiniu.pili.droid.report.QosBroadcastManager;
import com.qiniu.pili.droid.report.QosEnv;
import com.qiniu.pili.droid.report.core.QosReporter;

/**
 * Qos监控管理
 */
public class QosManager {
    public Context appContext;

    /**
     * The JVM creates INSTANCE only when getInstance first loads this holder, and class
     * initialization ensures one instance without locks.
     */
    private static class InstanceHolder {
        public static final QosManager INSTANCE = new QosManager();
    }

    private QosManager() {
    }

    public static QosManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 初始化QosManager
     *
     * @param context context
     */
    public void init(Context context) {
        // A null context clears appContext, which makes both send methods silent no-ops.
        if (context != null) {
            appContext = context.getApplicationContext();
            String componentsVersion = "ffmpeg-2.8;PLDroidPlayer-1.3.1";
            setVersion(componentsVersion);
        } else {
            appContext = null;
        }
    }

    /**
     * 获取Qos监控时间间隔
     *
     * @return 采样间隔
     */
    public int getSampleInterval() {
        return QosReporter.getSampleIntervalPlay();
    }

    /**
     * 设置调用QosReporter的版本信息
     *
     * @param version version
     */
    public void setVersion(String version) {
        QosEnv.setComponentsVersion(version);
        // Each call also sets the base method to "play", whatever version is passed.
        QosEnv.setBaseMethod("play");
    }

    /**
     * Qos监控消息发送
     *
     * @param msgType message type
     */
    public void sendQosMessage(int msgType) {
        if (appContext != null) {
            Intent intent = new Intent("pldroid-qos-filter");
            // Receivers must register for this action string and read the type from this extra
            // key.
            intent.putExtra("pldroid-qos-msg-type", msgType);
            QosBroadcastManager.getInstance().sendBroadcast(intent);
        }
    }

    public void sendBroadcastIntent(Intent intent) {
        // Uses the same appContext gate as sendQosMessage and broadcasts the caller's intent as
        // given.
        if (appContext != null) {
            QosBroadcastManager.getInstance().sendBroadcast(intent);
        }
    }
}
