/*
 * Gson fills text from the JSON key "text". With no setter, an entry lacking that key keeps text
 * null.
 */
package com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One choice of an advice spinner.
 */
public class SpinnersData {

    @SerializedName("text")
    @Expose
    private String text;

    public String getText() {
        return text;
    }
}
