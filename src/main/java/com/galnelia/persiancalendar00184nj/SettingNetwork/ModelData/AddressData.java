/*
 * Holds one saved address as four strings: id, postal code, mobile and address. They are set
 * through the constructor or the setters. AddressAdapter shows the last three in a row and uses
 * the id for the pay request or the delete callback.
 */
package com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData;

public class AddressData {
    public String Id,PostalCode,Mobile,Address;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPostalCode() {
        return PostalCode;
    }

    public void setPostalCode(String postalCode) {
        PostalCode = postalCode;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public AddressData(String id, String postalCode, String mobile, String address) {
        Id = id;
        PostalCode = postalCode;
        Mobile = mobile;
        Address = address;
    }
}
