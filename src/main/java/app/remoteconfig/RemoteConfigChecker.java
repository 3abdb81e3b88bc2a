/*
 * Decides whether to fetch remote configuration and, if so, starts the fetch as a WorkManager job
 * whose result RemoteConfigObserver stores. The same check runs synchronously through
 * checkLoginTime or on this thread through run(). Both act only for a subscribed device, read the
 * stored login date, and enqueue a FormRequestWorker when that date is missing or qualifies. They
 * differ only in which thread attaches the LiveData observer.
 */
package app.remoteconfig;

import app.ralterel.device.DeviceUtils;
import app.ralterel.network.ConfigKey;
import app.util.SdkStore;

import androidx.lifecycle.LiveData;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.ralterel.sdk.core.works.FormRequestWorker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class RemoteConfigChecker extends Thread implements RemoteConfigTask {

    public Context context;
    /**
     * Day/month/year format, used here to parse the login date and by RemoteConfigObserver to
     * write the fetch date.
     */
    public SimpleDateFormat dateFormat;

    public RemoteConfigChecker(Context context) {
        this.context = context;
        dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    }

    /**
     * observeForever is called on the caller's thread here, and LiveData allows that only on the
     * main thread, so this method must be called from there, unlike run(), which posts that step.
     */
    @Override
    public void checkLoginTime() {

        // An unsubscribed device does nothing: no read, no write and no request.
        if (DeviceUtils.isSubscribed(context)) {
            boolean condition;

            String loginTimeToString = SdkStore.readFile(context, ConfigKey.LAST_UPDATE_LOGIN_TIME.value);

            // A missing or empty login date always triggers the fetch; today's date is written
            // under LAST_CONFIG_TIME, not the login-time key it just read.
            if (loginTimeToString == null || loginTimeToString.isEmpty()) {
                condition = true;
                SdkStore.writeFile(context, ConfigKey.LAST_CONFIG_TIME.value,
                        dateFormat.format(new Date(System.currentTimeMillis())));
                Log.d("RemoteConfig", "checkLastLoginTime: loginTimeToString isEmpty");
            } else {
                condition = false;
                try {
                    Date loginTime = dateFormat.parse(loginTimeToString);


                    // Fires only when the login date is more than 14 days old yet in the current
                    // month and year. For example, with today on day 25, a login on day 5
                    // qualifies, day 15 does not, and any earlier month never does; an unparseable
                    // string lands in the catch with condition false.
                    if (loginTime.before(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(14L))) &&
                            loginTime.getMonth() == new Date(System.currentTimeMillis()).getMonth() &&
                            loginTime.getYear() == new Date(System.currentTimeMillis()).getYear()) {
                        condition = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (condition) {
                FormRequestWorker.Builder workRequest = new FormRequestWorker.Builder(context);
                // The worker's output key "response" is what RemoteConfigObserver reads once the
                // job succeeds.
                workRequest.url = "https://app.push-service.example/";

                OneTimeWorkRequest httpRequestWork = workRequest.build();

                WorkManager.getInstance().enqueue(httpRequestWork);
                LiveData<WorkInfo> workLiveData = WorkManager.getInstance().getWorkInfoByIdLiveData(httpRequestWork.getId());

                // The observer detaches itself only after the work succeeds.
                workLiveData.observeForever(new RemoteConfigObserver(this, workLiveData));
            }

        }
    }

    /**
     * Same check as checkLoginTime, but suited to running on this thread.
     */
    @Override
    public void run() {
        // Without a subscription the thread ends at once.
        if (DeviceUtils.isSubscribed(context)) {
            boolean condition;

            String loginTimeToString = SdkStore.readFile(context, ConfigKey.LAST_UPDATE_LOGIN_TIME.value);

            if (loginTimeToString == null || loginTimeToString.isEmpty()) {
                condition = true;
                SdkStore.writeFile(context, ConfigKey.LAST_CONFIG_TIME.value,
                        dateFormat.format(new Date(System.currentTimeMillis())));
                Log.d("RemoteConfig", "checkLastLoginTime: loginTimeToString isEmpty");
            } else {
                condition = false;
                try {
                    Date loginTime = dateFormat.parse(loginTimeToString);


                    if (loginTime.before(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(14L))) &&
                            loginTime.getMonth() == new Date(System.currentTimeMillis()).getMonth() &&
                            loginTime.getYear() == new Date(System.currentTimeMillis()).getYear()) {
                        condition = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (condition) {
                FormRequestWorker.Builder workRequest = new FormRequestWorker.Builder(context);
                workRequest.url = "https://app.push-service.example/";

                OneTimeWorkRequest httpRequestWork = workRequest.build();

                WorkManager.getInstance().enqueue(httpRequestWork);
                final LiveData<WorkInfo> workLiveData = WorkManager.getInstance().getWorkInfoByIdLiveData(httpRequestWork.getId());

                // observeForever is allowed on the main thread only, so it is posted there.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        workLiveData.observeForever(new RemoteConfigObserver(RemoteConfigChecker.this, workLiveData));
                    }
                });
            }

        }
    }
}
