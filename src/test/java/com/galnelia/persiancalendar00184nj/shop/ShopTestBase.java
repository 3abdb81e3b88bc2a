/*
 * Shared Robolectric setup for the shop tests. Before each test a new BackendServer starts on a
 * free port and both SettingNetwork base addresses point to it; after each test it stops.
 * Fragments are shown in one MainActivity created on first use. waitFor() advances the main looper
 * in steps while network threads run in real time, retrying a condition until it holds. The other
 * helpers read views, dialogs, toasts and the app's preferences, and post forms straight to the
 * server to set up or check its state.
 */
package com.galnelia.persiancalendar00184nj.shop;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnelia.persiancalendar00184nj.R;
import com.galnelia.persiancalendar00184nj.SettingNetwork.SettingNetwork;
import com.galnelia.persiancalendar00184nj.view.activity.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import backend.BackendServer;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in on a free port and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    /**
     * Resolved against the working directory of the test run.
     */
    static final Path DATA = Paths.get("stubs/backend/data.json");
    /**
     * Eleven digits, so it passes the server's minimum of ten characters.
     */
    static final String MOBILE = "09121234567";
    BackendServer backend;
    /**
     * Created by the first host() call and kept for the rest of the test.
     */
    MainActivity activity;

    @Before
    public void startBackend() throws Exception {
        serve(DATA);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Port 0 lets the system pick a free port. A new server starts with no users, tokens or
     * baskets, and both base addresses now name it.
     */
    void serve(Path data) throws Exception {
        if (backend != null) backend.stop();
        backend = BackendServer.start(0, data);
        SettingNetwork.MainUrl = SettingNetwork.MainUrl2 = backend.url();
    }

    /** Serves a copy of the data file with its main data changed. */
    void serveMain(Consumer<JsonObject> edit) throws Exception {
        // main is edited in a parsed copy written to a temp file, so the shared data file stays
        // unchanged. The restart in serve() also clears server state.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(DATA), "UTF-8")).getAsJsonObject();
        edit.accept(data.getAsJsonObject("main"));
        Path copy = Files.createTempFile("data", ".json");
        Files.write(copy, data.toString().getBytes("UTF-8"));
        serve(copy);
    }

    /** Idles the main looper until the condition holds (at most 15 s). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each round advances the main looper by 50 ms of simulated time and then checks, so
            // waitFor(() -> true) idles exactly once. The 15 s limit is wall time, and the 20 ms
            // real sleep lets network threads progress.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // A RuntimeException from the condition, such as a missing adapter or an answer
                // without data, counts as not met.
                if (condition.call()) return;
            } catch (RuntimeException ignored) {
            }
            if (System.currentTimeMillis() > end) fail("condition not met in time");
            Thread.sleep(20);
        }
    }

    /** Opens the fragment in MainActivity's fragment_holder. */
    <T extends Fragment> T host(T fragment) {
        // setup() creates, starts and resumes the activity.
        if (activity == null) activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.OpenFragment(fragment);
        // Idling runs the posted fragment transaction, so the fragment's view exists on return.
        shadowOf(getMainLooper()).idle();
        return fragment;
    }

    Fragment shown() {
        // Pending transactions run first, so a fragment just opened or popped is reflected in the
        // result.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    /** The laid-out row of a list. */
    @SuppressWarnings("unchecked")
    static <H extends RecyclerView.ViewHolder> H row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        // The list is measured and laid out at 1080 x 4000 px so that holders exist. A position
        // outside that area gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return (H) list.findViewHolderForAdapterPosition(position);
    }

    static int count(View root, int listId) {
        return ((RecyclerView) root.findViewById(listId)).getAdapter().getItemCount();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void type(Dialog d, int id, String s) {
        ((TextView) d.findViewById(id)).setText(s);
    }

    /**
     * True if a toast with exactly this text was shown at any time in the test, not only the
     * latest one.
     */
    static boolean toasted(String s) {
        return ShadowToast.showedToast(s);
    }

    /** Utili's preferences. */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ShopShprefCalendar", Context.MODE_PRIVATE);
    }

    static String token() {
        // The empty string means the logged-out state.
        return prefs().getString("token", "");
    }

    /** Registers and verifies a mobile on the server; with store, the app holds its token. */
    String login(boolean store) throws Exception {
        // RegisterApi with a name answers the verification code in message, and LoginApi trades
        // that code for access_token. The code can be used only once.
        String code = call("api/RegisterApi", null, "mobile", MOBILE, "name", "Ali", "user_id", "1").get("message").getAsString();
        String t = call("api/LoginApi", null, "code", code, "mobile", MOBILE).get("access_token").getAsString();
        if (store) prefs().edit().putString("token", t).commit();
        return t;
    }

    /** Posts a form to the backend, as the given user when a token is given. */
    JsonObject call(String path, String token, String... form) throws Exception {
        // form holds name and value pairs in order, so its length must be even or this throws.
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < form.length; i += 2) b.addFormDataPart(form[i], form[i + 1]);
        Request.Builder r = new Request.Builder().url(backend.url() + path).post(b.build());
        if (token != null) r.header("Authorization", "Bearer " + token);
        // The answer must be a JSON object. The forms' plain "true" answer makes this throw.
        return JsonParser.parseString(new OkHttpClient().newCall(r.build()).execute().body().string()).getAsJsonObject();
    }

    /** How many of a product the user's server basket holds. */
    int inBasket(String token, int productId) throws Exception {
        // GetBaskets ignores the type field. Without a valid token the 401 answer has no data
        // array, so this throws instead of returning 0.
        for (com.google.gson.JsonElement e : call("api/GetBaskets", token, "type", "type").getAsJsonArray("data"))
            if (e.getAsJsonObject().get("product_id").getAsInt() == productId)
                return e.getAsJsonObject().get("count").getAsInt();
        return 0;
    }
}
