/*
 * Volley error callback that only logs the failed request's message through VolleyLog.wtf and does
 * not post or change any notification.
 */
package app.notification;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

public class IconErrorListener
        implements Response.ErrorListener {
    public IconErrorListener(NotificationUtils notificationUtils) {
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        VolleyLog.wtf("%s", volleyError.getMessage());
    }
}
