/*
 * Adds nothing: the constructor passes the raw result string straight to the parent class.
 */
package com.brarorex.pf.wm.model.vo.order;

/**
 * The Alipay SDK's answer to pay(), read the same way as in the service mall.
 */
public class PayResult extends com.brarorex.pf.fw.model.vo.order.PayResult {

	public PayResult(String rawResult) {
		super(rawResult);
	}
}
