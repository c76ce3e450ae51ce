/*
 * Reports the result of a wifi enable attempt to the manager's listener. Success sends
 * WIFI_APCREATE_SUCCESS. The first failure restarts the hotspot with the same SSID, and a second
 * failure sends WIFI_APCREATE_FAILED. The static retried flag is shared by every instance.
 */
package com.gallarel.wifispot;

class WifiEnableRetry  extends  WifiActionCallback{

    final WifiHotspotManager owner;
    private final String apSsid;

    WifiEnableRetry(WifiHotspotManager mWifiHotspotManager, String apSsid) {
        owner = mWifiHotspotManager;
        this.apSsid = apSsid;
    }

    @Override
    public void onEnabled() {

        if (WifiHotspotManager.isWifiEnabled(owner.wifiManager)) {
            WifiLogger.d("Wifi enabled success!");
            // Clearing the flag lets a later failed attempt get its one retry again.
            WifiHotspotManager.retried = false;
            if (owner.stateListener!=null){
                owner.stateListener.MatrixWifiState(WifiStateListener.WIFI_APCREATE_SUCCESS);
            }

            finish();
        } else {
            WifiLogger.d("Wifi enabled failed!");
        }
    }

    @Override
    public void onEnableFailed() {

        // Retry once before reporting the failure to the listener
        if (!WifiHotspotManager.retried) {
            WifiLogger.d("Wifi enabled failed,try second time");
            // Set before restarting, so a failure of that retry takes the else branch.
            WifiHotspotManager.retried = true;
            owner.startHotspot(apSsid);
        }else{
            if (owner.stateListener!=null){
                WifiLogger.d("Wifi enabled failed,callback");
                owner.stateListener.MatrixWifiState(WifiStateListener.WIFI_APCREATE_FAILED);
            }
        }

        finish();
    }



}
