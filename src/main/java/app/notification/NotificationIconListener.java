/*
 * Volley success callback that sets the downloaded bitmap as the builder's large icon and posts
 * the notification at once through showNotification, with no big-picture step.
 */
package app.notification;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.Response;

public class NotificationIconListener
        implements Response.Listener<Bitmap> {
	public final NotificationUtils utils;
	public final Notification.Builder builder;
	public final Context context;
	public final String tag;

	public NotificationIconListener(NotificationUtils utils, Notification.Builder builder, Context context, String tag) {
		this.utils = utils;
		this.builder = builder;
		this.context = context;
		this.tag = tag;
	}

	@Override
	public void onResponse(Bitmap bitmap) {
		// A null bitmap means nothing is posted.
		if (bitmap != null) {
			builder.setLargeIcon(bitmap);
			utils.showNotification(context, builder, tag);
		}
	}
}
