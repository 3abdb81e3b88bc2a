/*
 * Gson reads one address object: id, postal code, mobile number and address text. SubJsonOrder
 * nests it as an order's destination.
 */
package com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One saved address.
 */
public class SubJsonAddress {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Postal code and mobile are Strings, so any leading zeros in the JSON text are kept.
     */
    @SerializedName("postal_code")
    @Expose
    private String postalCode;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("address")
    @Expose
    private String address;

    public Integer getId() {
        return id;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }
}
