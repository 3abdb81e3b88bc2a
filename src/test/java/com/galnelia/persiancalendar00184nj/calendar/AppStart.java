/*
 * Gives calendar tests a common setup. Before each test, a BackendServer is started from a JSON
 * data file and every app network address and ApiEndpoint is pointed at it; after each test, it is
 * stopped. Subclasses call throughSplash to run Splash until it has started MainActivity and its
 * loads have filled static fields of Splash. It relies on waitFor, which advances the main looper
 * while background requests finish.
 */
package com.galnelia.persiancalendar00184nj.calendar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.galnelia.persiancalendar00184nj.SettingNetwork.SettingNetwork;
import com.galnelia.persiancalendar00184nj.Splash;
import com.galnelia.persiancalendar00184nj.view.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import app.ralterel.network.ApiEndpoint;
import backend.BackendServer;

/**
 * Shared start of the calendar tests: the backend stand-in in-process, every address pointed at
 * it, the clock at 20 March 2024 12:00 UTC (1 Farvardin 1403), and Splash run on into MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppStart {

    BackendServer backend;

    @Before
    public void setUpBackend() throws Exception {
        backend = startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    static final long NOWRUZ_1403 = 1710936000000L;

    static BackendServer startBackend() throws Exception {
        // Port 0 lets the server choose a free port, which url() then reports. The data path is
        // resolved against the working directory of the test run.
        BackendServer backend = BackendServer.start(0, Paths.get("stubs/backend/data.json"));
        SettingNetwork.MainUrl = backend.url();
        SettingNetwork.MainUrl2 = backend.url();
        SettingNetwork.WeatherUrl = backend.url();
        // Each endpoint becomes the server url followed by push/ and the constant's name, so a
        // constant NEWS would map to url() + "push/NEWS".
        for (ApiEndpoint endpoint : ApiEndpoint.values()) endpoint.url = backend.url() + "push/" + endpoint.name();
        // The clock is fixed before any activity or service is built, so every date they compute
        // starts from the same instant.
        SystemClock.setCurrentTimeMillis(NOWRUZ_1403);
        return backend;
    }

    /**
     * Runs Splash until it opens MainActivity and its news, products and events have arrived.
     */
    static MainActivity throughSplash() throws Exception {
        // Clears these two fields so a value left by an earlier test cannot satisfy main_event in
        // the wait below.
        Splash.mainData = null;
        Splash.main_event = null;
        final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // A one-element array lets the anonymous Callable keep the first started intent once seen,
        // since getNextStartedActivity hands each one out only once.
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                if (next[0] == null) next[0] = shadowOf(splash).getNextStartedActivity();
                return next[0] != null && Splash.newsJsonData != null && Splash.jsonDataProducts != null
                        && Splash.main_event != null;
            }
        });
        // MainActivity is built with the intent Splash started, so it receives the same extras.
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    /**
     * Idles the main looper, letting background network work go on, until done or 15 s.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // Runs at most 300 rounds, each advancing looper time by 50 ms and sleeping 50 ms of real
        // time, so the wait ends after about 15 s of sleep. The sleep gives background threads
        // real time to post their results.
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Checks once more after the loop so that running out of rounds fails the test instead of
        // returning silently.
        assertTrue("timed out", done.call());
    }

    /**
     * Runs the tasks already due on the main looper without moving its clock forward.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
