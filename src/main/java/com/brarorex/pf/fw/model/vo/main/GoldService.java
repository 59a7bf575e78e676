/*
 * Inherits every FwMainBanner field and adds two String fields with plain accessors. price stays
 * the text as sent and must be parsed before any arithmetic.
 */
package com.brarorex.pf.fw.model.vo.main;

/**
 * One recommended service on the home page. It links like a banner slide (content_type,
 * service_tmpl, link_id) and adds the price and the short description shown in the list.
 */
public class GoldService extends FwMainBanner {
	private static final long serialVersionUID = 1L;
	private String price;
	private String sdescription;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSdescription() {
		return sdescription;
	}

	public void setSdescription(String sdescription) {
		this.sdescription = sdescription;
	}

}
