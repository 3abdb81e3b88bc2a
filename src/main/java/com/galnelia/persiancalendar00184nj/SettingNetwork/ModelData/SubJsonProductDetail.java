/*
 * Gson reads one product's full record: plain text fields, a nested SubJsonCategory and
 * SubJsonBrand, and a gallery list. Every value is text or an object, so the caller compares or
 * parses prices and flags itself.
 */
package com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One product's details; detail "1" shows the detail block, link is its outside address if any.
 */
public class SubJsonProductDetail {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("category")
    @Expose
    private SubJsonCategory category;
    @SerializedName("brand")
    @Expose
    private SubJsonBrand brand;
    @SerializedName("size")
    @Expose
    private String size;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("warranty")
    @Expose
    private String warranty;
    /**
     * Price is text as sent, so any arithmetic or number formatting must parse it first.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * This is a String flag, so checking it against "1" is a text comparison, and a missing key
     * gives null.
     */
    @SerializedName("detail")
    @Expose
    private String detail;
    @SerializedName("link")
    @Expose
    private String link;
    /**
     * The gallery entries come from the same answer. A missing key leaves the list null, not
     * empty.
     */
    @SerializedName("gallery")
    @Expose
    private List<Gallery> gallery;

    public String getTitle() {
        return title;
    }

    public SubJsonCategory getCategory() {
        return category;
    }

    public SubJsonBrand getBrand() {
        return brand;
    }

    public String getSize() {
        return size;
    }

    public String getTime() {
        return time;
    }

    public String getWarranty() {
        return warranty;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return detail;
    }

    public String getLink() {
        return link;
    }

    public List<Gallery> getGallery() {
        return gallery;
    }
}
