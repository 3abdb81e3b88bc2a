package com.ralterel.sdk.core.works;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;

import app.ralterel.network.ApiEndpoint;
import app.ralterel.network.CookieStore;
import app.ralterel.network.MetaStringRequest;
import app.ralterel.network.VolleyQueues;
import app.util.SdkStore;

/**
 * LocationScheduler's periodic work: posts the newest last known location of the enabled
 * providers to SET_LOCATION_URL. Without a known location (or the permission) nothing is sent.
 */
public class LocationRequestWorker extends Worker {

    public LocationRequestWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        Location location = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime()))
                    location = last;
            }
        } catch (SecurityException e) {
            Log.e("LocationRequestWorker", "no location permission", e);
        }
        if (location == null)
            return Result.success();

        RequestFuture<String> future = RequestFuture.newFuture();
        MetaStringRequest request = new MetaStringRequest(Request.Method.POST, ApiEndpoint.SET_LOCATION_URL.url, future, future);
        request.setCookieStore(CookieStore.create(context));
        request.addBodyParam("latitude", String.valueOf(location.getLatitude()));
        request.addBodyParam("longitude", String.valueOf(location.getLongitude()));
        request.addBodyParam("api_key", SdkStore.getApiKey(context));
        request.addBodyParam("website", String.valueOf(SdkStore.websiteId));
        VolleyQueues.getInstance(context).add(request);
        try {
            future.get();
            return Result.success();
        } catch (Exception e) {
            Log.e("LocationRequestWorker", "sending the location failed", e);
            return Result.failure();
        }
    }
}
