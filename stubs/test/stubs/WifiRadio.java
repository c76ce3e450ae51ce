// Stand-in for the phone's Wi-Fi radio: Robolectric's WifiManager shadow plus the soft-AP state that
// the hidden startSoftAp, stopSoftAp and isWifiApEnabled keep.
package stubs;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

@Implements(WifiManager.class)
public class WifiRadio extends ShadowWifiManager {

    public WifiConfiguration softAp;

    @Implementation
    protected boolean startSoftAp(WifiConfiguration config) {
        softAp = config;
        return true;
    }

    @Implementation
    protected boolean stopSoftAp() {
        boolean wasOn = softAp != null;
        softAp = null;
        return wasOn;
    }

    @Implementation
    protected boolean isWifiApEnabled() {
        return softAp != null;
    }
}
