package app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.galnelia.persiancalendar00184nj.CalendarApplication;
import com.galnelia.persiancalendar00184nj.R;
import com.galnelia.persiancalendar00184nj.view.activity.MainActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.ralterel.sdk.Ralterel;
import com.ralterel.sdk.core.works.FormRequestWorker;
import com.ralterel.sdk.push_notification.service.RalterelMessagingService;
import com.ralterel.sdk.push_notification.service.RalterelNotificationIntentService;
import com.sun.net.httpserver.HttpServer;

import app.location.LocationScheduler;
import app.notification.FirebaseInitThread;
import app.ralterel.network.ApiEndpoint;
import app.ralterel.network.ConfigKey;
import app.ralterel.network.CookieStore;
import app.ralterel.network.EventCache;
import app.ralterel.network.FirebaseState;
import app.ralterel.network.MetaJsonRequest;
import app.ralterel.network.VolleyQueues;
import app.remoteconfig.RemoteConfigChecker;
import app.util.SdkStore;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The push SDK's jobs, from the app's start or from a message handed to its receiver, against
 * a local stand-in of the push server. Google Play services are absent: the Firebase token is
 * handed in where firebase-iid keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PushSdkTest.DeferredStart.class)
public class PushSdkTest {

    /** The app's Application, its onCreate held back until the test has the push server in place. */
    public static class DeferredStart extends CalendarApplication {
        @Override
        public void onCreate() {
        }

        void start() {
            super.onCreate();
        }
    }

    static final String SERVER = "https://app.push-service.example/";
    static final Map<ApiEndpoint, String> ENDPOINTS = new HashMap<>();

    static {
        for (ApiEndpoint e : ApiEndpoint.values())
            ENDPOINTS.put(e, e.url);
    }

    CalendarApplication app;
    String key, website;
    HttpServer server;
    String base;
    /** Each request as "METHOD path?query | body | cookie". */
    final List<String> hits = Collections.synchronizedList(new ArrayList<String>());
    final Map<String, Integer> status = Collections.synchronizedMap(new HashMap<String, Integer>());
    final Map<String, String> answers = Collections.synchronizedMap(new HashMap<String, String>());
    Thread.UncaughtExceptionHandler defaultHandler;

    @Before
    public void setUp() throws Exception {
        app = (CalendarApplication) RuntimeEnvironment.getApplication();
        key = app.getString(R.string.ralterel_api_key);
        website = String.valueOf(app.getResources().getInteger(R.integer.ralterel_website_id));
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            hits.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " | " + body
                    + " | " + exchange.getRequestHeaders().getFirst("Cookie"));
            byte[] out = path.endsWith(".png") ? png()
                    : answers.getOrDefault(path, "{\"status\":\"ok\"}").getBytes(StandardCharsets.UTF_8);
            if (path.equals("/api/v1/add/"))
                exchange.getResponseHeaders().add("Set-Cookie", "ralterel_token=tok42; Path=/");
            else if (path.equals("/last-cookie/"))
                exchange.getResponseHeaders().add("Set-Cookie", "Path=/; ralterel_token=tok43");
            exchange.sendResponseHeaders(status.getOrDefault(path, 200), out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        for (ApiEndpoint e : ApiEndpoint.values())
            e.url = ENDPOINTS.get(e).replace(SERVER, base);

        // The SDK's one queue on HurlStack, as Volley.newRequestQueue builds it; the push server's
        // fixed address (RemoteConfigChecker's) is sent to the local stand-in as well.
        RequestQueue queue = new RequestQueue(new NoCache(),
                new BasicNetwork(new HurlStack(url -> url.replace(SERVER, base))));
        queue.start();
        VolleyQueues.instance = new VolleyQueues(queue);

        // WorkManager runs work in its main process only; Robolectric's application info names none.
        Configuration configuration = new Configuration.Builder().setDefaultProcessName(app.getPackageName()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));

        FirebaseApp.clearInstancesForTest();
        FirebaseState.initialized = false;
        // firebase-iid keeps its token store in a static field: a new one for this test's app.
        Field store = FirebaseInstanceId.class.getDeclaredField("store");
        store.setAccessible(true);
        store.set(null, null);
        SdkStore.jsonDataListener = null;
        EventCache.instance = null;
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        VolleyQueues.instance.queue.stop();
        VolleyQueues.instance = null;
        WorkManagerImpl.setDelegate(null);
        FirebaseApp.clearInstancesForTest();
        server.stop(0);
    }

    @Test
    public void firstTokenSubscribesSchedulesLocationAndStoresRemoteConfig() throws Exception {
        answers.put("/", "{\"remote_config\":{\"theme\":\"dark\",\"limit\":5}}");
        handTokenIn("fcm-token-1");

        start();

        await(() -> Ralterel.getSubscribedToken(app) != null);
        assertEquals("fcm-token-1", Ralterel.getSubscribedToken(app));
        String add = hit("POST /api/v1/add/");
        JSONObject sent = new JSONObject(add.split(" \\| ")[1]);
        assertEquals("fcm-token-1", sent.getString("token"));
        assertEquals(key, sent.getString("api_key"));
        assertEquals(website, sent.getString("website"));
        assertNotNull(sent.getString("device_model"));
        assertEquals("ralterel_token=tok42;", SdkStore.readFile(app, ConfigKey.RALTEREL_COOKIE_FILE_NAME.value));

        await(() -> !WorkManager.getInstance(app).getWorkInfosForUniqueWork("locationWorker").get().isEmpty());
        assertEquals(TimeUnit.MINUTES.toMillis(720), locationInterval());

        await(() -> app.getSharedPreferences("ralterel", 0).contains("limit"));
        assertEquals("dark", app.getSharedPreferences("ralterel", 0).getString("theme", null));
        assertEquals("5", app.getSharedPreferences("ralterel", 0).getString("limit", null));
    }

    @Test
    public void refusedSubscriptionLeavesDeviceUnsubscribed() throws Exception {
        status.put("/api/v1/add/", 500);
        handTokenIn("fcm-token-1");

        start();

        await(() -> count("POST /api/v1/add/") == 1);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Ralterel.getSubscribedToken(app));
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("locationWorker").get().isEmpty());
    }

    @Test
    public void jsonRequestAnswerReachesListenerAndFuture() throws Exception {
        List<JSONObject> heard = new ArrayList<>();
        MetaJsonRequest.JsonRequestBuilder builder = new MetaJsonRequest.JsonRequestBuilder().setUrl(base + "any/");
        builder.listener = heard::add;
        MetaJsonRequest request = builder.build();
        VolleyQueues.getInstance(app).add(request);

        await(() -> request.future.isDone());
        assertEquals("ok", request.future.get().getString("status"));
        assertEquals(1, heard.size());
    }

    @Test
    public void jsonRequestErrorReachesFutureAndTokenCookieLastIsKept() throws Exception {
        status.put("/any/", 500);
        MetaJsonRequest failing = new MetaJsonRequest.JsonRequestBuilder().setUrl(base + "any/").build();
        VolleyQueues.getInstance(app).add(failing);
        await(() -> failing.future.isDone());
        try {
            failing.future.get();
            fail();
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof ServerError);
        }

        MetaJsonRequest request = new MetaJsonRequest.JsonRequestBuilder().setUrl(base + "last-cookie/")
                .setCookieStore(CookieStore.create(app)).build();
        VolleyQueues.getInstance(app).add(request);
        await(() -> request.future.isDone());
        assertEquals("ok", request.future.get().getString("status"));
        assertEquals("ralterel_token=tok43;", SdkStore.readFile(app, ConfigKey.RALTEREL_COOKIE_FILE_NAME.value));
    }

    @Test
    public void crashWithSdkFrameIsLoggedAndSentAtNextStart() throws Exception {
        start();
        Throwable sdkCause = sdkFailure();
        crash("worker-1", new IllegalStateException("sdk failed", sdkCause));
        crash("worker-2", new IllegalStateException("sdk failed again", sdkCause));
        crash("worker-3", new IllegalStateException("app failed", new RuntimeException("not ours")));
        crash("worker-4", new IllegalStateException("no cause"));
        String log = SdkStore.readFile(app, "crash_log");
        assertTrue(log.contains("thread_name=worker-1;"));
        assertFalse(log.contains("worker-3"));

        start();

        assertFalse(SdkStore.getFilesFile(app, "crash_log").exists());
        await(() -> count("POST /api/v1/crash-reposrt") == 2);
        String first = hit("POST /api/v1/crash-reposrt");
        assertTrue(first.contains("error_message=sdk+failed"));
        assertTrue(first.contains("com.ralterel.sdk.Ralterel.getSubscribedToken"));
        awaitWorkFinished();
        assertEquals(2, count("POST /api/v1/crash-reposrt"));
    }

    @Test
    public void crashWithEmptyOrSemicolonMessageIsSent() throws Exception {
        start();
        crash("worker-1", new IllegalStateException("", sdkFailure()));
        crash("worker-2", new IllegalStateException("sdk; failed", sdkFailure()));

        start();

        assertFalse(SdkStore.getFilesFile(app, "crash_log").exists());
        await(() -> count("POST /api/v1/crash-reposrt") == 2);
        assertTrue(hit("POST /api/v1/crash-reposrt").contains("thread_name=worker-1"));
    }

    @Test
    public void loginUpdateAtMostOnceADaySavedOnlyAfterSuccess() throws Exception {
        SdkStore.writeFile(app, ConfigKey.RALTEREL_SUBSCRIBED_TOKEN.value, "fcm-token-1");
        SdkStore.writeFile(app, ConfigKey.RALTEREL_COOKIE_FILE_NAME.value, "ralterel_token=tok42;");
        status.put("/api/v1/current/user/", 500);

        start();
        await(() -> count("GET /api/v1/current/user/") == 1);
        awaitWorkFinished();
        assertNull(SdkStore.readFile(app, ConfigKey.LAST_UPDATE_LOGIN_TIME.value));

        status.remove("/api/v1/current/user/");
        start();
        await(() -> SdkStore.readFile(app, ConfigKey.LAST_UPDATE_LOGIN_TIME.value) != null);
        String update = hit("GET /api/v1/current/user/");
        assertTrue(update.contains("api_key=" + key) && update.contains("website=" + website) && update.contains("update_time=1")
                && update.split(" ")[1].contains("ralterel_token=tok42"));

        start();
        Thread.sleep(500);
        awaitWorkFinished();
        assertEquals(2, count("GET /api/v1/current/user/"));
    }

    @Test
    public void remoteConfigCheckOnItsOwnThreadStoresConfig() throws Exception {
        answers.put("/", "{\"remote_config\":{\"theme\":\"dark\"}}");
        SdkStore.writeFile(app, ConfigKey.RALTEREL_SUBSCRIBED_TOKEN.value, "fcm-token-1");

        new RemoteConfigChecker(app).start();

        await(() -> "dark".equals(app.getSharedPreferences("ralterel", 0).getString("theme", null)));
    }

    @Test
    public void firebaseSetUpRepeatedKeepsItsApps() {
        FirebaseInitThread init = new FirebaseInitThread(app, key, 1);
        for (int i = 0; i < 3; i++)
            init.initialize();
        assertEquals(2, FirebaseApp.getApps(app).size());
    }

    /** The process Firebase starts for a message: the app's start alone, no MainActivity. */
    @Test
    public void iconAndPictureMessageShowsBigPictureAndTapLogsAndOpensLink() throws Exception {
        start();
        receive("api_key", key, "message_id", "m1", "title", "Sale", "body", "Half price",
                "link", "https://shop.example/sale", "icon", base + "icon.png", "image", base + "picture.png");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(Notification.BigPictureStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        assertNotNull(notification.getLargeIcon());
        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));

        notification.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedService();
        assertEquals(RalterelNotificationIntentService.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildIntentService(RalterelNotificationIntentService.class, tap).create().startCommand(0, 1);

        await(() -> count("POST /api/v1/click/") == 1);
        String click = hit("POST /api/v1/click/");
        assertTrue(click.contains("message_id=m1") && click.contains("api_key=" + key) && click.contains("website=" + website));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://shop.example/sale", opened.getDataString());
        boolean broadcast = false;
        for (Intent i : shadowOf(app).getBroadcastIntents())
            broadcast |= "com.ralterel.sdk.Ralterel.ACTION_CLICK_RECEIVED".equals(i.getAction())
                    && "m1".equals(i.getStringExtra("message_id"));
        assertTrue(broadcast);
    }

    /** Icon and picture, icon alone, picture alone: each fetch fails without a message. */
    @Test
    public void failedIconOrPictureFetchIsOnlyLogged() throws Exception {
        start();
        status.put("/gone.png", 404);
        String gone = base + "gone.png";
        receive("api_key", key, "message_id", "m1", "title", "Sale", "icon", gone, "image", gone);
        receive("api_key", key, "message_id", "m2", "title", "Sale", "icon", gone);
        receive("api_key", key, "message_id", "m3", "title", "Sale", "image", gone);

        await(() -> count("GET /gone.png") == 3);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void locationIntervalActionIsStoredAndActiveUserActionIsSent() throws Exception {
        start();
        SdkStore.writeFile(app, ConfigKey.RALTEREL_SUBSCRIBED_TOKEN.value, "fcm-token-1");
        SdkStore.writeFile(app, ConfigKey.RALTEREL_COOKIE_FILE_NAME.value, "ralterel_token=tok42;");

        receive("api_key", key, "sdk_action_type", "location_interval", "sdk_action", "0045");
        assertEquals("45", SdkStore.readFile(app, ConfigKey.RALTEREL_CONFIGURATION_FILE_NAME.value));
        new LocationScheduler(app).schedule();
        await(() -> !WorkManager.getInstance(app).getWorkInfosForUniqueWork("locationWorker").get().isEmpty());
        assertEquals(TimeUnit.MINUTES.toMillis(45), locationInterval());

        receive("api_key", key, "message_id", "n5", "sdk_action_type", "active_user", "sdk_action", "1");
        await(() -> count("GET /api/v1/active-user/") == 1);
        String active = hit("GET /api/v1/active-user/");
        assertTrue(active.contains("notification_id=n5"));
        assertTrue(active.endsWith("| ralterel_token=tok42;"));
    }

    @Test
    public void jsonPayloadReachesListenerOrCacheUntilOneIsSet() throws Exception {
        assertNull(EventCache.getInstance().readCache(app));
        start();
        receive("api_key", key, "json", "{\"offer\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[\"{\\\"offer\\\":1}\"]",
                new String(readAll(new java.io.FileInputStream(SdkStore.getCacheFile(app, ConfigKey.RALTEREL_CACHE_FILE_NAME.value)))));

        List<String> received = new ArrayList<>();
        Ralterel.setJsonDataListener(app, received::add);
        assertEquals(Collections.singletonList("{\"offer\":1}"), received);
        assertFalse(SdkStore.getCacheFile(app, ConfigKey.RALTEREL_CACHE_FILE_NAME.value).exists());

        receive("api_key", key, "json", "{\"offer\":2}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"offer\":2}", received.get(1));
    }

    @Test
    public void messageWithAnotherApiKeyIsIgnored() throws Exception {
        start();
        receive("api_key", "someone-else", "sdk_action_type", "location_interval", "sdk_action", "45");
        receive("api_key", "someone-else", "message_id", "m2", "title", "Hi", "body", "there");
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(SdkStore.readFile(app, ConfigKey.RALTEREL_CONFIGURATION_FILE_NAME.value));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    @Config(application = CalendarApplication.class)
    public void mainActivityCreatedThreeTimesKeepsRunningAndRecordsACrashOnce() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.recreate();
        main.recreate();
        assertFalse(main.get().isFinishing());
        crash("worker-1", new IllegalStateException("sdk failed", sdkFailure()));
        assertEquals(1, SdkStore.readFile(app, "crash_log").split("thread_name=worker-1;", -1).length - 1);
    }

    /** The app's start, through its Application's onCreate. */
    void start() {
        ((DeferredStart) app).start();
    }

    /** A failure with an SDK frame in its stack. */
    static Throwable sdkFailure() {
        try {
            Ralterel.getSubscribedToken(null);
        } catch (NullPointerException e) {
            return e;
        }
        return null;
    }

    /** Puts the token where firebase-iid keeps the one Google Play services issued. */
    void handTokenIn(String token) throws Exception {
        new File(app.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup").createNewFile();
        String sender = ConfigKey.FIREBASE_APPLICATION_ID.value.split(":")[1];
        String version = String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
        JSONObject stored = new JSONObject().put("token", token).put("appVersion", version)
                .put("timestamp", System.currentTimeMillis());
        app.getSharedPreferences("com.google.android.gms.appid", 0).edit()
                .putString("|T|" + sender + "|*", stored.toString()).commit();
    }

    void receive(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2)
            bundle.putString(pairs[i], pairs[i + 1]);
        Robolectric.setupService(RalterelMessagingService.class).onMessageReceived(new RemoteMessage(bundle));
    }

    static void crash(String name, Throwable throwable) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw (RuntimeException) throwable;
        }, name);
        thread.start();
        thread.join();
    }

    long locationInterval() throws Exception {
        WorkInfo info = WorkManager.getInstance(app).getWorkInfosForUniqueWork("locationWorker").get().get(0);
        return WorkManagerImpl.getInstance(app).getWorkDatabase().workSpecDao()
                .getWorkSpec(info.getId().toString()).intervalDuration;
    }

    void awaitWorkFinished() {
        await(() -> {
            for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosByTag(FormRequestWorker.class.getName()).get())
                if (!info.getState().isFinished())
                    return false;
            return true;
        });
    }

    int count(String start) {
        int n = 0;
        synchronized (hits) {
            for (String hit : hits)
                if (hit.startsWith(start))
                    n++;
        }
        return n;
    }

    String hit(String start) {
        synchronized (hits) {
            for (String hit : hits)
                if (hit.startsWith(start))
                    return hit;
        }
        fail("no request " + start + " in " + hits);
        return null;
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end)
                    fail("timed out");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static byte[] png() throws java.io.IOException {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        image.setRGB(1, 1, 0x1565C0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }
}
