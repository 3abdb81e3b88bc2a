/*
 * Keeps an Arabic string paired with its Persian counterpart in public fields that are also
 * reachable through getters and setters.
 */
package com.galnelia.persiancalendar00184nj.entity;

public class DataQuran {
    public  String Arabic;
    public  String Persian;

    public String getArabic() {
        return Arabic;
    }

    public void setArabic(String arabic) {
        Arabic = arabic;
    }


    public String getPersian() {
        return Persian;
    }

    public void setPersian(String persian) {
        Persian = persian;
    }

    /**
     * The argument order is arabic then persian. Both are strings, so swapped arguments compile
     * without error.
     */
    public DataQuran(String arabic,String persian) {
        Arabic = arabic;
        Persian = persian;
    }
}
