/*
 * Serializable order submission request: payment password, invoice id, address, cart, remark,
 * delivery mode, self-pickup id, coupon list, payment way, delivery type and a delivery remark. It
 * shares most fields with SCar but adds the password and both remarks, and uses a public
 * invoice_id in place of a private invoiceId. Nothing here checks or derives a value, so the rules
 * in the field comments are applied only by the code that reads this object.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Sorder implements Serializable {
    private static final long serialVersionUID = 1L;
    public String payPassword;//支付密码 没有传md5后的
    public String invoice_id;//0 不要发票 否则为0 crm获取的发票id
    public String addressid;
    public String cartId;
    public String remark;
    /**
     * Nothing here stops this and byselfId from both being set at once.
     */
    public String deliverymodeId;//如果有，则走自有配送，否则走第三方配送
    public String byselfId;//如果不为空 则只走自提
    /**
     * Starts empty, so coupons can be appended directly; the setter replaces the list instance.
     */
    public List<String> couponcard = new ArrayList<String>();
    /**
     * Created up front so the payment choice is non-null on a new object until a setter replaces
     * it.
     */
    public ConfirmPayWay payway = new ConfirmPayWay();
    /**
     * A private primitive int, so an unset type reads 0, the third-party value in its comment.
     */
    private int type;//选择配送方式（1自有配送，0 第三方配送）
    private String deliveryRemark;
    public ConfirmPayWay getPayway() {
        return payway;
    }

    public void setPayway(ConfirmPayWay payway) {
        this.payway = payway;
    }

    public String getAddressid() {
        return addressid;
    }

    public void setAddressid(String addressid) {
        this.addressid = addressid;
    }

    public String getInvoice_id() {
        return invoice_id;
    }

    public void setInvoice_id(String invoice_id) {
        this.invoice_id = invoice_id;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public List<String> getCouponcard() {
        return couponcard;
    }

    public void setCouponcard(List<String> couponcard) {
        this.couponcard = couponcard;
    }

    public String getDeliverymodeId() {
        return deliverymodeId;
    }

    public void setDeliverymodeId(String deliverymodeId) {
        this.deliverymodeId = deliverymodeId;
    }

    public String getByselfId() {
        return byselfId;
    }

    public void setByselfId(String byselfId) {
        this.byselfId = byselfId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDeliveryRemark() {
        return deliveryRemark;
    }

    public void setDeliveryRemark(String deliveryRemark) {
        this.deliveryRemark = deliveryRemark;
    }

}
