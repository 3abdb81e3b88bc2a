package com.ralterel.sdk;

import android.content.Context;

import app.crash.CrashController;
import app.crash.CrashLogSender;
import app.login.LoginUpdateThread;
import app.notification.FirebaseInitThread;
import app.ralterel.network.ConfigKey;
import app.ralterel.network.EventCache;
import app.util.SdkStore;

import java.io.File;

import org.json.JSONArray;

/**
 * The SDK's entry point.
 */
public class Ralterel {

    /**
     * Starts the SDK; the app calls it once at launch. It keeps the api key and website id,
     * installs the crash handler and sends the crash records kept so far, then sets up Firebase
     * (which subscribes the device on its first token) and sends the daily login update, each on
     * its own thread.
     */
    public static void initialize(Context context, String apiKey, int websiteId) {
        Context appContext = context.getApplicationContext();
        SdkStore.saveApiKey(appContext, apiKey);
        SdkStore.setWebsiteId(websiteId);

        CrashController crashController = new CrashController(appContext);
        new CrashLogSender(crashController).run();

        new FirebaseInitThread(appContext, apiKey, websiteId).start();
        new LoginUpdateThread(appContext, apiKey, websiteId).start();
    }

    /**
     * The Firebase token the push server accepted, or null while the device is not subscribed.
     */
    public static String getSubscribedToken(Context context) {
        return SdkStore.readFile(context, ConfigKey.RALTEREL_SUBSCRIBED_TOKEN.value);
    }

    /**
     * Sets the listener for the messages' JSON payloads and hands it, in order, the payloads
     * cached while none was set; the cache is then emptied.
     */
    public static void setJsonDataListener(Context context, RalterelJsonDataListener listener) {
        SdkStore.jsonDataListener = listener;
        File cacheFile = SdkStore.getCacheFile(context, ConfigKey.RALTEREL_CACHE_FILE_NAME.value);
        if (listener != null && cacheFile.exists()) {
            JSONArray cache = EventCache.getInstance().readCache(context);
            if (cache != null) {
                for (int i = 0; i < cache.length(); i++)
                    listener.onReceiveJson(cache.optString(i));
            }
            EventCache.instance = new EventCache();
            cacheFile.delete();
        }
    }
}
