/*
 * Robolectric tests drive MatrixWiFi through the jniUtil bridge as the game does. WifiRadio keeps
 * the soft-AP state, and NativeGame records each state that reaches the game as "WifiStateListener
 * n". The main looper is paused, so idleFor must advance its clock before polling checks and
 * broadcasts run.
 */
package com.gallarel.wifispot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.TankWorld.application.ApplicationTank;
import org.cocos2dx.common.jniUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.List;

import stubs.NativeGame;
import stubs.WifiRadio;

@RunWith(RobolectricTestRunner.class)
public class MatrixWiFiTest {

    private Application app;
    private WifiManager wifiManager;
    private WifiRadio radio;

    @Before
    public void setUp() {
        // retried is static and outlives each test's MatrixWiFi, so it is reset here.
        WifiHotspotManager.retried = false;
        Robolectric.buildActivity(ApplicationTank.class).setup();
        // Cleared after the activity starts so that its nativeSetContext call is not in the
        // expected lists.
        NativeGame.calls.clear();
        app = RuntimeEnvironment.getApplication();
        wifiManager = app.getSystemService(WifiManager.class);
        radio = Shadow.extract(wifiManager);
        jniUtil.InitWifi();
    }

    @After
    public void tearDown() {
        jniUtil.WifiRelease();
    }

    @Test
    public void hostCreatesAndClosesTheHotspot() {
        jniUtil.setAPCreaterListener();
        // Three checks 500 ms apart: the first check, at 500 ms, already sees the AP up and
        // reports 4.
        jniUtil.setAPCreateTimeOut(3, 500);
        jniUtil.CreateAPwithName("RoomA");
        assertEquals("RoomA", radio.softAp.SSID);
        idleFor(500);
        assertEquals(List.of("WifiStateListener 4"), NativeGame.calls);
        assertTrue(jniUtil.getLocalIP(), jniUtil.getLocalIP().matches("\\d+(\\.\\d+){3}"));
        jniUtil.CloseWifiAP();
        assertFalse(WifiHotspotManager.isWifiEnabled(wifiManager));
        // A second close finds the AP already down, so stopSoftAp returns false and CLOSE_ERROR
        // arrives as 2.
        jniUtil.CloseWifiAP();
        assertEquals(List.of("WifiStateListener 4", "WifiStateListener 2"), NativeGame.calls);
    }

    @Test
    public void hotspotThatStaysDownIsRetriedOnceThenReported() {
        jniUtil.setAPCreaterListener();
        jniUtil.setAPCreateTimeOut(3, 500);
        jniUtil.CreateAPwithName("RoomA");
        // The AP falls before the first check. After three checks (1500 ms) the test expects it to
        // be back up with nothing reported, and a second fall to end in 5.
        radio.softAp = null;
        idleFor(1500);
        assertTrue(WifiHotspotManager.isWifiEnabled(wifiManager));
        assertEquals(List.of(), NativeGame.calls);
        radio.softAp = null;
        idleFor(1500);
        assertEquals(List.of("WifiStateListener 5"), NativeGame.calls);
    }

    @Test
    public void playerScansAndJoinsTheHotspot() {
        jniUtil.setAPConnecterListener();
        jniUtil.StartScanAP();
        idleFor(0);
        // No scan results are set yet, and for this empty list the test expects null from the
        // bridge.
        assertNull(jniUtil.getScanList());
        // The duplicate and empty names are expected to drop out, leaving RoomA and RoomB in scan
        // order.
        shadowOf(wifiManager).setScanResults(List.of(scanResult("RoomA"), scanResult("RoomB"), scanResult("RoomA"), scanResult("")));
        jniUtil.StartScanAP();
        idleFor(0);
        assertEquals(List.of("WifiStateListener 6"), NativeGame.calls);
        assertArrayEquals(new Object[] {"RoomA", "RoomB"}, jniUtil.getScanList());

        jniUtil.ConnectAP("RoomA");
        WifiConfiguration config = wifiManager.getConfiguredNetworks().get(0);
        assertEquals("\"RoomA\"", config.SSID);
        assertTrue(config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertTrue(shadowOf(wifiManager).isNetworkEnabled(config.networkId));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("RoomA");
        shadowOf(wifiManager).setConnectionInfo(info);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED)));
        idleFor(0);
        assertEquals(List.of("WifiStateListener 6", "WifiStateListener 9"), NativeGame.calls);

        DhcpInfo dhcp = new DhcpInfo();
        // Read low byte first, C0, A8, 2B and 01 are 192, 168, 43 and 1.
        dhcp.gateway = 0x012BA8C0;
        shadowOf(wifiManager).setDhcpInfo(dhcp);
        assertEquals("192.168.43.1", jniUtil.getServerIP());
        jniUtil.CloseConnect();
        // CloseConnect removed the network that ConnectAP added, using the stored id.
        assertTrue(wifiManager.getConfiguredNetworks().isEmpty());

        MatrixWiFi first = MatrixWiFi.getInstance(app);
        // release clears the singleton, so InitWifi gets a new instance.
        jniUtil.WifiRelease();
        jniUtil.InitWifi();
        assertNotSame(first, MatrixWiFi.getInstance(app));
    }

    @Test
    public void joinFailuresReachTheGame() {
        jniUtil.setAPConnecterListener();
        radio.setStartScanSucceeds(false);
        jniUtil.StartScanAP();
        wifiManager.setWifiEnabled(false);
        radio.setWifiModifiable(false);
        jniUtil.StartScanAP();
        radio.setAddNetworkFailure();
        jniUtil.ConnectAP("RoomA");
        // The failed startScan gives 7, Wi-Fi off and unable to be turned on gives 3, and a failed
        // addNetwork gives 8.
        assertEquals(List.of("WifiStateListener 7", "WifiStateListener 3", "WifiStateListener 8"), NativeGame.calls);
    }

    private static ScanResult scanResult(String ssid) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        return result;
    }

    /**
     * Runs every main-looper task that falls due within the given time, advancing the paused
     * clock.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
