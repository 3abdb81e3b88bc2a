/*
 * Carries three strings named Type, Date and Des as public fields with accessors. Date is plain
 * text, so no date format is parsed or enforced.
 */
package com.galnelia.persiancalendar00184nj.entity;

public class Offer {
    public String Type;
    public String Date;
    public String Des;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getDes() {
        return Des;
    }

    public void setDes(String des) {
        Des = des;
    }

    /**
     * All three parameters are strings, so only the order type, date, des keeps each value in its
     * proper field.
     */
    public Offer(String type, String date, String des) {
        Type = type;
        Date = date;
        Des = des;
    }
}
