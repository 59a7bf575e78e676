/*
 * Single callback delivering a coupon's id, name, range, date flag, validity and value.
 */
package com.brarorex.pf.interfaces;

public interface DiscountCouponsListener {

	public void couponsData(String couponId,String name,String range,boolean isDate,String validDate,int CpsValue);
}
