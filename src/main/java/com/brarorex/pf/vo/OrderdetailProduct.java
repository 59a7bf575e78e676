/*
 * Holds one product line of an order detail as public serializable fields with matching getters
 * and setters. The quantity is kept as text rather than as a number, and the price sits in a
 * nested Prices object.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

public class OrderdetailProduct implements Serializable {
    private static final long serialVersionUID = 1L;
    public String pro_name;
    public String product_id;
    public String pro_pic;
    public String product_amount;//数量
    /**
     * Starts as an empty Prices object, so a new instance hands out a non-null price until
     * setTrade_price assigns another value, which may itself be null.
     */
    public Prices trade_price=new Prices();//价格对象

    public String getPro_name() {
        return pro_name;
    }
    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }
    public String getProduct_id() {
        return product_id;
    }
    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }
    public String getPro_pic() {
        return pro_pic;
    }
    public void setPro_pic(String pro_pic) {
        this.pro_pic = pro_pic;
    }
    public String getProduct_amount() {
        return product_amount;
    }
    public void setProduct_amount(String product_amount) {
        this.product_amount = product_amount;
    }
    public Prices getTrade_price() {
        return trade_price;
    }
    public void setTrade_price(Prices trade_price) {
        this.trade_price = trade_price;
    }

}
