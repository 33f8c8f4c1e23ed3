// Stand-in for Qiniu's com.qiniu.pili.droid.report.QosEnv (the player SDK's QoS report service, not served
// on Maven Central; plain stand-in): the facts each QoS report carries, kept in memory.
package com.qiniu.pili.droid.report;

public class QosEnv {

    private static volatile String componentsVersion = "";
    private static volatile String baseMethod = "";

    private QosEnv() {
    }

    public static void setComponentsVersion(String version) {
        componentsVersion = version;
    }

    public static void setBaseMethod(String method) {
        baseMethod = method;
    }
}
