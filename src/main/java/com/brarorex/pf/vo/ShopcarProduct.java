/*
 * Serializable view of one product line in a shopping cart: price, weight and points as Prices
 * objects, identity and display data, stock and count limits, activity rule data and status codes.
 * It can nest, since addPriceProducts holds further ShopcarProduct items, which can hold their own
 * in turn. Every instance field is public and also has a getter and setter, so callers may use
 * either path and both see the same state.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopcarProduct implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * All four Prices fields start as fresh instances, so a new product never has a null price,
     * weight or points object until a setter passes one in.
     */
    public Prices price1 = new Prices();// 基本价格
    public Prices price2 = new Prices();
    public Prices pro_weight = new Prices();//商品重量
    public Prices pro_integral = new Prices();//通过某商品可以赚的积分
    public String sellCount;
    public String freshProduct;
    public String pro_id;
    public String pro_name;
    public String pro_pic_url;
    /**
     * Counts and stock are kept as strings while xg_count and the limit codes are ints, so any
     * comparison between them needs parsing first.
     */
    public String pro_count;// 可购买数量
    /**
     * Defaults to the string "3", so an item whose ptype is never set still carries that value
     * rather than null.
     */
    public String ptype = "3";
    public String stock; //当前库存
    public String message;
    public String ruleId; //拼团和活动规则id
    public String addPriceName;//规则 状态名称 如：满赠
    /**
     * Int fields read 0 when unset; for limitType that matches the no-limit code in its comment,
     * while an unset zeroLimit reads 0, which is outside its listed codes 1 to 4.
     */
    public int xg_count; //限购数量
    /**
     * A string status, so a normal-sale check has to accept both null and the empty string.
     */
    public String unableType;//商品的状态:1 失效 2 未上架 空/null 正常销售
    public String limited;//限购规则描述
    public int limitType;//0无限制 1同一时间段eg:h8:00:00-00:59:59可买一次；2：同一天eg:xx日只可买一次
    public String xg_message;//活动不能购买商品原因
    /**
     * Created up front like the Prices fields, so the map message is non-null on a new object
     * until replaced.
     */
    public MapMessage map_message = new MapMessage();//字符转义
    /**
     * A list of the same type as this class, so each entry can carry its own addPriceProducts
     * list; it is declared as ArrayList, so its setter rejects other List types.
     */
    public ArrayList<ShopcarProduct> addPriceProducts = new ArrayList<ShopcarProduct>();
    public String pro_count2;//仓储特价
    public String productDiscount;//商品排他折扣率
    public int zeroLimit; //不活动的  已购商品数量为0的限制：1没问题；2代表总购买数量为0，不能下单；3活动排期单品剩余数量为0，不能下单;4 特价活动和排期，不能重复购买商品


    public int getLimitType() {
        return limitType;
    }
   public void setLimitType(int limitType) {
        this.limitType = limitType;
    }
    public String getLimited() {
        return limited;
    }
    public void setLimited(String limited) {
        this.limited = limited;
    }
    public ArrayList<ShopcarProduct> getAddPriceProducts() {
        return addPriceProducts;
    }

    public void setAddPriceProducts(ArrayList<ShopcarProduct> addPriceProducts) {
        this.addPriceProducts = addPriceProducts;
    }

    public Prices getPrice1() {
        return price1;
    }

    public void setPrice1(Prices price1) {
        this.price1 = price1;
    }

    public Prices getPrice2() {
        return price2;
    }

    public void setPrice2(Prices price2) {
        this.price2 = price2;
    }

    public String getSellCount() {
        return sellCount;
    }

    public void setSellCount(String sellCount) {
        this.sellCount = sellCount;
    }

    public String getFreshProduct() {
        return freshProduct;
    }

    public void setFreshProduct(String freshProduct) {
        this.freshProduct = freshProduct;
    }

    public String getPro_id() {
        return pro_id;
    }

    public void setPro_id(String pro_id) {
        this.pro_id = pro_id;
    }

    public String getPro_name() {
        return pro_name;
    }

    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }

    public String getPro_pic_url() {
        return pro_pic_url;
    }

    public void setPro_pic_url(String pro_pic_url) {
        this.pro_pic_url = pro_pic_url;
    }

    public String getPro_count() {
        return pro_count;
    }

    public void setPro_count(String pro_count) {
        this.pro_count = pro_count;
    }

    public Prices getPro_weight() {
        return pro_weight;
    }

    public void setPro_weight(Prices pro_weight) {
        this.pro_weight = pro_weight;
    }

    public Prices getPro_integral() {
        return pro_integral;
    }

    public void setPro_integral(Prices pro_integral) {
        this.pro_integral = pro_integral;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getAddPriceName() {
        return addPriceName;
    }

    public void setAddPriceName(String addPriceName) {
        this.addPriceName = addPriceName;
    }

    public int getXg_count() {
        return xg_count;
    }

    public void setXg_count(int xg_count) {
        this.xg_count = xg_count;
    }

    public String getXg_message() {
        return xg_message;
    }

    public void setXg_message(String xg_message) {
        this.xg_message = xg_message;
    }

    public String getUnableType() {
        return unableType;
    }

    public void setUnableType(String unableType) {
        this.unableType = unableType;
    }

    public MapMessage getMap_message() {
        return map_message;
    }

    public void setMap_message(MapMessage map_message) {
        this.map_message = map_message;
    }

    public String getPro_count2() {
        return pro_count2;
    }

    public void setPro_count2(String pro_count2) {
        this.pro_count2 = pro_count2;
    }

    public String getProductDiscount() {
        return productDiscount;
    }

    public void setProductDiscount(String productDiscount) {
        this.productDiscount = productDiscount;
    }

    public int getZeroLimit() {
        return zeroLimit;
    }

    public void setZeroLimit(int zeroLimit) {
        this.zeroLimit = zeroLimit;
    }

}
