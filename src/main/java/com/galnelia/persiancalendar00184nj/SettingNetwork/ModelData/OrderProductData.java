/*
 * Holds one product line of an order as three strings: title, count and price. They are kept as
 * text and never parsed, so a caller that needs numbers must parse them itself.
 */
package com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData;

public class OrderProductData {
    public String Title,Count,Price;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public OrderProductData(String title, String count, String price) {
        Title = title;
        Count = count;
        Price = price;
    }
}
