package com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of api/GetProductSearch; an error other than "0" means there are no more products.
 */
public class JsonProductList {

    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("data")
    @Expose
    private List<SubJsonProductList> data;

    public String getError() {
        return error;
    }

    public List<SubJsonProductList> getData() {
        return data;
    }
}
