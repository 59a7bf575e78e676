/*
 * A home menu button: a title, a type that picks the feature, two icon urls and a url.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * Server-driven home menu button. type picks the feature (see interfaces/DynamicBtnListener);
 * pre_img is the normal icon, post_img the signed-in one of the sign-in button (type 1).
 */
public class MainBtn implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	/**
	 * An int, so an unset type is 0.
	 */
	private int type;
	private String pre_img;
	/**
	 * Used only for the sign-in button once the user has signed in; other buttons show pre_img.
	 */
	private String post_img;
	/**
	 * A url for buttons whose feature needs one, and null otherwise.
	 */
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPre_img() {
		return pre_img;
	}

	public void setPre_img(String pre_img) {
		this.pre_img = pre_img;
	}

	public String getPost_img() {
		return post_img;
	}

	public void setPost_img(String post_img) {
		this.post_img = post_img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
