/*
 * Turns system Wi-Fi broadcasts into numeric callbacks on the listener held by the WifiStatus
 * given to the constructor. Adapter-state broadcasts are mapped to codes 1 to 4. Connectivity
 * broadcasts about a Wi-Fi network are checked against the current connection info: they report 2
 * for the unknown-SSID placeholder and 1 when a BSSID is present. Any other action produces no
 * callback.
 */
package com.fendario.print.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

class WifiStatusReceiver extends BroadcastReceiver
{
    final WifiStatus wifiStatus;

    WifiStatusReceiver(WifiStatus status)
    {
        wifiStatus = status;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        String tag = wifiStatus.TAG;
        String message = "onReceive: " + action;
        // A null action returns here because switching on a null String would throw
        // NullPointerException.
        if (action == null)
            return;
        switch (action)
        {
        case "android.net.wifi.WIFI_STATE_CHANGED":
            // A missing extra defaults to WIFI_STATE_UNKNOWN, which falls to the default branch,
            // so no callback is made.
            switch (intent.getIntExtra("wifi_state", WifiManager.WIFI_STATE_UNKNOWN))
            {
            case WifiManager.WIFI_STATE_DISABLING:
                // The codes do not follow the platform constant order: disabling is 2, disabled is
                // 1, enabling is 4 and enabled is 3.
                wifiStatus.wifiStatusListener.onWifiStatus(2);
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                wifiStatus.wifiStatusListener.onWifiStatus(1);
                break;
            case WifiManager.WIFI_STATE_ENABLING:
                wifiStatus.wifiStatusListener.onWifiStatus(4);
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                wifiStatus.wifiStatusListener.onWifiStatus(3);
                break;
            default:
                break;
            }
            break;
        case "android.net.conn.CONNECTIVITY_CHANGE":
            NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
            // Only Wi-Fi network changes are handled, so a null or non-Wi-Fi NetworkInfo ends the
            // case with no callback.
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
            {
                // The SSID and BSSID come from the WifiManager's current connection, not from the
                // intent.
                WifiInfo wifiInfo = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                if (wifiInfo.getSSID().equals("<unknown ssid>"))
                {
                    wifiStatus.wifiStatusListener.onWifiConnectStatus(2);
                }
                else if (!wifiInfo.getBSSID().equals(""))
                {
                    // Reached only when the SSID is known; if the BSSID is empty, no callback is
                    // made at all.
                    wifiStatus.wifiStatusListener.onWifiConnectStatus(1);
                }
            }
            break;
        default:
            break;
        }
    }
}
