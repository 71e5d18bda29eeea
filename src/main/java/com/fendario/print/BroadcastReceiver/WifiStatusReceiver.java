package com.fendario.print.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
        if (action == null)
            return;
        switch (action)
        {
        case "android.net.wifi.WIFI_STATE_CHANGED":
            switch (intent.getIntExtra("wifi_state", 4))
            {
            case 0:
                wifiStatus.wifiStatusListener.onWifiStatus(2);
                break;
            case 1:
                wifiStatus.wifiStatusListener.onWifiStatus(1);
                break;
            case 2:
                wifiStatus.wifiStatusListener.onWifiStatus(4);
                break;
            case 3:
                wifiStatus.wifiStatusListener.onWifiStatus(3);
                break;
            default:
                break;
            }
            break;
        case "android.net.conn.CONNECTIVITY_CHANGE":
            NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
            // type 1 is a Wi-Fi network
            if (networkInfo != null && networkInfo.getType() == 1)
            {
                WifiInfo wifiInfo = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo();
                if (wifiInfo.getSSID().equals("<unknown ssid>"))
                {
                    wifiStatus.wifiStatusListener.onWifiConnectStatus(2);
                }
                else if (!wifiInfo.getBSSID().equals(""))
                {
                    wifiStatus.wifiStatusListener.onWifiConnectStatus(1);
                }
            }
            break;
        default:
            break;
        }
    }
}
