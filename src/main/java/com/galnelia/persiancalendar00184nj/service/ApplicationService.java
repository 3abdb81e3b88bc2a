/*
 * Android service that, on every start command, publishes itself through a static weak reference
 * and listens for date, time, time-zone, screen-on and minute-tick broadcasts. It then loads the
 * app and runs an update. onBind returns null, so the service is only started, never bound.
 * onDestroy unregisters the receiver.
 */
package com.galnelia.persiancalendar00184nj.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.galnelia.persiancalendar00184nj.util.UpdateUtils;
import com.galnelia.persiancalendar00184nj.util.Utils;

import java.lang.ref.WeakReference;

public class ApplicationService extends Service {
    /**
     * Weak, so the static reference does not keep a destroyed service alive. getInstance yields
     * null before the first start and after collection.
     */
    private static WeakReference<ApplicationService> instance;
    private BroadcastReceivers receiver;

    public static ApplicationService getInstance() {
        return instance == null ? null : instance.get();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        instance = new WeakReference<>(this);
        Log.d(ApplicationService.class.getName(), "start");
        UpdateUtils updateUtils = UpdateUtils.getInstance(getApplicationContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // ACTION_TIME_TICK reaches only receivers registered in code, which is why the filter is
        // built here.
        filter.addAction(Intent.ACTION_TIME_TICK);
        // One receiver for the service's life, however many start commands arrive.
        if (receiver == null) {
            receiver = new BroadcastReceivers();
            registerReceiver(receiver, filter);
        }
        Utils.getInstance(getBaseContext()).loadApp();
        updateUtils.update(true);
        // START_STICKY asks the system to recreate the service after it is killed. The intent may
        // then be null, which is harmless because it is not read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Guarded because the receiver exists only after onStartCommand has run.
        if (receiver != null) unregisterReceiver(receiver);
        super.onDestroy();
    }
}
