/*
 * Robolectric checks of MainActivity's home screen and of the screens its menu opens. Most tests
 * reach MainActivity through AppStart.throughSplash. The offline test instead clears Splash's
 * static data and builds the activity directly. The static helpers at the end are shared with
 * MonthTest. menu clicks a menu row and idles on both sides, holder returns whatever fragment sits
 * in fragment_holder, and text reads a TextView. So each check looks at the fragment a click put
 * there, and a back step counts as done when holder turns null.
 */
package com.galnelia.persiancalendar00184nj.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galnelia.persiancalendar00184nj.Advice;
import com.galnelia.persiancalendar00184nj.ContactUs;
import com.galnelia.persiancalendar00184nj.CustomLayout.RoundedImage;
import com.galnelia.persiancalendar00184nj.Data.BlogData;
import com.galnelia.persiancalendar00184nj.Help;
import com.galnelia.persiancalendar00184nj.ProductList;
import com.galnelia.persiancalendar00184nj.Quran;
import com.galnelia.persiancalendar00184nj.R;
import com.galnelia.persiancalendar00184nj.SettingNetwork.SettingNetwork;
import com.galnelia.persiancalendar00184nj.SingleBlog;
import com.galnelia.persiancalendar00184nj.Splash;
import com.galnelia.persiancalendar00184nj.TownBetween;
import com.galnelia.persiancalendar00184nj.Wallet;
import com.galnelia.persiancalendar00184nj.Weathers;
import com.galnelia.persiancalendar00184nj.adapter.BlogAdapter;
import com.galnelia.persiancalendar00184nj.view.Basket;
import com.galnelia.persiancalendar00184nj.view.Profile;
import com.galnelia.persiancalendar00184nj.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.concurrent.Callable;


public class HomeTest extends AppStart {

    @Test
    public void homeShowsPagerBannersNewsProductsMenuAndCart() throws Exception {
        // commit() writes the token at once rather than in the background, so it is already stored
        // when throughSplash starts the app. The visible cart button asserted below is checked
        // with this token present.
        RuntimeEnvironment.getApplication().getSharedPreferences("ShopShprefCalendar", Context.MODE_PRIVATE)
                .edit().putString("token", "t").commit();
        MainActivity main = AppStart.throughSplash();
        AppStart.idle();
        ViewPager calendar = main.findViewById(R.id.calendar_pager);
        // 2500 is the pager page for the current month. MonthTest's page() counts month offsets
        // from this same number.
        assertEquals(2500, calendar.getCurrentItem());
        // These counts follow the data served while the app starts. The nine menu rows are the
        // nine screens listed in eachMenuEntryOpensItsScreen.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.banner_pager)).getAdapter().getCount());
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.news_list)).getAdapter().getItemCount());
        assertEquals(12, ((RecyclerView) main.findViewById(R.id.product_list)).getAdapter().getItemCount());
        assertEquals(9, ((RecyclerView) main.findViewById(R.id.menu_list)).getAdapter().getItemCount());

        // FabCart is a static field on MainActivity, so it is read without looking it up in the
        // activity's views.
        assertEquals(View.VISIBLE, MainActivity.FabCart.getVisibility());
        MainActivity.FabCart.performClick();
        AppStart.idle();
        assertTrue(holder(main) instanceof Basket);
        // Popping Basket brings the home views back before the news list is searched again.
        main.getSupportFragmentManager().popBackStackImmediate();
        AppStart.idle();
        RecyclerView news = main.findViewById(R.id.news_list);
        ((BlogAdapter) news.getAdapter()).insert(0, new BlogData("", "تازه", "", "0"));
        AppStart.idle();
        news.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppStart.idle();
        assertTrue(holder(main) instanceof SingleBlog);
        assertEquals(Splash.newsJsonData.getData().get(0).getTitle(), holder(main).getArguments().getString("Title"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundedImageCutsTheCornersOfEachSize() {
        // NATIVE graphics mode, set on this test, makes draw() produce real pixels that can be
        // read back.
        RoundedImage image = new RoundedImage(RuntimeEnvironment.getApplication());
        image.setImageDrawable(new ColorDrawable(Color.BLUE));
        // Each size is laid out and drawn on its own bitmap. At 100 the corner pixel (99,99) must
        // be fully transparent and the centre pixel (50,50) must be pure blue, so the rounding
        // follows the laid-out size and not a fixed one.
        for (int size : new int[]{100, 200}) {
            image.layout(0, 0, size, size);
            Bitmap drawn = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            image.draw(new Canvas(drawn));
            assertEquals(0, Color.alpha(drawn.getPixel(size - 1, size - 1)));
            assertEquals(Color.BLUE, drawn.getPixel(size / 2, size / 2));
        }
    }

    @Test
    public void offlineHomeHasEmptyListsAndNoCart() {
        // With all three Splash fields null, the adapters must cope with no data: they report zero
        // items and the cart button stays INVISIBLE.
        Splash.mainData = null;
        Splash.newsJsonData = null;
        Splash.jsonDataProducts = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, ((ViewPager) main.findViewById(R.id.banner_pager)).getAdapter().getCount());
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.news_list)).getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, MainActivity.FabCart.getVisibility());
    }

    @Test
    public void eachMenuEntryOpensItsScreen() throws Exception {
        MainActivity main = AppStart.throughSplash();
        // The array order is the menu order, so index i is both the row clicked and the screen
        // class expected.
        Class<?>[] screens = {ProductList.class, Quran.class, Advice.class, ContactUs.class, Help.class,
                TownBetween.class, Weathers.class, Wallet.class, Profile.class};
        for (int i = 0; i < screens.length; i++) {
            menu(main, i);
            assertEquals(screens[i], holder(main).getClass());
            // The home view is hidden while any menu screen is shown, and popping the back stack
            // restores it for the next round.
            assertEquals(View.INVISIBLE, main.findViewById(R.id.home).getVisibility());
            main.getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Test
    public void walletHelpAndTownBetweenReturnWithBack() throws Exception {
        MainActivity main = AppStart.throughSplash();
        // Each pair is a menu position and that screen's back button: 7 is Wallet, 4 is Help and 5
        // is TownBetween, matching the screens array above.
        int[][] entries = {{7, R.id.imageView27}, {4, R.id.imageView19}, {5, R.id.imageView29}};
        for (int[] entry : entries) {
            menu(main, entry[0]);
            Fragment screen = holder(main);
            // For TownBetween, the first page loaded by the web view is checked. A link to an mp4
            // file is not loaded in the web view: the web view client hands it to an ACTION_VIEW
            // intent typed video/mp4 with the same address.
            if (screen instanceof TownBetween) {
                WebView web = screen.getView().findViewById(R.id.webview);
                assertEquals("https://www.bahesab.ir/", shadowOf(web).getLastLoadedUrl());
                shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, backend.url() + "media/film.mp4");
                Intent video = shadowOf(main).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, video.getAction());
                assertEquals("video/mp4", video.getType());
                assertEquals(backend.url() + "media/film.mp4", video.getDataString());
            }
            screen.getView().findViewById(entry[1]).performClick();
            AppStart.idle();
            // Every back button must leave fragment_holder empty and make the home view VISIBLE
            // again.
            assertNull(holder(main));
            assertEquals(View.VISIBLE, main.findViewById(R.id.home).getVisibility());
        }
    }

    @Test
    public void weatherIsFilledFromTheStandIn() throws Exception {
        MainActivity main = AppStart.throughSplash();
        menu(main, 6);
        final View screen = holder(main).getView();
        // The weather reply arrives in the background, so waitFor keeps polling until the city
        // name shows. The other fields are read only after that.
        AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Shiraz".equals(text(screen, R.id.city_name));
            }
        });
        assertEquals("IR", text(screen, R.id.country_name));
        assertEquals("clear sky", text(screen, R.id.weather_info));
        // Numbers are shown in Persian digits with their units. The temperature has one decimal
        // place, and humidity is a percent.
        assertEquals("۲۳.۰ °C", text(screen, R.id.temprature));
        assertEquals("۲۸%", text(screen, R.id.humidity));
        assertEquals("۱۰۱۶ hPa", text(screen, R.id.pressure));
        assertEquals("۳.۶ m/s", text(screen, R.id.wind_speed));
        assertEquals("۱۰۰۰۰ m", text(screen, R.id.visibility));
        // Sunrise, sunset and last-update times are checked only for their form, two Persian
        // digits, a colon, then two more. Their values depend on the clock the test runs under.
        assertTrue(text(screen, R.id.sunrise_text).matches("[۰-۹]{2}:[۰-۹]{2}"));
        assertTrue(text(screen, R.id.sunset_text).matches("[۰-۹]{2}:[۰-۹]{2}"));
        assertTrue(text(screen, R.id.last_update).matches("[۰-۹]{2}:[۰-۹]{2}"));

        screen.findViewById(R.id.weather_back).performClick();
        AppStart.idle();
        assertNull(holder(main));
    }

    @Test
    public void weatherErrorReplyLeavesTheScreenAsItWas() throws Exception {
        // The URL is changed before the activity starts, so the screen's first weather request
        // goes to the backend path missing/.
        SettingNetwork.WeatherUrl = backend.url() + "missing/";
        MainActivity main = AppStart.throughSplash();
        menu(main, 6);
        View screen = holder(main).getView();
        String city = text(screen, R.id.city_name), temperature = text(screen, R.id.temprature);
        // Forty rounds of 50 ms advance both the looper clock and real time, about two seconds in
        // all. This gives the background request time to return and post its result. After that
        // the texts must still match what was shown before the request.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(holder(main) instanceof Weathers);
        assertEquals(city, text(screen, R.id.city_name));
        assertEquals(temperature, text(screen, R.id.temprature));
    }

    /**
     * Idling first lets the RecyclerView lay out its rows. findViewHolderForAdapterPosition
     * returns null for a row that has not been laid out, and then the click fails with a
     * NullPointerException.
     */
    static void menu(MainActivity main, int position) {
        AppStart.idle();
        RecyclerView menu = main.findViewById(R.id.menu_list);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppStart.idle();
    }

    /**
     * Returns null when fragment_holder holds no fragment, which the back-navigation checks rely
     * on.
     */
    static Fragment holder(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    /**
     * A missing id or a view that is not a TextView makes this throw instead of returning.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
