package com.belvelor.app.contacts;

import java.io.Serializable;

public class HBPhone implements Serializable {

    private static final long serialVersionUID = 1L;
    private static int index = 0;
    private int id;
    private String editFlag = "0";
    private String number;
    // Phone.TYPE 的字符串形式
    private String type;

    public HBPhone(String number, String type) {
        this.number = number;
        this.type = type;
        id = index++;
    }
    public int getId() {
        return id;
    }
    public String getEditFlag() {
        return editFlag;
    }
    public void setEditFlag(String editFlag) {
        this.editFlag = editFlag;
    }
    public String getNumber() {
        return number;
    }
    public void setNumber(String number) {
        this.number = number;
    }
    public String getType() {
        return type;
    }
}
