/*
 * Reads contacts from the Android contacts provider through a ContentResolver and turns each row
 * into an HBContact. The resolver must be set with setCr before any query method is called.
 * allContactList and getCurContacts fill every detail kind by calling the per-kind getters, and
 * each getter runs its own query filtered by contact id and closes its own cursor; simpContactList
 * reads only id, name, pinyin and the phone flag. The top-level cursor lives in the shared cur
 * field, and totleNum, curNum and isFinish record progress that another caller can poll while a
 * list is being built. sort then groups a finished list by the first letter of each contact's
 * pinyin.
 */
package com.belvelor.app.contacts;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 *
 * @Description: sdk7以上api实现类
 * 
 */
public class HBContactAPISdk7 extends HBContactAPI {
    /**
     * Shared by every query method and null until setCr is called.
     */
    private ContentResolver cr;
    /**
     * Holds the top-level contact cursor of whichever of allContactList, getCurContacts or
     * simpContactList ran last; each of them reassigns it and closes it before returning.
     */
    private Cursor cur;
    /**
     * totleNum is the row count of the last full contact query, and curNum is how many rows have
     * been turned into contacts so far; with 120 contacts, after the 30th row curNum is 30 and
     * totleNum is 120.
     */
    private int totleNum;
    private int curNum;
    /**
     * Becomes true only at the end of simpContactList; no shown method sets it back to false.
     */
    private boolean isFinish;
    @Override
    public Cursor getCur() {
        return cur;
    }
    @Override
    public void setCur(Cursor cur) {
        this.cur = cur;
    }
    @Override
    public ContentResolver getCr() {
        return cr;
    }
    @Override
    public void setCr(ContentResolver cr) {
        this.cr = cr;
    }
    @Override
    public Intent getContactIntent() {
        // ACTION_PICK on the contacts URI opens a picker where the user chooses one contact, and
        // the chosen contact's URI comes back in the activity result.
        return new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
    }
    public boolean isFinish() {
        return isFinish;
    }
    public void setFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }
    public int getTotleNum() {
        return totleNum;
    }
    public void setTotleNum(int totleNum) {
        this.totleNum = totleNum;
    }
    
    public int getCurNum() {
        return curNum;
    }
    public void setCurNum(int curNum) {
        this.curNum = curNum;
    }
    @Override
    public HBContactList allContactList() {
        HBContactList contacts = new HBContactList();
        try {
            
            // Only id, name and phone flag are read from the contacts table; every other detail
            // comes from a separate query per contact, so one contact costs up to six more
            // queries.
            String[] projection = new String[] { Contacts._ID,
                    Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER };
            cur = cr.query(Contacts.CONTENT_URI,
                    projection, null, null, null);
            // totleNum is set before the loop so that a caller polling progress sees the total
            // from the first row on.
            setTotleNum(cur.getCount());
            if (cur.getCount() > 0) {
                
                int num = 0;
                while (cur.moveToNext()) {
                    HBContact c = new HBContact();
                    String id = cur.getString(cur.getColumnIndex(Contacts._ID));
                    c.setId(id);
                    // The phone query below runs only when the HAS_PHONE_NUMBER string parses to
                    // more than 0; for "0" the contact keeps its empty phone list.
                    c.setDisplayName(cur
                            .getString(cur.getColumnIndex(Contacts.DISPLAY_NAME)));
                    
                    // Check how many phone Number associate w/ this contact
                    if (Integer
                            .parseInt(cur.
                                    getString(cur.
                                    getColumnIndex(Contacts.HAS_PHONE_NUMBER))) > 0) {
                        // Get all phone numbers.
                        c.setPhone(getPhoneNumbers(id));
                    }
                    // Get all email
                    c.setEmail(getEmailAddresses(id));
                    c.setNotes(getContactNotes(id));
                    c.setAddresses(getContactAddresses(id));
                    c.setImAddresses(getIM(id));
                    c.setOrganization(getContactOrg(id));
                    // pinYing is never set on this path, so sort skips every contact built by this
                    // method.
                    contacts.addContact(c);
                    num ++;
                    // curNum is updated only after a contact has been fully built and added.
                    setCurNum(num);
                }
            }

        } catch (Exception e) {

        }
        // An exception anywhere in the loop ends reading early, and the contacts added before it
        // are still returned.
        cur.close();
        return contacts;
    }
    
    /**
     * Builds the one contact whose _ID equals personId, with pinyin, contype and every detail list
     * filled in; returns null when no row matches or when the lookup fails before the first row is
     * read.
     */
    public HBContact getCurContacts(String personId) {
        HBContact contact= null;
        try {

            String[] projection = new String[] { Contacts._ID,
                    Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER };
            cur = cr.query(Contacts.CONTENT_URI,
                    projection, Contacts._ID+" = ?", new String[]{personId}, null);
           
            if (cur.getCount() > 0) {
  
                // _ID is the contacts table's key, so this loop body runs at most once.
                while (cur.moveToNext()) {
                	contact = new HBContact();
                    String id = cur.getString(cur.getColumnIndex(Contacts._ID));
                    contact.setId(id);
                    String disPlayName = cur.getString(cur.getColumnIndex(Contacts.DISPLAY_NAME));
                    contact.setDisplayName(disPlayName);
                    // The full pinyin spelling of the display name is stored so that sort can
                    // group this contact.
                    contact.setPinYing(PinyinConv.getFullSpell(disPlayName));
                    String type = cur.getString(cur.getColumnIndex(Contacts.HAS_PHONE_NUMBER));
                    // contype keeps the raw HAS_PHONE_NUMBER string, for example "1" or "0", and
                    // the same string decides the phone query below.
                    contact.setContype(type);
                    // Check how many phone Number associate w/ this contact
                    if (Integer.parseInt(type) > 0) {
                        // Get all phone numbers.
                    	contact.setPhone(getPhoneNumbers(id));
                    }
                    // Get all email
                    contact.setEmail(getEmailAddresses(id));
                    contact.setNotes(getContactNotes(id));
                    contact.setAddresses(getContactAddresses(id));
                    contact.setImAddresses(getIM(id));
                    contact.setOrganization(getContactOrg(id));
                    
                }
               
            }

        } catch (Exception e) {

        }
        cur.close();
        return contact;
    }
    
    /**
     * Lightweight listing that fills only id, name, pinyin and contype and runs no detail queries;
     * unlike allContactList, its contacts carry pinyin and so can be grouped by sort.
     */
    public HBContactList simpContactList() {
        HBContactList contacts = new HBContactList();
        try {
            String[] projection = new String[] { Contacts._ID,
                    Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER };
            cur = cr.query(Contacts.CONTENT_URI,
                    projection, null, null, null);
            setTotleNum(cur.getCount());
            if (cur.getCount() > 0) {
                int num = 0;
                while (cur.moveToNext()) {
                    HBContact c = new HBContact();
                    String id = cur.getString(cur.getColumnIndex(Contacts._ID));
                    c.setId(id);
                    String disPlayName = cur.getString(cur.getColumnIndex(Contacts.DISPLAY_NAME));
                    c.setDisplayName(disPlayName);
                    c.setPinYing(PinyinConv.getFullSpell(disPlayName));
                    String type = cur.getString(cur.getColumnIndex(Contacts.HAS_PHONE_NUMBER));
                    c.setContype(type);
                    contacts.addContact(c);
                    num ++;
                    setCurNum(num);
                }
            }
        } catch (Exception e) {

        }
        // This runs after the try, so isFinish is set even when reading stopped on an exception.
        setFinish(true);
        cur.close();
        return contacts;
    }

    /**
     * Groups contacts into lists keyed by the first character of their pinyin and returns them in
     * a key-ordered map; returns null for null or empty input and for an error outside the
     * per-contact loop.
     */
    public Map<String, List<HBContact>> sort(ArrayList<HBContact> infos) {
        try {
            if (infos == null || infos.size() == 0) {
                return null;
            }
            Map<String, List<HBContact>> mapList = new HashMap<String, List<HBContact>>();
            for (Iterator<HBContact> iterator = infos.iterator(); iterator
                    .hasNext();) {
                try {
                    HBContact user = iterator.next();
                    // Contacts with no name or no pinyin are left out of every group.
                    if (user.getDisplayName() == null|| user.getPinYing() == null) {
                        continue;
                    }
                    // The key is the first character of the pinyin, so "zhangsan" gives "z"; an
                    // empty pinyin makes substring throw, and the inner catch skips only that
                    // contact.
                    String keyWords =user.getPinYing().substring(0, 1);
                    if (mapList.containsKey(keyWords)) {
                        List<HBContact> userList = mapList.get(keyWords);
                        userList.add(user);
                    } else {
                        if (keyWords != null) {
                            List<HBContact> userList = new ArrayList<HBContact>();
                            userList.add(user);
                            mapList.put(keyWords, userList);
                        }
                    }
                } catch (Exception e) {
                }
            }
            // The TreeMap orders keys by String comparison, so "a" comes before "z" and any
            // uppercase key comes before every lowercase one; within a key, contacts keep their
            // input order.
            return new TreeMap<String, List<HBContact>>(mapList);
        } catch (Exception e) {
        }
        return null;
    }
    
    /**
     * Returns every phone row of the contact as an HBPhone holding the number and the TYPE column
     * read as a string; the list is empty when there are none or when the query fails.
     */
    public ArrayList<HBPhone> getPhoneNumbers(String id) {
        ArrayList<HBPhone> Phones = new ArrayList<HBPhone>();
        Cursor pCur = null;
        try {
            String[] projection = new String[] { Phone.CONTACT_ID,
                    Phone.NUMBER, Phone.TYPE };
            pCur = cr
                    .query(Phone.CONTENT_URI, projection,
                            Phone.CONTACT_ID + " = ?", new String[] { id },
                            null);
           
            while (pCur.moveToNext()) {
                String num = pCur.getString(pCur
                        .getColumnIndex(Phone.NUMBER));
                String type = pCur.getString(pCur
                        .getColumnIndex(Phone.TYPE));
                HBPhone p = new HBPhone(num, type);
                Phones.add(p);
            }

        } catch (Exception e) {

        } finally {
            // pCur is still null here when the query itself threw; otherwise the cursor is closed
            // even if reading failed partway.
            if(pCur != null){
                pCur.close();
            }
        }
        return Phones;
    }

    public ArrayList<HBEmail> getEmailAddresses(String id) {
        ArrayList<HBEmail> emails = new ArrayList<HBEmail>();
        Cursor emailCur = null;
        try {
            String[] projection = new String[] { Email.CONTACT_ID,
                    Email.DATA, Email.TYPE };
            // Email.DATA is the address column; each row becomes one HBEmail with its type kept as
            // a string.
            emailCur = cr.query(Email.CONTENT_URI, projection,
                    Email.CONTACT_ID + " = ?", new String[] { id },
                    null);
            while (emailCur.moveToNext()) {

                HBEmail e = new HBEmail(emailCur.getString(emailCur
                        .getColumnIndex(Email.DATA)), emailCur
                        .getString(emailCur.getColumnIndex(Email.TYPE)));
                emails.add(e);
            }

        } catch (Exception e) {

        } finally{
            if(emailCur!=null){
                emailCur.close();
            }
        }
        return emails;
    }

    public ArrayList<HBNotes> getContactNotes(String id) {
        ArrayList<HBNotes> notes = new ArrayList<HBNotes>();
        Cursor noteCur = null;
        try {
            String[] projection = new String[] { Data.RAW_CONTACT_ID,
                    Note.NOTE, Data.MIMETYPE };
            // Notes, addresses, IM and organization all query the generic Data table with this
            // same filter, contact id plus mime type, so only rows of the wanted kind come back.
            String where = Data.CONTACT_ID
                    + " = ? AND "
                    + Data.MIMETYPE
                    + " = ?";
            String[] whereParameters = new String[] {
                    id,
                    Note.CONTENT_ITEM_TYPE };
            noteCur = cr.query(Data.CONTENT_URI, projection,
                    where, whereParameters, null);
            while (noteCur.moveToNext()) {
                String note = noteCur.getString(noteCur
                        .getColumnIndex(Note.NOTE));
                // Empty or null notes are not kept.
                if (note != null && note.length() > 0) {
                    HBNotes addnote = new HBNotes(note);
                    notes.add(addnote);
                }

            }

        } catch (Exception e) {

        } finally{
            if(noteCur != null){
                noteCur.close();
            }
        }
        return notes;
    }

    public ArrayList<HBAddress> getContactAddresses(String id) {
        ArrayList<HBAddress> addrList = new ArrayList<HBAddress>();
        Cursor addrCur = null;
        try {
            // Every postal field may be null for a given row and is passed to HBAddress as it is.
            String[] projection = new String[] { Data.RAW_CONTACT_ID,
                    Data.MIMETYPE, StructuredPostal.POBOX,
                    StructuredPostal.STREET, StructuredPostal.CITY,
                    StructuredPostal.REGION,
                    StructuredPostal.POSTCODE,
                    StructuredPostal.COUNTRY, StructuredPostal.TYPE };
            String where = Data.CONTACT_ID
                    + " = ? AND "
                    + Data.MIMETYPE
                    + " = ?";
            String[] whereParameters = new String[] {
                    id,
                    StructuredPostal.CONTENT_ITEM_TYPE };

            addrCur = cr.query(Data.CONTENT_URI, projection,
                    where, whereParameters, null);

            while (addrCur.moveToNext()) {
                String poBox = addrCur.getString(addrCur
                        .getColumnIndex(StructuredPostal.POBOX));
                String street = addrCur.getString(addrCur
                        .getColumnIndex(StructuredPostal.STREET));
                String city = addrCur.getString(addrCur
                        .getColumnIndex(StructuredPostal.CITY));
                String state = addrCur.getString(addrCur
                        .getColumnIndex(StructuredPostal.REGION));
                String postalCode = addrCur.getString(addrCur
                        .getColumnIndex(StructuredPostal.POSTCODE));
                String country = addrCur.getString(addrCur
                        .getColumnIndex(StructuredPostal.COUNTRY));
                String type = addrCur.getString(addrCur
                        .getColumnIndex(StructuredPostal.TYPE));
                HBAddress a = new HBAddress(poBox, street, city, state,
                        postalCode, country, type);
                addrList.add(a);
            }

        } catch (Exception e) {

        } finally{
            if(addrCur!= null){
                addrCur.close();
            }
        }
        return addrList;
    }

    public ArrayList<HBIM> getIM(String id) {
        ArrayList<HBIM> imList = new ArrayList<HBIM>();

        Cursor imCur = null;
        try {
            String[] projection = new String[] { Data.RAW_CONTACT_ID,
                    Data.MIMETYPE, Im.DATA, Im.PROTOCOL };
            String where = Data.CONTACT_ID
                    + " = ? AND "
                    + Data.MIMETYPE
                    + " = ?";
            String[] whereParameters = new String[] {
                    id, Im.CONTENT_ITEM_TYPE };

            imCur = cr.query(Data.CONTENT_URI, projection,
                    where, whereParameters, null);
            while (imCur.moveToNext()) {
                String imName = imCur.getString(imCur
                        .getColumnIndex(Im.DATA));

                // The IM protocol is read as a string and passed on unchanged.
                String imType = imCur.getString(imCur
                        .getColumnIndex(Im.PROTOCOL));
                // IM rows with a null or empty handle are dropped, and the protocol alone is not
                // kept.
                if (imName != null && imName.length() > 0) {
                    HBIM im = new HBIM(imName,
                            imType);
                    imList.add(im);
                }

            }

        } catch (Exception e) {

        } finally{
            if(imCur !=null){
                imCur.close();
            }
        }
        return imList;

    }

    public ArrayList<HBOrganization> getContactOrg(String id) {
        ArrayList<HBOrganization> org = new ArrayList<HBOrganization>();

        Cursor orgCur = null;
        try {
            String[] projection = new String[] { Data.RAW_CONTACT_ID,
                    Data.MIMETYPE,
                    Organization.COMPANY,
                    Organization.TITLE };
            String where = Data.CONTACT_ID
                    + " = ? AND "
                    + Data.MIMETYPE
                    + " = ?";
            String[] whereParameters = new String[] {
                    id,
                    Organization.CONTENT_ITEM_TYPE };
            orgCur = cr.query(Data.CONTENT_URI, projection,
                    where, whereParameters, null);
            while (orgCur.moveToNext()) {
                String orgName = orgCur
                        .getString(orgCur
                                .getColumnIndex(Organization.COMPANY));
                String title = orgCur.getString(orgCur
                        .getColumnIndex(Organization.TITLE));
                // Rows with a null company are dropped, while a null title is kept; an empty
                // company string still passes this check.
                if (orgName != null) {
                    HBOrganization addOrg = new HBOrganization(
                            orgName, title);
                    org.add(addOrg);
                }
            }

        } catch (Exception e) {

        }finally{
            if(orgCur!= null){
                orgCur.close();
            }
        }
        return org;
    }

}
