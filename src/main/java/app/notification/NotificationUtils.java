/*
 * Builds and posts the SDK's push notifications and checks whether an incoming message belongs to
 * this installation. showNotification applies a fixed icon, vibration and light, then posts under
 * a caller-given tag; requestImage fetches a big picture through Volley and leaves posting to
 * BigPictureListener. createClickIntent wraps the notification intent service and passes it the
 * stored website id and API key, while isRalterelMessage compares a message's api_key with the
 * locally saved key.
 */
package app.notification;

import app.ralterel.network.VolleyQueues;
import app.util.SdkStore;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageRequest;
import com.google.firebase.messaging.RemoteMessage;
import com.ralterel.sdk.R;
import com.ralterel.sdk.push_notification.service.RalterelNotificationIntentService;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

@SuppressWarnings("ALL")
public class NotificationUtils {

    /**
     * Packs the stored website id and API key, in that order, into the calls list that the intent
     * service receives alongside the message fields.
     */
    public final PendingIntent createClickIntent(Context context, String message_id, int type, String title, String body, String link, String imageUrl, int buttonId) {

        ArrayList<String> calls = new ArrayList<>();

        calls.add(String.valueOf(SdkStore.websiteId));

        calls.add(SdkStore.getApiKey(context));

        Intent intentService = RalterelNotificationIntentService.createIntent(context, message_id, type, calls, title, body, link, imageUrl, buttonId);

        // A random request code from 0 to 543253 keeps each click's PendingIntent distinct unless
        // two codes collide, so one notification's extras do not replace another's; FLAG_ONE_SHOT
        // allows a single use.
        return PendingIntent.getService(context, new Random().nextInt(543254), intentService, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    }


    /**
     * The notification id is always 0, so a second call with the same tag replaces the earlier
     * notification while different tags coexist; the light blinks 1000 ms on and 300 ms off.
     */
    public void showNotification(Context context, Notification.Builder builder, String tag) {

        builder.setSmallIcon(R.drawable.notif_icon);
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        builder.setLights(Color.BLUE, 1000, 300);

        @SuppressWarnings("ConstantConditions")
        NotificationManager notificationManager =
                (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);

        assert (notificationManager != null);

        // Builder.build() exists from Jelly Bean onward; older platforms use getNotification().
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            notificationManager.notify(tag, 0, builder.getNotification());
        } else {
            notificationManager.notify(tag, 0, builder.build());
        }
    }


    /**
     * Queues a Volley request for src, bounded by 1200 by 1200 pixels with CENTER_CROP and
     * ARGB_8888; success posts through BigPictureListener, while failure only logs, so nothing is
     * posted then.
     */
    public final void requestImage(Context context, Notification.Builder builder, String src, String title, String summary, String tag) {
        ImageRequest imageRequest = new ImageRequest(
                src,
                new BigPictureListener(this, title, summary, builder, context, tag), 1200,
                1200,
                ImageView.ScaleType.CENTER_CROP,
                Bitmap.Config.ARGB_8888,
                new BigPictureErrorListener(this)
        );

        VolleyQueues.getInstance(context).add(imageRequest);
    }


    /**
     * Returns true only when the data holds an api_key equal to the key saved at initialisation. A
     * null map gives false silently; a missing local key, or a missing or different received key,
     * gives false with an error log.
     */
    public boolean isRalterelMessage(Context context, RemoteMessage remoteMessage) {

        Map<String, String> data = remoteMessage.getData();

        boolean isRalterelMessage = false;

        if (data != null) {

            String receivedApiKey = data.get("api_key");

            String localApiKey = SdkStore.getApiKey(context);

            if (localApiKey == null) {
                Log.e("NotificationUtils", "You must call Ralterel.initialize() before using isRalterelMessage method");
            } else {
                if (receivedApiKey != null) {
                    isRalterelMessage = receivedApiKey.equals(localApiKey);

                    if (!isRalterelMessage) {
                        Log.e("NotificationUtils", "Provide api_key from message is not equal to localApiKey.");
                    }
                } else {
                    Log.e("NotificationUtils", "Provide api_key from message is null, contact support!");
                }
            }
        }

        return isRalterelMessage;
    }

    /**
     * Static helper that broadcasts the click action with the message and button ids as extras and
     * needs no instance.
     */
    public static void sendClickBroadcast(Context context, String message_id, int button_id) {
        Intent intent = new Intent("com.ralterel.sdk.Ralterel.ACTION_CLICK_RECEIVED");
        intent.putExtra("message_id", message_id);
        intent.putExtra("button_id", button_id);
        context.sendBroadcast(intent);
    }

}
