/*
 * Holds the payment part of a checkout: one balance object and a list of payment ways. Both start
 * filled, so they can be read without a null check until a setter puts something else, possibly
 * null, in their place.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckoutPay implements Serializable {
    private static final long serialVersionUID = 1L;
    // 微码卡余额
    public WmcardBalance wmcard_balance = new WmcardBalance();

    /**
     * Starts as an empty list; getPay_way returns this same list object, so adding to the result
     * changes this instance.
     */
    public List<PayWay> pay_way = new ArrayList<PayWay>();

    public CheckoutPay() {

    }

    public WmcardBalance getWmcard_balance() {
        return wmcard_balance;
    }

    public void setWmcard_balance(WmcardBalance wmcard_balance) {
        this.wmcard_balance = wmcard_balance;
    }

    public List<PayWay> getPay_way() {
        return pay_way;
    }

    public void setPay_way(List<PayWay> pay_way) {
        this.pay_way = pay_way;
    }

}
