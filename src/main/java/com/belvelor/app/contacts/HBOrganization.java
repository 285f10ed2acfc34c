package com.belvelor.app.contacts;

import java.io.Serializable;

public class HBOrganization implements Serializable {

    private static final long serialVersionUID = 1L;
    private static int index = 0;
    private int id;
    private String editFlag = "0";
    private String organization;
    private String title;

    // 公司或职务为null时记为""，显示和编辑界面用equals("")判断
    public HBOrganization(String organization, String title) {
        this.organization = organization == null ? "" : organization;
        this.title = title == null ? "" : title;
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
    public String getOrganization() {
        return organization;
    }
    public void setOrganization(String organization) {
        this.organization = organization;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
}
