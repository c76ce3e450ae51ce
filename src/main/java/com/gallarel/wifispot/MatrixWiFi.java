/*
 * Controls the device's Wi-Fi: one shared instance passes hotspot work to a WifiHotspotManager and
 * itself scans for networks and joins an open one by name. StartScanAP or ConnectAP registers one
 * broadcast receiver, and release removes it. The receiver turns scan-results and connected events
 * into states for the connecter listener, while hotspot states go to the separate creater
 * listener. connectSsid ties a join to the event that completes it, and networkId lets
 * CloseConnect remove the network that ConnectAP added.
 */
package com.gallarel.wifispot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MatrixWiFi {

    private static MatrixWiFi instance;

    private final Context context;
    private final WifiManager wifiManager;
    private final WifiHotspotManager hotspotManager;
    private WifiStateListener connecterListener;
    private String connectSsid;
    private int networkId = -1;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                report(WifiStateListener.WIFI_SCAN_SUCCESS);
                return;
            }
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // connectSsid holds the quoted name that ConnectAP set, and getSSID also returns a
            // plain-text name in quotes, so the two compare directly; other connections, or none
            // pending (null), report nothing.
            if (info != null && info.isConnected() && wifiManager.getConnectionInfo().getSSID().equals(connectSsid)) {
                // Cleared so that later state broadcasts for the same network don't report success
                // again.
                connectSsid = null;
                report(WifiStateListener.WIFI_CONNECT_SUCCESS);
            }
        }
    };

    private MatrixWiFi(Context context) {
        this.context = context;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        hotspotManager = new WifiHotspotManager(wifiManager);
    }

    public static MatrixWiFi getInstance(Context context) {
        if (instance == null) {
            instance = new MatrixWiFi(context.getApplicationContext());
        }
        return instance;
    }

    public void setAPCreaterListener(WifiStateListener listener) {
        hotspotManager.stateListener = listener;
    }

    public void setAPConnecterListener(WifiStateListener listener) {
        connecterListener = listener;
    }

    /**
     * These are read only when the next hotspot starts; a watch already running keeps the values
     * it was started with.
     */
    public void setAPCreateTimeOut(int count, int cycle) {
        hotspotManager.count = count;
        hotspotManager.cycle = cycle;
    }

    public void CreateAPwithName(String ssid) {
        hotspotManager.startHotspot(ssid);
    }

    public void CloseWifiAP() {
        hotspotManager.closeHotspot();
    }

    public String getLocalIP() {
        try {
            // Takes the first non-loopback IPv4 address in interface enumeration order and skips
            // IPv6 addresses; with no such address, or after a logged exception, the result is
            // null.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            WifiLogger.d("getLocalIP: " + e);
        }
        return null;
    }

    public void StartScanAP() {
        // If Wi-Fi is off and can't be turned on, CHECK_ERROR is reported and nothing is
        // registered; otherwise the receiver is set up before startScan so that the results
        // broadcast isn't missed.
        if (!wifiManager.isWifiEnabled() && !wifiManager.setWifiEnabled(true)) {
            report(WifiStateListener.WIFI_CHECK_ERROR);
            return;
        }
        register();
        if (!wifiManager.startScan()) {
            report(WifiStateListener.WIFI_SEARCH_FAILED);
        }
    }

    public List<String> getScanList() {
        List<String> list = new ArrayList<String>();
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                // Drops null and empty names and keeps the first of any duplicates, in scan order:
                // RoomA, RoomB, RoomA and an empty name give [RoomA, RoomB]; no results give an
                // empty list.
                if (result.SSID != null && result.SSID.length() > 0 && !list.contains(result.SSID)) {
                    list.add(result.SSID);
                }
            }
        }
        return list;
    }

    public void ConnectAP(String ssid) {
        WifiConfiguration config = new WifiConfiguration();
        // The SSID is wrapped in double quotes, as WifiConfiguration expects for a plain-text
        // name, and KeyMgmt.NONE makes it an open network with no password.
        config.SSID = "\"" + ssid + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        // The receiver and connectSsid are set before enableNetwork so that a connection event it
        // triggers can be matched; addNetwork returns -1 on failure.
        register();
        connectSsid = config.SSID;
        networkId = wifiManager.addNetwork(config);
        if (networkId == -1 || !wifiManager.enableNetwork(networkId, true)) {
            report(WifiStateListener.WIFI_CONNECT_FAILED);
        }
    }

    public void CloseConnect() {
        connectSsid = null;
        wifiManager.disconnect();
        wifiManager.removeNetwork(networkId);
    }

    public String getServerIP() {
        // formatIpAddress reads the int low byte first: gateway 0x012BA8C0 gives C0, A8, 2B, 01,
        // which is 192.168.43.1.
        return Formatter.formatIpAddress(wifiManager.getDhcpInfo().gateway);
    }

    public void release() {
        if (registered) {
            context.unregisterReceiver(receiver);
        }
        hotspotManager.stopWatch();
        // Dropping the instance makes the next getInstance build a new one with no listeners,
        // default hotspot timing and an unregistered receiver.
        instance = null;
    }

    private void register() {
        if (!registered) {
            IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            context.registerReceiver(receiver, filter);
            registered = true;
        }
    }

    private void report(int state) {
        if (connecterListener != null) {
            connecterListener.MatrixWifiState(state);
        }
    }
}
