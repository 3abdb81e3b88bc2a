package app.notification;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.Response;

import java.util.Map;

/**
 * Stage one of the notification chain: sets the large icon, then fetches the big picture from the
 * "image" entry of the data map.
 */
public class LargeIconListener
        implements Response.Listener<Bitmap> {
	public final NotificationUtils utils;
	public final Notification.Builder builder;
	public final Context context;
	public final Map data;
	public final String tag;

	public LargeIconListener(NotificationUtils utils, Notification.Builder builder, Context context, Map map, String string) {
		this.utils = utils;
		this.builder = builder;
		this.context = context;
		this.data = map;
		this.tag = string;
	}


	@Override
	public void onResponse(Bitmap bitmap) {
		// A null bitmap stops the chain, so no notification is posted.
		if (bitmap != null) {
			builder.setLargeIcon(bitmap);
			NotificationUtils.loadImage(utils, context, builder, (String) data.get("image"), (String) data.get("title"), (String) data.get("body"), tag);
		}
	}
}
