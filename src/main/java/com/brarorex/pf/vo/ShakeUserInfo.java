/*
 * Serializable state of a user in the shake feature: lottery number, wanted amount, int flags for
 * whether each of those may be edited, phone and card-binding flags, an image path, a next-time
 * string and whether the pool is still in time. It only stores values. Besides the accessors,
 * toString is the one method that reads several fields at once.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * 摇一摇用户信息
 */
public class ShakeUserInfo extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Prints all nine fields declared in this class and nothing inherited from BaseEntity; null
     * fields come out as "null". It reads fields declared further down, which is legal for
     * instance fields.
     */
    @Override
    public String toString() {
        return "ShakeUserInfo [lotteryNum=" + lotteryNum + ", wantAmount="
                + wantAmount + ", isWantAmount=" + isWantAmount
                + ", isLotteryNum=" + isLotteryNum + ", goBindCRMCard="
                + goBindCRMCard + ", isPhone=" + isPhone + ", nextTime="
                + nextTime + ", imgPath=" + imgPath + ", isInTime=" + isInTime
                + "]";
    }

    /**
     * These int flags read 0 whenever they were never set, because Java gives primitive fields
     * that default.
     */
    public int goBindCRMCard;
    public int isPhone;
    public String lotteryNum;
    public String wantAmount;//欲购金额:0则表示用户没有填，如果用户填了就显示金额
    public int isWantAmount;//是否可修改欲购金额
    public int isLotteryNum;//是否可修改彩票号码

    public int getIsLotteryNum() {
        return isLotteryNum;
    }

    public void setIsLotteryNum(int isLotteryNum) {
        this.isLotteryNum = isLotteryNum;
    }

    public int getGoBindCRMCard() {
        return goBindCRMCard;
    }

    public void setGoBindCRMCard(int goBindCRMCard) {
        this.goBindCRMCard = goBindCRMCard;
    }

    public int getIsWantAmount() {
        return isWantAmount;
    }

    public void setIsWantAmount(int isWantAmount) {
        this.isWantAmount = isWantAmount;
    }

    public String getWantAmount() {
        return wantAmount;
    }

    public void setWantAmount(String wantAmount) {
        this.wantAmount = wantAmount;
    }

    public String getLotteryNum() {
        return lotteryNum;
    }

    public void setLotteryNum(String lotteryNum) {
        this.lotteryNum = lotteryNum;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    private String imgPath;
    public int getIsPhone() {
        return isPhone;
    }

    public void setIsPhone(int isPhone) {
        this.isPhone = isPhone;
    }

    private String nextTime;
    /**
     * A boxed Boolean, unlike the int flags, so it stays null until set; unboxing it into a plain
     * boolean at that point throws NullPointerException.
     */
    private Boolean isInTime;//活动奖池是否结束

    public Boolean getIsInTime() {
        return isInTime;
    }

    public void setIsInTime(Boolean isInTime) {
        this.isInTime = isInTime;
    }

    public String getNextTime() {
        return nextTime;
    }

    public void setNextTime(String nextTime) {
        this.nextTime = nextTime;
    }




}
