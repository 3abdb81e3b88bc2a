/*
 * Runnable that hands a received JSON payload to the listener registered in SdkStore, or queues it
 * in the shared EventCache when no listener is registered.
 */
package app.notification;

import android.content.Context;

import app.ralterel.network.EventCache;
import app.util.SdkStore;

import com.ralterel.sdk.RalterelJsonDataListener;

public final class JsonDispatchTask
        implements Runnable {
    public final Context context;
    public final String json;

    public JsonDispatchTask(String json, Context context) {
        this.json = json;
        this.context = context;
    }

    @Override
    public void run() {
        boolean callbackDispatched = false;
        RalterelJsonDataListener listener = SdkStore.jsonDataListener;
        if (listener != null) {
            listener.onReceiveJson(this.json);
            callbackDispatched = true;
        }
        // Without a listener the payload is not dropped: the cache is created on first use and the
        // payload is added with the context.
        if (!callbackDispatched) {
            if (EventCache.instance == null) {
                EventCache.instance = new EventCache();
            }
            EventCache.instance.addEvent(this.context, this.json);
        }
    }
}
