// Stand-in for the native game, as a Robolectric shadow of nativeUtil: it records each call it gets.
package stubs;

import android.content.Context;

import org.cocos2dx.common.nativeUtil;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(nativeUtil.class)
public class NativeGame {

    /**
     * Each shadowed method only appends its name (and any state) to this shared list, so no native
     * game code runs.
     */
    public static final List<String> calls = new ArrayList<String>();

    @Implementation
    protected static void nativeSetContext(Context context) { calls.add("nativeSetContext"); }

    @Implementation
    protected static void onSmsSucceed() { calls.add("onSmsSucceed"); }

    @Implementation
    protected static void onSmsFailed() { calls.add("onSmsFailed"); }

    @Implementation
    protected static void onVedioFinsih() { calls.add("onVedioFinsih"); }

    @Implementation
    protected static void WifiStateListener(int state) { calls.add("WifiStateListener " + state); }
}
