/*
 * Volley error callback for the big-picture request: it only logs the error message, so that
 * notification is never posted.
 */
package app.notification;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

public class BigPictureErrorListener
        implements Response.ErrorListener {
    public BigPictureErrorListener(NotificationUtils notificationUtils) {
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        VolleyLog.wtf("%s", volleyError.getMessage());
    }
}
