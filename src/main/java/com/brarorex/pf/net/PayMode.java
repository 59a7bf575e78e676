/*
 * Payment type codes, kept as strings; online and barcode channels use separate codes.
 */
package com.brarorex.pf.net;

/** 支付类型号 */

public class PayMode {

	public static String ALI = "200"; // 线上支付宝
	public static String WECHAT = "305"; // 线上微信支付
	public static String UP = "51000"; // 银联支付

	public static String OFFLINE_ALI = "1"; // 支付宝条码支付
	public static String OFFLINE_WECHAT = "55"; // 微信条码支付
	public static String OFFLINE_ = "1";
}
