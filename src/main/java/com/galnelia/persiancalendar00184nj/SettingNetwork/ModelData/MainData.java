/*
 * Gson reads the settings answer into these fields. Every flag and version stays a String, so
 * callers compare texts such as "1" rather than numbers, and any key the answer lacks leaves its
 * field null.
 */
package com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Main settings from api/index_data: whether the app runs (off "1"), the newest version and
 * whether updating is forced (updates "1"), the title, media, contact and advice texts.
 */
public class MainData {

    @SerializedName("off")
    @Expose
    private String off;
    @SerializedName("version")
    @Expose
    private String version;
    @SerializedName("updates")
    @Expose
    private String updates;
    @SerializedName("url_update")
    @Expose
    private String urlUpdate;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * MainActivity keeps only the entries whose caption equals "banner" for its banner pager. A
     * null list leaves that pager empty.
     */
    @SerializedName("medium")
    @Expose
    private List<Medium> medium;
    @SerializedName("contact")
    @Expose
    private String contact;
    @SerializedName("text_advice")
    @Expose
    private String textAdvice;

    public String getOff() {
        return off;
    }

    /**
     * Kept as text, so comparing it with the installed version needs parsing by the caller.
     */
    public String getVersion() {
        return version;
    }

    public String getUpdates() {
        return updates;
    }

    public String getUrlUpdate() {
        return urlUpdate;
    }

    public String getTitle() {
        return title;
    }

    public List<Medium> getMedium() {
        return medium;
    }

    public String getContact() {
        return contact;
    }

    public String getTextAdvice() {
        return textAdvice;
    }
}
