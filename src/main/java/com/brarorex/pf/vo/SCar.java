/*
 * Serializable holder for a cart's checkout choices: cart id, address id, coupon list, payment
 * way, delivery mode, self-pickup id, express time, delivery type and invoice id. It has no logic.
 * Callers fill it through the public fields or the setters and read it back the same way, and both
 * paths reach the same state.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SCar implements Serializable {
    private static final long serialVersionUID = 1L;

    public String cartId;
    public String addressid;
    /**
     * Starts as an empty list, so callers can add coupon entries at once without a null check;
     * setCouponcard replaces the whole list instance and can leave it null.
     */
    public List<String> couponcard = new ArrayList<String>();
    /**
     * Created up front for the same reason; the setter swaps the whole object rather than copying
     * its fields.
     */
    public ConfirmPayWay payway = new ConfirmPayWay();
    public String deliverymodeId;
    public String byselfId;
    public String express_time;
    public int type;//选择配送方式（1自有配送，0 第三方配送）
    /**
     * Private, unlike the fields above, so it can be reached only through its getter and setter.
     */
    private String invoiceId;
    public String getCartId() {
        return cartId;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getAddressid() {
        return addressid;
    }

    public void setAddressid(String addressid) {
        this.addressid = addressid;
    }


    public List<String> getCouponcard() {
        return couponcard;
    }

    public void setCouponcard(List<String> couponcard) {
        this.couponcard = couponcard;
    }

    public ConfirmPayWay getPayway() {
        return payway;
    }

    public void setPayway(ConfirmPayWay payway) {
        this.payway = payway;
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

    public String getExpress_time() {
        return express_time;
    }

    public void setExpress_time(String express_time) {
        this.express_time = express_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


}
