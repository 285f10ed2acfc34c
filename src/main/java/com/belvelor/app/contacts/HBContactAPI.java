package com.belvelor.app.contacts;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;

/**
 * @Description: 联系人接口，HBContactAPISdk7为其实现
 */
public abstract class HBContactAPI {
    public abstract Cursor getCur();

    public abstract void setCur(Cursor cur);

    public abstract ContentResolver getCr();

    public abstract void setCr(ContentResolver cr);

    public abstract Intent getContactIntent();

    public abstract HBContactList allContactList();
}
