/*
 * Turns the device's soft access point on and off through WifiManager methods reached by
 * reflection, and reports failures to stateListener. Starting switches station Wi-Fi off and opens
 * an unsecured AP with the given name. Only if that call succeeds does it replace any running
 * watch with a WifiEnableRetry started with count and cycle. Closing stops that watch first, so no
 * check runs after the close.
 */
package com.gallarel.wifispot;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

class WifiHotspotManager {

    static boolean retried = false;

    final WifiManager wifiManager;
    WifiStateListener stateListener;
    int count = 10;
    int cycle = 1000;
    private WifiActionCallback watch;

    WifiHotspotManager(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    void startHotspot(String apSsid) {
        wifiManager.setWifiEnabled(false);
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = apSsid;
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        if (!invoke(wifiManager, "startSoftAp", config)) {
            report(WifiStateListener.WIFI_METHOD_ERROR);
            return;
        }
        stopWatch();
        watch = new WifiEnableRetry(this, apSsid);
        watch.start(wifiManager, count, cycle);
    }

    void closeHotspot() {
        stopWatch();
        if (!invoke(wifiManager, "stopSoftAp")) {
            report(WifiStateListener.WIFI_CLOSE_ERROR);
        }
    }

    void stopWatch() {
        if (watch != null) {
            watch.finish();
            watch = null;
        }
    }

    static boolean isWifiEnabled(WifiManager wifiManager) {
        return invoke(wifiManager, "isWifiApEnabled");
    }

    // The soft-AP methods are hidden, so they are reached by reflection.
    private static boolean invoke(WifiManager wifiManager, String name, WifiConfiguration... config) {
        try {
            // With no config the lookup is for a method with no parameters; otherwise it is for
            // one with a single WifiConfiguration parameter.
            Class<?>[] types = config.length == 0 ? new Class<?>[0] : new Class<?>[] {WifiConfiguration.class};
            return (Boolean) wifiManager.getClass().getMethod(name, types).invoke(wifiManager, (Object[]) config);
        } catch (Exception e) {
            // Any failure, including a missing method or a null result, is logged and counts as
            // false.
            WifiLogger.d(name + ": " + e);
            return false;
        }
    }

    private void report(int state) {
        if (stateListener != null) {
            stateListener.MatrixWifiState(state);
        }
    }
}
