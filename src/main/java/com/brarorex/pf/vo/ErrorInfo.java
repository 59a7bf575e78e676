/*
 * Holds the text of the error object shared by all replies.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * The "error" object of a response: {"text":"<message>"}. text is null when the call succeeded.
 */
public class ErrorInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Null on success and set only when the call failed.
	 */
	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
