/*
 * Carries a list of Category entries as hot columns plus one Seller record, all through plain
 * getters and setters.
 */
package com.brarorex.pf.mall.bean;

import java.util.List;

public class Malls {

	private List<Category> hotColumns;
	private Seller seller;

	public List<Category> getHotColumns() {
		return hotColumns;
	}

	public void setHotColumns(List<Category> hotColumns) {
		this.hotColumns = hotColumns;
	}

	public Seller getSeller() {
		return seller;
	}

	public void setSeller(Seller seller) {
		this.seller = seller;
	}

	/**
	 * Seller is an inner, non-static class, so creating one needs an enclosing Malls instance;
	 * sellername and backgroundUrl are public fields besides having accessors, while shopname is
	 * reached only through its accessors.
	 */
	public class Seller {

		public String sellername;
		public String backgroundUrl;

		private String shopname;

		public String getSellername() {
			return sellername;
		}

		public void setSellername(String sellername) {
			this.sellername = sellername;
		}

		public String getBackgroundUrl() {
			return backgroundUrl;
		}

		public void setBackgroundUrl(String backgroundUrl) {
			this.backgroundUrl = backgroundUrl;
		}

		public String getShopname() {
			return shopname;
		}

		public void setShopname(String shopname) {
			this.shopname = shopname;
		}
	}
}
