/*
 * Gson binding for a reply that holds a blog title and a product title. The JSON keys blog_title
 * and product_title map to the two private fields through @SerializedName. @Expose keeps them when
 * Gson is set to exclude unannotated fields.
 */
package com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonTextData {
    @SerializedName("blog_title")
    @Expose
    private String blogTitle;
    @SerializedName("product_title")
    @Expose
    private String productTitle;

    public String getBlogTitle() {
        return blogTitle;
    }

    public void setBlogTitle(String blogTitle) {
        this.blogTitle = blogTitle;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

}
