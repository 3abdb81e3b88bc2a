/*
 * Gson reads one list product. MainActivity turns each into a BlogData card, using an empty
 * picture address when medium is null and passing price and link through as text.
 */
package com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One product of a list, with its main picture and an optional outside link.
 */
public class SubJsonProductList {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("price")
    @Expose
    private String price;
    /**
     * This may be absent, in which case BlogData receives null for the link.
     */
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("medium")
    @Expose
    private Medium medium;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getLink() {
        return link;
    }

    public Medium getMedium() {
        return medium;
    }
}
