package com.galnelia.persiancalendar00184nj.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galnelia.persiancalendar00184nj.util.UpdateUtils;

/**
 * Starts ApplicationService after boot. For the broadcasts ApplicationService registers it for,
 * brings the date up to date: at once when the date, time or time zone changed, else (screen on,
 * time tick) only when the day has changed.
 */
public class BroadcastReceivers extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            context.startService(new Intent(context, ApplicationService.class));
            return;
        }
        UpdateUtils.getInstance(context).update(Intent.ACTION_DATE_CHANGED.equals(action)
                || Intent.ACTION_TIME_CHANGED.equals(action)
                || Intent.ACTION_TIMEZONE_CHANGED.equals(action));
    }
}
