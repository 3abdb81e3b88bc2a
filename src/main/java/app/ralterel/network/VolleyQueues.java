package app.ralterel.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the SDK's one Volley request queue, created on the first request.
 */
public class VolleyQueues {

    public static VolleyQueues instance;
    public RequestQueue queue;

    public VolleyQueues(RequestQueue queue) {
        this.queue = queue;
    }

    public static synchronized VolleyQueues getInstance(Context context) {
        if (instance == null)
            instance = new VolleyQueues(Volley.newRequestQueue(context.getApplicationContext()));
        return instance;
    }

    public <T> Request<T> add(Request<T> request) {
        return queue.add(request);
    }
}
