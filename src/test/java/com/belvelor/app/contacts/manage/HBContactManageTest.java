/*
 * Registers ContactsProvider under the contacts authority and fills it from "name:number:number"
 * strings. Other tests use the static `contacts` helper to seed contacts before loading them. The
 * test here checks that HBContactManage looks up a name and id by phone number, and returns empty
 * strings for an unknown number.
 */
package com.belvelor.app.contacts.manage;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.belvelor.app.contacts.HBCurContactInfo;
import com.belvelor.stubs.ContactsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HBContactManageTest {
    /** Registers the contacts stand-in and adds one contact per name, "name:number:number" giving its phones. */
    public static ContentResolver contacts(String... entries) {
        // Must run before any insert, since the resolver needs a provider for this authority.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        for (String entry : entries) {
            // parts[0] is the name and every later part becomes one phone row; an entry without
            // ':' adds a contact with no number.
            String[] parts = entry.split(":");
            // An empty raw contact leaves CONTACT_ID unset, so each entry becomes its own contact.
            long raw = ContentUris.parseId(cr.insert(RawContacts.CONTENT_URI, new ContentValues()));
            insert(cr, raw, StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME, parts[0]);
            for (int i = 1; i < parts.length; i++) {
                insert(cr, raw, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, parts[i]);
            }
        }
        return cr;
    }

    private static Uri insert(ContentResolver cr, long raw, String mimetype, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, raw);
        values.put(Data.MIMETYPE, mimetype);
        values.put(column, value);
        return cr.insert(Data.CONTENT_URI, values);
    }

    @Test
    public void findsNameByNumberAndEmptyForUnknown() {
        contacts("李四:13900000001", "张三:13800138000");
        HBCurContactInfo found = HBContactManage.getContactNameFromPhoneNum("13800138000");
        assertEquals("张三", found.getName());
        // The second entry is expected to carry contact id "2".
        assertEquals("2", found.getId());
        HBCurContactInfo unknown = HBContactManage.getContactNameFromPhoneNum("10086");
        // An unknown number yields a result with empty name and id rather than null.
        assertEquals("", unknown.getName());
        assertEquals("", unknown.getId());
    }
}
