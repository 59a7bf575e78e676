/*
 * A bean for a product's detail reply that inherits BaseEntity like the other reply beans. Every
 * flag, state and stock value is text, so readers compare strings rather than booleans or numbers.
 */
package com.brarorex.pf.vo;

import java.util.List;

/**
 * Reply of /api/tuan/productinfo and /api/tuan/productbuy. startState "1" = on sale, "2" = over;
 * product_type "1" = a real product (else a voucher); prices[0] is the price, prices[1] the
 * original one; refund and passrefund are "true"/"false"; number is the stock; context is HTML.
 */
public class TGProductInfo extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private String startState;
	private String pic;
	private String product_name;
	private String product_type;
	/**
	 * prices is read by position, so callers need at least two entries before asking for index 1;
	 * nothing here checks its size.
	 */
	private List<Prices> prices;
	private String onsale;
	private String context;
	/**
	 * refund and passrefund hold the words "true" and "false" as strings; Boolean.parseBoolean
	 * turns null or any other text into false.
	 */
	private String refund;
	private String passrefund;
	/**
	 * The stock arrives as text, so it must be parsed before it is compared with a wanted
	 * quantity, and null must be handled.
	 */
	private String number;

	public String getStartState() {
		return startState;
	}

	public void setStartState(String startState) {
		this.startState = startState;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getProduct_type() {
		return product_type;
	}

	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}

	public List<Prices> getPrices() {
		return prices;
	}

	public void setPrices(List<Prices> prices) {
		this.prices = prices;
	}

	public String getOnsale() {
		return onsale;
	}

	public void setOnsale(String onsale) {
		this.onsale = onsale;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getRefund() {
		return refund;
	}

	public void setRefund(String refund) {
		this.refund = refund;
	}

	public String getPassrefund() {
		return passrefund;
	}

	public void setPassrefund(String passrefund) {
		this.passrefund = passrefund;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
