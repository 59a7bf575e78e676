/*
 * Adds a status-to-text mapping on top of the inherited parsing of the raw result.
 */
package com.brarorex.pf.fw.model.vo.order;

/**
 * The Alipay SDK's answer to pay() (parsed by the shop's alipay.PayResult), plus the text shown to
 * the user for its status.
 */
public class PayResult extends com.brarorex.pf.alipay.PayResult {

	public PayResult(String rawResult) {
		super(rawResult);
	}

	/**
	 * The text shown to the user for a result status.
	 */
	public String getResultString(String resultStatus) {
		if ("9000".equals(resultStatus)) {
			return "支付成功";
		} else if ("8000".equals(resultStatus)) {
			return "正在处理中";
		} else if ("4000".equals(resultStatus)) {
			return "订单支付失败,请稍后再试";
		} else if ("6001".equals(resultStatus)) {
			return "用户中途取消";
		} else if ("6002".equals(resultStatus)) {
			return "网络连接出错";
		}
		return "支付失败";
	}

}
