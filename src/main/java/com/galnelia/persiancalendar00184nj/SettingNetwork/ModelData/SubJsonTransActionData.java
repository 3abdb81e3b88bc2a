/*
 * Gson reads one transaction row. created_at, price and status all stay text, so a paid check is a
 * text comparison with "1", and date or amount display works from the raw strings.
 */
package com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One transaction; status "1" means paid.
 */
public class SubJsonTransActionData {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("status")
    @Expose
    private String status;

    public Integer getId() {
        return id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }
}
