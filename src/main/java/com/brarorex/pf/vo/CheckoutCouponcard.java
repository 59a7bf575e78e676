/*
 * Serializable checkout container that sorts coupon cards into six CCItem lists, covering three
 * kinds, group, discount and voucher, each with a plain list and an un-prefixed list.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckoutCouponcard implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Every list is created empty, so a read returns an empty list rather than null unless a
	 * setter has stored null.
	 */
	public List<CCItem> ungroupcard = new ArrayList<CCItem>();
	public List<CCItem> undiscountcard = new ArrayList<CCItem>();
	public List<CCItem> unvoucherscard = new ArrayList<CCItem>();
	public List<CCItem> groupcard = new ArrayList<CCItem>();
	public List<CCItem> voucherscard = new ArrayList<CCItem>();
	public List<CCItem> discountcard = new ArrayList<CCItem>();
	/**
	 * Getters return the stored list itself, so adding to the result changes this object; setters
	 * likewise keep the caller's list, not a copy.
	 */
	public List<CCItem> getUngroupcard() {
		return ungroupcard;
	}
	public void setUngroupcard(List<CCItem> ungroupcard) {
		this.ungroupcard = ungroupcard;
	}
	public List<CCItem> getUndiscountcard() {
		return undiscountcard;
	}
	public void setUndiscountcard(List<CCItem> undiscountcard) {
		this.undiscountcard = undiscountcard;
	}
	public List<CCItem> getUnvoucherscard() {
		return unvoucherscard;
	}
	public void setUnvoucherscard(List<CCItem> unvoucherscard) {
		this.unvoucherscard = unvoucherscard;
	}
	public List<CCItem> getGroupcard() {
		return groupcard;
	}
	public void setGroupcard(List<CCItem> groupcard) {
		this.groupcard = groupcard;
	}
	public List<CCItem> getVoucherscard() {
		return voucherscard;
	}
	public void setVoucherscard(List<CCItem> voucherscard) {
		this.voucherscard = voucherscard;
	}
	public List<CCItem> getDiscountcard() {
		return discountcard;
	}
	public void setDiscountcard(List<CCItem> discountcard) {
		this.discountcard = discountcard;
	}


}
