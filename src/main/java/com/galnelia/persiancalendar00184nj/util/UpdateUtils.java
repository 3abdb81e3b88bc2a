/*
 * BroadcastReceivers reaches update through the shared instance. update reads today's Gregorian
 * date from Utils and skips the work when the day is unchanged and the update is not forced.
 * Otherwise it converts the date to Shamsi and Islamic, then builds one set of status, title and
 * body texts for both a DashClock ExtensionData and an ongoing notification. lastDate and
 * mExtensionData are kept between calls, so getExtensionData returns null until update has run
 * once.
 */
package com.galnelia.persiancalendar00184nj.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.galnelia.persiancalendar00184nj.FaNum;
import com.galnelia.persiancalendar00184nj.R;
import com.galnelia.persiancalendar00184nj.view.activity.MainActivity;
import com.google.android.apps.dashclock.api.ExtensionData;

import java.util.Arrays;

/**
 * Keeps today's date in the Shamsi, Islamic and Gregorian calendars, shows it in the app's ongoing
 * notification and hands it to DashClock.
 */
public class UpdateUtils {

    public static final int NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID = "today";

    private static UpdateUtils myInstance;
    private Context context;
    private int[] lastDate;
    private ExtensionData mExtensionData;

    private UpdateUtils(Context context) {
        this.context = context;
    }

    /**
     * One instance for the application's context.
     */
    public static UpdateUtils getInstance(Context context) {
        // A new instance starts with lastDate null, so its first update always runs.
        if (myInstance == null || myInstance.context != context.getApplicationContext()) {
            myInstance = new UpdateUtils(context.getApplicationContext());
        }
        return myInstance;
    }

    /**
     * Refreshes the date and the notification. Without updateDate, only when the day changed since
     * the last update.
     */
    public void update(boolean updateDate) {
        int[] gregorian = Utils.todayGregorian();
        // Arrays.equals compares {year, month, day}. With lastDate null the first call proceeds;
        // later, a screen-on or time tick on the same day as the last run returns here.
        if (!updateDate && Arrays.equals(gregorian, lastDate)) return;
        lastDate = gregorian;

        int[] persian = Utils.toPersian(gregorian[0], gregorian[1], gregorian[2]);
        int[] islamic = Utils.toIslamic(gregorian[0], gregorian[1], gregorian[2]);
        // For example, day 1 of month 1 gives "1 فروردین" before FaNum.convert. persian[1] is
        // 1-based, hence the minus one.
        String status = FaNum.convert(persian[2] + " " + Utils.persianMonths[persian[1] - 1]);
        String title = Utils.weekDays[Utils.weekDay(gregorian[0], gregorian[1], gregorian[2])]
                + " " + Utils.persianDateText(persian);
        String body = Utils.islamicDateText(islamic) + " - " + Utils.gregorianDateText(gregorian);

        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and FLAG_UPDATE_CURRENT make each update reuse one PendingIntent instead
        // of creating another.
        PendingIntent clickIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        mExtensionData = new ExtensionData()
                .visible(true)
                .icon(R.drawable.notif_icon)
                .status(status)
                .expandedTitle(title)
                .expandedBody(body)
                .clickIntent(intent);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. Creating a channel whose id already exists leaves it
        // in place, so each update may call this again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // Posting with the same NOTIFICATION_ID replaces the earlier notification, so one date
        // notification shows at a time. setOngoing keeps the user from swiping it away.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.notif_icon)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(clickIntent)
                .setOngoing(true)
                .build());
    }

    public ExtensionData getExtensionData() {
        return mExtensionData;
    }
}
