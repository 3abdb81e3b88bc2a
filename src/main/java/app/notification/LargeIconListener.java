/*
 * First step of a two-stage image chain: it sets the large-icon bitmap on the builder, then asks
 * NotificationUtils.requestImage for the big picture, passing the message data's "image", "title"
 * and "body" entries.
 */
package app.notification;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.Response;

import java.util.Map;

public class LargeIconListener
        implements Response.Listener<Bitmap> {
	public final NotificationUtils utils;
	public final Notification.Builder builder;
	public final Context context;
	public final Map<String, String> data;
	public final String tag;

	public LargeIconListener(NotificationUtils utils, Notification.Builder builder, Context context, Map<String, String> data, String tag) {
		this.utils = utils;
		this.builder = builder;
		this.context = context;
		this.data = data;
		this.tag = tag;
	}


	@Override
	public void onResponse(Bitmap bitmap) {
		// With a null bitmap the chain stops here, so no big picture is requested and nothing is
		// posted.
		if (bitmap != null) {
			builder.setLargeIcon(bitmap);
			utils.requestImage(context, builder, data.get("image"), data.get("title"), data.get("body"), tag);
		}
	}
}
