/*
 * Describes one promotion entry as a text message, an int promotionsXYAmount and an int limitType.
 * All three are public and also have getters and setters.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

public class PromotionsInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String promotionsInfo; //活动信息
    /**
     * Unset ints read 0, so an entry built without calling the setters reports promotionsXYAmount
     * 0 and limitType 0.
     */
    public int promotionsXYAmount;
    public int limitType;//0不限量 1限量

    public String getPromotionsInfo() {
        return promotionsInfo;
    }
    public void setPromotionsInfo(String promotionsInfo) {
        this.promotionsInfo = promotionsInfo;
    }
    public int getPromotionsXYAmount() {
        return promotionsXYAmount;
    }
    public void setPromotionsXYAmount(int promotionsXYAmount) {
        this.promotionsXYAmount = promotionsXYAmount;
    }
    public int getLimitType() {
        return limitType;
    }
    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }
}
