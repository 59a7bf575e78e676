/*
 * Groups the figures shown for one checkout, with each held as its own ProPerItem rather than as a
 * bare number. Every field is set up with a fresh ProPerItem, so a new instance already has ten
 * non-null entries. The public fields and the get/set pairs reach the same references, and any
 * setter may put null back in.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * Each figure gets its own ProPerItem instance, so changing one through its getter never alters
 * another field.
 */
public class CheckoutStatistics implements Serializable {

    /**
     * The fixed serialVersionUID keeps objects serialized earlier readable after compatible
     * changes to the fields.
     */
    private static final long serialVersionUID = 1L;
    // 商品重量
    public ProPerItem product_total_weight = new ProPerItem();
    // 优惠券可抵扣金额
    public ProPerItem checkout_privilege = new ProPerItem();
    // 运费优惠券可抵扣金额
    public ProPerItem freight_privilege = new ProPerItem();
    // 商品总金额
    public ProPerItem product_total_price = new ProPerItem();
    // 优惠后仍然需要支付的金额
    public ProPerItem total_need_pay = new ProPerItem();
    // 运费
    public ProPerItem freight = new ProPerItem();
    // 优惠券可抵扣金额
    public ProPerItem couponcard_against = new ProPerItem();
    // 该订单可获得的积分
    public ProPerItem total_point = new ProPerItem();
    // 当前积分可抵扣的现金
    public ProPerItem show_card_pay_max = new ProPerItem();
    // 实际抵扣的现金
    public ProPerItem show_card_pay = new ProPerItem();

    /**
     * Only calls Object's constructor; the field initializers still run, so every item is already
     * allocated when it returns.
     */
    public CheckoutStatistics() {
        super();
    }

    public ProPerItem getProduct_total_weight() {
        return product_total_weight;
    }

    public void setProduct_total_weight(ProPerItem product_total_weight) {
        this.product_total_weight = product_total_weight;
    }

    public ProPerItem getCheckout_privilege() {
        return checkout_privilege;
    }

    public void setCheckout_privilege(ProPerItem checkout_privilege) {
        this.checkout_privilege = checkout_privilege;
    }

    public ProPerItem getFreight_privilege() {
        return freight_privilege;
    }

    public void setFreight_privilege(ProPerItem freight_privilege) {
        this.freight_privilege = freight_privilege;
    }

    public ProPerItem getProduct_total_price() {
        return product_total_price;
    }

    public void setProduct_total_price(ProPerItem product_total_price) {
        this.product_total_price = product_total_price;
    }

    /**
     * Returns the stored object itself, so edits made through it show up in this instance.
     */
    public ProPerItem getTotal_need_pay() {
        return total_need_pay;
    }

    public void setTotal_need_pay(ProPerItem total_need_pay) {
        this.total_need_pay = total_need_pay;
    }

    public ProPerItem getFreight() {
        return freight;
    }

    public void setFreight(ProPerItem freight) {
        this.freight = freight;
    }

    public ProPerItem getCouponcard_against() {
        return couponcard_against;
    }

    /**
     * couponcard_against has the same label as checkout_privilege but is a separate field, and
     * nothing in this class ties their values together.
     */
    public void setCouponcard_against(ProPerItem couponcard_against) {
        this.couponcard_against = couponcard_against;
    }

    public ProPerItem getTotal_point() {
        return total_point;
    }

    public void setTotal_point(ProPerItem total_point) {
        this.total_point = total_point;
    }

    public ProPerItem getShow_card_pay_max() {
        return show_card_pay_max;
    }

    /**
     * The class sets no relation between this maximum and show_card_pay; whoever fills the two
     * keeps them consistent.
     */
    public void setShow_card_pay_max(ProPerItem show_card_pay_max) {
        this.show_card_pay_max = show_card_pay_max;
    }

    public ProPerItem getShow_card_pay() {
        return show_card_pay;
    }

    public void setShow_card_pay(ProPerItem show_card_pay) {
        this.show_card_pay = show_card_pay;
    }

}
