/*
 * One home-page banner slide, stored as String properties whose underscore names match the JSON
 * keys that fastjson maps through the setters.
 */
package com.brarorex.pf.fw.model.vo.main;

import java.io.Serializable;

public class FwMainBanner implements Serializable {
	private static final long serialVersionUID = 1L;
	private String service_tmpl;
	private String image;
	/**
	 * Held as text, so comparing values as strings puts "10" before "9"; convert to a number
	 * before using it to order slides.
	 */
	private String list_order;
	private String content_type;
	private String link_id;
	private String title;

	public String getService_tmpl() {
		return service_tmpl;
	}

	public void setService_tmpl(String service_tmpl) {
		this.service_tmpl = service_tmpl;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getList_order() {
		return list_order;
	}

	public void setList_order(String list_order) {
		this.list_order = list_order;
	}

	public String getContent_type() {
		return content_type;
	}

	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	public String getLink_id() {
		return link_id;
	}

	public void setLink_id(String link_id) {
		this.link_id = link_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
