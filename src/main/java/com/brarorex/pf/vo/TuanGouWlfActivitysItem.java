/*
 * Extends ActivitysItem with four text fields. Nothing in this class fills them, so for entries
 * where the reply leaves them out they stay null, and views must check before showing them.
 */
package com.brarorex.pf.vo;

/**
 * An item of the tuangou home page (categories, today's hot, recommended): an ActivitysItem (value is the
 * tuangou or category id) with the recommended items' prices (numbers as text), ptype ("1" = a real
 * product) and gapday (days left).
 */
public class TuanGouWlfActivitysItem extends ActivitysItem {
	private static final long serialVersionUID = 1L;
	private String purchaseprice;
	private String marketprice;
	private String ptype;
	/**
	 * A day count held as text, so it must be parsed before use, allowing for null or blanks.
	 */
	private String gapday;

	public String getPurchaseprice() {
		return purchaseprice;
	}

	public void setPurchaseprice(String purchaseprice) {
		this.purchaseprice = purchaseprice;
	}

	public String getMarketprice() {
		return marketprice;
	}

	public void setMarketprice(String marketprice) {
		this.marketprice = marketprice;
	}

	public String getPtype() {
		return ptype;
	}

	public void setPtype(String ptype) {
		this.ptype = ptype;
	}

	public String getGapday() {
		return gapday;
	}

	public void setGapday(String gapday) {
		this.gapday = gapday;
	}
}
