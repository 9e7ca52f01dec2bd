/*
 * Stand-in for the ADA ORM (not served): a small working replacement over Android's SQLite.
 * One context is one database file; its ObjectSets keep their tables in it.
 */
package com.desandroid.framework.ada;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.desandroid.framework.ada.exceptions.AdaFrameworkException;

public class ObjectContext {

    private final Context context;
    private final String databaseName;
    private final SQLiteOpenHelper helper;

    public ObjectContext(Context context, String databaseName, int databaseVersion) throws AdaFrameworkException {
        this.context = context;
        this.databaseName = databaseName;
        this.helper = new SQLiteOpenHelper(context, databaseName, null, databaseVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    synchronized SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    /** Removes the database file; the tables are made again on the next use. */
    public synchronized void deleteDatabase() {
        helper.close();
        context.deleteDatabase(databaseName);
    }
}
