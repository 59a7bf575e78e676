/*
 * Reads region rows from the shipping_address table through BaseDao.callback, which opens a
 * readable database, runs the query and closes the cursor and database afterwards. One method
 * turns a region name into its id and the other lists the rows under a parent id, so a caller can
 * go from a name to its id and then to its child regions.
 */
package com.brarorex.pf.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brarorex.pf.vo.Address;

import java.util.ArrayList;
import java.util.List;

public class AddressDao extends BaseDao{

    public AddressDao(Context context) {
        super(context);
    }

    /**
     * 通过地区名查id
     *
     * @param region
     * @return
     */
    public String getIdByArea(final String region) {
        // Only the first matching row is used if several share the name; no match returns an empty
        // string, and an exception makes callback return null.
        return callback(TYPE_READ, new DaoCallback<String>() {
            @Override
            public String invoke(SQLiteDatabase conn) {
                String sql = "select id from shipping_address where name=?";
                cursor = conn.rawQuery(sql, new String[]{region});
                String id = "";
                if (cursor.moveToFirst()) {
                    id = cursor.getString(cursor.getColumnIndex("id"));
                }
                return id;
            }
        });
    }

    /**
     * 通过地区父id查地址列表
     *
     * @param parentId
     * @return
     */
    public List<Address> getAddress(final String parentId) {
        return callback(TYPE_READ, new DaoCallback<List<Address>>() {
            @Override
            public List<Address> invoke(SQLiteDatabase conn) {
                String sql = "select * from shipping_address where parentId=?";
                cursor = conn.rawQuery(sql, new String[]{parentId});
                // For an empty result moveToFirst fails and isAfterLast is already true, so the
                // loop is skipped and an empty list is returned; otherwise each row becomes an
                // Address with id, parentId and name.
                cursor.moveToFirst();
                List<Address> addressList = new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    Address address = new Address();
                    address.setId(cursor.getString(cursor.getColumnIndex("id")));
                    address.setParentId(cursor.getString(cursor.getColumnIndex("parentId")));
                    address.setName(cursor.getString(cursor.getColumnIndex("name")));
                    addressList.add(address);
                    cursor.moveToNext();
                }
                return addressList;
            }
        });
    }
}
