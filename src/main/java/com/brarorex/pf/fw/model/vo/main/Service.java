/*
 * Carries one service as plain String fields with getters and setters, so every value, price
 * included, is the raw text. Nothing is parsed or checked here; service_time stays one string for
 * whoever reads it to split.
 */
package com.brarorex.pf.fw.model.vo.main;

import java.io.Serializable;

/**
 * One bookable service. service_tmpl "tongcheng" marks the same-city delivery form, content is the
 * HTML detail page and service_time the comma separated time slots.
 */
public class Service implements Serializable {
	private static final long serialVersionUID = 1L;
	private String serviceid;
	private String title;
	/**
	 * Text, not a number; e.g. "30.00" must be parsed before it is added to anything.
	 */
	private String price;
	private String sdescription;
	private String image;
	private String service_tmpl;
	/**
	 * HTML markup as sent, so it needs a view that can render HTML.
	 */
	private String content;
	/**
	 * Kept whole; e.g. "9:00,14:00" splits on the comma into two slots.
	 */
	private String service_time;

	public String getServiceid() {
		return serviceid;
	}

	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getService_tmpl() {
		return service_tmpl;
	}

	public void setService_tmpl(String service_tmpl) {
		this.service_tmpl = service_tmpl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getService_time() {
		return service_time;
	}

	public void setService_time(String service_time) {
		this.service_time = service_time;
	}

}
