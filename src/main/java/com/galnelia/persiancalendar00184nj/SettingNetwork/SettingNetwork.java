package com.galnelia.persiancalendar00184nj.SettingNetwork;

/**
 * Where the app's backend is reached. Both addresses end in "/" and default to this machine; the
 * system properties backend.url and backend.url2 point them elsewhere. The weather service has its
 * own address, from weather.url.
 */
public class SettingNetwork {

    public static String MainUrl = System.getProperty("backend.url", "http://127.0.0.1:8080/");
    public static String MainUrl2 = System.getProperty("backend.url2", "http://127.0.0.1:8080/");
    public static String WeatherUrl = System.getProperty("weather.url", "https://api.openweathermap.org/");
    public static int AdminID = 1;
}
