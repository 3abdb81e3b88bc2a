/*
 * Stores strings in a private preference file on behalf of an activity. It also reports whether a
 * "token" entry is present, showing or hiding MainActivity.FabCart to match. Each method reopens
 * the named file before use, so the field always holds that file after the first call.
 */
package com.galnelia.persiancalendar00184nj.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.galnelia.persiancalendar00184nj.view.activity.MainActivity;

public class Utili {

    private FragmentActivity activity;
    private  SharedPreferences sharedPreferences;
    private  String SharedName = "ShopShprefCalendar";
    public Utili(FragmentActivity activity) {
        this.activity = activity;
        // These default preferences are replaced by the named file as soon as any method runs.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * apply updates memory at once and writes to disk in the background, so a following GetData
     * already sees the new value.
     */
    public void InsertData(String key, String Value) {
        sharedPreferences = activity.getSharedPreferences(SharedName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, Value);
        editor.apply();
    }

    /**
     * Returns the empty string for a missing key, so a missing key looks the same as a stored
     * empty value.
     */
    public  String GetData(String key) {
        sharedPreferences = activity.getSharedPreferences(SharedName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    /**
     * An empty or absent token hides FabCart and returns false; any other token shows it and
     * returns true. Exceptions from the visibility call, such as a null FabCart, are swallowed so
     * the status is still returned.
     */
    public  Boolean TokenStatus() {
        sharedPreferences = activity.getSharedPreferences(SharedName, Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");
        if (token == null || token.isEmpty()) {
            try {
                MainActivity.FabCart.setVisibility(View.INVISIBLE);
            } catch (Exception ex) {
            }
            return false;
        } else {
            try {
                MainActivity.FabCart.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
            }
            return true;
        }
    }
}
