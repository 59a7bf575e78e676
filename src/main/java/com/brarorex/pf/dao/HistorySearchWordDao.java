/*
 * Keeps a history of search words in the history_searchword table through BaseDao.callback. add
 * deletes any existing row holding the same word before inserting it again, so a repeated word
 * gets a new _id and appears only once; query returns at most 15 rows ordered by _id from highest
 * down; deleteAll empties the table.
 */
package com.brarorex.pf.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brarorex.pf.vo.HotSearchWord;

import java.util.ArrayList;
import java.util.List;

public class HistorySearchWordDao extends BaseDao {

    public HistorySearchWordDao(Context context) {
        super(context);
    }

    /**
     * Returns the row id from insert (-1 if the insert fails), or null if an exception is thrown.
     * Example: with rows a and b, adding a removes the old a row and inserts a with a new _id.
     */
    public Long add(final String searchWord) {
        return callback(TYPE_WRITE, new DaoCallback<Long>() {
            @Override
            public Long invoke(SQLiteDatabase conn) {
                long id = 0L;
                cursor = conn.rawQuery("select * from " + "history_searchword" + " where searchWord=?", new String[]{searchWord});
                if (cursor.moveToFirst()) {
                    conn.delete("history_searchword", "searchWord=?", new String[]{searchWord});
                }
                ContentValues contentValues = new ContentValues();
                contentValues.put("searchWord", searchWord);
                id = conn.insert("history_searchword", null, contentValues);
                return id;
            }
        });
    }

    public List<HotSearchWord> query() {
        return callback(TYPE_READ, new DaoCallback<List<HotSearchWord>>() {
            @Override
            public List<HotSearchWord> invoke(SQLiteDatabase conn) {
                // Descending _id with limit 15 caps the list at 15 entries, highest _id first; an
                // empty table gives an empty list since isAfterLast is true at once.
                cursor = conn.rawQuery("select * from " + "history_searchword" + " order by _id desc limit 15", null);
                cursor.moveToFirst();
                List<HotSearchWord> sList = new ArrayList<HotSearchWord>();
                while (!cursor.isAfterLast()) {
                    HotSearchWord searchWord = new HotSearchWord();
                    searchWord.setId(cursor.getString(cursor.getColumnIndex("_id")));
                    searchWord.setWord(cursor.getString(cursor.getColumnIndex("searchWord")));
                    sList.add(searchWord);
                    cursor.moveToNext();
                }
                return sList;
            }
        });
    }

    /**
     * Empties the table with a plain delete statement; the returned value is always 0 as the
     * deleted count is not read, or null if it throws.
     */
    public Long deleteAll() {
        return callback(TYPE_READ, new DaoCallback<Long>() {
            @Override
            public Long invoke(SQLiteDatabase conn) {
                long id = 0L;
                conn.execSQL("delete from " + "history_searchword");
                return id;
            }
        });
    }
}
