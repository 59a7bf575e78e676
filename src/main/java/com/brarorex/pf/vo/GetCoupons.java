/*
 * This reply does not extend BaseEntity, so it has no error object; success or failure is read
 * only from result.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * Reply of /api/offlinecard/putOfflineCard: result is a numeric code (101 = log in, 102 = bind a
 * card, ...), msg its text, offlineCard the coupon as it is now.
 */
public class GetCoupons implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A string, so codes such as 101 must be compared as text.
	 */
	private String result;
	private String msg;
	/**
	 * The coupon's current state as the server returns it.
	 */
	private OfflineCardBatchVO offlineCard;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public OfflineCardBatchVO getOfflineCard() {
		return offlineCard;
	}

	public void setOfflineCard(OfflineCardBatchVO offlineCard) {
		this.offlineCard = offlineCard;
	}
}
