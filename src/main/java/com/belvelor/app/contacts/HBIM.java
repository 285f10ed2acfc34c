package com.belvelor.app.contacts;

import java.io.Serializable;

public class HBIM implements Serializable {

    private static final long serialVersionUID = 1L;
    private static int index = 0;
    private int id;
    private String editFlag = "0";
    private String name;
    // Im.PROTOCOL 的字符串形式
    private String type;

    public HBIM(String name, String type) {
        this.name = name;
        this.type = type;
        id = index++;
    }
    public int getId() {
        return id;
    }
    public void setEditFlag(String editFlag) {
        this.editFlag = editFlag;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getType() {
        return type;
    }
}
