package com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's orders from api/GetOrders.
 */
public class JsonOrder {

    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("data")
    @Expose
    private List<SubJsonOrder> data;

    public String getError() {
        return error;
    }

    public List<SubJsonOrder> getData() {
        return data;
    }
}
