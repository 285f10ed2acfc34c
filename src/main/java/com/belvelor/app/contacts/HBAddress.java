package com.belvelor.app.contacts;

import java.io.Serializable;

public class HBAddress implements Serializable {

    private static final long serialVersionUID = 1L;
    private static int index = 0;
    private int id;
    private String editFlag = "0";
    private String poBox;
    private String street;
    private String city;
    private String state;
    private String postalCode;
    private String country;
    // StructuredPostal.TYPE 的字符串形式
    private String type;

    public HBAddress(String poBox, String street, String city, String state,
            String postalCode, String country, String type) {
        this.poBox = poBox;
        this.street = street;
        this.city = city;
        this.state = state;
        this.postalCode = postalCode;
        this.country = country;
        this.type = type;
        id = index++;
    }
    public int getId() {
        return id;
    }
    public void setEditFlag(String editFlag) {
        this.editFlag = editFlag;
    }
    public String getPoBox() {
        return poBox;
    }
    public String getStreet() {
        return street;
    }
    public String getCity() {
        return city;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public String getState() {
        return state;
    }
    public String getPostalCode() {
        return postalCode;
    }
    public String getCountry() {
        return country;
    }
    public String getType() {
        return type;
    }
}
