package com.ralterel.sdk.push_notification.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageRequest;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.notification.IconErrorListener;
import app.notification.ImageErrorListener;
import app.notification.JsonDispatchTask;
import app.notification.LargeIconListener;
import app.notification.NotificationIconListener;
import app.notification.NotificationUtils;
import app.ralterel.device.DeviceUtils;
import app.ralterel.network.ActionHandler;
import app.ralterel.network.VolleyQueues;

import java.util.Map;

/**
 * The SDK's message receiver. A message of this SDK (same api key) goes, by its data, to
 * ActionHandler (sdk_action_type), to the JSON listener (json) or into a notification (title,
 * body, link, icon, image). A new Firebase token is saved when it changed.
 */
public class RalterelMessagingService extends FirebaseMessagingService {

    public static final String CHANNEL_ID = "ralterel";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        NotificationUtils utils = new NotificationUtils();
        if (!utils.isRalterelMessage(this, remoteMessage))
            return;

        Map<String, String> data = remoteMessage.getData();
        String messageId = data.get("message_id");

        if (data.get("sdk_action_type") != null) {
            ActionHandler.handleAction(this, data, messageId);
            return;
        }
        if (data.get("json") != null) {
            new Handler(Looper.getMainLooper()).post(new JsonDispatchTask(data.get("json"), this));
            return;
        }

        String title = data.get("title");
        String body = data.get("body");
        String link = data.get("link");
        String icon = data.get("icon");
        String image = data.get("image");
        int type = 0;
        try {
            type = Integer.parseInt(data.get("type"));
        } catch (Exception ignored) {
        }

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(utils.createClickIntent(this, messageId, type, title, body, link, image,
                        RalterelNotificationIntentService.NO_BUTTON));

        String tag = messageId;
        if (icon != null && image != null) {
            // The icon first; LargeIconListener then fetches the big picture.
            VolleyQueues.getInstance(this).add(new ImageRequest(icon,
                    new LargeIconListener(utils, builder, this, data, tag), 0, 0,
                    ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, new ImageErrorListener(utils)));
        } else if (icon != null) {
            VolleyQueues.getInstance(this).add(new ImageRequest(icon,
                    new NotificationIconListener(utils, builder, this, tag), 0, 0,
                    ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, new IconErrorListener(utils)));
        } else if (image != null) {
            utils.requestImage(this, builder, image, title, body, tag);
        } else {
            utils.showNotification(this, builder, tag);
        }
    }

    @Override
    public void onNewToken(String token) {
        if (DeviceUtils.isTokenChanged(this, token))
            DeviceUtils.saveToken(this, token);
    }
}
