package app.ralterel.network;

import android.content.Context;

import app.util.SdkStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

public class EventCache {


    /**
     * Static, so every EventCache constructed resets the shared list, including the one seen
     * through instance.
     */
    public static JSONArray events;
    public static EventCache instance;

    public EventCache() {
        events = new JSONArray();
    }

    public static EventCache getInstance() {
        if (instance == null)
            instance = new EventCache();
        return instance;
    }

    public void addEvent(Context context, String event) {
        events.put(event);
        // The whole array is rewritten on each add, so the file matches memory after every call.
        SdkStore.writeCacheFile(context, ConfigKey.RALTEREL_CACHE_FILE_NAME.value, events.toString());
    }

    public JSONArray readCache(Context context) {
        JSONArray cache = null;
        try {
            String cacheEvents = null;
            try {
                File cacheFile = SdkStore.getCacheFile(context, ConfigKey.RALTEREL_CACHE_FILE_NAME.value);
                FileInputStream stream = new FileInputStream(cacheFile);
                byte buffer[] = new byte[stream.available()];
                stream.read(buffer);
                stream.close();
                cacheEvents = new String(buffer);
            } catch (IOException ignore) {

            }
            // When there is no file, or its contents do not parse as a JSON array, the result stays null.
            if (cacheEvents != null)
                cache = new JSONArray(cacheEvents);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cache;
    }

}
