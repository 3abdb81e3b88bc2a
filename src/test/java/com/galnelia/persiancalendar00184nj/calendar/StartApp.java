/*
 * Starts the backend itself instead of inheriting it, runs the app's start-up path into
 * MainActivity, and records what appears. The screen is drawn at the 400x800 dp size set by the
 * qualifiers into target/start-screen.png. The texts of all visible views are then printed. The
 * backend is stopped in finally, so a failed step still releases it.
 */
package com.galnelia.persiancalendar00184nj.calendar;

import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.galnelia.persiancalendar00184nj.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import backend.BackendServer;

/**
 * The app's start in its host (README): the backend stand-in on this machine, Splash run on into
 * MainActivity, and what MainActivity shows: target/start-screen.png and the texts of its views.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class StartApp {

    @Test
    public void startsIntoMainActivity() throws Exception {
        BackendServer backend = AppStart.startBackend();
        // Robolectric's SystemClock starts at a fixed time. Setting it to the machine's current
        // time makes the dates the app shows today's.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // What the platform does at the app's start: WorkManager's start-up from the manifest.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.galnelia.persiancalendar00184nj.androidx-startup");
        try {
            MainActivity main = AppStart.throughSplash();
            AppStart.idle();
            View screen = main.getWindow().getDecorView();
            // A non-null fragment_holder shows that MainActivity's own layout is the one on
            // screen.
            assertNotNull(screen.findViewById(com.galnelia.persiancalendar00184nj.R.id.fragment_holder));
            // The bitmap matches the decor view's laid-out size. NATIVE graphics mode makes draw()
            // produce real pixels for the PNG.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory. FileOutputStream throws if the target
            // directory does not exist.
            try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("MainActivity shows (target/start-screen.png):");
            printTexts(screen);
        } finally {
            backend.stop();
        }
    }

    /**
     * Walks the tree depth first and prints in layout order. An INVISIBLE or GONE view stops the
     * walk for its whole subtree. Any TextView subclass with non-empty text is printed, such as a
     * Button.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
