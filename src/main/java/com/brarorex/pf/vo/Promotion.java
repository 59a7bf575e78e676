/*
 * Reports which promotions apply, on top of BaseEntity's data, through six int flags (gift,
 * discount, purchase, zero-limit, special-product and limit type) and three PromotionsInfo lists
 * for gifts, discounts and purchase offers. The flags are primitive ints, so an unset flag reads
 * 0, which the field comments pair with "no activity" or "not limited". Unlike Product, the three
 * lists are not initialised: they stay null until their setters run, so callers must check for
 * null before iterating.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.List;

public class Promotion extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public int isGift; //0：没有赠品活动  1：有赠品活动
    public int isDiscount; //0：没有折扣活动 1：有折扣活动
    /**
     * This purchaseType is an int, while Product.purchaseType is a String, so copying between them
     * needs a conversion such as String.valueOf or Integer.parseInt.
     */
    public int purchaseType; //0:没有集点活动 1: 有集点活动
    public int zeroLimit;//0元关注0元秒杀 0:没活动 1：有活动
    public int specialProduct; //1特殊商品，禁用支付宝和优惠券 0：非特殊商品
    public int limitType;//1限量，0不限量
    public List<PromotionsInfo> productGiftsList;//赠品
    public List<PromotionsInfo> searchDiscountList;//单品折扣
    public List<PromotionsInfo> searchPurchaseList;//集点
    /**
     * Private, unlike the int flags, so it is reachable only through getMembership and
     * setMembership.
     */
    private String membership;
    public String getMembership() {
        return membership;
    }
    public void setMembership(String membership) {
        this.membership = membership;
    }
    public int getIsGift() {
        return isGift;
    }
    public void setIsGift(int isGift) {
        this.isGift = isGift;
    }
    public int getIsDiscount() {
        return isDiscount;
    }
    public void setIsDiscount(int isDiscount) {
        this.isDiscount = isDiscount;
    }
    public int getPurchaseType() {
        return purchaseType;
    }
    public void setPurchaseType(int purchaseType) {
        this.purchaseType = purchaseType;
    }
    public int getZeroLimit() {
        return zeroLimit;
    }
    public void setZeroLimit(int zeroLimit) {
        this.zeroLimit = zeroLimit;
    }
    public int getLimitType() {
        return limitType;
    }
    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }
    public List<PromotionsInfo> getProductGiftsList() {
        return productGiftsList;
    }
    public void setProductGiftsList(List<PromotionsInfo> productGiftsList) {
        this.productGiftsList = productGiftsList;
    }
    public List<PromotionsInfo> getSearchDiscountList() {
        return searchDiscountList;
    }
    public void setSearchDiscountList(List<PromotionsInfo> searchDiscountList) {
        this.searchDiscountList = searchDiscountList;
    }
    public List<PromotionsInfo> getSearchPurchaseList() {
        return searchPurchaseList;
    }
    public void setSearchPurchaseList(List<PromotionsInfo> searchPurchaseList) {
        this.searchPurchaseList = searchPurchaseList;
    }
    public int getSpecialProduct() {
        return specialProduct;
    }
    public void setSpecialProduct(int specialProduct) {
        this.specialProduct = specialProduct;
    }
}
