/*
 * Adds an id, a title and a description to the inherited rule entry, all as text and separate from
 * the parent's own fields. It declares no version id of its own.
 */
package com.brarorex.pf.vo;

/**
 * A promotion rule of the cart's promotion attribute maps: the same rule entry as Promotionzyq
 * (isShowRule, presents), with its id, title and description text.
 */
public class ShopPromotion extends Promotionzyq {
	private String id;
	private String title;
	private String description;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
