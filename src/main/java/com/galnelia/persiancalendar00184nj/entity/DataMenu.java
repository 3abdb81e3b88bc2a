/*
 * Pairs a name and a link string with an int image value. All three are public fields with getters
 * and setters, and none is checked.
 */
package com.galnelia.persiancalendar00184nj.entity;

public class DataMenu {
    public  String Name;
    public  int Image;
    public  String Link;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getImage() {
        return Image;
    }

    public void setImage(int image) {
        Image = image;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    /**
     * The argument order is name, image, link. Image is a plain int, stored with no range check,
     * so zero is kept like any other value.
     */
    public DataMenu(String name, int image,String link) {
        Name = name;
        Image = image;
        Link = link;
    }
}
