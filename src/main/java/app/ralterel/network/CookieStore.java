package app.ralterel.network;

import android.content.Context;
import android.util.Log;

import app.util.SdkStore;

public class CookieStore {

    public Context context;

    public CookieStore(Context context) {
        this.context = context;
    }

    public static CookieStore create(Context context) {
        return new CookieStore(context);
    }

    /**
     * Keeps only the ralterel_token cookie, from its name through the first ';' after it, inclusive.
     * "a=1; ralterel_token=xyz; path=/" stores "ralterel_token=xyz;", replacing any earlier value; a
     * token cookie that comes last, without its ';', is stored the same way. A
     * null context or null cookies stores nothing.
     */
    public void saveCookies(String cookies) {
        Log.d("CookieStore", "saving cookies: " + cookies);
        if (context == null)
            return;
        if (null != cookies) {
            if (cookies.contains("ralterel_token")) {
                int start = cookies.indexOf("ralterel_token=");
                int len = -1;
                int end = 0;
                do {
                    len = len + 1;
                    if (start + len == cookies.length() || cookies.charAt(start + len) == ';') { // the end of the token cookie value
                        end = start + len;
                        break;
                    }
                } while (true);
                String token = cookies.substring(start, end) + ";";
                Log.d("CookieStore", token);
                SdkStore.writeFile(context, ConfigKey.RALTEREL_COOKIE_FILE_NAME.value, token);
            }
        }
    }

    public String getCookies() {
        String cookies = SdkStore.readFile(context, ConfigKey.RALTEREL_COOKIE_FILE_NAME.value);
        Log.d("CookieStore", "cookies: " + cookies);
        return cookies;
    }
}
