/*
 * Gson model for a JSON object whose only mapped property is the key "3h", bound to a Double.
 */
package com.galnelia.persiancalendar00184nj.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Snow {
    /**
     * SerializedName binds the digit-leading JSON key to a legal field name. The value stays null
     * when the key is absent.
     */
    @Expose
    @SerializedName("3h")
    private Double _3h;

    public Double get3h() {
        return _3h;
    }

    public void set3h(Double value) {
        this._3h = value;
    }

}
