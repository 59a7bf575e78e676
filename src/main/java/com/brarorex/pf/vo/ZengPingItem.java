/*
 * A serializable bean for one gift choice: product fields as text, isSellable as an int, and
 * checked as client-side state that the dialogs set and read back.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * A gift (赠品) the user may pick for a promotion; isSellable 1 means it can still be had.
 * checked is the pick made in the gift dialogs.
 */
public class ZengPingItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String productId;
	private String productName;
	private String productPic;
	private String price;
	private int isSellable;
	/**
	 * checked starts false on every new item and is not tied to isSellable, so code that lets the
	 * user pick must test isSellable itself.
	 */
	private boolean checked;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductPic() {
		return productPic;
	}

	public void setProductPic(String productPic) {
		this.productPic = productPic;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getIsSellable() {
		return isSellable;
	}

	public void setIsSellable(int isSellable) {
		this.isSellable = isSellable;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
