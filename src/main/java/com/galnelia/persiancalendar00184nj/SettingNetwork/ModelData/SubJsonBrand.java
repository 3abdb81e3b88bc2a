/*
 * Gson reads one brand object, which SubJsonProductDetail nests under "brand". A missing id or
 * fa_name key leaves that field null.
 */
package com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One brand with its Persian name.
 */
public class SubJsonBrand {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("fa_name")
    @Expose
    private String faName;

    public Integer getId() {
        return id;
    }

    public String getFaName() {
        return faName;
    }
}
