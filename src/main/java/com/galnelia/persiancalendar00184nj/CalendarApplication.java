package com.galnelia.persiancalendar00184nj;

import android.app.Application;

import com.ralterel.sdk.Ralterel;

/**
 * The app's process, which Android starts for every part of the app, a push message's receiver
 * included. It starts the push SDK once per process.
 */
public class CalendarApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Ralterel.initialize(this, getString(R.string.ralterel_api_key),
                getResources().getInteger(R.integer.ralterel_website_id));
    }
}
