/*
 * Writes debug messages to the Android log under the tag WifiSpot.
 */
package com.gallarel.wifispot;

import android.util.Log;

class WifiLogger {

    private static final String TAG = "WifiSpot";

    static void d(String msg) {
        Log.d(TAG, msg);
    }
}
