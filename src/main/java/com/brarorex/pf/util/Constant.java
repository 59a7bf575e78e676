/*
 * Adds the request and result codes for the trip from the group-buy order detail to the payment
 * method screen, on top of the inherited constants.
 */
package com.brarorex.pf.util;

/**
 * The shop's constants. DOWNLOAD_ID, DOWNLOAD_FILENAME and list are the takeaway module's own
 * static fields, so both modules see the same download and the same list of paid order ids.
 */
public class Constant extends com.brarorex.pf.wm.overall.app.Constant {
	// 团购订单详情 -> 支付方式 的请求码和结果码
	public static final int TuanGouOrderDetail_REQUST = 13;
	public static final int TuanGouOrderDetail_RESULT = 14;
}
