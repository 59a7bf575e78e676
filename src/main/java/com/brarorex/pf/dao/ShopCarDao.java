/*
 * Manages cart rows in the new_shop_car table, each method running through BaseDao.callback on one
 * connection. Two sets of methods share the table: one keyed by skuId and productType with an
 * amount column, where adding an existing pair increases its amount instead of inserting, and one
 * built on NewShopCarDBBean with pid-based columns, where rows are inserted without any check and
 * removed by pid. Item counts come from sum(amount) rather than row counts.
 */
package com.brarorex.pf.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brarorex.pf.vo.BuyProduct;
import com.brarorex.pf.vo.NewShopCarDBBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车数据管理
 *
 */
public class ShopCarDao extends BaseDao {

    public ShopCarDao(Context context) {
        super(context);
    }

    /**
     * @Description: 获得购物车商品件数
     */
    public int getCount() {
        return callback(TYPE_READ, new DaoCallback<Integer>() {
            @Override
            public Integer invoke(SQLiteDatabase conn) {
                // Counts items, not rows: two rows with amounts 2 and 3 give 5.
                cursor = conn.rawQuery("select sum(amount) from " + "new_shop_car",
                        null);
                int count = 0;
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
                return count;
            }
        });
    }

    /**
     * Sums amount over every row with this skuId, whatever its type; productType is not part of
     * the query.
     */
    public int getProductCount(final String skuId, final String productType) {
        return callback(TYPE_READ, new DaoCallback<Integer>() {
            @Override
            public Integer invoke(SQLiteDatabase conn) {
                cursor = conn.rawQuery("select sum(amount) from " + "new_shop_car"
                        + " where skuId=?", new String[]{skuId});
                int count = 0;
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
                return count;
            }
        });
    }

    /**
     * If a row with this skuId and productType exists, amount is added to its amount; otherwise a
     * new row is inserted. Returns the new row id on insert, 0 on update. Example: existing amount
     * 2 plus "3" leaves 5 and returns 0.
     */
    public Long addProductToShopcar(final String skuId, final String amount, final String productType, final String type) {
        return callback(TYPE_WRITE, new DaoCallback<Long>() {
            @Override
            public Long invoke(SQLiteDatabase conn) {
                long id = 0L;
                cursor = conn.rawQuery("select * from " + "new_shop_car"
                        + " where skuId=? and productType=?", new String[]{skuId, productType});
                if (cursor.moveToFirst()) {// update
                    String sql = "update " + "new_shop_car" + " set amount=amount+?"
                            + " where skuId=? and productType=?";
                    conn.execSQL(sql, new Object[]{amount, skuId, productType});
                } else {// insert
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("skuId", skuId);
                    contentValues.put("amount", amount);
                    contentValues.put("productType", productType);
                    contentValues.put("type", type);
                    id = conn.insert("new_shop_car", null, contentValues);
                }
                return id;
            }
        });
    }

    /**
     * Applies the same merge rule as addProductToShopcar to each product in list order on one
     * connection; returns the id of the latest insert made, or 0 if none was.
     */
    public Long addProducts(final List<BuyProduct> list) {
        return callback(TYPE_WRITE, new DaoCallback<Long>() {
            @Override
            public Long invoke(SQLiteDatabase conn) {
                long id = 0L;
                for (BuyProduct buyProduct : list) {

                    cursor = conn.rawQuery("select * from " + "new_shop_car"
                            + " where skuId=? and productType=?", new String[]{buyProduct.getSkuId(), buyProduct.getProductType()});
                    if (cursor.moveToFirst()) {// update
                        String sql = "update " + "new_shop_car" + " set amount=amount+?"
                                + " where skuId=? and productType=?";
                        conn.execSQL(sql, new Object[]{buyProduct.getAmount(), buyProduct.getSkuId(), buyProduct.getProductType()});
                    } else {// insert
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("skuId", buyProduct.getSkuId());
                        contentValues.put("amount", buyProduct.getAmount());
                        contentValues.put("productType", buyProduct.getProductType());
                        contentValues.put("type", buyProduct.getType());
                        id = conn.insert("new_shop_car", null, contentValues);
                    }
                }
                return id;
            }
        });
    }

    /**
     * Reads every row into BuyProduct with the sku-based columns, amount kept as a string; an
     * empty table gives an empty list.
     */
    public List<BuyProduct> queryProduct() {
        return callback(TYPE_READ, new DaoCallback<List<BuyProduct>>() {
            @Override
            public List<BuyProduct> invoke(SQLiteDatabase conn) {
                List<BuyProduct> list = new ArrayList<BuyProduct>();
                cursor = conn.rawQuery("select * from " + "new_shop_car", null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    BuyProduct scp = new BuyProduct();
                    scp.setSkuId(cursor.getString(cursor.getColumnIndex("skuId")));
                    scp.setAmount(cursor.getString(cursor.getColumnIndex("amount")));
                    scp.setProductType(cursor.getString(cursor.getColumnIndex("productType")));
                    scp.setType(cursor.getString(cursor.getColumnIndex("type")));
                    list.add(scp);
                    cursor.moveToNext();
                }
                return list;
            }
        });
    }

    /**
     * Returns the number of rows removed, 0 if none matched the pair.
     */
    public Integer deleteProduct(final String skuId, final String productType) {
        return callback(TYPE_WRITE, new DaoCallback<Integer>() {
            @Override
            public Integer invoke(SQLiteDatabase conn) {
                int count = conn.delete("new_shop_car", "skuId=? and productType=?",
                        new String[]{skuId, productType});
                return count;
            }
        });
    }

    /**
     * Replaces amount with the given value rather than adding to it; returns the number of rows
     * changed.
     */
    public Integer updateProductNum(final String skuId, final String productType,
                                    final String amount) {
        return callback(TYPE_WRITE, new DaoCallback<Integer>() {
            @Override
            public Integer invoke(SQLiteDatabase conn) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("amount", amount);
                int count = conn.update("new_shop_car", contentValues, "skuId=? and productType=?",
                        new String[]{skuId, productType});
                return count;
            }
        });
    }

    /**
     * Removes every row, whichever set of methods wrote it; returns the count removed.
     */
    public Integer deleteAll() {
        return callback(TYPE_WRITE, new DaoCallback<Integer>() {
            @Override
            public Integer invoke(SQLiteDatabase conn) {
                int count = conn.delete("new_shop_car", null, null);
                return count;
            }
        });
    }

    /**
     * Removes only rows whose productType is "1", leaving all others.
     */
    public Integer deleteAllAddPriceProduct() {
        return callback(TYPE_WRITE, new DaoCallback<Integer>() {
            @Override
            public Integer invoke(SQLiteDatabase conn) {
                int count = conn.delete("new_shop_car", "productType=?",
                        new String[]{"1"});
                return count;
            }
        });
    }

    /**
     * Reads every row of the table, whichever method wrote it, into NewShopCarDBBean using the
     * pid-based columns.
     */
    public List<NewShopCarDBBean> queryNewProduct() {
        return callback(TYPE_READ, new DaoCallback<List<NewShopCarDBBean>>() {
            @Override
            public List<NewShopCarDBBean> invoke(SQLiteDatabase conn) {
                List<NewShopCarDBBean> list = new ArrayList<NewShopCarDBBean>();
                cursor = conn.rawQuery("select * from " + "new_shop_car", null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    NewShopCarDBBean scp = new NewShopCarDBBean();
                    scp.setFpid(cursor.getString(cursor.getColumnIndex("fpid")));
                    scp.setFname(cursor.getString(cursor.getColumnIndex("fname")));
                    scp.setPid(cursor.getString(cursor.getColumnIndex("pid")));
                    scp.setPname(cursor.getString(cursor.getColumnIndex("pname")));
                    scp.setPnum(cursor.getString(cursor.getColumnIndex("pnum")));
                    scp.setPpic(cursor.getString(cursor.getColumnIndex("ppic")));
                    scp.setPprice(cursor.getString(cursor.getColumnIndex("pprice")));
                    list.add(scp);
                    cursor.moveToNext();
                }
                return list;
            }
        });
    }

    /**
     * Inserts the bean as a new row without looking for an existing pid, so adding the same pid
     * twice gives two rows; returns the insert's row id.
     */
    public Long newAddProductToShopcar(final NewShopCarDBBean bean) {
        return callback(TYPE_WRITE, new DaoCallback<Long>() {
            @Override
            public Long invoke(SQLiteDatabase conn) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("fpid", bean.getFpid());
                contentValues.put("fname", bean.getFname());
                contentValues.put("pid", bean.getPid());
                contentValues.put("pname", bean.getPname());
                contentValues.put("pnum", bean.getPnum());
                contentValues.put("pprice", bean.getPprice());
                contentValues.put("ppic", bean.getPpic());
                return conn.insert("new_shop_car", null, contentValues);
            }
        });
    }

    /**
     * Removes every row with this pid and returns how many were removed.
     */
    public Integer newDeleteProduct(final String pid) {
        return callback(TYPE_WRITE, new DaoCallback<Integer>() {
            @Override
            public Integer invoke(SQLiteDatabase conn) {
                int count = conn.delete("new_shop_car", "pid=?",
                        new String[]{pid});
                return count;
            }
        });
    }

    /**
     * Inserts each bean as newAddProductToShopcar does, on one connection; returns the last
     * insert's row id, or 0 for an empty list.
     */
    public Long newAddProducts(final List<NewShopCarDBBean> list) {
        return callback(TYPE_WRITE, new DaoCallback<Long>() {
            @Override
            public Long invoke(SQLiteDatabase conn) {
                long id = 0L;
                for (NewShopCarDBBean bean : list) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("fpid", bean.getFpid());
                    contentValues.put("fname", bean.getFname());
                    contentValues.put("pid", bean.getPid());
                    contentValues.put("pname", bean.getPname());
                    contentValues.put("pnum", bean.getPnum());
                    contentValues.put("pprice", bean.getPprice());
                    contentValues.put("ppic", bean.getPpic());
                    id = conn.insert("new_shop_car", null, contentValues);
                }
                return id;
            }
        });
    }

    public Long newDeleteProducts(final List<NewShopCarDBBean> list) {
        return callback(TYPE_WRITE, new DaoCallback<Long>() {
            @Override
            public Long invoke(SQLiteDatabase conn) {
                long id = 0L;
                for (NewShopCarDBBean bean : list) {
                    // Each delete overwrites id, so the result is the count from the last pid
                    // only: pids a (2 rows) then b (1 row) return 1; an empty list returns 0.
                    id = conn.delete("new_shop_car", "pid=?", new String[]{bean.getPid()});
                }
                return id;
            }
        });
    }
}
