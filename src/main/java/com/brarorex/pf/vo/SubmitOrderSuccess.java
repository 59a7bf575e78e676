/*
 * Serializable result of a submitted order: ids, price, payment way, a payment flag, express time,
 * points, success text, transaction number, parent id and promotion flag. Every value is text
 * except integral, an int that reads 0 when never set. No method does more than read or write one
 * field.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

public class SubmitOrderSuccess extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public String orderId;
    public String orderAliasId;
    /**
     * Private, like promotionInfo, while the other fields are public, so only the accessors reach
     * these two.
     */
    private String parentId;
    public String price;
    public String payway;
    public String UseAlipay;
    public String expressTime;
    public int integral;
    /**
     * A string rather than an int or boolean, so a check against its 0/1 codes has to compare
     * text.
     */
    private String promotionInfo; //是否正在任务活动期间0,不是1,是

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderAliasId() {
        return orderAliasId;
    }

    public void setOrderAliasId(String orderAliasId) {
        this.orderAliasId = orderAliasId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPayway() {
        return payway;
    }

    public void setPayway(String payway) {
        this.payway = payway;
    }

    public String getUseAlipay() {
        return UseAlipay;
    }

    /**
     * The field name starts with a capital letter and the parameter does not, so this unqualified
     * assignment still writes the field.
     */
    public void setUseAlipay(String useAlipay) {
        UseAlipay = useAlipay;
    }

    public String getExpressTime() {
        return expressTime;
    }

    public void setExpressTime(String expressTime) {
        this.expressTime = expressTime;
    }

    public String successInfo;

    public String getSuccessInfo() {
        return successInfo;
    }

    public void setSuccessInfo(String successInfo) {
        this.successInfo = successInfo;
    }

    public String getTransNumber() {
        return transNumber;
    }

    public void setTransNumber(String transNumber) {
        this.transNumber = transNumber;
    }

    public String transNumber;

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }
    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getPromotionInfo() {
        return promotionInfo;
    }

    public void setPromotionInfo(String promotionInfo) {
        this.promotionInfo = promotionInfo;
    }
}
