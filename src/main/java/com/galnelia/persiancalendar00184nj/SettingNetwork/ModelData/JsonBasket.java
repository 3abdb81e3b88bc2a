package com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's basket from api/GetBaskets.
 */
public class JsonBasket {

    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("data")
    @Expose
    private List<SubJsonBasket> data;

    public String getError() {
        return error;
    }

    public List<SubJsonBasket> getData() {
        return data;
    }
}
