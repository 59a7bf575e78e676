/*
 * A serializable bean for the order request. Every field, including the amount and the
 * real-product flag, is text, so callers format numbers and flags as strings before the bean is
 * serialised into the request.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * The "data" JSON sent to /api/submit/tuan.
 */
public class TGSubmitOrderParam implements Serializable {
	private static final long serialVersionUID = 1L;
	private String productid;
	private String amount;
	private String receivername;
	private String receiveraddress;
	private String receiverphone;
	/**
	 * This flag is a string, not a boolean, so whatever text the caller sets is what the request
	 * carries.
	 */
	private String isRealProduct;
	/**
	 * The field name is spelled receiverMassage, and the getter and setter match it, so a
	 * serialiser that maps by property name emits that key; renaming them changes the request.
	 */
	private String receiverMassage;

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getReceivername() {
		return receivername;
	}

	public void setReceivername(String receivername) {
		this.receivername = receivername;
	}

	public String getReceiveraddress() {
		return receiveraddress;
	}

	public void setReceiveraddress(String receiveraddress) {
		this.receiveraddress = receiveraddress;
	}

	public String getReceiverphone() {
		return receiverphone;
	}

	public void setReceiverphone(String receiverphone) {
		this.receiverphone = receiverphone;
	}

	public String getIsRealProduct() {
		return isRealProduct;
	}

	public void setIsRealProduct(String isRealProduct) {
		this.isRealProduct = isRealProduct;
	}

	public String getReceiverMassage() {
		return receiverMassage;
	}

	public void setReceiverMassage(String receiverMassage) {
		this.receiverMassage = receiverMassage;
	}
}
