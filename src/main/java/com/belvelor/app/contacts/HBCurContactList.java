package com.belvelor.app.contacts;

import java.util.ArrayList;

/**
 * 一个联系人及其全部号码
 */
public class HBCurContactList {
    private String id = "";
    private String name = "";
    private ArrayList<HBPhone> phone = new ArrayList<HBPhone>();

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public ArrayList<HBPhone> getPhone() {
        return phone;
    }
    public void setPhone(ArrayList<HBPhone> phone) {
        this.phone = phone;
    }
}
