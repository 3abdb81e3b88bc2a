package com.galnelia.persiancalendar00184nj.entity;

/**
 * One day's row of the weather list: day name, description, icon number (1 to 12), wind, rain,
 * and the highest and lowest temperature.
 */
public class DataWeather {
    public String title;
    public String status;
    public String symbol;
    public String wind;
    public String rain;
    public String max;
    public String min;

    public DataWeather(String title, String status, String symbol, String wind, String rain, String max, String min) {
        this.title = title;
        this.status = status;
        this.symbol = symbol;
        this.wind = wind;
        this.rain = rain;
        this.max = max;
        this.min = min;
    }
}
