/*
 * A coupon with an amount and a card type, plus a flag that checkout sets for the current
 * selection.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * A coupon card offered at checkout. cardType "4" = discount coupon; flag 1 = selected,
 * 2 = not usable with the current choice.
 */
public class CCItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * The amount is text, so it must be parsed before it is summed or compared.
	 */
	private String amount;
	private String cardType;
	/**
	 * 0 when never set, which is neither selected nor marked as unusable.
	 */
	private int flag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
