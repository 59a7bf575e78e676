/*
 * Base for the DAOs: callback opens a readable or writable connection from SqliteHelper, passes it
 * to the given DaoCallback, and in finally closes the cursor field and the connection. Subclasses
 * put any Cursor they open into the shared cursor field so it is closed there.
 */
package com.brarorex.pf.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDao {
    protected SqliteHelper sqliteHelper;
    protected static final int TYPE_READ = 0;
    protected static final int TYPE_WRITE = 1;
    /**
     * Shared by all calls on one DAO; callback closes it after each run, so a query cursor must be
     * stored here, not in a local, to be closed.
     */
    protected Cursor cursor;

    public BaseDao(Context context) {
         sqliteHelper = new SqliteHelper(context);
    }

    interface DaoCallback<T> {
        T invoke(SQLiteDatabase db);
    }

    /**
     * Returns the callback's result, or null when opening or the callback throws, since the
     * exception is only printed. Example: an unknown type leaves the connection null, the thrown
     * NullPointerException is caught and null is returned.
     */
    protected <T> T callback(int type, DaoCallback<T> callback) {
        SQLiteDatabase sqLiteDatabase = null;
        T res = null;
        try {
            switch (type) {
                case TYPE_READ:
                    sqLiteDatabase = sqliteHelper.getReadableDatabase();
                    break;
                case TYPE_WRITE:
                    sqLiteDatabase = sqliteHelper.getWritableDatabase();
                    break;
            }
            if (sqLiteDatabase == null) throw new NullPointerException("sqlite conn is null");
            res = callback.invoke(sqLiteDatabase);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (sqLiteDatabase != null) sqLiteDatabase.close();
        }
        return res;
    }
}
