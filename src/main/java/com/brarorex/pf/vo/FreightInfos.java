/*
 * Holds three freight settings as strings: a free-shipping limit, a self-pickup display flag and a
 * base fee.
 */
package com.brarorex.pf.vo;

public class FreightInfos {
    /**
     * Amounts are stored as text, so callers parse them before comparing or adding, and each field
     * is null until set.
     */
    private String freeLimit;

    private String showSelf;

    private String baseFee;

    public String getFreeLimit() {
        return freeLimit;
    }

    public void setFreeLimit(String freeLimit) {
        this.freeLimit = freeLimit;
    }

    public String getShowSelf() {
        return showSelf;
    }

    public void setShowSelf(String showSelf) {
        this.showSelf = showSelf;
    }

    public String getBaseFee() {
        return baseFee;
    }

    public void setBaseFee(String baseFee) {
        this.baseFee = baseFee;
    }

}
