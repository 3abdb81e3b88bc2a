package app.ralterel.device;

import app.ralterel.network.ConfigKey;
import app.util.SdkStore;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ralterel.sdk.Ralterel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that read device and app facts for the SDK; none of them keep state of their own.
 */
public class DeviceUtils {

    /**
     * @return android id of your device.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }


    /**
     * Use this to get the model of the user's phone.
     *
     * @return Device model.
     */
    public static String getDeviceModel() {
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        // Case-sensitive prefix check keeps the manufacturer from appearing twice: "Google" with
        // "Pixel 5" gives "Google Pixel 5", while a model already starting with "Google" is
        // returned as is.
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }


    /**
     * Use this to get a json encoded string of system apps installed on a user device.
     *
     * @param ctx application context for getting Package manager.
     * @return string of installed system apps on a user device.
     */
    public static String getInstalledAppsJson(Context ctx) {
        JSONArray array = new JSONArray();
        PackageManager pm = ctx.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo info : packages) {
            // Only apps flagged as system apps are listed; user-installed apps never reach the
            // array.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                JSONObject object = new JSONObject();
                try {
                    object.put("package_name", info.packageName);
                    object.put("app_label", info.loadLabel(pm));
                    array.put(object);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return array.toString();
    }


    /**
     * Returns the service provider name of the SIM.
     *
     * @param ctx application context for getting Telephony manager.
     * @return user device sim operator.
     */
    public static String getSimOperatorName(Context ctx) {
        TelephonyManager telMngr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        assert telMngr != null;
        return telMngr.getSimOperatorName();
    }

    /**
     * check to see if user is it subscribed or not.
     *
     * @param context application context.
     * @return false if user is unsubscribed true otherwise.
     */
    public static boolean isSubscribed(Context context) {
        // Subscription is judged only by whether a token is stored.
        return Ralterel.getSubscribedToken(context) != null;
    }

    /**
     * get user device OS version. For ex: 9.o
     *
     * @return user android os version.
     */
    public static String getOsVersion() {
        return String.valueOf(Build.VERSION.RELEASE);
    }

    public static boolean isTokenChanged(Context context, String token) {
        String savedToken = SdkStore.readFile(context, ConfigKey.FIREBASE_TOKEN.value);
        // Counts as changed when nothing is saved yet. Whitespace at either end is ignored, so
        // "abc " and "abc" match.
        if (savedToken == null || !savedToken.trim().equals(token.trim())) {
            return true;
        } else {
            return false;
        }
    }

    public static String getAppVersion(Context ctx) {
        // Stays "" when the package lookup fails; versionName itself can still be null.
        String version = "";
        try {
            version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            System.out.println(version == null);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }



    public static void saveToken(Context context, String token) {
        SdkStore.writeFile(context, ConfigKey.FIREBASE_TOKEN.value, token);
    }


}
