package com.galnelia.persiancalendar00184nj.SettingNetwork;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.galnelia.persiancalendar00184nj.util.Utili;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends requests to the backend on OkHttp's threads. Any answer body reaches
 * HttpCallback.onSuccess on that thread, so callers hop to the UI thread themselves; the backend's
 * refusals come as JSON with an error field. When no answer arrives the callback is not called and
 * the activity shows a connection toast.
 */
public class GsonResponse {

    private static final OkHttpClient client = new OkHttpClient();

    public interface HttpCallback {
        void onSuccess(String response);
    }

    public static void startUrl(String url, HttpCallback callback, FragmentActivity activity) {
        send(new Request.Builder().url(url).get().build(), callback, activity);
    }

    public static void PostUrlNormal(String url, HttpCallback callback, FragmentActivity activity, RequestBody body) {
        send(new Request.Builder().url(url).post(body).build(), callback, activity);
    }

    /**
     * Sends the token stored by Utili as a bearer token.
     */
    public static void PostUrlAuth(String url, HttpCallback callback, FragmentActivity activity, RequestBody body) {
        String token = new Utili(activity).GetData("token");
        send(new Request.Builder().url(url).header("Authorization", "Bearer " + token).post(body).build(), callback, activity);
    }

    private static void send(Request request, final HttpCallback callback, final FragmentActivity activity) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (activity != null)
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "اشکال در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                        }
                    });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                callback.onSuccess(body);
            }
        });
    }
}
