/*
 * Pairs a slider entry's id with its image string; both are set in the constructor and stay public
 * fields that the setters may overwrite.
 */
package com.galnelia.persiancalendar00184nj.Data;

public class SliderData {

    public String Id;
    public String Image;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public SliderData(String id, String image) {
        Id = id;
        Image = image;
    }
}
