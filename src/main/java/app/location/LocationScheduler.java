/*
 * For subscribed users, registers a unique periodic WorkManager job that runs
 * LocationRequestWorker while a network is connected. The period, in minutes, is read from the
 * configuration file. The class extends Thread so that run() can do the scheduling off the
 * caller's thread.
 */
package app.location;

import app.util.SdkStore;
import app.ralterel.device.DeviceUtils;
import app.ralterel.network.ConfigKey;
import app.sdk.core.common.network.WorkTags;

import android.content.Context;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.ralterel.sdk.core.works.LocationRequestWorker;

import java.util.concurrent.TimeUnit;

public class LocationScheduler extends Thread implements LocationControl {


    public final Context context;

    public LocationScheduler(Context _context) {
        context = _context;
    }

    @Override
    public void schedule() {
        if (DeviceUtils.isSubscribed(context))
        {
            Log.d("LocationScheduler", "user subscribed");
            String durationString = SdkStore.readFile(context, ConfigKey.RALTEREL_CONFIGURATION_FILE_NAME.value);

            long duration;

            try {
                // A missing or non-numeric value makes parseLong throw, null included, so the
                // period falls back to 720 minutes, which is 12 hours.
                duration = Long.parseLong(durationString);
            } catch (Exception _ignored) {
                duration = 720L;
            }

            Constraints workConstraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();

            // WorkManager raises any period below its 15-minute minimum up to that minimum.
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(LocationRequestWorker.class, duration, TimeUnit.MINUTES)
                    .setConstraints(workConstraints)
                    .addTag(WorkTags.LOCATION)
                    .addTag("LocationRequestWorker")
                    .build();

            // KEEP leaves an already enqueued locationWorker untouched, so a new period does not
            // replace an existing job.
            WorkManager.getInstance().enqueueUniquePeriodicWork("locationWorker", ExistingPeriodicWorkPolicy.KEEP, request);
        }
    }

    @Override
    public void run() {
        schedule();
    }
}
