package com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer of api/GetProductDetail.
 */
public class JsonProductDetail {

    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("data")
    @Expose
    private SubJsonProductDetail data;

    public String getError() {
        return error;
    }

    public SubJsonProductDetail getData() {
        return data;
    }
}
