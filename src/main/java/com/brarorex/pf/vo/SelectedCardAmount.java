/*
 * Plain holder for three coupon amounts kept as strings, so callers must parse them before any
 * arithmetic; unlike most classes in this package, it does not implement Serializable.
 */
package com.brarorex.pf.vo;

public class SelectedCardAmount {
    private String self;
    private String union;//拆分后 所使用银联优惠券的金额
    private String all;//使用队里优惠信息时，订单可抵扣的总金额（用户提交订单时，userId传0，一般商品价格比优惠券金额大）

    public String getSelf() {
        return self;
    }

    public void setSelf(String self) {
        this.self = self;
    }

    public String getUnion() {
        return union;
    }

    public void setUnion(String union) {
        this.union = union;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }
}
