package com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The categories of api/GetCategories.
 */
public class JsonCategory {

    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("data")
    @Expose
    private List<SubJsonCategory> data;

    public String getError() {
        return error;
    }

    public List<SubJsonCategory> getData() {
        return data;
    }
}
