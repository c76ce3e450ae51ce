/*
 * Polls the hotspot state through the main looper's handler and hands each result to a subclass;
 * start runs the first check one cycle later, and finish ends the polling.
 */
package com.gallarel.wifispot;

import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

// Every cycle ms on the main looper: onEnabled() while the AP is up, onEnableFailed() after count checks.
abstract class WifiActionCallback {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WifiManager wifiManager;
    private int count;
    private int cycle;
    private int checks;
    private boolean finished;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            checks++;
            if (WifiHotspotManager.isWifiEnabled(wifiManager)) {
                onEnabled();
            } else if (checks >= count) {
                onEnableFailed();
            }
            // Checked after the callbacks so that one calling finish stops the re-post; otherwise
            // onEnabled repeats every cycle and onEnableFailed runs on every check from the
            // count-th on.
            if (!finished) {
                handler.postDelayed(this, cycle);
            }
        }
    };

    void start(WifiManager wifiManager, int count, int cycle) {
        this.wifiManager = wifiManager;
        this.count = count;
        this.cycle = cycle;
        handler.postDelayed(check, cycle);
    }

    public abstract void onEnabled();

    public abstract void onEnableFailed();

    public void finish() {
        finished = true;
        handler.removeCallbacks(check);
    }
}
