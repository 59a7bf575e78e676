/*
 * Carries a response string and the values hasOrder, flj and isflag on top of BaseEntity.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

public class Responses extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public String response;
    /**
     * Overrides BaseEntity's response accessors so they read and write this class's own response
     * field.
     */
    @Override
    public String getResponse() {
        return response;
    }
    @Override
    public void setResponse(String response) {
        this.response = response;
    }
    /**
     * A Boolean object, so it is null when never set; unboxing that null into a boolean throws a
     * NullPointerException.
     */
    public Boolean hasOrder;

    public Boolean getHasOrder() {
        return hasOrder;
    }
    public void setHasOrder(Boolean hasOrder) {
        this.hasOrder = hasOrder;
    }
    public String flj;//是否提示价格保护
    public String getFlj() {
        return flj;
    }
    public void setFlj(String flj) {
        this.flj = flj;
    }
    public String isflag;//积分开关开为1  关为2
    public String getIsflag() {
        return isflag;
    }
    public void setIsflag(String isflag) {
        this.isflag = isflag;
    }

}
