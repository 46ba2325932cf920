// Stand-in for TedPermission (io.github.ParkSangGwon:tedpermission-rx3, not served): asks the system for
// the permissions not yet granted and reports which were denied. The manifest registers
// TedPermissionProvider (for the context) and TedPermissionActivity (to ask).

package com.gun0912.tedpermission.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** Keeps the application context for permission requests made without one. */
public class TedPermissionProvider extends ContentProvider {
    public static Context context;

    @Override
    public boolean onCreate() {
        context = getContext();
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
