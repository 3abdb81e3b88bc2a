/*
 * Gson fills error and data from the answer's keys of the same names. With no setters, a key the
 * answer lacks leaves its field null.
 */
package com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's transactions from api/GetTransActions.
 */
public class JsonTransActionData {

    @SerializedName("error")
    @Expose
    private String error;
    /**
     * A missing data key gives a null list, not an empty one, so check it before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<SubJsonTransActionData> data;

    public String getError() {
        return error;
    }

    public List<SubJsonTransActionData> getData() {
        return data;
    }
}
