package com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The products of api/GetProductData that the home screen shows.
 */
public class JsonDataProducts {

    @SerializedName("data")
    @Expose
    private List<SubJsonProductList> data;

    public List<SubJsonProductList> getData() {
        return data;
    }
}
