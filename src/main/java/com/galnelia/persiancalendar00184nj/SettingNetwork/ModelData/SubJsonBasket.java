/*
 * Gson reads one basket row. Price and count arrive as text, so a row total needs both parsed
 * before multiplying. Product nests the full list entry with its Medium picture.
 */
package com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One basket row: the product's id, title, unit price, count, and the product with its picture.
 */
public class SubJsonBasket {

    @SerializedName("product_id")
    @Expose
    private Integer productId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("count")
    @Expose
    private String count;
    @SerializedName("product")
    @Expose
    private SubJsonProductList product;

    /**
     * This is an Integer, so a row without product_id leaves it null rather than zero.
     */
    public Integer getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getCount() {
        return count;
    }

    public SubJsonProductList getProduct() {
        return product;
    }
}
