/*
 * Carries one offline coupon batch's descriptive fields exactly as set, with a toString that
 * prints all nine in declaration order. Every value is text except cardStatus and ifStaff, which
 * are ints.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * 获取线下优惠券批次信息VO
 */
public class OfflineCardBatchVO extends BaseEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	// 卡券名称
	private String cardName;
	// 卡券值
	private String cardValue;
	// 卡券类型id
	private String cardSysId;
	// 卡券批次号
	private String cardBillNo;
	// 卡券内容描述
	private String discription;
	// 卡券有效日期
	private String expiryDate;
	// 卡券类型
	private String cardCat;
	// 卡券状态
	private int cardStatus;
	// 员工
	private int ifStaff;

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getCardValue() {
		return cardValue;
	}

	public void setCardValue(String cardValue) {
		this.cardValue = cardValue;
	}

	public String getCardSysId() {
		return cardSysId;
	}

	public void setCardSysId(String cardSysId) {
		this.cardSysId = cardSysId;
	}

	public String getCardBillNo() {
		return cardBillNo;
	}

	public void setCardBillNo(String cardBillNo) {
		this.cardBillNo = cardBillNo;
	}

	public String getDiscription() {
		return discription;
	}

	public void setDiscription(String discription) {
		this.discription = discription;
	}

	/**
	 * The expiry date is kept as text with no enforced format, so comparing dates requires parsing
	 * it first.
	 */
	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getCardCat() {
		return cardCat;
	}

	public void setCardCat(String cardCat) {
		this.cardCat = cardCat;
	}

	/**
	 * cardStatus and ifStaff are primitive ints, so an unset value reads as 0 and cannot be told
	 * apart from an explicit 0.
	 */
	public int getCardStatus() {
		return cardStatus;
	}

	public void setCardStatus(int cardStatus) {
		this.cardStatus = cardStatus;
	}

	public int getIfStaff() {
		return ifStaff;
	}

	public void setIfStaff(int ifStaff) {
		this.ifStaff = ifStaff;
	}

	@Override
	public String toString() {
		// Prints unset strings as null and unset ints as 0. A fresh instance gives
		// "OfflineCardBatchVO [cardName=null, ..., cardStatus=0, ifStaff=0]".
		return "OfflineCardBatchVO [cardName=" + cardName + ", cardValue=" + cardValue + ", cardSysId=" + cardSysId
				+ ", cardBillNo=" + cardBillNo + ", discription=" + discription + ", expiryDate=" + expiryDate
				+ ", cardCat=" + cardCat + ", cardStatus=" + cardStatus + ", ifStaff=" + ifStaff + "]";
	}

}
