/*
 * Assembles all the data for one order-confirmation step: delivery address, payment choices,
 * products both as a list and grouped in a map, totals, pickup points, invoice, coupon data and
 * pickup delivery times. The nested address, payment, statistics and list fields are created up
 * front. The invoice, product map, coupon maps, chosen cards, delivery times and self-pickup
 * freight stay null until a setter fills them, so readers must check those for null.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConfirmOrder extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * These four start as new objects, so a fresh instance can be filled field by field without
     * creating its parts first.
     */
    public Address checkout_consigneeinfo = new Address(); // 收货地址
    public CheckoutPay checkout_pay = new CheckoutPay(); // 支付方式
    public List<CheckoutProduct> checkout_productlist = new ArrayList<CheckoutProduct>();
    public CheckoutStatistics checkout_statistics = new CheckoutStatistics();
    public String byselfMsg;
    public String showType;
    /**
     * Declared as ArrayList rather than List, so the setter only accepts an ArrayList.
     */
    public ArrayList<Deliverybyself> deliverybyself_info = new ArrayList<Deliverybyself>();
    public List<String> mapkey = new ArrayList<String>(); // 后台配置展示支付类型
    public String member_discount;// #会员用户享有折扣
    private Invoice checkout_invoice;
    /**
     * Public but null by default, unlike checkout_productlist; it groups products under string
     * keys.
     */
    public Map<String, List<CheckoutProduct>> checkout_productmap;
    /**
     * Maps a string key to a list of coupon items; it stays null until setCheckout_couponcard is
     * called.
     */
    private Map<String, List<CCItem>> checkout_couponcard;
    /**
     * Holds at most one CCItem per key, unlike checkout_couponcard, which holds a list for each
     * key.
     */
    private Map<String, CCItem> usedCard;
    /**
     * Starts empty rather than null and stores the flags as strings.
     */
    private List<String> available_cards = new ArrayList<String>(); //true 代表 在优惠券的配置中设置它为可用 FALSE 代表只有订单满足满减配置才可用的优惠券
    //自提配送时间列表
    private ArrayList<String> deliveryTimeList;
    /**
     * Reads a field declared further down; Java allows this because field order does not matter
     * for method bodies. It returns null until the setter runs.
     */
    public FreightInfos getSelfFreightInfo() {
		return selfFreightInfo;
	}

	public void setSelfFreightInfo(FreightInfos selfFreightInfo) {
		this.selfFreightInfo = selfFreightInfo;
	}
	//自提是否选择快递
    private FreightInfos selfFreightInfo;
    public Invoice getCheckout_invoice() {
        return checkout_invoice;
    }

    public void setCheckout_invoice(Invoice checkout_invoice) {
        this.checkout_invoice = checkout_invoice;
    }

    public String getMember_discount() {
        return member_discount;
    }

    public void setMember_discount(String member_discount) {
        this.member_discount = member_discount;
    }

    public Address getCheckout_consigneeinfo() {
        return checkout_consigneeinfo;
    }

    public void setCheckout_consigneeinfo(Address checkout_consigneeinfo) {
        this.checkout_consigneeinfo = checkout_consigneeinfo;
    }

    public CheckoutPay getCheckout_pay() {
        return checkout_pay;
    }

    public void setCheckout_pay(CheckoutPay checkout_pay) {
        this.checkout_pay = checkout_pay;
    }

    public List<CheckoutProduct> getCheckout_productlist() {
        return checkout_productlist;
    }

    public void setCheckout_productlist(List<CheckoutProduct> checkout_productlist) {
        this.checkout_productlist = checkout_productlist;
    }

    public CheckoutStatistics getCheckout_statistics() {
        return checkout_statistics;
    }

    public void setCheckout_statistics(CheckoutStatistics checkout_statistics) {
        this.checkout_statistics = checkout_statistics;
    }

    public String getByselfMsg() {
        return byselfMsg;
    }

    public void setByselfMsg(String byselfMsg) {
        this.byselfMsg = byselfMsg;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public ArrayList<Deliverybyself> getDeliverybyself_info() {
        return deliverybyself_info;
    }

    public void setDeliverybyself_info(ArrayList<Deliverybyself> deliverybyself_info) {
        this.deliverybyself_info = deliverybyself_info;
    }

    public List<String> getMapkey() {
        return mapkey;
    }

    public void setMapkey(List<String> mapkey) {
        this.mapkey = mapkey;
    }

    public Map<String, List<CheckoutProduct>> getCheckout_productmap() {
        return checkout_productmap;
    }

    public void setCheckout_productmap(Map<String, List<CheckoutProduct>> checkout_productmap) {
        this.checkout_productmap = checkout_productmap;
    }

    public Map<String, List<CCItem>> getCheckout_couponcard() {
        return checkout_couponcard;
    }

    public void setCheckout_couponcard(Map<String, List<CCItem>> checkout_couponcard) {
        this.checkout_couponcard = checkout_couponcard;
    }

    public Map<String, CCItem> getUsedCard() {
        return usedCard;
    }

    public void setUsedCard(Map<String, CCItem> usedCard) {
        this.usedCard = usedCard;
    }

    public List<String> getAvailable_cards() {
        return available_cards;
    }

    public void setAvailable_cards(List<String> available_cards) {
        this.available_cards = available_cards;
    }

	/**
	 * Returns null until setDeliveryTimeList is called, since the field has no initializer.
	 */
	public ArrayList<String> getDeliveryTimeList() {
		return deliveryTimeList;
	}

	public void setDeliveryTimeList(ArrayList<String> deliveryTimeList) {
		this.deliveryTimeList = deliveryTimeList;
	}

}
