/*
 * Gson fills caption and url from the JSON keys of the same names. MainActivity compares caption
 * with "banner" exactly, so case and spelling matter.
 */
package com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One picture: its caption ("splash", "banner" ...) and its address.
 */
public class Medium {

    @SerializedName("caption")
    @Expose
    private String caption;
    @SerializedName("url")
    @Expose
    private String url;

    public String getCaption() {
        return caption;
    }

    public String getUrl() {
        return url;
    }
}
