package com.belvelor.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for the platform's telephony carriers (APN) provider (content://telephony/carriers),
 * which Robolectric lacks. Tests and the start register it with Robolectric.setupContentProvider
 * under the authority "telephony". The carriers rows live in an in-memory SQLite table;
 * carriers/preferapn holds the selected APN: a query answers its row, an insert or update sets it
 * from apn_id.
 */
public class ApnProvider extends ContentProvider {
    private SQLiteDatabase db;
    private long preferred = -1;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE carriers (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, apn TEXT,"
                + " proxy TEXT, port TEXT, mcc TEXT, mnc TEXT, numeric TEXT, type TEXT)");
        return true;
    }

    private static boolean isPreferred(Uri uri) {
        return "preferapn".equals(uri.getLastPathSegment());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        if (isPreferred(uri)) {
            return db.query("carriers", projection, "_id = ?", new String[] { String.valueOf(preferred) },
                    null, null, null);
        }
        return db.query("carriers", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (isPreferred(uri)) {
            preferred = values.getAsLong("apn_id");
            return uri;
        }
        return ContentUris.withAppendedId(uri, db.insert("carriers", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (isPreferred(uri)) {
            preferred = values.getAsLong("apn_id");
            return 1;
        }
        return db.update("carriers", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("carriers", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
