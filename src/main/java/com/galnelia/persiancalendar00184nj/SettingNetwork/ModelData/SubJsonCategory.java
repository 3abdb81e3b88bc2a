/*
 * Gson reads one category object with its id and name, and SubJsonProductDetail nests it under
 * "category". Missing keys leave null fields.
 */
package com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One category.
 */
public class SubJsonCategory {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
