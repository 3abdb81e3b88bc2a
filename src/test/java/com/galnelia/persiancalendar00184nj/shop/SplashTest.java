/*
 * Robolectric tests of the Splash activity, which loads the main data and then starts MainActivity
 * unless that data says otherwise. Each test builds Splash, lets its requests to the BackendServer
 * finish through waitFor(), then checks the started intent, the title and the shared statics.
 * serveMain() restarts the server with edited main data to reach the off and update cases. The
 * last test covers a refused connection and a missing network.
 */
package com.galnelia.persiancalendar00184nj.shop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.galnelia.persiancalendar00184nj.R;
import com.galnelia.persiancalendar00184nj.SettingNetwork.SettingNetwork;
import com.galnelia.persiancalendar00184nj.Splash;
import com.galnelia.persiancalendar00184nj.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends ShopTestBase {

    static Splash splash() {
        return Robolectric.buildActivity(Splash.class).setup().get();
    }

    /** Takes the next started activity: true when it is MainActivity. */
    static boolean opened(Splash s) {
        // getNextStartedActivity removes the intent it returns, so each call checks one start, and
        // a second call for the same start is false.
        Intent i = shadowOf(s).getNextStartedActivity();
        return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(MainActivity.class.getName());
    }

    static String title(Splash s) {
        return ((TextView) s.findViewById(R.id.textView38)).getText().toString();
    }

    @Test
    public void loadsMainDataAndGoesOn() throws Exception {
        Splash s = splash();
        waitFor(() -> opened(s) && Splash.main_event != null && Splash.newsJsonData != null);
        assertEquals("تقویم فارسی", title(s));
        waitFor(() -> ((ImageView) s.findViewById(R.id.imageView3)).getDrawable() != null);
        // The number of calendar events parsed from the events.json answer.
        assertEquals(17, Splash.main_event.getEvents().size());
        // Volley's default queue runs four NetworkDispatcher threads, so more than four would mean
        // more than one queue was started.
        assertTrue(Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count() <= 4);
    }

    /** Shows the update dialog of the given updates value and presses one of its buttons. */
    Splash update(String updates, int button) throws Exception {
        // Main data with version 25 and the given updates value is served before Splash starts,
        // and the test waits until the update dialog is showing.
        serveMain(m -> { m.addProperty("version", "25"); m.addProperty("updates", updates); });
        Splash s = splash();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(button).performClick();
        // A second of looper time lets the button's result, finishing or starting an activity,
        // take effect.
        shadowOf(s.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return s;
    }

    @Test
    public void offClosesAndUpdateDialogButtons() throws Exception {
        // An off of 0 must make Splash finish without starting MainActivity.
        serveMain(m -> m.addProperty("off", "0"));
        Splash off = splash();
        waitFor(off::isFinishing);
        assertFalse(opened(off));

        // With updates 1 the negative button closes Splash, with 0 it goes on to MainActivity, and
        // with 1 the positive button opens the update address.
        Splash forced = update("1", DialogInterface.BUTTON_NEGATIVE);
        assertTrue(forced.isFinishing());
        assertFalse(opened(forced));
        assertTrue(opened(update("0", DialogInterface.BUTTON_NEGATIVE)));
        Intent store = shadowOf(update("1", DialogInterface.BUTTON_POSITIVE)).getNextStartedActivity();
        assertEquals("http://www.example.com/update", store.getDataString());
    }

    @Test
    public void failedOrOfflineStartsWithStoredTitle() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // An off value that is not a number still ends in MainActivity.
        serveMain(m -> m.addProperty("off", "yes"));
        Splash unreadable = splash();
        waitFor(() -> opened(unreadable));
        prefs().edit().putString("Title", "عنوان قبلی").commit();
        // The static is cleared so the data from the earlier Splash does not stay in it.
        Splash.mainData = null;
        // Port 1 is expected to refuse the connection, so the main data request fails and the
        // stored title must be shown.
        SettingNetwork.MainUrl = "http://127.0.0.1:1/";
        Splash failed = splash();
        waitFor(() -> opened(failed));
        assertEquals("عنوان قبلی", title(failed));

        // With no active network the device looks offline; the stored title must still be shown.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Splash offline = splash();
        waitFor(() -> opened(offline));
        assertEquals("عنوان قبلی", title(offline));
    }
}
