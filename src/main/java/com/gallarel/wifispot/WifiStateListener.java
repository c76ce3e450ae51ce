/*
 * Defines integer state codes from 0x01 to 0x09 that the hotspot code reports to a listener.
 */
package com.gallarel.wifispot;

public interface WifiStateListener {

    public int WIFI_METHOD_ERROR = 0x01;
    public int WIFI_CLOSE_ERROR = 0x02;
    public int WIFI_CHECK_ERROR = 0x03;

    public int WIFI_APCREATE_SUCCESS = 0x04;
    public int WIFI_APCREATE_FAILED = 0x05;

    public int WIFI_SCAN_SUCCESS = 0x06;
    public int WIFI_SEARCH_FAILED = 0x07;

    public int WIFI_CONNECT_FAILED = 0x08;
    public int WIFI_CONNECT_SUCCESS = 0x09;

    /**
     * Receives one of the codes above, such as WIFI_APCREATE_FAILED (0x05).
     */
    void MatrixWifiState(int state);
}
