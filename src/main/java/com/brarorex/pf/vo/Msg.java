/*
 * Serves two uses. As a prize it holds the prize's id, kind, title, count, card batch, place,
 * explanation and validity. As a plain reply only the fields inherited from BaseEntity are read.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * Prize won by a shake (the msg string of a Prize, parsed again); type is the prize kind, 0-3.
 * OrderListsActivity also reads the plain response of /api/jointdel through it.
 */
public class Msg extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * An int, so it is 0 when never set, which is also the first prize kind, so a missing type
	 * cannot be told apart from kind 0.
	 */
	private int type;
	private String title;
	/**
	 * The count is text.
	 */
	private String num;
	/**
	 * Read only for prizes that are cards.
	 */
	private String cardBatch;
	private String place;
	/**
	 * explain and valid are text and are shown as received.
	 */
	private String explain;
	private String valid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getCardBatch() {
		return cardBatch;
	}

	public void setCardBatch(String cardBatch) {
		this.cardBatch = cardBatch;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}
}
