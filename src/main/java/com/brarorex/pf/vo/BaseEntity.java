/*
 * The base of every reply class, holding the response text and the error object.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * The envelope every response of the shop's server shares: "response" (often "error" on failure,
 * or a message / payload string) and "error":{"text"}. error is never null, so callers may read
 * getError().getText() on any response; a null text means success.
 */
public class BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String response;
	/**
	 * Starts as an empty ErrorInfo, so a reply without an error field reads a null text and counts
	 * as a success.
	 */
	private ErrorInfo error = new ErrorInfo();

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public ErrorInfo getError() {
		return error;
	}

	/**
	 * Replaces the default object when a reply brings its own error.
	 */
	public void setError(ErrorInfo error) {
		this.error = error;
	}
}
