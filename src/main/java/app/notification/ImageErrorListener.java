/*
 * Volley error callback that logs the failed image request's message through VolleyLog.wtf and
 * takes no other action.
 */
package app.notification;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

public class ImageErrorListener
        implements Response.ErrorListener {
    public ImageErrorListener(NotificationUtils notificationUtils) {
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        VolleyLog.wtf("%s", volleyError.getMessage());
    }
}
