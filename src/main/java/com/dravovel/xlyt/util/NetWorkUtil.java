/*
 * Answers three questions from system services: the type of the active connection, whether a named
 * service is running, and the LAN address of the phone's local WebService. That address combines
 * the WebService port, or its constant when no port is set, with an IPv4 address. The address
 * comes first from Wi-Fi and then from any network interface.
 */
package com.dravovel.xlyt.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dravovel.xlyt.components.localhttpserver.WebService;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * 网络状态与本地服务器地址
 */
public class NetWorkUtil {

    private NetWorkUtil() {
    }

    /**
     * 当前网络类型："WIFI"、"MOBILE" 等（ConnectivityManager 的类型名）；没有连接时为 ""
     */
    public static String GetNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return "";
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as none and gives "".
        if (info == null || !info.isConnected())
            return "";
        if (info.getType() == ConnectivityManager.TYPE_WIFI)
            return "WIFI";
        if (info.getType() == ConnectivityManager.TYPE_MOBILE)
            return "MOBILE";
        // Other connection types fall back to the system's type name, upper-cased to match the two
        // fixed values.
        String name = info.getTypeName();
        return name == null ? "" : name.toUpperCase();
    }

    /**
     * 名为 className（简单类名或完整类名）的服务是否在运行
     */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null)
            return false;
        // Since Android 8.0 this list holds only the calling app's own services, so only those can
        // be found.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null)
            return false;
        for (ActivityManager.RunningServiceInfo info : services) {
            String name = info.service.getClassName();
            // The dot in the suffix test matters: a simple name "Foo" matches "a.b.Foo" but not
            // "a.b.BarFoo".
            if (name.equals(className) || name.endsWith("." + className))
                return true;
        }
        return false;
    }

    /**
     * 手机本地服务器（WebService）的地址，如 http://192.168.1.5:8089/ ，音箱从这里取手机上的歌曲
     */
    public static String getLocalServerUrl(Context context) {
        // A positive getPort() is used; zero or a negative value falls back to the PORT constant.
        int port = WebService.getPort() > 0 ? WebService.getPort() : WebService.PORT;
        return "http://" + getLocalIp(context) + ":" + port + "/";
    }

    /** 手机在局域网中的 IPv4 地址：先取 Wi-Fi 的，没有时取任一非回环地址，都没有时为 127.0.0.1 */
    private static String getLocalIp(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            WifiInfo wifi = wm.getConnectionInfo();
            int ip = wifi == null ? 0 : wifi.getIpAddress();
            // An address of 0 means Wi-Fi has none, for example when disconnected, and the code
            // moves on to scan the interfaces.
            if (ip != 0) {
                // getIpAddress packs the lowest byte first, so 0x0501A8C0 gives 192.168.1.5.
                return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
            }
        }
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces != null) {
                for (NetworkInterface ni : Collections.list(interfaces)) {
                    for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                        // IPv6 and loopback addresses are skipped; the first remaining address in
                        // enumeration order is returned.
                        if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                            return address.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            // 没有可用的网卡
        }
        return "127.0.0.1";
    }
}
