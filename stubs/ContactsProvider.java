package com.belvelor.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.telephony.PhoneNumberUtils;

/**
 * Stand-in for the platform's contacts provider (authority com.android.contacts), which Robolectric
 * lacks. Tests and the start register it with Robolectric.setupContentProvider. On an in-memory
 * SQLite database it keeps contacts, raw contacts (each raw contact belongs to one contact through
 * raw_contacts.contact_id; the two ids come from separate sequences) and data rows by mimetype.
 * It answers Contacts (display name, has-phone, starred), RawContacts, Data, the Phone and Email
 * content URIs and PhoneLookup; applyBatch with back references is ContentProvider's own.
 * Inserting a raw contact makes a new contact for it unless contact_id names an existing one
 * (the platform's aggregator is not rebuilt); a contact goes when its last raw contact does.
 */
public class ContactsProvider extends ContentProvider {
    private static final int CONTACTS = 1, CONTACT_ID = 2, RAW_CONTACTS = 3, DATA = 4, PHONES = 5,
            EMAILS = 6, PHONE_LOOKUP = 7;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        String a = ContactsContract.AUTHORITY;
        MATCHER.addURI(a, "contacts", CONTACTS);
        MATCHER.addURI(a, "contacts/#", CONTACT_ID);
        MATCHER.addURI(a, "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI(a, "data", DATA);
        MATCHER.addURI(a, "data/phones", PHONES);
        MATCHER.addURI(a, "data/emails", EMAILS);
        MATCHER.addURI(a, "phone_lookup/*", PHONE_LOOKUP);
    }
    private static final String NAME = "'" + StructuredName.CONTENT_ITEM_TYPE + "'",
            PHONE = "'" + Phone.CONTENT_ITEM_TYPE + "'";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        StringBuilder data = new StringBuilder();
        for (int i = 1; i <= 15; i++) {
            data.append(", data").append(i).append(" TEXT");
        }
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                + " account_name TEXT, account_type TEXT, starred INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
                + " mimetype TEXT" + data + ")");
        db.execSQL("CREATE VIEW view_data AS SELECT data.*, contact_id FROM data"
                + " JOIN raw_contacts ON raw_contacts._id = raw_contact_id");
        // As on the platform, a contact without a structured name shows its phone number.
        db.execSQL("CREATE VIEW view_contacts AS SELECT _id, COALESCE("
                + "(SELECT data1 FROM view_data WHERE contact_id = c._id AND mimetype = " + NAME + "),"
                + "(SELECT data1 FROM view_data WHERE contact_id = c._id AND mimetype = " + PHONE + "))"
                + " AS display_name, EXISTS (SELECT 1 FROM view_data WHERE contact_id = c._id"
                + " AND mimetype = " + PHONE + ") AS has_phone_number,"
                + " (SELECT MAX(starred) FROM raw_contacts WHERE contact_id = c._id) AS starred"
                + " FROM contacts c");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // Only these seven URI forms are matched. Item URIs that the platform's provider accepts,
        // such as raw_contacts/# or data/#, reach IllegalArgumentException here.
        switch (MATCHER.match(uri)) {
            case CONTACT_ID:
                selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
                selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs,
                        new String[] { uri.getLastPathSegment() });
            case CONTACTS:
                // view_contacts has only _id, display_name, has_phone_number and starred. A
                // projection naming another platform Contacts column, such as lookup, fails here.
                return db.query("view_contacts", projection, selection, selectionArgs, null, null, sortOrder);
            case RAW_CONTACTS:
                return db.query("raw_contacts", projection, selection, selectionArgs, null, null, sortOrder);
            case PHONES:
            case EMAILS:
                selection = DatabaseUtils.concatenateWhere(selection, "mimetype = ?");
                selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {
                        MATCHER.match(uri) == PHONES ? Phone.CONTENT_ITEM_TYPE : Email.CONTENT_ITEM_TYPE });
            case DATA:
                return db.query("view_data", projection, selection, selectionArgs, null, null, sortOrder);
            case PHONE_LOOKUP:
                return lookup(uri.getLastPathSegment(), projection);
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    // Numbers match as the platform's PhoneLookup matches them: loosely, by PhoneNumberUtils.compare.
    private Cursor lookup(String number, String[] projection) {
        Cursor all = db.rawQuery("SELECT c._id AS _id, display_name, has_phone_number, starred,"
                + " data1 AS number, data2 AS type FROM view_data d JOIN view_contacts c"
                + " ON c._id = d.contact_id WHERE mimetype = ?", new String[] { Phone.CONTENT_ITEM_TYPE });
        String[] columns = projection != null ? projection : all.getColumnNames();
        MatrixCursor found = new MatrixCursor(columns);
        while (all.moveToNext()) {
            if (PhoneNumberUtils.compare(number, all.getString(all.getColumnIndexOrThrow("number")))) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = all.getString(all.getColumnIndexOrThrow(columns[i]));
                }
                found.addRow(row);
            }
        }
        all.close();
        return found;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        values = new ContentValues(values);
        switch (MATCHER.match(uri)) {
            case RAW_CONTACTS:
                if (values.getAsLong(ContactsContract.RawContacts.CONTACT_ID) == null) {
                    ContentValues none = new ContentValues();
                    none.putNull("_id");
                    values.put(ContactsContract.RawContacts.CONTACT_ID, db.insert("contacts", null, none));
                }
                return ContentUris.withAppendedId(uri, db.insert("raw_contacts", null, values));
            case DATA:
                // The platform builds a structured name's display name from its parts; the app
                // gives only the given name.
                if (StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString(ContactsContract.Data.MIMETYPE))
                        && values.getAsString(StructuredName.DISPLAY_NAME) == null) {
                    values.put(StructuredName.DISPLAY_NAME, values.getAsString(StructuredName.GIVEN_NAME));
                }
                return ContentUris.withAppendedId(uri, db.insert("data", null, values));
        }
        // Inserting into contacts throws IllegalArgumentException here, whereas the platform's
        // provider answers with UnsupportedOperationException.
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        switch (MATCHER.match(uri)) {
            case CONTACT_ID:
                selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
                selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs,
                        new String[] { uri.getLastPathSegment() });
            case CONTACTS:
                // Starring a contact stars its raw contacts.
                return db.update("raw_contacts", values, "contact_id IN (SELECT _id FROM view_contacts WHERE "
                        + (selection == null ? "1" : selection) + ")", selectionArgs);
            case RAW_CONTACTS:
                return db.update("raw_contacts", values, selection, selectionArgs);
            case DATA:
                return db.update("data", values, selection, selectionArgs);
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        switch (MATCHER.match(uri)) {
            case RAW_CONTACTS:
                String where = selection == null ? "1" : selection;
                db.delete("data", "raw_contact_id IN (SELECT _id FROM raw_contacts WHERE " + where + ")",
                        selectionArgs);
                // Rows are removed outright here, together with their data. The platform's
                // provider, for a caller that is not a sync adapter, only marks raw contacts
                // deleted.
                int count = db.delete("raw_contacts", selection, selectionArgs);
                db.delete("contacts", "_id NOT IN (SELECT contact_id FROM raw_contacts)", null);
                return count;
            case DATA:
                // As on the platform, the selection is over the data view, which has contact_id.
                return db.delete("data", "_id IN (SELECT _id FROM view_data WHERE "
                        + (selection == null ? "1" : selection) + ")", selectionArgs);
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, while the platform's provider returns MIME types such as
        // vnd.android.cursor.dir/contact.
        return null;
    }
}
