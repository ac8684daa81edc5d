// Part of the Facebook AccountKit stand-in (sign-in is not rebuilt here): declared in the
// manifest, it gives AccountKit the application context when the process starts, so the stored
// access token is found again. It serves no data.
package com.facebook.accountkit;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public final class AccountKitInitProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        AccountKit.initialize(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
