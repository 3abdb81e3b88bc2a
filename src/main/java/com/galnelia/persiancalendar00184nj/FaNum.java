/*
 * Replaces each ASCII digit in the string with its Persian counterpart and leaves other characters
 * as they are, so "12:05" becomes "۱۲:۰۵".
 */
package com.galnelia.persiancalendar00184nj;

public class FaNum {


    public static String convert(String fa_number)
    {
        String[][] replaces =
                {{"0", "۰"}, {"1", "۱"}, {"2", "۲"}, {"3", "۳"}, {"4", "۴"},
                        {"5", "۵"}, {"6", "۶"}, {"7", "۷"}, {"8", "۸"}, {"9", "۹"}};

        for (String[] replace : replaces)
            fa_number = fa_number.replace(replace[0], replace[1]);
        return fa_number;
    }
}
