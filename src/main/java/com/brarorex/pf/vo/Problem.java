/*
 * Holds a help question's title and its content as text, each null until set.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * A question of the help page; content is HTML.
 */
public class Problem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	/**
	 * Kept as the raw HTML string; nothing here parses it or strips tags.
	 */
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
