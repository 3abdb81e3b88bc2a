package com.ralterel.sdk.core.works;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;

import app.ralterel.network.CookieStore;
import app.ralterel.network.MetaStringRequest;
import app.ralterel.network.VolleyQueues;

import java.util.Map;
import java.util.UUID;

/**
 * Sends one form request with the stored cookie. The params and whatever was written into the
 * builder's preferences are the form: the body of a POST, the query of a GET. The answer goes
 * under "response" in the output; an error answer fails the work.
 */
public class FormRequestWorker extends Worker {

    public FormRequestWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        Data input = getInputData();
        String url = input.getString("url");
        int method = input.getInt("method", Request.Method.GET);
        SharedPreferences preferences = context.getSharedPreferences(input.getString("preferences"), Context.MODE_PRIVATE);
        Map<String, ?> form = preferences.getAll();

        if (method == Request.Method.GET && !form.isEmpty()) {
            Uri.Builder uri = Uri.parse(url).buildUpon();
            for (String key : form.keySet())
                uri.appendQueryParameter(key, String.valueOf(form.get(key)));
            url = uri.build().toString();
        }

        RequestFuture<String> future = RequestFuture.newFuture();
        MetaStringRequest request = new MetaStringRequest(method, url, future, future);
        request.setCookieStore(CookieStore.create(context));
        for (String key : form.keySet())
            request.addBodyParam(key, String.valueOf(form.get(key)));

        VolleyQueues.getInstance(context).add(request);
        try {
            String response = future.get();
            preferences.edit().clear().apply();
            return Result.success(new Data.Builder().putString("response", response).build());
        } catch (Exception e) {
            Log.e("FormRequestWorker", "request failed: " + url, e);
            preferences.edit().clear().apply();
            return Result.failure();
        }
    }

    public static class Builder {

        public final Context context;
        public String url;
        /**
         * GET unless set.
         */
        public int method = Request.Method.GET;
        /**
         * This request's own store; its entries are sent with the params.
         */
        public SharedPreferences preferences;
        public final String preferencesName;

        public Builder(Context context) {
            this.context = context;
            preferencesName = "form_request_" + UUID.randomUUID();
            preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        }

        public Builder addParam(String key, String value) {
            preferences.edit().putString(key, value).apply();
            return this;
        }

        public OneTimeWorkRequest build() {
            Data data = new Data.Builder()
                    .putString("url", url)
                    .putInt("method", method)
                    .putString("preferences", preferencesName)
                    .build();
            return new OneTimeWorkRequest.Builder(FormRequestWorker.class)
                    .setInputData(data)
                    .build();
        }
    }
}
