/*
 * Declares static methods implemented in native code, through which Java passes the context and
 * reports HTTP, SMS, share, video-end and Wi-Fi state results.
 */
package org.cocos2dx.common;

import android.content.Context;

public class nativeUtil {
    public static native void nativeSetContext(Context pContext);
    public static native void onHttpSucceed();
    public static native void onHttpFailed();
    public static native void onSmsSucceed();
    public static native void onSmsFailed();
    public static native void onShareSuccess();
    public static native void onVedioFinsih();
    public static native void WifiStateListener(int state);
}
