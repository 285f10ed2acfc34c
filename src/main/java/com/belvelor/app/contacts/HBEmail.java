package com.belvelor.app.contacts;

import java.io.Serializable;

public class HBEmail implements Serializable {

    private static final long serialVersionUID = 1L;
    private static int index = 0;
    private int id;
    private String editFlag = "0";
    private String address;
    // Email.TYPE 的字符串形式
    private String type;

    public HBEmail(String address, String type) {
        this.address = address;
        this.type = type;
        id = index++;
    }
    public int getId() {
        return id;
    }
    public void setEditFlag(String editFlag) {
        this.editFlag = editFlag;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
}
