/*
 * Owns the app's local SQLite file. On first open it creates five tables and seeds the
 * shipping-address region tree. On a version upgrade it drops and rebuilds four of those tables.
 * Callers then use the synchronized wrappers below; each one takes the readable or writable
 * database from the helper and forwards a single call to SQLiteDatabase. Region rows form a tree
 * linked by parentId. Cart rows live in shop_car, new_shop_car and TBL_CART, and search words in
 * history_searchword.
 */
package com.brarorex.pf.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.List;

/**
 * The wrapper methods lock on the helper object itself. Two SqliteHelper instances over the same
 * file therefore do not serialize against each other; only calls through one shared instance are
 * ordered.
 */
public class SqliteHelper extends SQLiteOpenHelper {
	/**
	 * SQLiteOpenHelper stores this number in the file. When an installed file has a lower number,
	 * the first open calls onUpgrade, which wipes and rebuilds tables here. Raising 6 to 7
	 * therefore empties carts and search history on each install that opens it.
	 */
	public static final int DBVERSION = 6;
	public static final String DBNAME = "pf.db";
	/**
	 * These names build the DDL below and are also what callers pass to the wrappers. Renaming one
	 * changes the table name on disk, and existing files only pick that up through onUpgrade.
	 */
	public static final String shipping_address = "shipping_address";
	public static final String shop_car = "shop_car";
	public static final String new_shop_car = "new_shop_car";
	public static final String history_searchword = "history_searchword";

	/**
	 * Built from the new_shop_car table name under the com.brarorex.dao authority; nothing in this
	 * class reads it.
	 */
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.brarorex.dao/new_shop_car");

	/**
	 * id is a text primary key, so ids compare as strings, and inserting a repeated id fails.
	 */
	private String create_shipping_address = "create table " + shipping_address
			+ "(id text primary key," + "parentId text,name text)";
	/**
	 * searchWord has no unique constraint, so the same word can be stored more than once.
	 */
	private String create_history_searchword = "create table "
			+ history_searchword + "(_id integer primary key autoincrement,"
			+ "searchWord text)";
	/**
	 * Every payload column, including pnum and pprice, is text, so numeric sums or sorts need a
	 * cast. The _id column is the name Android's CursorAdapter requires.
	 */
	private String create_shop_car = "create table " + shop_car
			+ "(_id integer primary key autoincrement," + "fpid text,"
			+ "fname text," + "pid text," + "pname text," + "pnum text,"
			+ "pprice text," + "ppic text)";
	/**
	 * This table has shop_car's columns, so a row from one can be copied into the other field by
	 * field, and the old cart screen's (skuId, amount, productType, type).
	 */
	private String create_new_shop_car = "create table " + new_shop_car
			+ "(_id integer primary key autoincrement," + "fpid text,"
			+ "fname text," + "pid text," + "pname text," + "pnum text,"
			+ "pprice text," + "ppic text,"
			+ "skuId text, amount text, productType text, type text)";

	/**
	 * Nothing is opened here. The file is created or upgraded on the first getReadableDatabase or
	 * getWritableDatabase call, which is when onCreate or onUpgrade runs.
	 */
	public SqliteHelper(Context context) {
		super(context, DBNAME, null, DBVERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table has to exist before addressData runs its inserts, so these two steps must stay
		// in this order.
		db.execSQL(create_shipping_address);
		addressData(db);
		db.execSQL(create_shop_car);
		db.execSQL(create_new_shop_car);
		db.execSQL(create_history_searchword);
        // Unlike the four tables above, this one uses IF NOT EXISTS. onUpgrade does not drop it,
        // so when onUpgrade calls onCreate again this statement is skipped and existing TBL_CART
        // rows are kept.
        db.execSQL("CREATE TABLE IF NOT EXISTS TBL_CART(id text PRIMARY KEY, sku_num text, sku_currect_num text, sku_name text,sku_money text,date INT4,endTimeStr text,count integer,provider_id text,group_id text);");

    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The tables are dropped first because the plain create table statements in onCreate would
		// fail on a table that still exists. The old and new version numbers are not consulted, so
		// any upgrade loses all rows in these four tables.
		db.execSQL("drop table if exists " + shipping_address);
		db.execSQL("drop table if exists " + shop_car);
		db.execSQL("drop table if exists " + new_shop_car);
		db.execSQL("drop table if exists " + history_searchword);
		// Rebuilds the four tables and reseeds the region rows from scratch.
		onCreate(db);
	}

	// Seeds the shipping address region tree (id -> parentId).
	private void addressData(SQLiteDatabase db) {
		// Top of the tree: parentId 1602 has no row of its own, so a child lookup for 1602 returns
		// only this row. Its single child is 31061, and the 22 rows that follow all have parentId
		// 31061.
		db.execSQL("insert into shipping_address (id,parentId,name) values ('31038','1602','河北省')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('31061','31038','邢台市')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223536','31061','桥东区南')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223535','31061','桥东区北')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223534','31061','桥西区南')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223533','31061','桥西区北')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223539','31061','清河县县城')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223542','31061','新河县县城')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223543','31061','南宫市南宫市区')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223551','31061','任县县城')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223552','31061','沙河市市区')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223537','31061','开发区')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223538','31061','邢台市郊')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223540','31061','宁晋县县城')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223541','31061','巨鹿县县城')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223544','31061','隆尧县县城')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223545','31061','平乡县县城')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223546','31061','临城县临城县城全境')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223548','31061','广宗县县城')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223549','31061','内丘县县城')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223550','31061','南和县县城')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223553','31061','威县县城')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223554','31061','柏乡县县城')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223547','31061','临西县县城')");
		// From here on, rows hang under a child of 31061. For example, where parentId='223538'
		// returns the 14 rows that follow. parentId must be compared as quoted text.
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223555','223538','晏家屯镇')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223557','223538','东汪镇')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223561','223538','长信村')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223563','223538','邢台煤矿')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223556','223538','祝村镇')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223558','223538','王快镇')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223562','223538','电厂')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223564','223538','金牛钾碱厂')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223565','223538','德龙钢厂')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223566','223538','白塔')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223567','223538','皇寺')");
		// Names repeat under different parents (this one recurs under 223539 and others), so only
		// id identifies a region, never name. A repeated id anywhere in this list would make
		// execSQL throw and abort onCreate.
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223568','223538','其他')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223560','223538','张东村')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223559','223538','会宁镇')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223569','223539','国际羊绒园区')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223571','223539','其他')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223570','223539','羊绒制品市场')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223573','223540','西城高新技术开发区')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223574','223540','大陆村镇')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223575','223540','其他')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223572','223540','东城工业区')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223577','223541','后路寨')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223581','223541','马营')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223582','223541','进虎寨')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223583','223541','其他')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223576','223541','前路寨')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223578','223541','前田寨')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223579','223541','后田寨')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223580','223541','大寨')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223584','223542','前保工业区')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223585','223542','东环路')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223586','223542','其他')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223587','223543','垂杨镇')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223588','223543','段芦头')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223589','223543','紫冢乡')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223590','223543','其他')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223592','223544','华龙食品城')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223593','223544','其他')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223591','223544','邢家湾镇工业区')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223594','223545','河古庙镇')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223598','223545','霍洪村')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223599','223545','南庄工业区')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223601','223545','西马延工业区')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223602','223545','其他')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223595','223545','高埠镇')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223600','223545','东马延工业区')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223596','223545','平乡镇')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223597','223545','常河镇')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223604','223546','城里村')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223606','223546','其他')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223603','223546','东街村')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223605','223546','张家台')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223608','223548','其他')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223607','223548','城东开发区')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223609','223553','丁家庄')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223613','223553','其他')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223611','223553','威远集团')");
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223612','223553','三高集团公司')");
		// This is the last seeded row. New regions need both an unused id and an existing
		// parentId, or they will not attach to the tree.
		db.execSQL("insert into shipping_address (id,parentId,name) values ('223610','223553','武装部基地')");
	}

	/**
	 * Runs raw SQL on the readable database. The caller owns the returned cursor and must close
	 * it. The cursor is read after the lock is released.
	 */
	public synchronized Cursor query(String sql) {
		Cursor cursor = null;
		if (this != null) {
			SQLiteDatabase rdb = this.getReadableDatabase();
			if (rdb != null) {
				// No bind arguments are passed, so any values in the WHERE clause must already be
				// written into sql.
				cursor = rdb.rawQuery(sql, null);
			}
		}
		return cursor;
	}

	/**
	 * Structured query; selection placeholders are filled from selectionArgs in order. Returns
	 * null only if no database was obtained.
	 */
	public synchronized Cursor query(boolean distinct, String table,
			String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit) {
		if (this != null) {
			SQLiteDatabase rdb = this.getReadableDatabase();
			if (rdb != null) {
				// limit is a SQL LIMIT string such as "10" or "0,10", not a number.
				Cursor cursor = rdb.query(distinct, table, columns, selection,
						selectionArgs, groupBy, having, orderBy, limit);
				return cursor;
			}
		}
		return null;
	}

	/**
	 * Inserts one row and returns its row id, or -1 when SQLiteDatabase.insert reports an error.
	 */
	public synchronized long insert(String table, String nullColumnHack,
			ContentValues values) {
		long ret = -1;
		if (this != null) {
			SQLiteDatabase wdb = this.getWritableDatabase();
			if (wdb != null) {
				// A primary-key clash makes insert return -1; it does not replace the row.
				ret = wdb.insert(table, null, values);
			}
		}
		return ret;
	}

	/**
	 * 批量插入
	 * 
	 * @param table
	 *            要操作的表
	 * @param values
	 *            内容对象
	 * @return 最后一行的 rowId，失败为 -1
	 */
	public synchronized long batchInsert(String table,
			List<ContentValues> values) {
		// Stays -1 for an empty list. In that case an empty transaction still begins and commits.
		long ret = -1;
		if (this != null) {
			SQLiteDatabase wdb = this.getWritableDatabase();
			if (wdb != null) {
				// Running the rows in one transaction commits them all together and is much faster
				// than one commit per row.
				wdb.beginTransaction();
				for (ContentValues value : values) {
					// replace deletes any row with the same primary key before inserting. ret is
					// overwritten on each pass, so a failure on row 2 of 3 still returns row 3's
					// id; only a failing last row gives -1.
					ret = wdb.replace(table, null, value);
				}
				// The transaction must be marked successful before endTransaction. Otherwise
				// endTransaction rolls back every row.
				wdb.setTransactionSuccessful();
				wdb.endTransaction();
			}
		}
		return ret;
	}

	/**
	 * 批量更新(或插入)
	 * 
	 * @param table
	 *            要操作的表
	 * @param values
	 *            内容对象
	 * @return 最后一行的 rowId，失败为 -1
	 */
	public synchronized long batchReplace(String table,
			List<ContentValues> values) {
		// Same path as batchInsert: replace per row inside one transaction, returning the last
		// row's result.
		long ret = -1;
		if (this != null) {
			SQLiteDatabase wdb = this.getWritableDatabase();
			if (wdb != null) {
				wdb.beginTransaction();
				for (ContentValues value : values) {
					ret = wdb.replace(table, null, value);
				}
				wdb.setTransactionSuccessful();
				wdb.endTransaction();
			}
		}
		return ret;
	}

	/**
	 * Returns the number of rows removed. Starts at 0, so no database also reads as nothing
	 * deleted.
	 */
	public synchronized long delete(String table, String whereClause,
			String[] whereArgs) {
		long ret = 0;
		if (this != null) {
			SQLiteDatabase wdb = this.getWritableDatabase();
			if (wdb != null) {
				// A null whereClause removes every row in the table; whereArgs fill the ?
				// placeholders in order.
				ret = wdb.delete(table, whereClause, whereArgs);
			}
		}
		return ret;
	}

	/**
	 * Insert-or-overwrite for one row: on a primary-key or unique clash, the old row is deleted
	 * and the new one inserted. Returns the new row id or -1.
	 */
	public synchronized long replace(String table, String nullColumnHack,
			ContentValues initialValues) {
		long ret = -1;
		if (this != null) {
			SQLiteDatabase wdb = this.getWritableDatabase();
			if (wdb != null) {
				// nullColumnHack names a column that gets NULL when initialValues is empty, so SQL
				// still receives a valid statement.
				ret = wdb.replace(table, nullColumnHack, initialValues);
			}
		}
		return ret;
	}

	/**
	 * Returns the count of rows changed. A null whereClause changes every row; a clause matching
	 * nothing returns 0.
	 */
	public synchronized long update(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		long ret = -1;
		if (this != null) {
			SQLiteDatabase wdb = this.getWritableDatabase();
			if (wdb != null) {
				// Only columns present in values are written; the other columns keep their
				// contents.
				ret = wdb.update(table, values, whereClause, whereArgs);
			}
		}
		return ret;
	}

	/**
	 * For statements that return no rows, such as DDL or bulk DML. Errors surface as SQLException
	 * to the caller.
	 */
	public synchronized void execSQL(String sql) {
		if (this != null) {
			SQLiteDatabase wdb = this.getWritableDatabase();
			if (wdb != null) {
				// Runs on the writable database, outside any transaction, so each statement
				// commits by itself.
				wdb.execSQL(sql);
			}
		}
	}
}
