package com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The brands of api/GetBrand.
 */
public class JsonBrand {

    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("data")
    @Expose
    private List<SubJsonBrand> data;

    public String getError() {
        return error;
    }

    public List<SubJsonBrand> getData() {
        return data;
    }
}
