/*
 * A row of the locally stored cart that names a SKU, its quantity and two type markers.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * Legacy cart row kept in the local new_shop_car table.
 */
public class BuyProduct implements Serializable {
	private static final long serialVersionUID = 1L;
	private String skuId;
	/**
	 * The quantity is kept as text, so it must be parsed before any arithmetic.
	 */
	private String amount;
	/**
	 * productType and type are free text whose values are not checked here.
	 */
	private String productType;
	private String type;

	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
