package app.campaign;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.location.LocationScheduler;
import app.ralterel.network.ApiEndpoint;
import app.ralterel.network.ConfigKey;
import app.ralterel.network.CookieStore;
import app.ralterel.network.MetaJsonRequest;
import app.ralterel.network.VolleyQueues;
import app.remoteconfig.RemoteConfigChecker;
import app.util.SdkStore;

import java.util.Map;

/**
 * Subscribes the device: posts the identity params with the Firebase token, api key and website id
 * to ADD_SUBSCRIBER_URL and waits for the answer, whose ralterel_token cookie the CookieStore keeps.
 * On success the token is stored as the subscribed token, location work is scheduled and the remote
 * config is checked; a failed post leaves the device unsubscribed.
 */
public class CampaignSubscriber extends Thread {

    public final Context context;
    public final LocationScheduler locationScheduler;
    public final RemoteConfigChecker remoteConfigChecker;
    public final Map<String, String> identityParams;

    public CampaignSubscriber(Context context, LocationScheduler locationScheduler,
                              RemoteConfigChecker remoteConfigChecker, Map<String, String> identityParams) {
        this.context = context;
        this.locationScheduler = locationScheduler;
        this.remoteConfigChecker = remoteConfigChecker;
        this.identityParams = identityParams;
    }

    @Override
    public void run() {
        MetaJsonRequest.JsonRequestBuilder builder = new MetaJsonRequest.JsonRequestBuilder()
                .setUrl(ApiEndpoint.ADD_SUBSCRIBER_URL.url)
                .setMethod(Request.Method.POST)
                .addBodyParams(identityParams)
                .setCookieStore(CookieStore.create(context));
        builder.bodyParams.put("token", SdkStore.tokenId);
        builder.bodyParams.put("api_key", SdkStore.getApiKey(context));
        builder.bodyParams.put("website", String.valueOf(SdkStore.websiteId));

        final MetaJsonRequest[] request = new MetaJsonRequest[1];
        // The request hands errors to its future itself; passing them on here as well ends the wait
        // the same way.
        builder.errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                request[0].future.onErrorResponse(error);
            }
        };
        request[0] = builder.build();
        VolleyQueues.getInstance(context).add(request[0]);

        try {
            request[0].future.get();
        } catch (Exception e) {
            Log.e("CampaignSubscriber", "subscription failed", e);
            return;
        }

        SdkStore.writeFile(context, ConfigKey.RALTEREL_SUBSCRIBED_TOKEN.value, SdkStore.tokenId);
        locationScheduler.schedule();
        // checkLoginTime observes the work's LiveData, which is allowed on the main thread only.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                remoteConfigChecker.checkLoginTime();
            }
        });
    }
}
