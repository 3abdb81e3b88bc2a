/*
 * Shows current weather fetched from SettingNetwork.WeatherUrl. onCreateView inflates the layout,
 * finds the views, wires the back button and calls GetData. GetData makes an asynchronous OkHttp
 * GET and posts the body to the UI thread, where SetData parses it with Gson into GetListData and
 * fills the text views. The reply gives temperature in kelvin and times in epoch seconds, which
 * SetData turns into °C and HH:mm before passing them through FaNum.convert. AdapterList, an inner
 * RecyclerView adapter, binds DataWeather rows and picks one of twelve icons from a numeric
 * symbol.
 */
package com.galnelia.persiancalendar00184nj;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnelia.persiancalendar00184nj.Holder.HolderWeather;
import com.galnelia.persiancalendar00184nj.entity.DataWeather;
import com.galnelia.persiancalendar00184nj.entity.GetListData;
import com.galnelia.persiancalendar00184nj.SettingNetwork.SettingNetwork;
import com.galnelia.persiancalendar00184nj.util.Utils;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Weathers extends Fragment {

    View view;
    TextView weatherIcon, weatherText, pressure, humidity, windSpeed, visibility, lastUpdate, temperature, cityName,countryname, sunrise, sunset;
    Utils utils;
    GetListData showWeather;
    ImageView windDirection,Back;
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_weather, container, false);

        // The city and unit letter are fixed in the query text. The next line percent-encodes the
        // whole query with Uri.encode so its quotes, spaces and parentheses survive as the q
        // parameter.
        String query = String.format("select * from weather.forecast where woeid in (select woeid from geo.places(1) where text=\"%s\") and u='" + "c" + "'", "tehran");
        String endpoint = String.format("https://query.yahooapis.com/v1/public/yql?q=%s&format=json", Uri.encode(query));
        Log.wtf("dsadsadsadsadsassdsadsa",Uri.encode(query));

        // The request is built but never sent
        new VolleyResponse(endpoint, new VolleyResponse.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                Log.wtf("dsadsadsadsadsassdsadsa",response);
            }

            @Override
            public void onFailure(String errorMessage) {

            }
        },getActivity());

        utils = Utils.getInstance(getContext());

        utils.clearYearWarnFlag();
        FindView();
        Listeners();
        // Called after FindView, so every text view that SetData writes is already assigned before
        // a reply can be handled.
        GetData();
        return view;
    }

    /**
     * Called from onCreateView. The body is read on OkHttp's background thread, and only the
     * resulting string is handed to the UI thread.
     */
    private void GetData() {

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(SettingNetwork.WeatherUrl + "data/2.5/weather?id=115019&lang=en&mode=json&appid=YOUR_OPENWEATHERMAP_APP_ID")
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure nothing is shown, and the views keep whatever they held.
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // string() reads the whole body and closes it, so it can be called only once.
                // Error statuses are read the same way, and SetData's null check is what sets them
                // apart.
                final String myResponse = response.body().string();

                 // A detached fragment has no activity, and the reply is dropped.
                 if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {

                    public void run() {
                        SetData(myResponse);
                    }
                });
            }
        });


    }

    private void SetData(String res) {
        showWeather = new Gson().fromJson(res, GetListData.class);
        // An error reply is no weather: the view keeps what it had, as on failure.
        if (showWeather == null || showWeather.main == null) return;
        // Locale.US keeps the formatted digits and decimal point in ASCII, which is the form
        // handed to FaNum.convert.
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.US);
        cityName.setText(showWeather.name);
        countryname.setText(showWeather.sys.country);
        // Only the first weather entry's description is shown.
        weatherText.setText(showWeather.weather.get(0).description);
        // Converts kelvin to Celsius with one decimal: 295.65 gives "22.5", shown as the
        // FaNum.convert result followed by " °C".
        temperature.setText(FaNum.convert(String.format(Locale.US, "%.1f", showWeather.main.temp - 273.15)) + " °C");
        humidity.setText(FaNum.convert(showWeather.main.humidity + "") + "%");
        // Rounded to a whole number, so 1013.6 formats as "1014".
        pressure.setText(FaNum.convert(String.format(Locale.US, "%.0f", showWeather.main.pressure)) + " hPa");
        windSpeed.setText(FaNum.convert(String.format(Locale.US, "%.1f", showWeather.wind.speed)) + " m/s");
        visibility.setText(FaNum.convert(showWeather.visibility + "") + " m");
        // Epoch seconds times 1000 give the milliseconds Date expects, and HH:mm is printed in the
        // device's default time zone.
        sunrise.setText(FaNum.convert(time.format(new Date(showWeather.sys.sunrise * 1000))));
        sunset.setText(FaNum.convert(time.format(new Date(showWeather.sys.sunset * 1000))));
        lastUpdate.setText(FaNum.convert(time.format(new Date(showWeather.dt * 1000))));
    }

    private void RecyclerViews() {

        List<DataWeather> data=new ArrayList<>();
        data.add(new DataWeather("شنبه","نامخصش","1","","","5","-8"));
        data.add(new DataWeather("یکشنبه","آرام","3","2  -2","","8","-1"));

        AdapterList adapter=new AdapterList(data,getActivity()) {

        };
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Binds DataWeather rows into HolderWeather views inflated from item_weather. It is abstract
     * and inner, so each use is an anonymous subclass tied to a Weathers instance, whose activity
     * it reads for the screen size.
     */
    public abstract class AdapterList extends RecyclerView.Adapter<HolderWeather> {
        /**
         * This empty list is only a placeholder until the constructor stores the given list.
         * insert and remove then edit that list in place, so it must be mutable.
         */
        List<DataWeather> list = Collections.emptyList();
        Context activity;

        public AdapterList(List<DataWeather> datum, Context activity) {
            this.list = datum;
            this.activity = activity;
        }

        @Override
        public HolderWeather onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create new views (invoked by the layout manager)
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weather, parent, false);
            return new HolderWeather(v);
        }

        @Override
        public void onBindViewHolder(HolderWeather holder, final int position) {

            // The display size is read on every bind, and each row is one fifth of the screen
            // height; for example, 1920 px gives 384 px rows.
            Display display = Weathers.this.getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;

            holder.itemView.getLayoutParams().height = height / 5;
            holder.title.setText(list.get(position).title);
            // max comes first, then min, joined by a spaced Arabic comma.
            holder.dama.setText(list.get(position).max + "  ،  " + list.get(position).min);
            holder.status.setText("" + list.get(position).status);


            // symbol must hold a decimal integer, or parseInt throws. Values 1 to 12 pick p1 to
            // p12. Any other number sets no image, so a recycled holder keeps the icon from its
            // previous row.
            switch (Integer.parseInt(list.get(position).symbol)) {
                case 1:
                    holder.img.setImageResource(R.drawable.p1);
                    break;
                case 2:
                    holder.img.setImageResource(R.drawable.p2);
                    break;
                case 3:
                    holder.img.setImageResource(R.drawable.p3);
                    break;
                case 4:
                    holder.img.setImageResource(R.drawable.p4);
                    break;
                case 5:
                    holder.img.setImageResource(R.drawable.p5);
                    break;
                case 6:
                    holder.img.setImageResource(R.drawable.p6);
                    break;
                case 7:
                    holder.img.setImageResource(R.drawable.p7);
                    break;
                case 8:
                    holder.img.setImageResource(R.drawable.p8);
                    break;
                case 9:
                    holder.img.setImageResource(R.drawable.p9);
                    break;
                case 10:
                    holder.img.setImageResource(R.drawable.p10);
                    break;
                case 11:
                    holder.img.setImageResource(R.drawable.p11);
                    break;
                case 12:
                    holder.img.setImageResource(R.drawable.p12);
                    break;
            }

        }


        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        /**
         * position may range from 0 to the list size. Only the new row is announced to the
         * RecyclerView.
         */
        public void insert(int position, DataWeather data) {
            list.add(position, data);
            notifyItemInserted(position);
        }

        /**
         * position must be an existing index, and later rows shift up by one.
         */
        public void remove(final int position) {
            list.remove(position);
            notifyItemRemoved(position);
        }

    }

    /**
     * Must run before Listeners and before a weather reply is handled, since both use these
     * fields.
     */
    private void FindView() {
        cityName = view.findViewById(R.id.city_name);
        countryname = view.findViewById(R.id.country_name);
        weatherIcon = view.findViewById(R.id.weather_icon);
        weatherText = view.findViewById(R.id.weather_info);
        windSpeed =view.findViewById(R.id.wind_speed);
        humidity = view.findViewById(R.id.humidity);
        pressure = view.findViewById(R.id.pressure);
        visibility = view.findViewById(R.id.visibility);
        lastUpdate = view.findViewById(R.id.last_update);
        temperature = view.findViewById(R.id.temprature);
        sunrise = view.findViewById(R.id.sunrise_text);
        sunset = view.findViewById(R.id.sunset_text);
        windDirection = view.findViewById(R.id.wind_direction);
        Back = view.findViewById(R.id.weather_back);

    }

    private void Listeners() {

        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Pops the top back-stack entry synchronously.
               getFragmentManager().popBackStackImmediate();
            }
        });


    }
}
