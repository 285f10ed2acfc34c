package com.belvelor.app.contacts;

/**
 * 选中的一个号码：联系人ID、姓名和号码，未设置时为""
 */
public class HBCurContactInfo {
    private String id = "";
    private String name = "";
    private String phone = "";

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
    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
}
