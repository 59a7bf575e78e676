/*
 * Holds the numbers of one held coupon as five text fields with plain getters and setters, each
 * null until set.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * A coupon the user holds (/api/offlinecard/mycard).
 */
public class OfflineCardSimpleVO implements Serializable {
	/**
	 * A fixed version id, so adding or dropping a field keeps earlier serialized objects readable.
	 */
	private static final long serialVersionUID = 1L;
	private String cardNo;
	private String cardBillNo;
	private String cardSysId;
	private String cardQNo;
	/**
	 * Kept as the text it is given; nothing here checks or converts it.
	 */
	private String barCode;

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardBillNo() {
		return cardBillNo;
	}

	public void setCardBillNo(String cardBillNo) {
		this.cardBillNo = cardBillNo;
	}

	public String getCardSysId() {
		return cardSysId;
	}

	public void setCardSysId(String cardSysId) {
		this.cardSysId = cardSysId;
	}

	public String getCardQNo() {
		return cardQNo;
	}

	public void setCardQNo(String cardQNo) {
		this.cardQNo = cardQNo;
	}

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}
}
