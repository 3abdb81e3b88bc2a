/*
 * Gson model in which the JSON key "events" fills a list of SubEventJsonData; the list stays null
 * until parsing or setEvents() supplies one.
 */
package com.galnelia.persiancalendar00184nj.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventJsonData {

    @SerializedName("events")
    @Expose
    private List<SubEventJsonData> events = null;

    public List<SubEventJsonData> getEvents() {
        return events;
    }

    public void setEvents(List<SubEventJsonData> events) {
        this.events = events;
    }

}
