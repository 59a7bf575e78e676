/*
 * A gift that is no longer available, identified by its present id and its product name for
 * display.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * Gift of a cart row that can no longer be had (listed under the key "cue").
 */
public class GiftErrorCueMap implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The id that matches Item.presentId in the gift requests.
	 */
	private String presentId;
	private String productName;

	public String getPresentId() {
		return presentId;
	}

	public void setPresentId(String presentId) {
		this.presentId = presentId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
}
