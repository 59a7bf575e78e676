/*
 * Keeps a local SQLite cart table of food items, one row per item id, with a count column holding
 * the quantity. The three insert overloads, addFood and minusFood each build a full row and write
 * it through dbHelper, while batchReplaceFood only rewrites counts from a server list. Readers map
 * each row back to a CartFood via getValue. getSingleList returns rows with a positive count,
 * oldest date first. getList returns all rows newest first, split by changeList into groups
 * sharing a date. Most mutating calls reset errMsg through clear first, and getErro exposes it.
 */
package com.brarorex.pf.wm.dao.cart;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brarorex.pf.dao.SqliteHelper;
import com.brarorex.pf.wm.dao.SQLConstants;
import com.brarorex.pf.wm.model.vo.cart.CartFood;
import com.brarorex.pf.wm.model.vo.cart.NetCartFood;
import com.brarorex.pf.wm.model.vo.main.MainFood;
import com.brarorex.pf.wm.model.vo.main.MerchantFood;

import java.util.ArrayList;
import java.util.List;

public class ShopCartDao {
	private SqliteHelper dbHelper;
	private Context mContext;
	/**
	 * Read by getErro; null until the first method that calls clear.
	 */
	private String errMsg = null;

	public ShopCartDao(Context context) {
		mContext = context;
		dbHelper = new SqliteHelper(mContext);
	}

	/**
	 * Adds one unit of a menu item. If a row with the same id exists, its count is read and raised
	 * by one; otherwise the count starts at 1. The other columns are rebuilt from entity, so their
	 * stored values are overwritten. Example: an existing count of 2 is written back as 3.
	 */
	public long insert(MainFood entity) {
		clear();
		long ret = 0L;
		int count=1;
		String sql="select * from " + SQLConstants.CART_TABLE + " where id = ?";
		Cursor cursor =dbHelper.getWritableDatabase().rawQuery(sql, new String[]{String.valueOf(entity.getId())});
		// id is the table's primary key, so at most one row can match; moveToNext positions the
		// cursor on it before count is read.
		if(cursor.getCount()>0){
			cursor.moveToNext();
			   count = cursor.getInt(cursor.getColumnIndex("count"));
			   count++;
		}
		cursor.close();
		ContentValues values = new ContentValues();
		values.put("id", entity.getId());
		values.put("sku_num", entity.getSku_num());
		values.put("sku_currect_num", entity.getSku_currect_num());
		values.put("sku_name", entity.getSku_name());
		values.put("sku_money", entity.getSku_money());
		Long time = Long.valueOf(entity.getDate());
		values.put("date", time);
		values.put("endTimeStr", entity.getEndTimeStr());
		values.put("count", count);
		values.put("provider_id", entity.getProvider_id());
		values.put("group_id", entity.getGroup_id());
		
		ret = dbHelper.replace(SQLConstants.CART_TABLE, null, values);
		if (ret < 0) {
			errMsg = "";
		}
		return ret;
	}

	/**
	 * Same lookup-and-increment as the MainFood overload, taking the row fields from a merchant
	 * food entry.
	 */
	public long insert(MerchantFood entity) {
		clear();
		long ret = 0L;
		int count=1;
		String sql="select * from " + SQLConstants.CART_TABLE + " where id = ?";
		Cursor cursor =dbHelper.getWritableDatabase().rawQuery(sql, new String[]{String.valueOf(entity.getId())});
		if(cursor.getCount()>0){
			cursor.moveToNext();
			   count = cursor.getInt(cursor.getColumnIndex("count"));
			   count++;
		}
		cursor.close();
		ContentValues values = new ContentValues();
		values.put("id", entity.getId());
		values.put("sku_num", entity.getSku_num());
		values.put("sku_currect_num", entity.getSku_currect_num());
		values.put("sku_name", entity.getSku_name());
		values.put("sku_money", entity.getSku_money());
		Long time = Long.valueOf(entity.getDate());
		values.put("date", time);
		values.put("endTimeStr", entity.getEndTimeStr());
		values.put("count", count);
		values.put("provider_id", entity.getProvider_id());
		values.put("group_id", entity.getGroup_id());
		
		ret = dbHelper.replace(SQLConstants.CART_TABLE, null, values);
		if (ret < 0) {
			errMsg = "";
		}
		return ret;
	}
	/**
	 * Writes the entity with its own count unchanged. Any row with the same id is deleted first,
	 * so the plain insert that follows does not collide on the primary key.
	 */
	public long insert(CartFood entity) {
		clear();
		long ret = 0L;
		dbHelper.delete(SQLConstants.CART_TABLE, "id=?", new String[]{entity.getId()});
		ContentValues values = setValue(entity);
		ret = dbHelper.insert(SQLConstants.CART_TABLE, null, values);
		if (ret < 0) {
			errMsg = "";
		}
		return ret;
	}
    public void deleteAll(){
    	clear();
    	String sql = "delete from " + SQLConstants.CART_TABLE;
		dbHelper.execSQL(sql);
    }
    /**
     * Removes every cart row of one group; deleteAllByProvode does the same keyed on provider_id.
     */
    public void deleteAllByGroup(String id){
    	clear();
		dbHelper.delete(SQLConstants.CART_TABLE, "group_id=?", new String[]{String.valueOf(id)});
    }
    public void deleteAllByProvode(String id){
    	clear();
		dbHelper.delete(SQLConstants.CART_TABLE, "provider_id=?", new String[]{String.valueOf(id)});
    }
	public void delete(String id) {

		clear();
		dbHelper.delete(SQLConstants.CART_TABLE, "id = ?", new String[]{String.valueOf(id)});
	}

	/**
	 * Syncs quantities from a server list: for each non-null entry, sets count on the row whose id
	 * equals its skuAreaId. Only existing rows change. An entry whose id is not in the table adds
	 * nothing, and all other columns keep their stored values.
	 */
	public void batchReplaceFood(final List<NetCartFood> foodList) {
		clear();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		List<ContentValues> values = new ArrayList<ContentValues>();
		for (NetCartFood skufoodDto : foodList) {
			if (skufoodDto != null) {
				ContentValues cv = new ContentValues();
				cv.put("id", skufoodDto.getSkuAreaId());
				cv.put("count", skufoodDto.getNum());
				values.add(cv);
				String where = "id = ?";

				db.update(SQLConstants.CART_TABLE, cv, where, new String[]{String.valueOf(skufoodDto.getSkuAreaId())});
			}
		}
	}
	/**
	 * Raises the count on the passed entity itself and then writes the whole row, so both the
	 * caller's object and the table hold the new value, e.g. 3 becomes 4.
	 */
	public long addFood(CartFood entity){
		clear();
		long ret = 0L;
		int count = entity.getCount()+1;
		entity.setCount(count);
		ContentValues values = setValue(entity);
		ret = dbHelper.replace(SQLConstants.CART_TABLE, null, values);
		return ret;
	}
	
	/**
	 * Lowers the count the same way; nothing stops it at zero, so a row can hold 0 or less.
	 * getSingleList leaves such rows out through its count>0 filter.
	 */
	public long minusFood(CartFood entity){
		long ret = 0L;
		int count =entity.getCount()-1;
		entity.setCount(count);
		ContentValues values = setValue(entity);
		ret = dbHelper.replace(SQLConstants.CART_TABLE, null, values);
		return ret;
	}

	/**
	 * Rows come newest date first, so changeList sees equal dates as adjacent runs; rows with a
	 * zero count are included here.
	 */
	public List<ArrayList<CartFood>> getList() {
		List<ArrayList<CartFood>> list = new ArrayList<ArrayList<CartFood>>();
		ArrayList<CartFood> retList = new ArrayList<CartFood>();
		String sql = "select * from " + SQLConstants.CART_TABLE + " order by date desc";
		Cursor cursor = dbHelper.query(sql);
		while (cursor != null && cursor.moveToNext()) {
			CartFood entity = getValue(cursor);
			retList.add(entity);
		}
		return changeList(retList);
	}
	public ArrayList<CartFood> getSingleList(String group_id,String provide_id) {
		ArrayList<CartFood> retList = new ArrayList<CartFood>();
		String sql ;
		String[] args;
    	// A null or empty provider id means filtering by group only; otherwise both group and
    	// provider must match.
    	if(provide_id==null||"".equals(provide_id)){
	    	 sql = "select * from " + SQLConstants.CART_TABLE + " where count>0 and group_id=? order by date asc";
	    	 args = new String[]{String.valueOf(group_id)};
    	}else{
    		sql = "select * from " + SQLConstants.CART_TABLE + " where count>0 and group_id=? and provider_id=? order by date asc";
    		args = new String[]{String.valueOf(group_id), provide_id};
    	}
		Cursor cursor = dbHelper.getWritableDatabase().rawQuery(sql, args);
		while (cursor != null && cursor.moveToNext()) {
			CartFood entity = getValue(cursor);
			retList.add(entity);
		}
		return retList;
	}
	public ArrayList<CartFood> getSingleList() {
		ArrayList<CartFood> retList = new ArrayList<CartFood>();
		String sql = "select * from " + SQLConstants.CART_TABLE + " where count>0 order by date asc";
		Cursor cursor = dbHelper.query(sql);
		while (cursor != null && cursor.moveToNext()) {
			CartFood entity = getValue(cursor);
			retList.add(entity);
		}
		return retList;
	}

	/**
	 * Splits an already date-sorted list into runs of consecutive items with equal date strings.
	 * Example: dates 5,5,3 give [[a,b],[c]]. Equal dates that are not adjacent end up in separate
	 * groups. Because the last run is added unconditionally, an empty input yields a list holding
	 * one empty list.
	 */
	private List<ArrayList<CartFood>> changeList(List<CartFood> totalList){
		List<ArrayList<CartFood>> list = new ArrayList<ArrayList<CartFood>>();
		ArrayList<CartFood>itemList=new ArrayList<CartFood>();
		for(int i=0;i<totalList.size();i++){
			if(i==0){
				itemList.add(totalList.get(i));
			}else{
				if(totalList.get(i-1).getDate().equals(totalList.get(i).getDate())){
					itemList.add(totalList.get(i));
				}else{
					list.add(itemList);
					itemList = new ArrayList<CartFood>();
					itemList.add(totalList.get(i));
				}
			}
		}
		list.add(itemList);
		return list;
	}
	/**
	 * Reads the row at the cursor's current position; the integer date is turned back into its
	 * decimal string.
	 */
	private CartFood getValue(Cursor cursor) {
		CartFood entity = new CartFood();
		entity.setCount(cursor.getInt(cursor.getColumnIndex("count")));
		entity.setDate(cursor.getLong(cursor.getColumnIndex("date")) + "");
		entity.setEndTimeStr(cursor.getString(cursor
				.getColumnIndex("endTimeStr")));
		entity.setId(cursor.getString(cursor.getColumnIndex("id")));
		entity.setSku_currect_num(cursor.getString(cursor
				.getColumnIndex("sku_currect_num")));
		entity.setSku_money(cursor.getString(cursor.getColumnIndex("sku_money")));
		entity.setSku_name(cursor.getString(cursor.getColumnIndex("sku_name")));
		entity.setSku_num(cursor.getString(cursor.getColumnIndex("sku_num")));
		entity.setProvider_id(cursor.getString(cursor.getColumnIndex("provider_id")));
		entity.setGroup_id(cursor.getString(cursor.getColumnIndex("group_id")));
		return entity;
	}

	/**
	 * Inverse of getValue. The date string is parsed with Long.valueOf, which throws
	 * NumberFormatException if it is null or not a whole number. A null entity gives empty values.
	 */
	private ContentValues setValue(CartFood entity) {
		ContentValues values = new ContentValues();
		if (entity != null) {
			values.put("id", entity.getId());
			values.put("sku_num", entity.getSku_num());
			values.put("sku_currect_num", entity.getSku_currect_num());
			values.put("sku_name", entity.getSku_name());
			values.put("sku_money", entity.getSku_money());
			Long time = Long.valueOf(entity.getDate());
			values.put("date", time);
			values.put("endTimeStr", entity.getEndTimeStr());
			values.put("count", entity.getCount());
			values.put("provider_id", entity.getProvider_id()
					);
			values.put("group_id", entity.getGroup_id()
					);
		}
		return values;
	}

	public String getErro() {
		return errMsg;
	}

	private void clear() {
		errMsg = "";
	}
}
