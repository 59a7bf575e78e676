/*
 * Holds the payment fields returned for one pay request, all as text, to be handed to whichever
 * payment SDK the pay way calls for.
 */
package com.brarorex.pf.vo;

/**
 * Reply of /api/ndspay and /api/newPay: what the payment SDKs need. Alipay: payrecId and sign (the
 * order string); UnionPay: bankOrderId (the tn); WeChat: partnerid, prepayid, nonceStr, timestamp,
 * packageStr and sign.
 */
public class PayTransNumber extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private String payrecId;
	/**
	 * One field serves two SDKs, so its meaning depends on the pay way the request used, and
	 * nothing here records which way that was.
	 */
	private String sign;
	private String bankOrderId;
	private String partnerid;
	private String prepayid;
	private String nonceStr;
	/**
	 * Text, not a number. It is passed on as received, so no unit or format is fixed here.
	 */
	private String timestamp;
	/**
	 * Named packageStr because package is a reserved word in Java and cannot name a field.
	 */
	private String packageStr;

	public String getPayrecId() {
		return payrecId;
	}

	public void setPayrecId(String payrecId) {
		this.payrecId = payrecId;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getBankOrderId() {
		return bankOrderId;
	}

	public void setBankOrderId(String bankOrderId) {
		this.bankOrderId = bankOrderId;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getPackageStr() {
		return packageStr;
	}

	public void setPackageStr(String packageStr) {
		this.packageStr = packageStr;
	}
}
