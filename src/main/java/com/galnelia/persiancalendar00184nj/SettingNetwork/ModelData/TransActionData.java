/*
 * Holds one transaction as four strings, Id, Number, Price and Status, set through the constructor
 * or the setters. The fields are public, so they can also be read or written directly, and no
 * value is checked or parsed.
 */
package com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData;

public class TransActionData {

    public String Id,Number,Price,Status;

    public TransActionData(String id, String number, String price, String status) {
        Id = id;
        Number = number;
        Price = price;
        Status = status;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
