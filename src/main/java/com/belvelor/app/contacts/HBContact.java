/*
 * Holds one contact's identity, display name and sorting strings, plus one list each of phone
 * numbers, emails, notes, postal addresses, IM addresses and organizations, and is serializable so
 * the whole contact can be passed on at once. Every list starts empty rather than null, so callers
 * can iterate without a null check until a setter replaces it.
 */
package com.belvelor.app.contacts;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * @Description: 联系人实体
 */
public class HBContact implements Serializable{

    private static final long serialVersionUID = 1L;
    /**
     * id and displayName start as empty strings, so a contact that was never filled in reads ""
     * here rather than null.
     */
    private String id = "";
    private String displayName = "";
    /**
     * pinYing, index and contype start null and stay null unless set; the grouping in
     * HBContactAPISdk7.sort skips any contact whose pinYing is null.
     */
    private String pinYing;
    private String index;
    private String contype;
    /**
     * sortflag starts as the string "0" rather than null.
     */
    private String sortflag = "0";
    private ArrayList<HBPhone> phone = new ArrayList<HBPhone>();
    private ArrayList<HBEmail> email = new ArrayList<HBEmail>();
    private ArrayList<HBNotes> notes = new ArrayList<HBNotes>();
    private ArrayList<HBAddress> addresses = new ArrayList<HBAddress>();
    private ArrayList<HBIM> imAddresses = new ArrayList<HBIM>();
    private ArrayList<HBOrganization> organization = new ArrayList<HBOrganization>();
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    public String getPinYing() {
        return pinYing;
    }
    public void setPinYing(String pinYing) {
        this.pinYing = pinYing;
    }
    public String getContype() {
        return contype;
    }

    public void setContype(String contype) {
        this.contype = contype;
    }
    public String getIndex() {
        return index;
    }
    public void setIndex(String index) {
        this.index = index;
    }
    public String getSortflag() {
        return sortflag;
    }

    public void setSortflag(String sortflag) {
        this.sortflag = sortflag;
    }
    public ArrayList<HBPhone> getPhone() {
        return phone;
    }

    public void setPhone(ArrayList<HBPhone> phone) {
        // Each list setter stores the given list itself, not a copy, so later changes the caller
        // makes to that list show up here; passing null replaces the empty default with null.
        this.phone = phone;
    }

    public ArrayList<HBEmail> getEmail() {
        return email;
    }

    public void setEmail(ArrayList<HBEmail> email) {
        this.email = email;
    }

    public ArrayList<HBNotes> getNotes() {
        return notes;
    }

    public void setNotes(ArrayList<HBNotes> notes) {
        this.notes = notes;
    }

    public ArrayList<HBAddress> getAddresses() {
        return addresses;
    }

    public void setAddresses(ArrayList<HBAddress> addresses) {
        this.addresses = addresses;
    }

    public ArrayList<HBIM> getImAddresses() {
        return imAddresses;
    }

    public void setImAddresses(ArrayList<HBIM> imAddresses) {
        this.imAddresses = imAddresses;
    }
    
    public ArrayList<HBOrganization> getOrganization() {
        return organization;
    }

    public void setOrganization(ArrayList<HBOrganization> organization) {
        this.organization = organization;
    }
}
