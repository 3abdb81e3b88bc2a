/*
 * Holds one basket row as strings: image URL, title, price, id and count. BasketAdapter parses
 * Count and Price as integers, so both are expected to hold whole numbers. After each add,
 * subtract or more tap it writes the new count back with setCount.
 */
package com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData;

public class BasketData {

    public String Image,Title,Price,Id,Count;

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public BasketData(String image, String title, String price, String id, String count) {
        Image = image;
        Title = title;
        Price = price;
        Id = id;
        Count = count;
    }
}
