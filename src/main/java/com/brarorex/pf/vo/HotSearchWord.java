/*
 * A search word with its id.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * A hot / recommended / past search word.
 */
public class HotSearchWord implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * The text that is shown and used for the search.
	 */
	private String word;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}
}
