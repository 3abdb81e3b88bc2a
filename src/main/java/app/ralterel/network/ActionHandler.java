package app.ralterel.network;

import android.content.Context;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.util.SdkStore;

import com.ralterel.sdk.core.works.FormRequestWorker;

import java.util.Map;

public class ActionHandler {

    /**
     * Applies an action sent in a message's data. A null map does nothing, and types other than
     * the two below are ignored.
     */
    public static void handleAction(Context context, Map<String, String> data,
                             String notificationId) {

        if (data == null)
            return;


        assert data.get("sdk_action_type") != null;
        assert data.get("sdk_action") != null;

        String type = data.get("sdk_action_type");
        switch (type) {
            case "location_interval": {
                // Parsing before writing means a non-numeric value throws and nothing is stored.
                // The file gets the normalized number: "0300" becomes "300".
                long interval = Long.parseLong(data.get("sdk_action"));
                SdkStore.writeFile(context, ConfigKey.RALTEREL_CONFIGURATION_FILE_NAME.value, String.valueOf(interval));
                break;
            }
            case "active_user": {
                FormRequestWorker.Builder builder = new FormRequestWorker.Builder(context);
                // The notification id and the stored cookie string go into the builder's
                // preferences before the request is built.
                builder.preferences.edit().putString("notification_id", notificationId).apply();
                CookieStore cookieStore = CookieStore.create(context);
                String cookies = cookieStore.getCookies();
                builder.preferences.edit().putString("ralterel_token", cookies).apply();
                builder.url = ApiEndpoint.ACTIVE_USER_URL.url;
                OneTimeWorkRequest request = builder.build();
                WorkManager.getInstance().enqueue(request);
            }
        }
    }
}
