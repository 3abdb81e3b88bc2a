/*
 * Splash screen that loads shared online data and then decides whether to continue, ask for an
 * update or close. After a 500 ms delay onCreate checks the network. With no connection ShowSplash
 * opens MainActivity; with one, GetMainData2 requests the index data, and its reply also starts
 * the news, product and event requests. Each reply is parsed with Gson into a public static field,
 * so the results outlive this activity. Once the index data is parsed, OnlineStatus may close the
 * app, Update may show an update dialog, and otherwise ShowSplash opens MainActivity.
 */
package com.galnelia.persiancalendar00184nj;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnelia.persiancalendar00184nj.Data.EventJsonData;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.JsonDataProducts;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.MainData;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.NewsJsonData;
import com.galnelia.persiancalendar00184nj.util.Utili;
import com.galnelia.persiancalendar00184nj.util.Utils;
import com.galnelia.persiancalendar00184nj.view.activity.MainActivity;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import static com.galnelia.persiancalendar00184nj.SettingNetwork.SettingNetwork.AdminID;
import static com.galnelia.persiancalendar00184nj.SettingNetwork.SettingNetwork.MainUrl;
import static com.galnelia.persiancalendar00184nj.SettingNetwork.SettingNetwork.MainUrl2;

public class Splash extends AppCompatActivity {

    Utils utils;
    AlertDialog.Builder alertBuilder;

    /**
     * Static holders filled by the request callbacks. Each one stays null until its reply is
     * parsed, and a reply that arrives after MainActivity has started is still written here.
     */
    public static MainData mainData;
    public static NewsJsonData newsJsonData;
    public static JsonDataProducts jsonDataProducts;
    public static String ProductString = "";
    public static String BlogString = "";
    public static EventJsonData main_event;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The Calligraphy wrapper is applied only below Android Q; on Q and later the base context
        // is passed on unwrapped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
        else
            super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        utils = Utils.getInstance(getApplicationContext());
        // The theme is set before super.onCreate so that it is in place before the window and
        // layout are created.
        utils.setTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // News, products and the two strings are reset on each launch. mainData and main_event
        // keep their values from an earlier launch until new replies replace them.
        newsJsonData = null;
        jsonDataProducts = null;

        ProductString = "";
        BlogString = "";

        // The work is posted 500 ms later on the main looper, so the splash layout appears before
        // any toast or request.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Splash.this, "در حال دریافت اطلاعات ، لطفا صبر کنید...", Toast.LENGTH_SHORT).show();
                if (isNetworkConnected()) {
                    // An exception thrown while starting the request is ignored, and no offline
                    // start follows in that case.
                    try {
                        GetMainData2();
                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(Splash.this, "برنامه به صورت آفلاین در حال اجرا می باشد", Toast.LENGTH_SHORT).show();
                    ShowSplash();
                }
            }
        }, 500);

    }

    /**
     * Uses MainUrl2, unlike the other requests. A failed request leaves main_event as it was.
     */
    private void GetEvents() {
        String url = MainUrl2 + "calendar_event/events.json";

        new VolleyResponse(url, new VolleyResponse.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        main_event = gson.fromJson(response, EventJsonData.class);

                    }
                });
            }

            @Override
            public void onFailure(String message) {

            }
        }, this).Get();

    }

    private void AnimationBackGround() {
        ConstraintLayout constraintLayout = findViewById(R.id.splash_background);
        // The layout's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) constraintLayout.getBackground();
        // setting enter fade animation duration to 1 second
        animationDrawable.setEnterFadeDuration(1000);
        // setting exit fade animation duration to 2 seconds
        animationDrawable.setExitFadeDuration(2000);
        animationDrawable.start();

    }

    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no active network, so the null check has
        // to come before isConnected.
        return connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().isConnected();
    }


    /**
     * Same sequence as GetMainData2 but without the progress toast. A failed request here does
     * nothing, so the screen stays on the splash; a reply that can't be used goes to the offline
     * start.
     */
    private void GetMainData() {
        String url = MainUrl + "api/index_data/" + AdminID;

        new VolleyResponse(url, new VolleyResponse.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            LoadNews();
                        } catch (Exception ignored) {
                        }

                        try {
                            LoadProducts();
                        } catch (Exception ignored) {
                        }

                        try {
                            Gson gson = new Gson();
                            mainData = gson.fromJson(response, MainData.class);

                            try {
                                GetEvents();
                            } catch (Exception ignored) {
                            }
                        } catch (Exception ignored) {
                        }

                        try {
                            SetImage();
                        } catch (Exception ignored) {
                        }

                        try {
                            // Unlike GetMainData2, this fallback shows no error toast before
                            // ShowSplash.
                            if (OnlineStatus(Integer.parseInt(mainData.getOff()))) {
                                Update(Integer.parseInt(mainData.getVersion()), Integer.parseInt(mainData.getUpdates()), mainData.getUrlUpdate());
                            } else {
                                finish();
                            }
                        } catch (Exception e) {
                            ShowSplash();
                        }
                    }
                });
            }

            @Override
            public void onFailure(String message) {


            }
        }, this).Get();
    }

    /**
     * On success, the news and product requests are started first and finish on their own. Then
     * mainData is parsed, events are requested, the title and image are set, and finally the "off"
     * flag is checked. Each step has its own try, so one failure does not skip the rest. If
     * parsing fails and mainData is null, the later steps throw inside their try blocks and the
     * offline start follows.
     */
    private void GetMainData2() {
        String url = MainUrl + "api/index_data/" + AdminID;

        new VolleyResponse(url, new VolleyResponse.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Splash.this, "اطلاعات دریافت شد! لطفا صبر کنید..", Toast.LENGTH_SHORT).show();
                        try {
                            LoadNews();
                        } catch (Exception ignored) {
                        }

                        try {
                            LoadProducts();
                        } catch (Exception ignored) {
                        }

                        try {
                            Gson gson = new Gson();
                            mainData = gson.fromJson(response, MainData.class);

                            try {
                                GetEvents();
                            } catch (Exception ignored) {
                            }
                        } catch (Exception ignored) {
                        }

                        try {
                            SetImage();
                        } catch (Exception ignored) {
                        }

                        try {
                            // An "off" value of 1 continues to the update check; any other number
                            // closes the screen. A reply that gives no main data, or a non-numeric
                            // off, version or updates value, throws here and falls back to the
                            // offline start.
                            if (OnlineStatus(Integer.parseInt(mainData.getOff()))) {
                                Update(Integer.parseInt(mainData.getVersion()), Integer.parseInt(mainData.getUpdates()), mainData.getUrlUpdate());
                            } else {
                                finish();
                            }
                        } catch (Exception e) {
                            Toast.makeText(Splash.this, "اشکال در ارتباط ، آفلاین وارد شوید", Toast.LENGTH_SHORT).show();
                            ShowSplash();
                        }
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                // A failed index request goes straight to the offline start, so news, products and
                // events are never requested in this case.
                Toast.makeText(Splash.this, "اشکال در ارتباط ، آفلاین وارد شوید", Toast.LENGTH_SHORT).show();
                ShowSplash();
            }
        }, this).Get();
    }

    /**
     * The caller does not wait for this request. newsJsonData, cleared in onCreate, can therefore
     * still be null when MainActivity opens if the reply is slow or fails.
     */
    private void LoadNews() {
        try {
            String url = MainUrl + "api/GetNewsUser/" + AdminID;
            new VolleyResponse(url, new VolleyResponse.HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new Gson();
                            newsJsonData = gson.fromJson(response, NewsJsonData.class);
                        }
                    });
                }

                @Override
                public void onFailure(String message) {
                }
            }, this).Get();
        } catch (Exception e) {
            // The message is read and discarded, so an exception from building the request is
            // ignored.
            e.getMessage();
        }
    }

    /**
     * Works like LoadNews but fills jsonDataProducts from the product endpoint.
     */
    private void LoadProducts() {
        try {
            String url = MainUrl + "api/GetProductData/" + AdminID;
            new VolleyResponse(url, new VolleyResponse.HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new Gson();
                            jsonDataProducts = gson.fromJson(response, JsonDataProducts.class);
                        }
                    });
                }

                @Override
                public void onFailure(String message) {
                }
            }, this).Get();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * The title shown comes from storage rather than straight from mainData. A new title is saved
     * first and then read back. If mainData is null or saving fails, the last stored title is
     * shown, and an empty stored title gives the fixed welcome text.
     */
    private void SetImage() {

        TextView Title = findViewById(R.id.textView38);


        try {
            new Utili(this).InsertData("Title", mainData.getTitle());
        } catch (Exception ignored) {
        }
        String storedTitle = new Utili(this).GetData("Title");

        if (storedTitle.length() > 0) {
            Title.setText(storedTitle);
        } else {
            Title.setText("خوش آمدید");
        }


        try {
            ImageView imageView = findViewById(R.id.imageView3);


            // Each medium captioned "splash" starts a Picasso load into the same ImageView.
            // Picasso replaces an earlier pending request for the same target, so the last match
            // wins. A null medium list or caption throws, ends the loop and leaves the image
            // unchanged.
            for (int i = 0; i < mainData.getMedium().size(); i++) {
                if (mainData.getMedium().get(i).getCaption().equals("splash")) {
                    Picasso.with(this).load(mainData.getMedium().get(i).getUrl()).into(imageView);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Version is compared with the fixed threshold 24. A value of 25 or more shows an update
     * dialog; 24 or less goes straight to ShowSplash. With updates equal to 1 the dialog's close
     * button ends the app, and any other updates value lets close continue to ShowSplash.
     */
    private void Update(int Version, int updates, String UrlUpdate) {

        if (Version > 24) {
            if (updates == 1) {
                alertBuilder = new AlertDialog.Builder(Splash.this);
                alertBuilder.setTitle("آپدیت!");
                alertBuilder.setMessage("برنامه نیاز به بروزرسانی دارد");
                // With cancel disabled, Back or a tap outside cannot dismiss the dialog, so one of
                // the two buttons decides the path.
                alertBuilder.setCancelable(false);
                alertBuilder.setNegativeButton("بستن", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(Splash.this, "برنامه بسته شد", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
                alertBuilder.setPositiveButton("باشه", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (UrlUpdate.startsWith("http://") || UrlUpdate.startsWith("https://")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlUpdate));
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + UrlUpdate));
                            startActivity(intent);
                            finish();
                        }
                    }
                });

                alertBuilder.create().show();
            } else {
                alertBuilder = new AlertDialog.Builder(Splash.this);
                alertBuilder.setTitle("آپدیت!");
                alertBuilder.setMessage("برنامه نیاز به بروزرسانی دارد");
                alertBuilder.setCancelable(false);
                alertBuilder.setNegativeButton("بستن", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ShowSplash();
                    }
                });
                alertBuilder.setPositiveButton("باشه", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (UrlUpdate.startsWith("http://") || UrlUpdate.startsWith("https://")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlUpdate));
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + UrlUpdate));
                            startActivity(intent);
                            finish();
                        }
                    }
                });

                alertBuilder.create().show();

            }
        } else {
            ShowSplash();
        }
    }

    /**
     * Only the value 1 counts as online. Any other number, such as 0 or 2, shows a closing toast
     * and returns false, and the caller then finishes the activity.
     */
    private boolean OnlineStatus(int online) {
        if (online == 1) {
            return true;
        } else {
            Toast.makeText(this, "برنامه بسته شد", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Shared end of every continuing path. It refreshes the stored title the same way SetImage
     * does, then after 500 ms opens MainActivity. It finishes the splash so that Back does not
     * return to it.
     */
    private void ShowSplash() {
        Toast.makeText(this, "خوش آمدید", Toast.LENGTH_SHORT).show();

        TextView Title = findViewById(R.id.textView38);


        try {
            new Utili(this).InsertData("Title", mainData.getTitle());
        } catch (Exception ignored) {
        }
        String storedTitle = new Utili(this).GetData("Title");

        if (storedTitle.length() > 0) {
            Title.setText(storedTitle);
        } else {
            Title.setText("خوش آمدید");
        }

        // new Handler() binds to the calling thread's Looper, so the delayed start runs on the
        // thread that called ShowSplash.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(Splash.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        }, 500);
    }


}
