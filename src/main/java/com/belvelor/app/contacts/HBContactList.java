/*
 * Wraps the ArrayList of HBContact that the contact API fills one contact at a time.
 */
package com.belvelor.app.contacts;

import java.util.ArrayList;

/**
 * 
 * @Description: 联系人集合
 * 
 */
public class HBContactList {
    private ArrayList<HBContact> contacts = new ArrayList<HBContact>();

    public HBContactList() {
    }

    /**
     * 
     * @方法作用：返回联系人集合
     * @return：ArrayList<HBContact> 联系人对象数组
     */
    public ArrayList<HBContact> getContacts() {
        return contacts;
    }

    public void setContacts(ArrayList<HBContact> contacts) {
        this.contacts = contacts;
    }

    /**
     * contains relies on equals, which HBContact does not override, so only the very same object
     * is rejected; two objects with the same id are both kept.
     */
    public void addContact(HBContact contact) {
        if (!this.contacts.contains(contact)) {
            this.contacts.add(contact);
        }
    }

}
