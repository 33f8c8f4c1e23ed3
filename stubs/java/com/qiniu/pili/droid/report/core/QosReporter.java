// Stand-in for Qiniu's com.qiniu.pili.droid.report.core.QosReporter (the player SDK's QoS report service,
// not served on Maven Central; plain stand-in, nothing is reported): how often playback is sampled.
package com.qiniu.pili.droid.report.core;

public class QosReporter {

    /** Milliseconds between two playback samples. */
    private static final int SAMPLE_INTERVAL_PLAY_MS = 5000;

    private QosReporter() {
    }

    public static int getSampleIntervalPlay() {
        return SAMPLE_INTERVAL_PLAY_MS;
    }
}
