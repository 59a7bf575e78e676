/*
 * Wraps the user's discount cards in the common reply envelope.
 */
package com.brarorex.pf.vo;

import java.util.List;

/**
 * Reply of /api/zkj: the user's discount cards.
 */
public class CardList extends BaseEntity {
	private static final long serialVersionUID = 1L;
	/**
	 * Null when the reply brings no card list.
	 */
	private List<Card> card_list;

	public List<Card> getCard_list() {
		return card_list;
	}

	public void setCard_list(List<Card> card_list) {
		this.card_list = card_list;
	}
}
