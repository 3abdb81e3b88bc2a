/*
 * Gson fills this class and its four nested static classes from one current weather answer. The
 * sys, main and wind objects map to Sys, Main and Wind, and the weather array maps to a list of
 * Weather.
 */
package com.galnelia.persiancalendar00184nj.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The current weather of one city as the weather service answers it: temperatures in Kelvin,
 * times in Unix seconds.
 */
public class GetListData {

    @SerializedName("name")
    @Expose
    public String name;
    /**
     * This is a primitive long, so a missing key leaves zero rather than null.
     */
    @SerializedName("dt")
    @Expose
    public long dt;
    @SerializedName("visibility")
    @Expose
    public Integer visibility;
    @SerializedName("sys")
    @Expose
    public Sys sys;
    /**
     * This is a list even when there is a single state, and it is null when the key is missing.
     */
    @SerializedName("weather")
    @Expose
    public List<Weather> weather;
    @SerializedName("main")
    @Expose
    public Main main;
    @SerializedName("wind")
    @Expose
    public Wind wind;

    public static class Sys {
        @SerializedName("country")
        @Expose
        public String country;
        @SerializedName("sunrise")
        @Expose
        public long sunrise;
        @SerializedName("sunset")
        @Expose
        public long sunset;
    }

    public static class Weather {
        @SerializedName("description")
        @Expose
        public String description;
    }

    public static class Main {
        /**
         * The value is in Kelvin, so Celsius is temp minus 273.15; for example, 300.15 gives 27.
         */
        @SerializedName("temp")
        @Expose
        public double temp;
        @SerializedName("humidity")
        @Expose
        public int humidity;
        @SerializedName("pressure")
        @Expose
        public double pressure;
    }

    public static class Wind {
        @SerializedName("speed")
        @Expose
        public double speed;
    }
}
