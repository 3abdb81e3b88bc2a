package app.notification;

import app.ralterel.network.ConfigKey;
import app.ralterel.network.FirebaseState;
import app.campaign.CampaignSubscriber;
import app.location.LocationScheduler;
import app.remoteconfig.RemoteConfigChecker;
import app.util.SdkStore;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ralterel.sdk.Ralterel;

/**
 * Sets up a FirebaseApp with the SDK's options and reads its token. On first subscription it
 * stores the keys and starts the campaign subscriber. run() does this on a new thread;
 * initialize() does it on the caller's thread.
 */
public class FirebaseInitThread extends Thread implements InitTask {

    public final Context context;
    public final String appKey;
    public final int websiteId;

    public FirebaseInitThread(Context context, String appKey, int websiteId) {
        this.context = context;
        this.appKey = appKey;
        this.websiteId = websiteId;
    }

    @Override
    public void run() {
        // Set Firebase's Options
        FirebaseOptions firebaseOptions =
                new FirebaseOptions.Builder()
                        .setApplicationId(ConfigKey.FIREBASE_APPLICATION_ID.value)
                        .setApiKey(ConfigKey.FIREBASE_API_KEY.value)
                        .setDatabaseUrl(ConfigKey.FIREBASE_DATABASE_URL.value)
                        .setProjectId(ConfigKey.FIREBASE_PROJECT_ID.value)
                        .build();
        // FirebaseApp.getInstance() throws when no default app exists. In that case the catch
        // creates the default app and sets the shared flag. Otherwise a second app named by appKey
        // is created beside the existing default, once: a later run finds it in place.
        try {
            // check app has been initialized before or not
            FirebaseApp.getInstance();
            // if app has been initialized , initialize it with a new name
            FirebaseApp.initializeApp(context, firebaseOptions, appKey);
        } catch (Exception ignored) {
            // initialize with default name ( we are here just because app is not initialized, or
            // the named app is there from an earlier run )
            if (FirebaseApp.getApps(context).isEmpty()) {
                FirebaseApp.initializeApp(context, firebaseOptions);

                FirebaseState.initialized = true;
            }
        }

        FirebaseApp firebaseApp;


        // FirebaseState.initialized is static. Once any call sets it, every later call uses the
        // default app.
        if (FirebaseState.initialized) {
            firebaseApp = FirebaseApp.getInstance();
        } else {
            firebaseApp = FirebaseApp.getInstance(appKey);
        }

        // getToken() returns null while no token has been issued yet. Nothing is then stored or
        // subscribed.
        String token = FirebaseInstanceId.getInstance(firebaseApp).getToken();

        // Storing and subscribing happen only while no subscribed token exists, so repeated
        // initialisation does not subscribe twice.
        if (token != null && Ralterel.getSubscribedToken(context) == null) {
            SdkStore.saveApiKey(context, appKey);
            SdkStore.setTokenId(token);
            SdkStore.setWebsiteId(websiteId);

            CampaignSubscriber tokenSubscriber = new CampaignSubscriber(
                    context, new LocationScheduler(context), new RemoteConfigChecker(context), SdkStore.getIdentityParams());
            tokenSubscriber.start();
        }
    }

    /**
     * Same steps as run(), executed on the calling thread.
     */
    @Override
    public void initialize() {
        // Set Firebase's Options
        FirebaseOptions firebaseOptions =
                new FirebaseOptions.Builder()
                        .setApplicationId(ConfigKey.FIREBASE_APPLICATION_ID.value)
                        .setApiKey(ConfigKey.FIREBASE_API_KEY.value)
                        .setDatabaseUrl(ConfigKey.FIREBASE_DATABASE_URL.value)
                        .setProjectId(ConfigKey.FIREBASE_PROJECT_ID.value)
                        .build();
        try {
            // check app has been initialized before or not
            FirebaseApp.getInstance();
            // if app has been initialized , initialize it with a new name
            FirebaseApp.initializeApp(context, firebaseOptions, appKey);
        } catch (Exception ignored) {
            // initialize with default name ( we are here just because app is not initialized, or
            // the named app is there from an earlier run )
            if (FirebaseApp.getApps(context).isEmpty()) {
                FirebaseApp.initializeApp(context, firebaseOptions);

                FirebaseState.initialized = true;
            }
        }

        FirebaseApp firebaseApp;


        if (FirebaseState.initialized) {
            firebaseApp = FirebaseApp.getInstance();
        } else {
            firebaseApp = FirebaseApp.getInstance(appKey);
        }

        String token = FirebaseInstanceId.getInstance(firebaseApp).getToken();

        if (token != null && Ralterel.getSubscribedToken(context) == null) {
            SdkStore.saveApiKey(context, appKey);
            SdkStore.setTokenId(token);
            SdkStore.setWebsiteId(websiteId);

            CampaignSubscriber tokenSubscriber = new CampaignSubscriber(
                    context, new LocationScheduler(context), new RemoteConfigChecker(context), SdkStore.getIdentityParams());
            tokenSubscriber.start();
        }
    }
}
