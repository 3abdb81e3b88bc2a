package com.galnelia.persiancalendar00184nj.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.icu.util.IslamicCalendar;
import android.icu.util.TimeZone;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.TextView;

import com.galnelia.persiancalendar00184nj.FaNum;
import com.galnelia.persiancalendar00184nj.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The app's shared helper: theme, typeface and gravity of texts, the app's settings, and the date
 * helpers that MonthFragment and UpdateUtils share (Shamsi, Islamic and Gregorian dates).
 */
public class Utils {

    private static Utils myInstance;
    private Context context;
    private SharedPreferences prefs;
    private Typeface typeface;
    /**
     * Set once the year warning of MonthFragment was shown; cleared again by clearYearWarnFlag.
     */
    private boolean yearWarnShown;

    public static final String[] persianMonths = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد",
            "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    public static final String[] islamicMonths = {"محرم", "صفر", "ربیع‌الاول", "ربیع‌الثانی",
            "جمادی‌الاول", "جمادی‌الثانی", "رجب", "شعبان", "رمضان", "شوال", "ذی‌القعده", "ذی‌الحجه"};
    public static final String[] gregorianMonths = {"ژانویه", "فوریه", "مارس", "آوریل", "مه", "ژوئن",
            "ژوئیه", "اوت", "سپتامبر", "اکتبر", "نوامبر", "دسامبر"};
    /**
     * Saturday first, as the Persian week starts.
     */
    public static final String[] weekDays = {"شنبه", "یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه",
            "پنجشنبه", "جمعه"};

    /**
     * Years in which the 33-year arithmetic below has the same leap years as the astronomical
     * calendar; outside them a day may be off, which MonthFragment warns of once.
     */
    public static final int FIRST_EXACT_YEAR = 1178, LAST_EXACT_YEAR = 1633;

    // 1 Farvardin 979 fell on 20 March 1600; the 33-year cycle of 12053 days counts from there.
    private static final long PERSIAN_EPOCH_DAY = gregorianToEpochDay(1600, 3, 20);
    private static final int CYCLE_DAYS = 12053, FOUR_YEARS_DAYS = 1461;

    private Utils(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * One instance for the application's context.
     */
    public static Utils getInstance(Context context) {
        if (myInstance == null || myInstance.context != context.getApplicationContext()) {
            myInstance = new Utils(context.getApplicationContext());
        }
        return myInstance;
    }

    /**
     * Called before setContentView, so the inflated layout takes the app's theme.
     */
    public void setTheme(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }

    /**
     * The app's typeface, right-aligned as Persian text reads.
     */
    public void setFontShapeAndGravity(TextView textView) {
        if (typeface == null) {
            typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        }
        textView.setTypeface(typeface);
        textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    /**
     * Loads the app's stored settings when its service starts.
     */
    public void loadApp() {
        yearWarnShown = prefs.getBoolean("YearWarnShown", false);
    }

    public void clearYearWarnFlag() {
        yearWarnShown = false;
        prefs.edit().putBoolean("YearWarnShown", false).apply();
    }

    /**
     * True the first time a year outside FIRST_EXACT_YEAR..LAST_EXACT_YEAR is asked about.
     */
    public boolean shouldWarnYear(int persianYear) {
        if (yearWarnShown || (persianYear >= FIRST_EXACT_YEAR && persianYear <= LAST_EXACT_YEAR))
            return false;
        yearWarnShown = true;
        prefs.edit().putBoolean("YearWarnShown", true).apply();
        return true;
    }

    /**
     * {year, month, day} of today on the Gregorian calendar in the device's time zone, month
     * 1-based.
     */
    public static int[] todayGregorian() {
        android.icu.util.GregorianCalendar calendar = new android.icu.util.GregorianCalendar();
        return new int[]{calendar.get(android.icu.util.Calendar.YEAR), calendar.get(android.icu.util.Calendar.MONTH) + 1,
                calendar.get(android.icu.util.Calendar.DAY_OF_MONTH)};
    }

    public static boolean isPersianLeapYear(int year) {
        int inCycle = Math.floorMod(year - 979, 33);
        return inCycle % 4 == 0 && inCycle != 32;
    }

    public static int persianMonthLength(int year, int month) {
        if (month <= 6) return 31;
        if (month <= 11) return 30;
        return isPersianLeapYear(year) ? 30 : 29;
    }

    /**
     * Gregorian {year, month, day} to Shamsi {year, month, day}.
     */
    public static int[] toPersian(int year, int month, int day) {
        long days = gregorianToEpochDay(year, month, day) - PERSIAN_EPOCH_DAY;
        int persianYear = 979 + 33 * (int) Math.floorDiv(days, CYCLE_DAYS);
        int rest = (int) Math.floorMod(days, CYCLE_DAYS);
        persianYear += 4 * (rest / FOUR_YEARS_DAYS);
        rest %= FOUR_YEARS_DAYS;
        // The first year of every four is the leap one, with 366 days.
        if (rest >= 366) {
            persianYear += (rest - 1) / 365;
            rest = (rest - 1) % 365;
        }
        int persianMonth = 1;
        while (persianMonth < 12 && rest >= persianMonthLength(persianYear, persianMonth)) {
            rest -= persianMonthLength(persianYear, persianMonth);
            persianMonth++;
        }
        return new int[]{persianYear, persianMonth, rest + 1};
    }

    /**
     * Shamsi {year, month, day} to Gregorian {year, month, day}.
     */
    public static int[] toGregorian(int year, int month, int day) {
        int years = year - 979;
        int inCycle = Math.floorMod(years, 33);
        long days = (long) CYCLE_DAYS * Math.floorDiv(years, 33)
                + FOUR_YEARS_DAYS * (inCycle / 4) + 365 * (inCycle % 4) + (inCycle % 4 > 0 ? 1 : 0);
        days += month <= 7 ? (month - 1) * 31 : 186 + (month - 7) * 30;
        days += day - 1;
        return epochDayToGregorian(PERSIAN_EPOCH_DAY + days);
    }

    /**
     * Gregorian {year, month, day} to Islamic (Umm al-Qura) {year, month, day}.
     */
    public static int[] toIslamic(int year, int month, int day) {
        IslamicCalendar islamic = new IslamicCalendar(TimeZone.GMT_ZONE);
        islamic.setCalculationType(IslamicCalendar.CalculationType.ISLAMIC_UMALQURA);
        islamic.setTimeInMillis(gregorianToEpochDay(year, month, day) * 86400000L + 43200000L);
        return new int[]{islamic.get(IslamicCalendar.YEAR), islamic.get(IslamicCalendar.MONTH) + 1,
                islamic.get(IslamicCalendar.DAY_OF_MONTH)};
    }

    /**
     * Index into weekDays of a Gregorian date: 0 for Saturday up to 6 for Friday.
     */
    public static int weekDay(int year, int month, int day) {
        // 1 January 1970 was a Thursday, index 5.
        return (int) Math.floorMod(gregorianToEpochDay(year, month, day) + 5, 7);
    }

    public static String persianDateText(int[] date) {
        return FaNum.convert(date[2] + " " + persianMonths[date[1] - 1] + " " + date[0]);
    }

    public static String islamicDateText(int[] date) {
        return FaNum.convert(date[2] + " " + islamicMonths[date[1] - 1] + " " + date[0]);
    }

    public static String gregorianDateText(int[] date) {
        return FaNum.convert(date[2] + " " + gregorianMonths[date[1] - 1] + " " + date[0]);
    }

    /**
     * Days since 1 January 1970 of a proleptic Gregorian date.
     */
    static long gregorianToEpochDay(int year, int month, int day) {
        GregorianCalendar calendar = new GregorianCalendar(java.util.TimeZone.getTimeZone("UTC"));
        calendar.setGregorianChange(new java.util.Date(Long.MIN_VALUE));
        calendar.clear();
        calendar.set(year, month - 1, day);
        return Math.floorDiv(calendar.getTimeInMillis(), 86400000L);
    }

    static int[] epochDayToGregorian(long epochDay) {
        GregorianCalendar calendar = new GregorianCalendar(java.util.TimeZone.getTimeZone("UTC"));
        calendar.setGregorianChange(new java.util.Date(Long.MIN_VALUE));
        calendar.setTimeInMillis(epochDay * 86400000L);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)};
    }
}
