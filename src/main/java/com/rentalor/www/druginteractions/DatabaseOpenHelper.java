/*
 * Passes the database name and version to SQLiteAssetHelper, which provides DatabaseAccess with
 * the SQLite database bundled in assets.
 */
package com.rentalor.www.druginteractions;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseOpenHelper extends SQLiteAssetHelper {
    private static final String DATABASE_NAME = "dinteractions.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
