/*
 * Gson reads one order, nesting a SubJsonAddress under "address" and a list of JsonOrderProduct
 * under "products". Number stays text, exactly as the answer sends it.
 */
package com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One order: its number, the address it goes to and its products.
 */
public class SubJsonOrder {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("number")
    @Expose
    private String number;
    @SerializedName("address")
    @Expose
    private SubJsonAddress address;
    /**
     * This is null when the answer has no products key, so check it before iterating.
     */
    @SerializedName("products")
    @Expose
    private List<JsonOrderProduct> products;

    public Integer getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public SubJsonAddress getAddress() {
        return address;
    }

    public List<JsonOrderProduct> getProducts() {
        return products;
    }
}
