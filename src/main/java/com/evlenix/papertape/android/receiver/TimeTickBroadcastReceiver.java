/*
 * Restarts a given service whenever a time-tick broadcast arrives and that service is not among
 * the running services, so the once-a-minute tick acts as a watchdog.
 */
package com.evlenix.papertape.android.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TimeTickBroadcastReceiver extends BroadcastReceiver {

    private Class<?> mServiceToDeamon;

    public TimeTickBroadcastReceiver(Class<?> serviceToDeamon) {
        this.mServiceToDeamon = serviceToDeamon;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Other actions are ignored; any exception, including one thrown while starting the
            // service, is caught and only printed.
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                boolean isServiceRunning = isServiceRunning(context);
                if (!isServiceRunning) {
                    Intent myservice = new Intent(context, mServiceToDeamon);
                    context.startService(myservice);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isServiceRunning(Context context) {
        String serviceNameToFind = mServiceToDeamon.getName();

        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE lifts the cap on how many running services are listed, and the match
        // is on the fully qualified class name.
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (serviceNameToFind.equals(service.service.getClassName()))
                return true;
        }
        return false;
    }
}
