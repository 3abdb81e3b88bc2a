package com.galnelia.persiancalendar00184nj.SettingNetwork;

import com.galnelia.persiancalendar00184nj.FaNum;

import java.util.Locale;

/**
 * Number formatting for the shop screens.
 */
public class FunctionHelper {

    /**
     * An int holds no digit shapes, so the value is handed on unchanged for convert to format.
     */
    public static int PersianNumber(int number) {
        return number;
    }

    /**
     * Groups thousands and writes Persian digits, e.g. 1500 → "۱,۵۰۰".
     */
    public static String convert(int number) {
        return convert(String.format(Locale.US, "%,d", number));
    }

    /**
     * Writes each ASCII digit as a Persian digit, e.g. "0912" → "۰۹۱۲".
     */
    public static String convert(String number) {
        return FaNum.convert(number);
    }
}
