/*
 * Holds one order as four strings, Id, Number, Address and Data, filled by the constructor and
 * changed through the setters. Nothing here parses or checks them, so any format rules rest with
 * the code that builds or shows an order.
 */
package com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData;

public class OrderData {

    public String Id,Number,Address,Data;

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

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public OrderData(String id, String number, String address, String data) {
        Id = id;
        Number = number;
        Address = address;
        Data = data;
    }
}
