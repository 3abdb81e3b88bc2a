/*
 * Volley success callback for the big-picture image that NotificationUtils.requestImage asks for:
 * it applies the bitmap to the builder as a BigPictureStyle with the stored title and summary,
 * then posts the notification through showNotification under the stored tag.
 */
package app.notification;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.android.volley.Response;

public class BigPictureListener
        implements Response.Listener<Bitmap> {
	public final NotificationUtils utils;
	public final String title;
	public final String summary;
	public final Notification.Builder builder;
	public final Context context;
	public final String tag;

	public BigPictureListener(NotificationUtils utils, String title, String summary, Notification.Builder builder, Context context, String tag) {
		this.utils = utils;
		this.title = title;
		this.summary = summary;
		this.builder = builder;
		this.context = context;
		this.tag = tag;
	}


	@Override
	public void onResponse(Bitmap bitmap) {
		// A null bitmap, or a platform below Jelly Bean where BigPictureStyle is missing, leaves
		// the notification unposted.
		if (bitmap != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle().bigPicture(bitmap).setBigContentTitle(title).setSummaryText(summary);
			builder.setStyle(bigPictureStyle);
			utils.showNotification(context, builder, tag);
		}
	}
}
