/*
 * Tracks whether the device is on Wi-Fi, mobile data or no network, and starts or closes
 * PBPushService when that changes. The constructor records the state at creation time. onReceive
 * re-reads the state on each broadcast, compares it with the stored field and acts only when the
 * kind differs, updating the field first. Losing the network cancels any scheduled ping alarm and
 * sends the close intent, while gaining or switching a network sends the start intent. The three
 * public query helpers read connectivity directly and never touch the stored field.
 */
package com.evlenix.papertape.android.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.pbservice.PBPushService;

public class NetConnectionReceiver extends BroadcastReceiver {
    
    /**
     * Any connected network that is neither Wi-Fi nor mobile is reported as NONE, and so is any
     * network that is not yet connected.
     */
    private enum NetworkType {
        NONE,
        MOBILE,
        WIFI
    }

    private NetworkType mCurrentNetwork = NetworkType.NONE;

    /**
     * Reads the state through BaseApplication.getInstance(), so that instance must exist before
     * this receiver is constructed; seeding the field here stops the first broadcast from acting
     * when nothing has changed.
     */
    public NetConnectionReceiver() {
        setCurrentNetwork();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkType netWorkType = getCurrentNetworkType(connectivityManager) ;
        if (netWorkType != mCurrentNetwork) {
            Log.i("ConnectionManager", "network changed from " + mCurrentNetwork + " to " + netWorkType);

            mCurrentNetwork = netWorkType;

            if (mCurrentNetwork == NetworkType.NONE) {
                AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                // FLAG_NO_CREATE only looks up an existing PendingIntent that matches this request
                // code and ping intent, and returns null instead of creating one, so both cancels
                // run only when a ping was scheduled.
                PendingIntent operation = PendingIntent.getService(
                        context, 0, PBPushService.pingIntent(context), PendingIntent.FLAG_NO_CREATE);
                if (operation != null) {
                    am.cancel(operation);
                    operation.cancel();
                }
                context.startService(PBPushService.closeIntent(context));
            } else {
                // Runs for every move to a connected kind, so a switch from Wi-Fi to mobile also
                // sends the start intent.
                context.startService(PBPushService.startIntent(context));
            }
        }
    }
    
    private void setCurrentNetwork() {
        ConnectivityManager connectivityManager = 
                (ConnectivityManager) BaseApplication.getInstance().
                    getSystemService(Context.CONNECTIVITY_SERVICE);
        this.mCurrentNetwork = getCurrentNetworkType(connectivityManager);
    }
    
    private NetworkType getCurrentNetworkType(ConnectivityManager connectivityManager) {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting or is disconnecting counts as NONE here.
        if (networkInfo == null || networkInfo.getState() != NetworkInfo.State.CONNECTED) {
            return NetworkType.NONE;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.MOBILE;
        } else {
            return NetworkType.NONE;
        }
    }

    /**
     * Checks only the active network's type and not its state, unlike isWifiConnected, which
     * checks the Wi-Fi network's own state whether or not it is the active one.
     */
    public boolean isWifiOn(ConnectivityManager connectivityManager) {
        NetworkInfo networkINfo = connectivityManager.getActiveNetworkInfo();
        return (networkINfo != null && networkINfo.getType() == ConnectivityManager.TYPE_WIFI);
    }

    public boolean isWifiConnected(ConnectivityManager connectivityManager) {
        boolean isConnected = false;
        NetworkInfo wiFiNetworkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wiFiNetworkInfo != null) {
            isConnected = wiFiNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
        }
        return isConnected;
    }

    public boolean isMobileConnected(ConnectivityManager connectivityManager) {
        boolean isConnected = false;
        NetworkInfo mobileNetworkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetworkInfo != null) {
            isConnected = mobileNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
        }
        return isConnected;
    }
}
