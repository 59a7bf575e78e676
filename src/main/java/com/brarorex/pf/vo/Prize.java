/*
 * Carries a message, a won flag and an integer code on top of whatever BaseEntity holds.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

public class Prize extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String msg;
    /**
     * For this boolean field, the getter is named isWon and the setter setWon, following the
     * JavaBeans naming for booleans.
     */
    public boolean isWon;
    public int code;

    public String getMsg() {
        return msg;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
    public boolean isWon() {
        return isWon;
    }
    public void setWon(boolean isWon) {
        this.isWon = isWon;
    }
    public int getCode() {
        return code;
    }
    public void setCode(int code) {
        this.code = code;
    }
}
