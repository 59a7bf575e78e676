/*
 * Groups eight summary entries of an order detail, from weight through member_discount, each held
 * in its own ProductDescItem field. Every field is public and also has a getter and setter pair,
 * so callers may read or replace an entry either way.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

public class OrderdetailStatistics implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * All eight entries are created when the object is built, so a fresh instance never returns
     * null from its getters; only a setter can put null in.
     */
    public ProductDescItem weight=new ProductDescItem();
    public ProductDescItem order_point=new ProductDescItem();
    public ProductDescItem pro_total_price=new ProductDescItem();
    public ProductDescItem preferences_freight=new ProductDescItem();
    public ProductDescItem card_offset=new ProductDescItem();
    public ProductDescItem freight=new ProductDescItem();
    public ProductDescItem order_privilege=new ProductDescItem();
    public ProductDescItem member_discount=new ProductDescItem();
    /**
     * Each getter returns the stored reference itself, so changes a caller makes to the returned
     * item show up in this object.
     */
    public ProductDescItem getWeight() {
        return weight;
    }
    public void setWeight(ProductDescItem weight) {
        this.weight = weight;
    }
    public ProductDescItem getOrder_point() {
        return order_point;
    }
    public void setOrder_point(ProductDescItem order_point) {
        this.order_point = order_point;
    }
    public ProductDescItem getPro_total_price() {
        return pro_total_price;
    }
    public void setPro_total_price(ProductDescItem pro_total_price) {
        this.pro_total_price = pro_total_price;
    }
    public ProductDescItem getPreferences_freight() {
        return preferences_freight;
    }
    public void setPreferences_freight(ProductDescItem preferences_freight) {
        this.preferences_freight = preferences_freight;
    }
    public ProductDescItem getCard_offset() {
        return card_offset;
    }
    public void setCard_offset(ProductDescItem card_offset) {
        this.card_offset = card_offset;
    }
    public ProductDescItem getFreight() {
        return freight;
    }
    public void setFreight(ProductDescItem freight) {
        this.freight = freight;
    }
    public ProductDescItem getOrder_privilege() {
        return order_privilege;
    }
    public void setOrder_privilege(ProductDescItem order_privilege) {
        this.order_privilege = order_privilege;
    }
    public ProductDescItem getMember_discount() {
        return member_discount;
    }
    public void setMember_discount(ProductDescItem member_discount) {
        this.member_discount = member_discount;
    }

}
