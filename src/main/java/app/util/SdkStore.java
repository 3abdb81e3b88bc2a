package app.util;

import android.content.Context;

import app.ralterel.device.DeviceUtils;
import app.ralterel.network.ConfigKey;

import com.ralterel.sdk.RalterelJsonDataListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * The SDK's storage: small text files under the app's files and cache folders, the api key kept in
 * such a file, and the website id, Firebase token and JSON listener of this process.
 */
public class SdkStore {

    public static int websiteId;
    public static String tokenId;
    public static RalterelJsonDataListener jsonDataListener;

    public static File getFilesFile(Context context, String name) {
        return new File(context.getFilesDir(), name);
    }

    public static File getCacheFile(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }

    /**
     * The file's whole content, or null when the file does not exist or cannot be read.
     */
    public static String readFile(Context context, String name) {
        File file = getFilesFile(context, name);
        if (!file.exists())
            return null;
        try {
            FileInputStream stream = new FileInputStream(file);
            byte[] buffer = new byte[(int) file.length()];
            int read = 0;
            while (read < buffer.length) {
                int count = stream.read(buffer, read, buffer.length - read);
                if (count < 0)
                    break;
                read += count;
            }
            stream.close();
            return new String(buffer, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces the file's content.
     */
    public static void writeFile(Context context, String name, String content) {
        write(getFilesFile(context, name), content);
    }

    public static void writeCacheFile(Context context, String name, String content) {
        write(getCacheFile(context, name), content);
    }

    private static void write(File file, String content) {
        try {
            FileOutputStream stream = new FileOutputStream(file, false);
            stream.write(content.getBytes(StandardCharsets.UTF_8));
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void setWebsiteId(int id) {
        websiteId = id;
    }

    public static String getApiKey(Context context) {
        return readFile(context, ConfigKey.RALTEREL_API_KEY.value);
    }

    public static void saveApiKey(Context context, String apiKey) {
        writeFile(context, ConfigKey.RALTEREL_API_KEY.value, apiKey);
    }

    public static void setTokenId(String token) {
        tokenId = token;
    }

    /**
     * The device facts sent with a subscription.
     */
    public static HashMap<String, String> getIdentityParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_model", DeviceUtils.getDeviceModel());
        params.put("os_version", DeviceUtils.getOsVersion());
        return params;
    }
}
