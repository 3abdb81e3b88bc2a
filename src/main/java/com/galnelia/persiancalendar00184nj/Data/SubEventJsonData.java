package com.galnelia.persiancalendar00184nj.Data;

import com.galnelia.persiancalendar00184nj.enums.CalendarTypeEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One yearly event of calendar_event/events.json: its day and month (1-based) on the calendar
 * named by type (SHAMSI, ISLAMIC or GREGORIAN), its title, and whether it is a holiday.
 */
public class SubEventJsonData {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("day")
    @Expose
    private int day;
    @SerializedName("month")
    @Expose
    private int month;
    @SerializedName("holiday")
    @Expose
    private boolean holiday;
    @SerializedName("type")
    @Expose
    private CalendarTypeEnum type;

    public String getTitle() {
        return title;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public boolean isHoliday() {
        return holiday;
    }

    public CalendarTypeEnum getType() {
        return type;
    }
}
