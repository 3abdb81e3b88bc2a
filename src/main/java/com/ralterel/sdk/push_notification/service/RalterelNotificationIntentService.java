package com.ralterel.sdk.push_notification.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.work.WorkManager;

import com.android.volley.Request;
import com.ralterel.sdk.core.works.FormRequestWorker;

import app.notification.NotificationUtils;
import app.ralterel.network.ApiEndpoint;

import java.util.ArrayList;

/**
 * Handles a tap on an SDK notification: logs the click (a button's click when a button id is
 * given), sends NotificationUtils' click broadcast and opens the message's link, or the app when
 * the message has none.
 */
public class RalterelNotificationIntentService extends IntentService {

    /**
     * The button id of a tap on the notification itself.
     */
    public static final int NO_BUTTON = -1;

    public RalterelNotificationIntentService() {
        super("RalterelNotificationIntentService");
    }

    /**
     * calls holds the website id first and the api key second.
     */
    public static Intent createIntent(Context context, String message_id, int type, ArrayList<String> calls,
                                      String title, String body, String link, String imageUrl, int buttonId) {
        Intent intent = new Intent(context, RalterelNotificationIntentService.class);
        intent.putExtra("message_id", message_id);
        intent.putExtra("type", type);
        intent.putStringArrayListExtra("calls", calls);
        intent.putExtra("title", title);
        intent.putExtra("body", body);
        intent.putExtra("link", link);
        intent.putExtra("image", imageUrl);
        intent.putExtra("button_id", buttonId);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null)
            return;
        String messageId = intent.getStringExtra("message_id");
        int buttonId = intent.getIntExtra("button_id", NO_BUTTON);
        ArrayList<String> calls = intent.getStringArrayListExtra("calls");
        String link = intent.getStringExtra("link");

        FormRequestWorker.Builder builder = new FormRequestWorker.Builder(this);
        builder.method = Request.Method.POST;
        builder.url = buttonId == NO_BUTTON ? ApiEndpoint.CLICK_LOG.url : ApiEndpoint.BUTTON_CLICK_LOG.url;
        builder.addParam("message_id", messageId);
        if (buttonId != NO_BUTTON)
            builder.addParam("button_id", String.valueOf(buttonId));
        if (calls != null && calls.size() > 1) {
            builder.addParam("website", calls.get(0));
            builder.addParam("api_key", calls.get(1));
        }
        WorkManager.getInstance(this).enqueue(builder.build());

        NotificationUtils.sendClickBroadcast(this, messageId, buttonId);

        Intent open;
        if (link != null && !link.isEmpty()) {
            open = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        } else {
            open = getPackageManager().getLaunchIntentForPackage(getPackageName());
        }
        if (open != null) {
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(open);
        }
    }
}
