package com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's addresses from api/GetAddress.
 */
public class JsonAddress {

    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("data")
    @Expose
    private List<SubJsonAddress> data;

    public String getError() {
        return error;
    }

    public List<SubJsonAddress> getData() {
        return data;
    }
}
