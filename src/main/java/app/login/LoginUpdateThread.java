/*
 * Gated by the time of the last successful update, queues a request for subscribed users to the
 * current-user endpoint asking for the update time and a token. The API key, website and any
 * stored token go along as query parameters. After queueing, it posts an ObserveTask to the main
 * thread, whose UpdateObserver calls saveUpdateTime when the work succeeds; that stored time is
 * what the next run checks. schedule() simply runs it on the caller's thread.
 */
package app.login;

import app.util.SdkStore;
import app.ralterel.device.DeviceUtils;
import app.ralterel.network.ApiEndpoint;
import app.ralterel.network.ConfigKey;
import app.ralterel.network.CookieStore;

import androidx.lifecycle.LiveData;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.ralterel.sdk.core.works.FormRequestWorker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class LoginUpdateThread extends Thread implements UpdateTask {

    public final Context context;
    public final String apiKey;
    public final int website;

    public LoginUpdateThread(Context _context, String _apiKey, int _website) {

        context = _context;
        apiKey = _apiKey;
        website = _website;
    }

    /**
     * Stores the current time in the same MM/dd/yyyy hh:mm:ss pattern that run() parses back; in
     * these files only UpdateObserver calls it, after a successful request.
     */
    public final void saveUpdateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss", Locale.US);
        SdkStore.writeFile(context, ConfigKey.LAST_UPDATE_LOGIN_TIME.value, sdf.format(new Date(System.currentTimeMillis())));
    }


    @Override
    public void run() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss", Locale.US);
        String time = SdkStore.readFile(context, ConfigKey.LAST_UPDATE_LOGIN_TIME.value);
        // This stays true when no time is stored or the stored text fails to parse, so the request
        // is made.
        boolean allow = true;
        if (time != null){
            try {
                Date lastUpdated = sdf.parse(time);
                Date threshold = new Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(24));
                // A run is allowed once 24 hours or more have passed, or when the day, month or
                // year differs. getDay is the day of the week, so an update on Monday followed by
                // a run on Tuesday a few hours later is allowed.
                allow = !threshold.before(lastUpdated) ||
                        lastUpdated.getDay() != (new Date(System.currentTimeMillis()).getDay()) ||
                        lastUpdated.getMonth() != (new Date(System.currentTimeMillis()).getMonth())||
                        lastUpdated.getYear() != (new Date(System.currentTimeMillis()).getYear());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (allow){
            if (DeviceUtils.isSubscribed(context))
            {
                StringBuilder urlBuilder = new StringBuilder(ApiEndpoint.API_CURRENT_USER.url + "?");
                HashMap<String, String> params = new HashMap<>();

                params.put("update_time", "1");
                params.put("get_token", "1");
                params.put("api_key", apiKey);
                params.put("website", String.valueOf(website));

                CookieStore store = CookieStore.create(context);
                String cookies = store.getCookies();

                if (cookies != null) {
                    try{
                        // Drops "ralterel_token=" (15 chars) and the last char, the ';': the
                        // stored "ralterel_token=xyz;" gives xyz. Strings under 16 chars throw, so
                        // no token is sent.
                        params.put("ralterel_token", cookies.substring(15, cookies.length() - 1));
                    } catch (Exception _ignored){}
                }

                // HashMap iteration decides the order of the query pairs; each pair ends in '&',
                // and the last '&' is removed below.
                for (String key : params.keySet()){
                    urlBuilder.append(key).append("=").append(params.get(key)).append("&");
                }

                if (params.size() > 0)
                    urlBuilder.deleteCharAt(urlBuilder.length() - 1);

                String url = urlBuilder.toString();

                FormRequestWorker.Builder builder = new FormRequestWorker.Builder(context);
                builder.url = url;

                OneTimeWorkRequest request = builder.build();

                WorkManager.getInstance().enqueue(request);

                LiveData<WorkInfo> liveData =
                        WorkManager.getInstance().getWorkInfoByIdLiveData(request.getId());

                // LiveData.observeForever must be called on the main thread, so observing is
                // posted to the main looper instead of being done on this thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new ObserveTask(this, liveData));
            }
        }
    }

    @Override
    public void schedule() {
        run();
    }
}
