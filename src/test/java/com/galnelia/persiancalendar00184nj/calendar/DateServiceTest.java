/*
 * Tests the app's two date displays against the shared setup: the ongoing notification from
 * ApplicationService and the DashClock extension. The first test follows Splash to the service it
 * starts and runs that service. It then moves the clock one day and broadcasts ACTION_DATE_CHANGED
 * to check that the notification is rebuilt. The second binds the extension through DashClockHost
 * and reads what it publishes, using the clock AppStart fixed.
 */
package com.galnelia.persiancalendar00184nj.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.SystemClock;

import com.galnelia.persiancalendar00184nj.DashClockUpdate;
import com.galnelia.persiancalendar00184nj.service.ApplicationService;
import com.galnelia.persiancalendar00184nj.util.UpdateUtils;
import com.galnelia.persiancalendar00184nj.view.activity.MainActivity;
import com.google.android.apps.dashclock.api.DashClockExtension;
import com.google.android.apps.dashclock.api.ExtensionData;
import com.google.android.apps.dashclock.api.internal.IExtension;
import com.google.android.apps.dashclock.api.internal.IExtensionHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;


public class DateServiceTest extends AppStart {

    /**
     * This is Robolectric's application for the current test. Started services, notifications and
     * bindings are all read or set up through its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void notificationFollowsADateChange() throws Exception {
        AppStart.throughSplash();
        // The service is expected to have been started during the Splash run, so its intent is
        // next in the started-services queue.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ApplicationService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records the start request, so the test builds the service with that
        // intent itself. It then calls onStartCommand with flags 0 and start id 1, which should
        // post the first notification.
        Robolectric.buildService(ApplicationService.class, service).create().startCommand(0, 1);
        assertEquals("چهارشنبه ۱ فروردین ۱۴۰۳", title(notification()));

        // Moves the clock exactly one day, to 21 March 2024 at 12:00 UTC. The broadcast reaches
        // receivers registered in the app, and idle runs their work before the notification is
        // read again.
        SystemClock.setCurrentTimeMillis(AppStart.NOWRUZ_1403 + 24 * 3600 * 1000L);
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        AppStart.idle();
        Notification next = notification();
        assertEquals("پنجشنبه ۲ فروردین ۱۴۰۳", title(next));
        // The text line holds the Hijri date, then the Gregorian one, both with Persian digits. It
        // is one day on from the DashClock body below, which reads the unmoved clock.
        assertEquals("۱۱ رمضان ۱۴۴۵ - ۲۱ مارس ۲۰۲۴", next.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((next.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Tapping the notification must open MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(next.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dashClockGetsTodaysDate() throws Exception {
        // No Splash run is needed here; the clock set in setUpBackend alone fixes the date shown.
        ExtensionData data = DashClockHost.bindAndUpdate(app);
        assertEquals("۱ فروردین", data.status());
        assertEquals("چهارشنبه ۱ فروردین ۱۴۰۳", data.expandedTitle());
        assertEquals("۱۰ رمضان ۱۴۴۵ - ۲۰ مارس ۲۰۲۴", data.expandedBody());
        assertEquals(MainActivity.class.getName(), data.clickIntent().getComponent().getClassName());
    }

    private Notification notification() {
        // Robolectric's shadow keeps the latest notification posted under each id. A repost under
        // NOTIFICATION_ID therefore replaces the old one, and this returns the newest.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(UpdateUtils.NOTIFICATION_ID);
    }

    private static String title(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    /**
     * Stands for the DashClock host app, which is not here: it binds the extension the manifest
     * declares, asks it for an update and prints what it publishes.
     */
    static class DashClockHost {
        static ExtensionData bindAndUpdate(Context context) throws Exception {
            Intent intent = new Intent(DashClockExtension.ACTION_EXTENSION).setPackage(context.getPackageName());
            // Takes the first service of this package that answers the extension action. get(0)
            // throws if the manifest declares none.
            ResolveInfo info = context.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA).get(0);
            ComponentName component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            // Robolectric hands a bound client the binder of the service it creates here.
            shadowOf((Application) context.getApplicationContext()).setComponentNameAndServiceForBindService(component,
                    Robolectric.buildService(DashClockUpdate.class, intent).create().get().onBind(intent));

            final IBinder[] binder = new IBinder[1];
            // The connection stores the binder in a one-element array. The idle call below
            // delivers onServiceConnected on the main looper before the binder is used.
            context.bindService(new Intent(intent).setComponent(component), new ServiceConnection() {
                public void onServiceConnected(ComponentName name, IBinder service) {
                    binder[0] = service;
                }

                public void onServiceDisconnected(ComponentName name) {
                }
            }, Context.BIND_AUTO_CREATE);
            AppStart.idle();

            final ExtensionData[] published = new ExtensionData[1];
            // The AIDL proxy lets the test call the extension through its IExtension interface, as
            // the host app would.
            IExtension extension = IExtension.Stub.asInterface(binder[0]);
            // This host keeps only the last ExtensionData published and ignores the other
            // callbacks.
            extension.onInitialize(new IExtensionHost.Stub() {
                public void publishUpdate(ExtensionData data) {
                    published[0] = data;
                }

                public void addWatchContentUris(String[] uris) {
                }

                public void setUpdateWhenScreenOn(boolean updateWhenScreenOn) {
                }

                public void removeAllWatchContentUris() {
                }
            }, false);
            // The update may be published off the main thread, so waitFor polls until
            // publishUpdate has filled the array, failing after its roughly 15 s limit.
            extension.onUpdate(DashClockExtension.UPDATE_REASON_MANUAL);
            AppStart.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return published[0] != null;
                }
            });
            // Prints the three published fields to the test output so they can be read without a
            // debugger.
            System.out.println("DashClock: " + published[0].status() + " | " + published[0].expandedTitle()
                    + " | " + published[0].expandedBody());
            return published[0];
        }
    }
}
