/*
 * The category screen's advert: a picture, a title, and a type that picks which of id or value
 * identifies the target.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * The advert of the category screen: type "special", "category" or "productid" with its id or
 * value, and its picture.
 */
public class CategoriesAdvert implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String value;
	/**
	 * Selects the target kind; value or id carries what that kind needs.
	 */
	private String type;
	private String pic;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
