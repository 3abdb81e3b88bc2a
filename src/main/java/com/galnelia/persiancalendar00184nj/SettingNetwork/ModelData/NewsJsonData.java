/*
 * Gson reads the news answer into a list of nested SubJsonNews entries. MainActivity turns each
 * entry into a BlogData row, using an empty picture address when medium is null and the id's text
 * as the key.
 */
package com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The news of api/GetNewsUser, each with a title, an HTML description and a picture.
 */
public class NewsJsonData {

    @SerializedName("data")
    @Expose
    private List<SubJsonNews> data;

    public List<SubJsonNews> getData() {
        return data;
    }

    public static class SubJsonNews {

        /**
         * This is an Integer, so a missing id stays null, and String.valueOf then gives the text
         * "null".
         */
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("medium")
        @Expose
        private Medium medium;

        public Integer getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public Medium getMedium() {
            return medium;
        }
    }
}
