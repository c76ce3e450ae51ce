/*
 * Robolectric tests start ApplicationTank and call the jniUtil bridge the way the native game
 * does. They check what reaches the stubbed SDKs through their logs, and what reaches the game
 * through NativeGame's record of calls.
 */
package org.TankWorld.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.common.jniUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.List;
import java.util.stream.Collectors;

import stubs.NativeGame;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTankTest {

    private ApplicationTank activity;

    @Before
    public void setUp() {
        NativeGame.calls.clear();
        // setup runs the activity through onCreate, whose nativeSetContext is the first recorded
        // call.
        activity = Robolectric.buildActivity(ApplicationTank.class).setup().get();
    }

    @Test
    public void startHandsTheGameItsContextAndShareText() {
        assertSame(activity, jniUtil.mContext);
        assertEquals(activity.getString(R.string.share), jniUtil.shareTxt);
        assertEquals(List.of("nativeSetContext"), NativeGame.calls);
    }

    @Test
    public void bannerLoadsOnlyFromGoneAndHides() {
        // This path goes through the content frame, then the FrameLayout that onCreate built, then
        // its only child, the AdView.
        View adView = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // A last known network location is provided, and the single logged ad request is expected
        // to carry it, with its text naming the network provider.
        shadowOf(activity.getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, new Location(LocationManager.NETWORK_PROVIDER));
        jniUtil.showAdview();
        jniUtil.showAdview();
        assertEquals(View.VISIBLE, adView.getVisibility());
        // Two shows but one load: the banner is expected to load only while it is GONE.
        assertEquals(1, logs("AdView").size());
        assertTrue(logs("AdView").get(0).contains("network"));
        jniUtil.hideAdview();
        assertEquals(View.GONE, adView.getVisibility());
    }

    @Test
    public void videoPlaysOneAdAtATime() {
        jniUtil.playvideo();
        jniUtil.playvideo();
        // The VunglePub stub ends the ad in a main-looper post, so the looper is idled; the second
        // playvideo, made while the first was playing, is expected to do nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("nativeSetContext", "onVedioFinsih"), NativeGame.calls);
        jniUtil.playvideo();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("nativeSetContext", "onVedioFinsih", "onVedioFinsih"), NativeGame.calls);
    }

    @Test
    public void openUrlStartsTheBrowser() {
        jniUtil.openUrl("http://example.com/news");
        // The shadow activity records the started intent instead of launching it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://example.com/news"), intent.getData());
    }

    @Test
    public void phoneIdsComeFromTheSim() {
        ShadowTelephonyManager telephony = shadowOf(activity.getSystemService(TelephonyManager.class));
        telephony.setDeviceId("358240051111110");
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        telephony.setSubscriberId("460001234567890");
        assertEquals("358240051111110", jniUtil.getIMEI());
        assertEquals("460001234567890", jniUtil.getIMSI());
        telephony.setSubscriberId("46000");
        // A five-digit subscriber id is expected to give NSC followed by digits instead of itself.
        assertTrue(jniUtil.getIMSI().matches("NSC\\d+"));
    }

    @Test
    public void purchaseResultReachesTheGame() {
        jniUtil.GamePay(1);
        jniUtil.GamePay(9);
        // The IabHelper stub answers not paid until answerPaid(true): GamePay(1) gives
        // onSmsFailed, GamePay(9) is expected to give no result, and GamePay(3) gives
        // onSmsSucceed.
        ApplicationTank.mHelper.answerPaid(true);
        jniUtil.GamePay(3);
        assertEquals(List.of("nativeSetContext", "onSmsFailed", "onSmsSucceed"), NativeGame.calls);
    }

    @Test
    public void analyticsEventsReachTheSdk() {
        jniUtil.umengStatistics(1, 5, 0);
        jniUtil.umengStatistics(2, 3, 7);
        jniUtil.umengStatistics(6, 12, 3);
        jniUtil.umengStatistics(9, 1, 1);
        jniUtil.MultiPlayer();
        // Five calls are made and four events are expected, in call order, as the MobclickAgent
        // stub logs them.
        assertEquals(List.of("UnlockWeapon {解锁武器=导弹炮}", "StrengthenWeapon {弹性炮=强化等级:7}",
                "Level {关卡统计=关卡：12}", "MultiPlayer2 null"), logs("MobclickAgent"));
    }

    @Test
    public void wifiStatesReachTheGame() {
        jniUtil.WifiStateCallBack(4);
        jniUtil.WifiStateCallBack(9);
        assertEquals(List.of("nativeSetContext", "WifiStateListener 4", "WifiStateListener 9"), NativeGame.calls);
        // Both states reach the game, and only one MultiPlayer event is expected for the two.
        assertEquals(List.of("MultiPlayer null"), logs("MobclickAgent"));
    }

    private static List<String> logs(String tag) {
        // Collects the message text of every log entry under the tag, in logged order.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
